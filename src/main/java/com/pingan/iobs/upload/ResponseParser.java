package com.pingan.iobs.upload;

import com.pingan.iobs.NetworkResponse;

import java.util.Map;

public final class ResponseParser {

   /**
    * The charset parameter of Content-Type, UTF-8 when there is none.
    */
   public static String getCharset(Map<String, String> headers) {
      for(Map.Entry<String, String> header : headers.entrySet()) {
         if("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
            for(String param : header.getValue().split(";")) {
               String[] pair = param.trim().split("=", 2);
               if(pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                  return pair[1].trim();
               }
            }
         }
      }
      return "UTF-8";
   }

   /**
    * The storage client caches nothing: the reply's headers are kept as they are.
    */
   public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
      return response.headers;
   }
}
