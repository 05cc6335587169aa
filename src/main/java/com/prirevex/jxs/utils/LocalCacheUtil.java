/*
 * Reads and writes text files named by a path relative to the app's files directory. write creates
 * the file when it is missing, then appends or overwrites. read returns the file's lines, or null
 * when the file is absent. clear and delete reuse the same base directory, so a given filePath
 * always refers to the same file across all four methods.
 */
package com.prirevex.jxs.utils;

import com.prirevex.jxs.application.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
    本地缓存机制，在app所赋予的私有目录下面进行读写操作。当APP卸载时也将该目录里面的所有文件删除，
    对于一些不想被别的APP访问的数据可以使用该路径来保存
*/
public class LocalCacheUtil {

    public static void write(String filePath, String content, boolean append) throws
            Exception {
        File cacheDir = AppContext.getContext().getFilesDir();
        File file = new File(cacheDir, filePath);
        // 当文件不存在是创建文件
        if (!file.exists()) {
            // createNewFile returns false if the file appeared in the meantime, which is reported
            // as an IOException. Parent directories are not created, so a filePath such as
            // "a/b.txt" fails when "a" does not exist.
            boolean isCreateSuccess = file.createNewFile();
            if (!isCreateSuccess)
                throw new IOException("Create new file error");
        }
        // With append true the content goes after the existing text. With false the file is
        // truncated first.
        FileWriter writer = new FileWriter(file, append);
        writer.write(content);
        writer.close();
    }

    public static List<String> read(String filePath) throws Exception {
        File cacheDir = AppContext.getContext().getFilesDir();
        File file = new File(cacheDir, filePath);
        // A missing file gives null, while an existing empty file gives an empty list, so callers
        // can tell the two apart.
        if (!file.exists()) return null;
        List<String> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        // readLine strips line terminators. Content written as "a\nb" reads back as ["a", "b"].
        while ((line = reader.readLine()) != null) {
            list.add(line);
        }
        reader.close();
        return list;
    }

    public static void clear(String filePath) throws Exception {
        // Overwrites with an empty string, which also creates the file if it is missing.
        write(filePath, "", false);
    }

    public static boolean delete(String filePath) {
        File cacheDir = AppContext.getContext().getFilesDir();
        File file = new File(cacheDir, filePath);
        // Returns true when the file is absent or deleted, so deleting twice still reports true.
        return !file.exists() || file.delete();
    }
}
