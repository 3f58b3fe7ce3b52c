/*
 * Static file helpers that report failure by returning null rather than throwing: directory
 * creation, file creation, and reading a whole file into memory.
 */
package com.oplus.log.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.oplus.log.LogSettings;

public final class FileUtils {

    /**
     * 创建文件夹
     * @param dir 文件夹路径
     * @return 文件夹句柄
     */
    public static File createDir(String dir) {

        File path = new File(dir);

        // mkdirs also creates any missing parent directories; null means the directory could not
        // be made.
        if (!path.exists()) {
            boolean success = path.mkdirs();
            if (!success) {
                return null;
            }
        }

        return path;
    }

    /**
     * 文件转为byte数组
     * @param file 文件句柄
     * @return byte数组
     */
    public static byte[] readBytes(File file) {

        // try-with-resources closes the stream on every exit path, including the error returns
        // below.
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];

            // Copies in 1024-byte chunks until read returns -1; an empty file gives an empty
            // array, not null.
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            baos.close();

            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            if (LogSettings.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (LogSettings.isDebug()) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 创建文件
     * @param file 路径
     * @return 创建的文件
     */
    public static File createFile(String file) {

        File out = new File(file);
        if (!out.exists()) {
            try {
                // The boolean result is ignored; an IOException, such as from a missing parent
                // directory, yields null instead.
                out.createNewFile();
            } catch (IOException e) {
                out = null;
            }
        }

        return out;
    }
}
