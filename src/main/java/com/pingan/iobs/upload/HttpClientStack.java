/*
 * Turns a Request2 into an Apache HttpClient request and executes it on the wrapped client.
 * performRequest maps the request's integer method code to a request class and attaches a body for
 * POST, PUT and PATCH. It copies headers from the extra map and then from the request, sets a
 * fixed 5000 ms connect timeout and the request's socket timeout, then returns the client's
 * response. HttpPatch supplies a PATCH request class for code 7.
 */
package com.pingan.iobs.upload;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.pingan.iobs.Request2;
import com.pingan.iobs.error.RequestException;

public final class HttpClientStack implements HttpStack {
  /**
   * Wrapped client that executes every built request; it is set once by the constructor.
   */
  protected final HttpClient client;

  public HttpClientStack(HttpClient client) {
    this.client = client;
  }

  /**
   * Entity-enclosing request that differs from its base class only by reporting PATCH as its
   * method name, so a body can be attached.
   */
  public static final class HttpPatch extends HttpEntityEnclosingRequestBase {

    public HttpPatch() {
      super();
    }

    public HttpPatch(String uri) {
      super();
      setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
      return "PATCH";
    }
  }

  /**
   * Attaches the request's bytes as the entity; a null body leaves the request without an entity,
   * while an empty array still gives a zero-length entity.
   */
  private static void setBody(HttpEntityEnclosingRequestBase httpRequest,
      Request2<?> request) throws RequestException {
    byte[] body = request.getBody();
    if (body != null) {
      httpRequest.setEntity(new ByteArrayEntity(body));
    }
  }

  private static void addHeaders(HttpUriRequest httpRequest,
      Map<String, String> headers) {
    // setHeader replaces an existing header of the same name, so on a shared key the value set
    // later wins.
    for (String key : headers.keySet()) {
      httpRequest.setHeader(key, headers.get(key));
    }
  }

  @Override
  public final HttpResponse performRequest(Request2<?> request,
      Map<String, String> additionalHeaders) throws IOException,
      RequestException {

    HttpUriRequest httpRequest = null;
    switch (request.getMethod()) {
    // Codes -1 and 0 both build a GET.
    case -1:
      httpRequest = new HttpGet(request.getUrl());
      break;
    case 0:
      httpRequest = new HttpGet(request.getUrl());
      break;
    case 1:
      httpRequest = new HttpPost(request.getUrl());
      // addHeader is used here, but a Content-Type key in either header map later replaces this
      // value through setHeader.
      httpRequest.addHeader("Content-Type", Request2.getBodyContentType());
      setBody((HttpEntityEnclosingRequestBase) httpRequest, request);
      break;
    case 2:
      httpRequest = new HttpPut(request.getUrl());
      httpRequest.addHeader("Content-Type", Request2.getBodyContentType());
      setBody((HttpEntityEnclosingRequestBase) httpRequest, request);
      break;
    case 3:
      httpRequest = new HttpDelete(request.getUrl());
      break;
    case 4:
      httpRequest = new HttpHead(request.getUrl());
      break;
    case 5:
      httpRequest = new HttpOptions(request.getUrl());
      break;
    case 6:
      httpRequest = new HttpTrace(request.getUrl());
      break;
    case 7:
      httpRequest = new HttpPatch(request.getUrl());
      httpRequest.addHeader("Content-Type", Request2.getBodyContentType());
      setBody((HttpEntityEnclosingRequestBase) httpRequest, request);
      break;
    // Any other code fails before anything is sent.
    default:
      throw new IllegalStateException("Unknown request method.");
    }

    addHeaders(httpRequest, additionalHeaders);
    // Request headers are applied after the extra headers, so on a shared name the request's own
    // value is kept.
    addHeaders(httpRequest, request.getHeaders());
    HttpParams httpParams = httpRequest.getParams();
    int timeoutMs = request.getTimeoutMs();
    // Connect timeout is fixed at 5000 ms and only the socket timeout follows the request; for
    // example, 30000 from getTimeoutMs gives 5 s to connect and 30 s between reads.
    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
    HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
    return client.execute(httpRequest);
  }
}
