package com.pingan.iobs.http;

import com.pingan.iobs.Request2;
import com.pingan.iobs.RequestQueue;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;
import com.pingan.iobs.models.FormFile;
import com.pingan.iobs.upload.DownloadRequest;
import com.pingan.iobs.upload.HurlStack;
import com.pingan.iobs.upload.MultipartUploadRequest;
import com.pingan.iobs.upload.PostRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the storage client. Every transfer gets its own RequestQueue, registered under a key
 * (the upload token, or the remote path of a download) until it ends; removeRequest(key) ends it
 * early, which is what isCanceled reports.
 */
public final class RequestManager {
   private static RequestManager instance;
   private final Map<String, RequestQueue> queues = new HashMap<String, RequestQueue>();
   private final ExecutorService executor = Executors.newCachedThreadPool();

   public static synchronized RequestManager getInstance() {
      if(instance == null) {
         instance = new RequestManager();
      }
      return instance;
   }

   private RequestQueue register(String key) {
      synchronized(this.queues) {
         RequestQueue queue = new RequestQueue(new HurlStack());
         RequestQueue old = this.queues.put(key, queue);
         if(old != null) {
            old.stop();
         }
         return queue;
      }
   }

   /**
    * The queue of the transfer under key, or null when it has ended or was removed.
    */
   public RequestQueue getQueue(String key) {
      synchronized(this.queues) {
         return this.queues.get(key);
      }
   }

   public void removeRequest(String key) {
      RequestQueue queue;
      synchronized(this.queues) {
         queue = this.queues.remove(key);
      }
      if(queue != null) {
         queue.stop();
      }
   }

   public boolean isCanceled(String token) {
      return getQueue(token) == null;
   }

   private static String encode(String value) {
      try {
         return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
      } catch(UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   public static void deleteFile(String path) {
      if(path != null) {
         new File(path).delete();
      }
   }

   /**
    * Uploads the file at filePath as key into bucket, in blocks (BlockUploader), resuming from the
    * configuration's recorder. The block protocol carries no custom attributes, so params is not
    * sent. The file is deleted once the server has assembled it.
    */
   public void uploadFile(String bucket, String key, String filePath, String token, Map<String, String> params, Configuration config, RequestListener listener) {
      File file = new File(filePath);
      if(!file.isFile() || config == null || token == null) {
         if(listener != null) {
            listener.onError("文件或配置无效:" + filePath, null);
         }
         return;
      }
      register(token);
      uploadFile(token, bucket, key, file, null, filePath, config, listener);
   }

   /**
    * Block upload of file to mkblk/bput/mkfile under key/fileName, tracked under token.
    */
   void uploadFile(String token, String key, String fileName, File file, String mimeType, String path, Configuration config, RequestListener listener) {
      Listener callback = new ManagedRequestCallback(this, token, listener);
      UploadToken uploadToken = UploadToken.parse(token);
      if(uploadToken == null) {
         callback.onError(new ErrorResponse("token 无效"));
         return;
      }
      this.executor.execute(new BlockUploader(token, config, file, key, fileName, uploadToken, callback));
   }

   /**
    * Sends the whole file at path in one request to url/put/key; RetryCallback sends it to the
    * next host on failure. key is both the request's key here and the object key.
    */
   void sendRequest(String key, String url, String token, Configuration config, Listener delegate, String path, String mimeType, int attempt) {
      RequestQueue queue = getQueue(key);
      if(queue == null) {
         return;
      }
      File file = new File(path);
      FormFile[] files = new FormFile[]{new FormFile(file.getName(), file, "file", mimeType)};
      String target = String.format(Locale.ENGLISH, "%s/put/%s?token=%s", url, encode(key).replace("%2F", "/"), encode(token));
      MultipartUploadRequest request = new MultipartUploadRequest(target, new RetryCallback(this, delegate, key, attempt, config, url, token, path, mimeType), null, config, files);
      request.setTag(key);
      queue.add(request);
   }

   /**
    * Posts to url/key with params as the query, tracked under token: mode 0 sends the files as the
    * body, any other mode only the params. FileUploadRetryCallback tries the next host on failure.
    */
   void postFiles(String token, String url, String key, HashMap params, Configuration config, Listener delegate, HashMap headers, FormFile[] files, int attempt, int mode) throws UnsupportedEncodingException {
      RequestQueue queue = getQueue(token);
      if(queue == null) {
         return;
      }
      StringBuilder target = new StringBuilder(url).append('/').append(key).append('?');
      if(params != null) {
         for(Object name : params.keySet()) {
            target.append(URLEncoder.encode(String.valueOf(name), "UTF-8")).append('=')
                  .append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8")).append('&');
         }
      }
      target.setLength(target.length() - 1);
      Listener callback = new FileUploadRetryCallback(this, delegate, files, attempt, config, url, token, key, params, headers, mode);
      Request2<?> request = mode == 0
            ? new MultipartUploadRequest(target.toString(), callback, headers, config, files)
            : new PostRequest(target.toString(), callback, headers, config, null);
      request.setTag(token);
      queue.add(request);
   }

   /**
    * Downloads remotePath (bucket/key) from the zone's host into dir + name. The listener's result
    * is the saved file's path.
    */
   public void downloadFile(String remotePath, String dir, String name, Configuration config, RequestListener listener) {
      RequestQueue queue = register(remotePath);
      Listener<String> callback = new ManagedRequestCallback(this, remotePath, listener);
      if(config == null || config.zone == null) {
         callback.onError(new ErrorResponse("配置 zone 不能为空"));
         return;
      }
      String host = config.zone.selectHost(config.zone.domains, config.hostPolicy, null);
      DownloadRequest request = new DownloadRequest(host + "/" + remotePath, callback, config, new File(dir, name));
      request.setTag(remotePath);
      queue.add(request);
   }
}
