/*
 * Compresses and decompresses byte arrays in the zlib format with java.util.zip, copying through a
 * 1024-byte buffer into a growing output stream.
 */
package com.pingan.core.im.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib 压缩/解压报文数据
 */
public class JzlibUtils {

    public static byte[] compressfile(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish() must come before the loop: without it deflate returns 0 once the input is used
        // up, finished() stays false, and the loop never ends.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        // end() frees the native zlib memory; the Deflater cannot be used afterwards.
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] uncompressfile(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            // Truncated input, or a stream that needs a preset dictionary, stops the loop instead
            // of spinning forever, and whatever was inflated so far is returned.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
