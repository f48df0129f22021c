package com.pingan.iobs.http;

import com.pingan.iobs.crypto.Base64Util;
import com.pingan.iobs.models.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the block contexts of unfinished uploads as files in dir, one per (key, fileName), so an
 * upload that broke off resumes with the slices not yet accepted.
 */
public final class FileRecorder {
   private static final int BLOCK_SIZE = 4194304;
   private final File dir;

   public FileRecorder(String dir) throws IOException {
      this.dir = new File(dir);
      if(!this.dir.isDirectory() && !this.dir.mkdirs()) {
         throw new IOException("mkdir failed: " + dir);
      }
   }

   private File recordFile(String key, String fileName) {
      return new File(this.dir, Base64Util.encode(key + "/" + fileName));
   }

   /**
    * The saved record, or null when there is none or it can't be read back.
    */
   public byte[] get(String key, String fileName) {
      File file = recordFile(key, fileName);
      if(!file.isFile()) {
         return null;
      }
      byte[] data = new byte[(int)file.length()];
      try {
         FileInputStream in = new FileInputStream(file);
         try {
            int read = 0;
            while(read < data.length) {
               int n = in.read(data, read, data.length - read);
               if(n < 0) {
                  break;
               }
               read += n;
            }
         } finally {
            in.close();
         }
         parse(data);
         return data;
      } catch (IOException | JSONException e) {
         file.delete();
         return null;
      }
   }

   public void set(String key, String fileName, byte[] data) {
      try {
         FileOutputStream out = new FileOutputStream(recordFile(key, fileName));
         try {
            out.write(data);
         } finally {
            out.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public void delete(String key, String fileName) {
      recordFile(key, fileName).delete();
   }

   /**
    * Fresh contexts, one per 4 MiB block of file.
    */
   public static List<Context> create(File file, String key, String fileName) {
      List<Context> contexts = new ArrayList<Context>();
      long blocks = (file.length() + BLOCK_SIZE - 1) / BLOCK_SIZE;
      for(int i = 1; i <= blocks; i++) {
         contexts.add(new Context(i));
      }
      return contexts;
   }

   /**
    * The contexts of the saved record; called after get found one (get has checked it parses).
    */
   public List<Context> load(String key, String fileName) {
      byte[] data = get(key, fileName);
      try {
         return data == null ? new ArrayList<Context>() : parse(data);
      } catch (IOException | JSONException e) {
         return new ArrayList<Context>();
      }
   }

   private static List<Context> parse(byte[] data) throws IOException, JSONException {
      List<Context> contexts = new ArrayList<Context>();
      JSONArray array = new JSONArray(new String(data, "UTF-8"));
      for(int i = 0; i < array.length(); i++) {
         contexts.add(new Context(array.getJSONObject(i)));
      }
      return contexts;
   }

   public static String toJson(List<Context> contexts) throws JSONException {
      JSONArray array = new JSONArray();
      for(Context context : contexts) {
         array.put(context.toJsonObject());
      }
      return array.toString();
   }
}
