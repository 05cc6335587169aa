/*
 * Deletes a file, or a directory tree depth-first, removing each child before its parent because a
 * directory deletes only when empty.
 */
package com.prirevex.jxs.utils;

import java.io.File;

/**
 * 文件工具类
 */
public final class IOUtils {

    /**
     * 删除文件, 或连同其下所有内容删除文件夹
     */
    public static void delFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        file.delete();
    }
}
