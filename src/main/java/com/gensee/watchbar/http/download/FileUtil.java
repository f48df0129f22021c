/*
 * Copies an input stream into a file in fixed-size chunks. On a read or write error it closes the
 * output and deletes the partly written file. The input stream is closed in every case once a
 * non-null stream is given.
 */
package com.gensee.watchbar.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {


    /**
     * 将网络中的输入流保存成文件
     * @param inputStream
     * @param file
     */
    public static void save(InputStream inputStream, File file) {
        // A null stream returns at once, without creating or touching the file.
        if (inputStream != null) {
            FileOutputStream fileOutputStream = null;
            try {
                //创建可写入的输出流对象
                fileOutputStream = new FileOutputStream(file);

                // The buffer holds 1024 bytes, so a 2500-byte stream is written as 1024, 1024 and
                // 452 bytes.
                byte[] data = new byte[1024];
                //每次读取的字节长度
                int len;
                // Only len bytes are written each time, because the last read can fill the buffer
                // only partly.
                while((len = inputStream.read(data)) != -1) {
                    //写入文件
                    fileOutputStream.write(data, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 保存失败时删除不完整的文件
                try {
                    // The output is closed before deletion so the file handle is released first.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                file.delete();
            }
            finally {
                // The input stream is closed here even when saving failed, so the caller does not
                // have to close it.
                try {
                    inputStream.close();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
