/*
 * Uploads a file to a host chosen from config.zone. Each 4194304-byte block starts with an mkblk
 * request and continues with bput requests carrying the block context. A final mkfile request
 * carries a digest built from per-chunk Md5Util hashes. run loads saved block contexts or creates
 * new ones, opens the file, and calls uploadNextSlice. Each call of uploadNextSlice sends at most
 * one request, and that request's SliceUploadCallback or BlockUploadCallback calls it again, so
 * progress moves one response at a time. contexts and raf are null until run sets them, so
 * uploadNextSlice depends on run having gone first.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.Logger;
import com.pingan.iobs.RequestQueue;
import com.pingan.iobs.crypto.Base64Util;
import com.pingan.iobs.crypto.Md5Util;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;
import com.pingan.iobs.models.Context;
import com.pingan.iobs.models.FormFile;
import com.pingan.iobs.upload.MultipartUploadRequest;
import com.pingan.iobs.upload.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

// Uploads a file in 4 MiB blocks, each sent as slices of config.chunkSize bytes.
public final class BlockUploader implements Runnable {
   final Listener callback;
   final Configuration config;
   File file;
   final String fileName;
   final String key;
   List<Context> contexts;
   /**
    * One array of config.chunkSize bytes, reused for every slice read; a slice length above
    * chunkSize cannot fit.
    */
   private final byte[] buffer;
   private final String[] blockHashes;
   /**
    * Holds the whole file length as an int, not one block's size; it is the progress denominator
    * and sizes blockHashes.
    */
   private final int blockSize;
   /**
    * Sent with every mkblk, bput and mkfile request; carries the token as an "UpToken"
    * Authorization value.
    */
   private final HashMap headers;
   private String uploadUrl;
   /**
    * Request queue looked up by uploadUrl; when it is null, run returns before doing anything.
    */
   private RequestQueue uploadRegion;
   private RandomAccessFile raf;
   private boolean stopped = false;
   private final long lastModified;
   private UploadToken token;
   private Md5Util hasher;

   public BlockUploader(String uploadUrl, Configuration config, File file, String key, String fileName, UploadToken token, Listener callback) {
      this.uploadRegion = RequestManager.getInstance().getQueue(uploadUrl);
      this.uploadUrl = uploadUrl;
      this.config = config;
      this.file = file;
      this.blockSize = (int)file.length();
      this.key = key;
      this.fileName = fileName;
      this.headers = new HashMap();
      this.headers.put("Authorization", "UpToken " + token.token);
      this.raf = null;
      this.callback = callback;
      this.buffer = new byte[config.chunkSize];
      // Ceiling division by the block size, e.g. a 10,000,000-byte file gives (10,000,000 +
      // 4,194,303) / 4,194,304 = 3 entries.
      this.blockHashes = new String[(this.blockSize + 4194304 - 1) / 4194304];
      this.lastModified = file.lastModified();
      this.token = token;
      this.hasher = new Md5Util();
   }

   // Size of the given 1-based block.
   int getBlockSize(int index) {
      // Example: a 10,000,000-byte file, block 3 gives min(4,194,304, 10,000,000 − 8,388,608) =
      // 1,611,392 bytes; blocks 1 and 2 are full.
      return (int)Math.min(4194304L, this.file.length() - (index - 1) * 4194304);
   }

   /**
    * Hashes each 4194304-byte read with Md5Util, appends the hash strings in file order, and
    * hashes the bytes of the joined string. For a 10,000,000-byte file this gives two full-chunk
    * hashes and one hash of the 1,611,392-byte tail. On a short read, the tail length comes from
    * file.length() % 4194304, not from the read count.
    */
   private static String computeEtag(File file) throws NoSuchAlgorithmException, IOException {
      StringBuilder hashes = new StringBuilder();
      FileInputStream stream = new FileInputStream(file);
      byte[] chunk = new byte[4194304];

      try {
         int read;
         while((read = stream.read(chunk)) != -1) {
            String hash;
            if(read != 4194304) {
               int tailLength = (int)(file.length() % 4194304L);
               byte[] tail = new byte[tailLength];
               System.arraycopy(chunk, 0, tail, 0, tailLength);
               hash = Md5Util.hash(tail);
            } else {
               hash = Md5Util.hash(chunk);
            }

            hashes.append(hash);
         }
      } finally {
         stream.close();
      }

      return Md5Util.hash(hashes.toString().getBytes());
   }

   /**
    * Appends name=value pairs, each value URL-encoded, in key-set order. The trailing '&' is cut,
    * or the '?' if params is empty.
    */
   private static String buildUrl(Map<String, String> params, String baseUrl) throws UnsupportedEncodingException {
      StringBuffer url = new StringBuffer();
      url.append(baseUrl);
      url.append("?");

      for(String name : params.keySet()) {
         url.append(name);
         url.append("=");
         url.append(URLEncoder.encode(params.get(name), "UTF-8"));
         url.append("&");
      }

      // Cuts the last character: the final '&' when params has entries, the '?' when it is empty.
      return url.substring(0, url.length() - 1);
   }

   /**
    * index is the 1-based block number. Finished blocks are skipped, with attempt reset to 0 for
    * each block passed. Otherwise the method sends one slice request and returns, and the response
    * callback continues the upload. When index passes the last block, the loop ends and mkfile is
    * sent.
    */
   final void uploadNextSlice(int index, int attempt, String host) {
      while(index <= this.contexts.size()) {
         int blockIndex = index - 1;
         if(this.contexts.get(blockIndex).isUploadOver()) {
            ++index;
            attempt = 0;
            continue;
         }

         SliceUploadCallback sliceCallback = new SliceUploadCallback(this, index, attempt, host);
         int blockOffset = 4194304 * blockIndex;
         // Example: a 10,000,000-byte file, block 2, sliceId 1 and chunkSize 262,144 give (262,144
         // + 4,194,304) / 10,000,000 × 100 = 44. The value is capped at 99, so 100 is reported
         // only when mkfile is sent.
         int percent = (int)((double)(this.contexts.get(blockIndex).getSliceId() * this.config.chunkSize + blockOffset) / this.blockSize * 100.0);
         if(percent > 99) {
            percent = 99;
         }

         this.callback.onProgress(100.0D, (double)percent);
         // sliceId 0 means no slice of this block has been accepted yet. mkblk then sends the
         // first min(block size, chunkSize) bytes read from the block's start.
         if(this.contexts.get(blockIndex).getSliceId() == 0) {
            int length = Math.min(this.getBlockSize(index), this.config.chunkSize);
            String url = String.format(Locale.ENGLISH, "%s/mkblk/%s/%s/%d?token=%s", host, this.key, this.fileName, Integer.valueOf(index), this.token.token);

            try {
               this.raf.seek(blockOffset);
               this.raf.read(this.buffer, 0, length);
            } catch (IOException e) {
               // A read failure returns without calling the callback, so the upload ends with no
               // event reported.
               return;
            }

            try {
               this.postBlock(url, this.buffer, length, sliceCallback);
            } catch (Exception e) {
               e.printStackTrace();
            }

            return;
         }

         // Later slices start sliceId × chunkSize into the block. For example, chunkSize 262,144
         // and sliceId 3 give sliceOffset 786,432, read at blockOffset + 786,432. The block
         // context JSON goes into the bput URL in Base64 form, together with that offset.
         int sliceOffset = this.config.chunkSize * this.contexts.get(blockIndex).getSliceId();
         int position = blockOffset + sliceOffset;
         int length = Math.min(this.getBlockSize(index) - sliceOffset, this.config.chunkSize);
         String context = this.contexts.get(blockIndex).toJson();
         String encodedContext = Base64Util.encode(context);
         if(Logger.enabled) {
            Logger.log("UPDATA:%s", context);
         }

         String url = String.format(Locale.ENGLISH, "%s/bput/%s/%s/%s/%d?token=%s", host, this.key, this.fileName, encodedContext, Integer.valueOf(sliceOffset), this.token.token);

         try {
            this.raf.seek(position);
            this.raf.read(this.buffer, 0, length);
         } catch (IOException | ArrayIndexOutOfBoundsException e) {
            return;
         }

         this.postBlock(url, this.buffer, length, sliceCallback);
         return;
      }

      // All blocks are uploaded: ask the server to assemble the file.
      BlockUploadCallback fileCallback = new BlockUploadCallback(this, attempt, host, index);
      this.callback.onProgress(100.0D, 100.0D);
      String baseUrl = String.format(Locale.ENGLISH, "%s/mkfile/%s/%s", host, this.key, this.fileName);
      String url;

      try {
         Map<String, String> params = new HashMap<>();
         // The file is read again in full to build the md5 parameter; any exception here or in URL
         // building returns without notifying the callback.
         String md5 = computeEtag(this.file);
         params.put("token", this.token.token);
         params.put("fileSize", String.valueOf(this.file.length()));
         params.put("fileName", this.file.getName());
         params.put("md5", md5);
         url = buildUrl(params, baseUrl);
      } catch (Exception e) {
         return;
      }

      PostRequest request = new PostRequest(url, fileCallback, this.headers, this.config, null);
      request.setTag(this.uploadUrl);
      this.uploadRegion.add(request);
   }

   private void postBlock(String url, byte[] data, int length, Listener listener) {
      FormFile[] files = new FormFile[1];
      // Wraps the first length bytes of the shared buffer as a single form part named "file".
      files[0] = new FormFile("0", data, length, "file", null, 0L, length);
      MultipartUploadRequest request = new MultipartUploadRequest(url, listener, this.headers, this.config, files);
      request.setTag(this.uploadUrl);
      this.uploadRegion.add(request);
   }

   /**
    * Called after every accepted slice so that run() can resume from recorder.load. A JSON failure
    * is only printed. Without a recorder nothing is saved.
    */
   public final void saveRecord() {
      if(this.config.recorder == null) {
         return;
      }

      try {
         String record = FileRecorder.toJson(this.contexts);
         this.config.recorder.set(this.key, this.fileName, record.getBytes());
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void run() {
      // Without a queue for uploadUrl, nothing is loaded or sent and the callback is not told.
      if(this.uploadRegion == null) {
         return;
      }

      // Resumes from a saved record for key and fileName if one exists; otherwise, or without a
      // recorder, fresh contexts are created.
      if(this.config.recorder == null || this.config.recorder.get(this.key, this.fileName) == null) {
         this.contexts = FileRecorder.create(this.file, this.key, this.fileName);
      } else {
         this.contexts = this.config.recorder.load(this.key, this.fileName);
      }

      try {
         // raf is opened only here, and every later slice read in uploadNextSlice seeks on it.
         this.raf = new RandomAccessFile(this.file, "r");
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         this.callback.onError(new ErrorResponse("FileNotFoundException:" + e.getMessage()));
         return;
      }

      // Starts from block 1 with attempt 0 and a host chosen with no previous URL; without a zone
      // or its domains, an error is reported instead.
      if(this.config.zone != null && this.config.zone.domains != null) {
         this.uploadNextSlice(1, 0, this.config.zone.selectHost(this.config.zone.domains, this.config.hostPolicy, null));
         return;
      }

      this.callback.onError(new ErrorResponse("配置 zone 不能为空"));
   }
}
