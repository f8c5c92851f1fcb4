package com.ralsanix.a347.Utils;

import java.io.File;

/**
 * The app's folder on external storage: voice clips and the PDF report are written there.
 */
public class FileUtil {
    /**
     * The app's external files folder, ending in "/". MyApp sets it at start.
     */
    public static String MYSAVE_FILE_PATH = "";

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
