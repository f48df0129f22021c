/*
 * Handles message bodies. Request text is passed through unchanged. A response stream is read
 * fully into memory and unzipped when the connection reports gzip. While reading, it reports the
 * bytes read so far against the header Content-Length through the request's upload-progress
 * method.
 */
package com.pingan.core.im.http.util;

import com.pingan.core.im.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Http 请求体/响应体的编码处理：请求体按原文发送；响应体按 Content-Encoding 解压（gzip），
 * 读取时向请求报告下载进度
 */
public class DesecUtil {

    public static String compressByteArrary(String data, HttpRequest request) {
        return data;
    }

    public static byte[] uncompressByteArrary(InputStream in, HttpURLConnection connection, HttpRequest request) throws IOException {
        InputStream source = in;
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            source = new GZIPInputStream(in);
        }
        // The count compared against this is of unzipped bytes. A length of -1, meaning unknown,
        // turns progress reporting off.
        long total = connection.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = source.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (total > 0 && request != null) {
                    request.postUploadProgress(out.size(), total);
                }
            }
        } finally {
            // Closing the gzip wrapper also closes the underlying stream.
            source.close();
        }
        return out.toByteArray();
    }
}
