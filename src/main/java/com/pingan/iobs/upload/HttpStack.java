/*
 * Contract for sending a Request2 with extra headers and getting back the raw Apache HttpResponse;
 * HttpClientStack implements it.
 */
package com.pingan.iobs.upload;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

import com.pingan.iobs.Request2;
import com.pingan.iobs.error.RequestException;

public abstract interface HttpStack {
  public abstract HttpResponse performRequest(Request2<?> request,
      Map<String, String> additionalHeaders) throws IOException,
      RequestException;
}
