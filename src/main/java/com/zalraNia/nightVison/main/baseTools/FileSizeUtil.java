package com.zalraNia.nightVison.main.baseTools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders for the photo info panels.
 */
public class FileSizeUtil {
    /** The size of the file, or of everything inside the folder, as e.g. "1.25MB". */
    public static String getAutoFileOrFilesSize(String filePath) {
        double size = sizeOf(new File(filePath));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(size) + units[unit];
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }
}
