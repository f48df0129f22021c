/*
 * Abstracts upload content that can be reread from the start. Each open call returns a new stream
 * over a file or a byte array, and length gives the full size without reading. close releases the
 * source. Only the file variant acts on close, and only when deleteOnClose is set: it deletes the
 * file.
 */
package com.pingan.core.im.http.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传内容的来源：文件或内存字节，可多次从头读取
 */
public abstract class InputStreamAt {

    public abstract long length();

    public abstract InputStream open() throws IOException;

    /**
     * 文件来源；deleteOnClose 为 true 时 close() 删除文件
     */
    public static InputStreamAt fromFile(final File file, final boolean deleteOnClose) {
        return new InputStreamAt() {
            @Override
            public long length() {
                return file.length();
            }

            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public void close() {
                if (deleteOnClose) {
                    file.delete();
                }
            }
        };
    }

    public static InputStreamAt fromString(final byte[] data) {
        return new InputStreamAt() {
            @Override
            public long length() {
                return data.length;
            }

            @Override
            public InputStream open() {
                // Each open wraps the same array, so later changes to it show up in later reads.
                return new ByteArrayInputStream(data);
            }
        };
    }

    public void close() {
    }
}
