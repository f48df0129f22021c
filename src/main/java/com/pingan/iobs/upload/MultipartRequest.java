/*
 * Upload request that is sent with method code 1 and reports progress, results and errors to a
 * Listener. The constructor builds the retry policy from the configuration's timeout. writeBody
 * streams each FormFile's slice of its data array to the connection's output stream and calls
 * onProgress after each write. Because getBody returns an empty array, the file bytes travel only
 * through writeBody. Responses are decoded as text with the charset named in the response headers,
 * falling back to the platform default.
 */
package com.pingan.iobs.upload;

import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.Request2;
import com.pingan.iobs.Response2;
import com.pingan.iobs.RetryPolicy;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.RequestException;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.listener.Listener;
import com.pingan.iobs.models.FormFile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class MultipartRequest extends Request2 {
  /**
   * Receives progress values, delivered responses and errors.
   */
  private final Listener<String> listener;

  /* 请求数据分界线 */
  private String boundary = "---------7dc05dba8f3e19";
  /* 上传文件内容 */
  private FormFile[] files;
  private Configuration config;
  private Map<String, String> params;
  /**
   * Replaced by a new map on each getHeaders call.
   */
  private Map<String, String> headers;

  public MultipartRequest(String url, Listener<String> listener,
      Map<String, String> params, Configuration config, FormFile[] files) {
    super(1, url, listener);
    this.listener = listener;
    // prepare runs before params, files and config are set.
    prepare();
    this.params = params;
    this.files = files;
    this.config = config;
    // config must be non-null; its timeout becomes the retry policy's first argument.
    setRetryPolicy(new RetryPolicy(this.config.timeout, 0));
  }

  @Override
  protected final Response2<String> parseNetworkResponse(
      NetworkResponse response) {
    String parsed;
    try {
      // An unsupported charset name from the headers falls back to the platform default decoding.
      parsed = new String(response.data,
          ResponseParser.parseCharset(response.headers));
    } catch (UnsupportedEncodingException e) {
      parsed = new String(response.data);
    }
    return Response2.create(parsed, response.statusCode,
        ResponseParser.parseEntry(response));
  }

  @Override
  public final Map<String, String> getHeaders() throws RequestException {
    // Each call returns a fresh map with these three fixed headers; when sent through
    // HttpClientStack they are applied last, so this Content-Type replaces the one it added.
    headers = new HashMap<String, String>();
    headers.put("Charset", "UTF-8");
    headers.put("Connection", "Keep-Alive");
    headers.put("Content-Type", "application/octet-stream");
    return headers;
  }

  @Override
  public final void deliverProgress(int value, Object tag) {
    // The tag must be a String or the cast throws ClassCastException; value is passed through
    // unchanged.
    String uploadResponse = (String) tag;
    listener.onResponse(value, uploadResponse);
  }

  @Override
  public final void deliverError(ErrorResponse error) {
    listener.onError(error);
  }

  @Override
  public final void writeBody(OutputStream outputStream) {
    int show = 0;
    long current;
    // The stream must actually be a DataOutputStream, or this cast throws ClassCastException.
    DataOutputStream dataOut = (DataOutputStream) outputStream;
    try {
      if (files != null) {
        for (FormFile file : files) {
          if (file.getData() != null) {
            show = 0;
            // Each pass writes all remaining bytes, so the loop runs once per non-empty file: with
            // offset 100 and len 500 it writes data[100..599], reports 500 as progress, and
            // current becomes 500, ending the loop.
            for (current = 0; current < file.getLen(); current += show) {
              show = (int) (file.getLen() - current);
              dataOut.write(file.getData(),
                  (int) (file.getOffset() + current), show);
              // After this, show holds the bytes written so far for this file, which serves as
              // both the progress value and the loop increment.
              show = (int) (show + current);
              if (listener != null) {
                listener.onProgress(file.getFileSize(), show);
              }
            }
          } else {
            show = 0;
            // A file without data is accepted only when its length is zero or less, in which case
            // the loop below writes nothing.
            if (file.getLen() > 0) {
              throw new IOException("FormFile has no data to write");
            }
            for (current = 0; current < file.getLen(); current += show) {
              show = (int) (file.getLen() - current);
              dataOut.write(file.getData(),
                  (int) (file.getOffset() + current), show);
              show = (int) ((show + current));
              if (listener != null) {
                listener.onProgress(file.getFileSize(), show);
              }
            }
          }
        }
      }
      dataOut.flush();
    } catch (IOException e) {
      listener.onError(new ErrorResponse(e.toString()));
      try {
        dataOut.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  /* The file data is streamed by writeBody, so the inline body is empty. */
  @Override
  public final byte[] getBody() throws RequestException {
    StringBuilder sb = new StringBuilder();
    return sb.toString().getBytes();
  }
}
