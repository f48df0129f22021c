/*
 * File helpers that report failure as false instead of throwing: a validity check, directory
 * creation, recreating a file and a byte copy.
 */
package com.gensee.commonlib.utils.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 存在且不为空的文件
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing path counts only if it is a directory; otherwise mkdirs also creates missing
        // parents. A null parent returns false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 删除旧文件后新建空文件
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // A file that cannot be deleted stops the method before anything is created.
        if (file.exists() && !file.delete()) {
            return false;
        }
        // A path with no parent part, such as a bare file name, fails here because getParentFile
        // is null.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dest) {
        // The same null-parent rule applies to dest, so a bare file name cannot be a destination.
        if (src == null || dest == null || !src.isFile() || !createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dest, so its old content is replaced.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            // A failure partway leaves a partly written dest file.
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
