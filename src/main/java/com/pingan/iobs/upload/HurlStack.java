/*
 * Runs one Request2 over HttpURLConnection and wraps the reply as an Apache HttpResponse. It opens
 * the connection, maps the request's numeric method onto METHODS and sets the headers. For methods
 * that carry a body, it streams the body through Request2.writeTo. It then reads the status, body
 * stream and headers into a BasicHttpResponse, leaving the body stream open in the entity for the
 * caller to read.
 */
package com.pingan.iobs.upload;

import com.pingan.iobs.Request2;
import com.pingan.iobs.error.RequestException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * HttpStack over HttpURLConnection. Unlike HttpClientStack it writes the body through
 * Request2.writeTo, so the upload requests (whose getBody is empty) send their slice bytes.
 */
public final class HurlStack implements HttpStack {
   /**
    * Indexed by Request2's method number: 0 is GET, 1 POST, 2 PUT, up to 7 PATCH; a method of -1
    * is also sent as GET through Math.max.
    */
   private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

   @Override
   public HttpResponse performRequest(Request2<?> request, Map<String, String> additionalHeaders) throws IOException, RequestException {
      HttpURLConnection connection = (HttpURLConnection)new URL(request.getUrl()).openConnection();
      // The connect timeout is fixed at 5 seconds; only the read timeout comes from the request.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(request.getTimeoutMs());
      connection.setUseCaches(false);
      connection.setDoInput(true);
      int method = request.getMethod();
      // -1 passes this check and becomes GET; anything below -1 or past PATCH stops the request
      // before any header is set.
      if(method < -1 || method >= METHODS.length) {
         throw new IllegalStateException("Unknown request method.");
      }
      connection.setRequestMethod(METHODS[Math.max(method, 0)]);
      // Only POST (1), PUT (2) and PATCH (7) get a Content-Type and a body; every other method
      // sends headers only.
      boolean hasBody = method == 1 || method == 2 || method == 7;
      if(hasBody) {
         connection.setRequestProperty("Content-Type", Request2.getBodyContentType());
      }
      // As in HttpClientStack, the request's own headers win over the additional ones.
      for(Map.Entry<String, String> header : additionalHeaders.entrySet()) {
         connection.setRequestProperty(header.getKey(), header.getValue());
      }
      for(Map.Entry<String, String> header : request.getHeaders().entrySet()) {
         connection.setRequestProperty(header.getKey(), header.getValue());
      }
      if(hasBody) {
         connection.setDoOutput(true);
         if(request.isStreamed()) {
            // Chunk length 0 selects the default chunk size, so a streamed body of unknown length
            // goes out without first being buffered to compute Content-Length.
            connection.setChunkedStreamingMode(0);
         }
         DataOutputStream out = new DataOutputStream(connection.getOutputStream());
         boolean written = false;
         try {
            request.writeTo(out);
            out.close();
            written = true;
         } finally {
            // On a failed write the stream is closed quietly and the connection dropped, while the
            // exception from writeTo still propagates to the caller.
            if(!written) {
               try {
                  out.close();
               } catch(IOException ignored) {
               }
               connection.disconnect();
            }
         }
      }
      int code = connection.getResponseCode();
      // getResponseCode gives -1 when the reply is not valid HTTP; that case becomes an
      // IOException instead of a response.
      if(code == -1) {
         throw new IOException("Could not retrieve response code from HttpUrlConnection.");
      }
      BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
      BasicHttpEntity entity = new BasicHttpEntity();
      // Replies with status 400 or above carry their body on the error stream, because
      // getInputStream throws for them.
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      entity.setContent(in);
      entity.setContentLength(connection.getContentLength());
      entity.setContentType(connection.getContentType());
      response.setEntity(entity);
      for(Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
         // The null key is the status line, so it is skipped; a header with several values keeps
         // only its first.
         if(header.getKey() != null && !header.getValue().isEmpty()) {
            response.addHeader(header.getKey(), header.getValue().get(0));
         }
      }
      return response;
   }
}
