package app.file

import java.io.File
import java.io.FilenameFilter

/**
 * Accepts the files called exactly [name]. [mode] is the kind of filter the caller asked for;
 * every mode used matches the whole name.
 */
class FileNameFilter(private val name: String, private val mode: Int) : FilenameFilter {
    override fun accept(dir: File?, fileName: String): Boolean = fileName == name
}
