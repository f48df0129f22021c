/*
 * Builds a multipart/form-data body, or a raw octet-stream body for paged uploads, and streams it
 * while reporting progress to the owning request. Fields are encoded into a memory buffer when
 * added. Files are kept as a pre-encoded part header plus an InputStreamAt, opened only in
 * writeTo. getContentLength sums the same pieces writeTo emits, so the two must change together.
 */
package com.pingan.core.im.http.util;

import android.content.Context;

import com.pingan.core.im.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 上传体，写出时向请求报告上传进度。
 * 分片上传(isPage)时只写出文件内容本身，参数在 URL 中
 */
public class MultipartEntity {

    private static final String CRLF = "\r\n";

    private final HttpRequest mRequest;
    private final boolean isPage;
    private final String mBoundary = "----paim" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream mFields = new ByteArrayOutputStream();
    /**
     * Each entry is {header bytes, InputStreamAt}; getContentLength and writeTo cast indexes 0 and
     * 1 back.
     */
    private final List<Object[]> mFiles = new ArrayList<Object[]>();
    private HttpURLConnection mHttpUrlConnection;

    public MultipartEntity(HttpRequest request, Context context) {
        this(request, context, false);
    }

    public MultipartEntity(HttpRequest request, Context context, boolean isPage) {
        mRequest = request;
        this.isPage = isPage;
    }

    public String getContentType() {
        return isPage ? "application/octet-stream" : "multipart/form-data; boundary=" + mBoundary;
    }

    public void addField(String name, String value) {
        // Fields added in page mode are silently ignored.
        if (isPage) {
            return;
        }
        write(mFields, "--" + mBoundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF
                + (value == null ? "" : value) + CRLF);
    }

    public void addFile(String name, String mimeType, String fileName, InputStreamAt data) {
        String head = isPage ? "" : "--" + mBoundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: " + mimeType + CRLF + CRLF;
        mFiles.add(new Object[]{bytes(head), data});
    }

    private byte[] tail() {
        return isPage ? new byte[0] : bytes("--" + mBoundary + "--" + CRLF);
    }

    public long getContentLength() {
        long length = mFields.size() + tail().length;
        for (Object[] file : mFiles) {
            // Headers count in UTF-8 bytes, and CRLF's char count equals its byte count. In form
            // mode with no fields, a 120-byte header, a 100-byte file and the 46-byte tail total
            // 268.
            length += ((byte[]) file[0]).length + ((InputStreamAt) file[1]).length() + (isPage ? 0 : CRLF.length());
        }
        return length;
    }

    public void setHttpUrlConnection(HttpURLConnection connection) {
        mHttpUrlConnection = connection;
    }

    public void writeTo(OutputStream out) throws IOException {
        long total = getContentLength();
        long written = 0;
        out.write(mFields.toByteArray());
        written += mFields.size();
        for (Object[] file : mFiles) {
            out.write((byte[]) file[0]);
            written += ((byte[]) file[0]).length;
            InputStreamAt data = (InputStreamAt) file[1];
            // Each source is opened here and closed after copying. For a delete-on-close file this
            // removes it, so the entity can then be written only once.
            InputStream in = data.open();
            try {
                byte[] buf = new byte[8 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    // Reported after each chunk of up to 8 KB. The count already includes field
                    // and header bytes.
                    mRequest.postUploadProgress(written, total);
                }
            } finally {
                in.close();
                data.close();
            }
            if (!isPage) {
                out.write(bytes(CRLF));
                written += CRLF.length();
            }
        }
        out.write(tail());
        out.flush();
        // Ends with a full-length report even when a file was empty and no chunk was reported.
        mRequest.postUploadProgress(total, total);
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (IOException e) {
            // UTF-8 is always supported on the JVM, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = bytes(s);
        out.write(b, 0, b.length);
    }
}
