package mraid.bridge;

import mraid.command.CommandArgs;

/**
 * Interface for processing MRAID commands.
 */
public interface CommandProcessor {

    /**
     * Processes an MRAID command.
     *
     * @param command the MRAID command as a string
     * @param args the command arguments
     * @return the processing result
     */
    boolean processCommand(String command, CommandArgs args);
}
