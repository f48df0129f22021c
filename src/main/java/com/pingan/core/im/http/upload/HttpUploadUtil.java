/*
 * Splits a file into blocks of BLOCK_SIZE bytes, all full except the last, and reads each block in
 * chunks of at most PUT_CHUNK_SIZE bytes. The caller keeps hasReadBytes, an absolute position in
 * the file, and the current block index. nextChunk reads from that position and returns null once
 * the block is used up, isBlockEnd reports a block boundary or the file end, and getBlockOffset
 * turns the position into an offset inside the block. The remaining helpers join Base64 checksums
 * into one byte array and wrap Android's URL-safe, unwrapped Base64.
 */
package com.pingan.core.im.http.upload;

import android.util.Base64;

import com.pingan.core.im.log.PALog;

import java.io.RandomAccessFile;

/**
 * <p>
 * 分片上传管理
 */
public class HttpUploadUtil {

    private static final String TAG = "HttpUploadUtil";

    /**
     * 上传请求地址
     */
    public static String UP_HOST = "http://up.qbox.me";
    /**
     * Built once when the class loads, so assigning UP_HOST later does not change this value.
     */
    public static String UP_HOST_URL = UP_HOST + "/upload";
    /**
     * 每一块的大小 4M (4 * 1024 * 1024)
     */
    public static int BLOCK_SIZE = 4 * 1024 * 1024;
    /**
     * 每 20K 一传
     */
    public static int PUT_CHUNK_SIZE = 20 * 1024 ;
    /**
     * 请求头部验证
     */
    public static final String REQEUST_HEADER_AUTHORIZTION = "Authorization";

    /**
     * For any block but the last, the end is reached when hasReadBytes is a multiple of
     * BLOCK_SIZE; for the last block, when it equals the file length.
     */
    public static boolean isBlockEnd(long hasReadBytes, long fileLength, int blockIndex, int blockCount) {
        boolean blockEnd = false;
        if (blockIndex + 1 == blockCount) {
            //最后一块
            blockEnd = (fileLength == hasReadBytes);
        } else {
            blockEnd = (hasReadBytes % BLOCK_SIZE == 0);
        }
        return blockEnd;
    }

    /**
     * 读取当前块内的下一片数据, 块内已读完时返回null
     */
    public static byte[] nextChunk(RandomAccessFile file, long hasReadBytes, long fileLength, int blockIndex, int blockCount) throws Exception {
        long blockRemain = getBlockRemain(hasReadBytes, fileLength, blockIndex, blockCount);
        if (blockRemain <= 0) {
            return null;
        }
        file.seek(hasReadBytes);
        // Example: in block 0 with hasReadBytes 4,190,000, the block has 4,304 bytes left, which
        // is fewer than 20,480, so only 4,304 bytes are read.
        int readSize = (int) (blockRemain > PUT_CHUNK_SIZE ? PUT_CHUNK_SIZE : blockRemain);
        byte[] bytes = new byte[readSize];
        // A short read throws instead of returning a partial chunk.
        if (file.read(bytes, 0, readSize) != readSize) {
            //读取错误
            PALog.e(TAG, "httpFrame  threadName:" + Thread.currentThread().getName() + " nextChunk  读取字节数失败  hasReadBytes:" + hasReadBytes + "  fileLength:" + fileLength + "  blockIndex:" + blockIndex + "  blockCount:" + blockCount);
            throw new Exception("nextChunk  读取字节数失败  hasReadBytes:" + hasReadBytes + "  fileLength:" + fileLength + "  blockIndex:" + blockIndex + "  blockCount:" + blockCount);
        }
        return bytes;
    }

    /**
     * 块内剩余多少没有读取完成
     *
     * @param hasReadBytes 已经读取多少
     * @return
     */
    private static long getBlockRemain(long hasReadBytes, long fileLength, int blockIndex, int blockCount) {
        if (blockIndex + 1 == blockCount) {
            //最后一块
            return fileLength - hasReadBytes;
        } else {
            // hasReadBytes counts from the start of the file, so the bytes left are the block's
            // end, BLOCK_SIZE times (blockIndex + 1), minus hasReadBytes.
            return BLOCK_SIZE * (blockIndex + 1) - hasReadBytes;
        }
    }

    /**
     * 计算某个文件分为block块 某一块的偏移量, 从0开始
     *
     * @param blockIndex
     * @return
     */
    public static long getBlockOffset(long hasReadBytes, long fileLength, int blockIndex, int blockCount) {
        long result;
        if (blockIndex + 1 == blockCount) {
            //最后一块
            result = fileLength - BLOCK_SIZE * blockIndex - getBlockRemain(hasReadBytes, fileLength, blockIndex, blockCount);
        } else {
            // Both branches reduce to hasReadBytes minus BLOCK_SIZE times blockIndex; for example,
            // in block 1 at 5,000,000 the offset is 805,696.
            result = BLOCK_SIZE - getBlockRemain(hasReadBytes, fileLength, blockIndex, blockCount);
        }
        return result;
    }

    /**
     * 计算分为多少块,(向上取整)
     *
     * @param fileLength
     * @return
     */
    public static int getBlockCount(long fileLength) {
        int blockCount = (int) (fileLength / BLOCK_SIZE);
        // Rounds up: a 10,485,760-byte file gives 2 full blocks plus a partial one, 3 in all; an
        // empty file gives 0.
        blockCount += (fileLength % BLOCK_SIZE > 0) ? 1 : 0;
        return blockCount;
    }

    /**
     * 计算某一块的字节大小
     *
     * @param blockOffset
     * @param fileLength
     * @param blockIndex
     * @param blockCount 每一块都固定为 BLOCK_SIZE ,除了最后一块
     * @return
     */
    public static long makeBlockLength(long blockOffset, long fileLength, int blockIndex, int blockCount) {
        long blockLength = 0L;
        if (blockIndex + 1 == blockCount) {
            // 最后一块
            blockLength = fileLength - blockOffset;
        } else {
            //除最后一块之外 每一块的大小都是固定 BLOCK_SIZE
            blockLength = BLOCK_SIZE;
        }
        return blockLength;
    }

    /**
     * @return 每个checkSum 之间是有顺序的
     */
    public static byte[] getCheckSums(String[] checkSums) {
        byte[] mTempCp = new byte[20 * checkSums.length];
        for (int i = 0; i < checkSums.length; i++) {
            byte[] temp = urlsafeDecode(checkSums[i]);
            // Each decoded checksum goes into its own 20-byte slot in array order, so slot i holds
            // checkSums[i].
            System.arraycopy(temp, 0, mTempCp, i * 20, temp.length);
        }
        return mTempCp;
    }

    /**
     * base64加密
     */
    public static String urlsafeEncodeString(byte[] data) {
        return new String(urlsafeEncodeBytes(data));
    }

    /**
     * base64加密
     */
    public static String urlsafeEncode(String data) {
        return new String(urlsafeEncodeBytes(data.getBytes()));
    }

    /**
     * base64加密 <br />
     * Flag: Base64.URL_SAFE | Base64.NO_WRAP
     */
    public static byte[] urlsafeEncodeBytes(byte[] data) {
        // An input length divisible by 3 encodes without padding, so the encoder output is
        // returned as is.
        if (data.length % 3 == 0) {
            return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        byte[] encodeBytes = Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        if (encodeBytes.length % 4 == 0) {
            return encodeBytes;
        }
        // Appends '=' until the length is a multiple of 4: two when 2 characters are left over,
        // one when 3 are.
        int padding = 4 - encodeBytes.length % 4;
        byte[] tmpbytes = new byte[encodeBytes.length + padding];
        System.arraycopy(encodeBytes, 0, tmpbytes, 0, encodeBytes.length);
        tmpbytes[encodeBytes.length] = '=';
        if (padding > 1) {
            tmpbytes[encodeBytes.length + 1] = '=';
        }
        return tmpbytes;
    }

    /**
     * base64解密 <br />
     * Flag: Base64.URL_SAFE | Base64.NO_WRAP
     */
    public static byte[] urlsafeDecode(String data) {
        return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
