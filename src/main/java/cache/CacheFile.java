/*
 * Gives a cached File its own FileHolder type, adding no behaviour.
 */
package cache;

import java.io.File;

import files.FileHolder;

public final class CacheFile extends FileHolder {
    public CacheFile(File file) {
        super(file);
    }
}
