/*
 * Makes sure a directory exists, creating any missing parent directories.
 */
package com.jallalor.utils.file;

import java.io.File;

public class FileUtils {

    public static boolean mkDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
