/*
 * Runs one HTTP request, built from a map of form fields or a raw string, and reports an
 * HttpResult through IHttpResp. On success the result holds the status, body and tag; on failure
 * it holds a status or a negative code. The static reqData methods wrap a new HttpProxy in a new
 * Thread and start it, while reqDataNoThread returns the unstarted Runnable. run sends data in the
 * query string for GET or as the body for POST, and follows 301, 302 and 303 by recursing with the
 * Location URL. Only the last call in a redirect chain delivers the callback. getSSLSocketFactory
 * separately builds a TLS socket factory that trusts one bundled CA certificate.
 */
package com.gensee.commonlib.net;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpProxy implements Runnable {
    private static final String TAG = "HttpProxy";
    private String url = null;
    /**
     * Public and non-final, but SERVER_API_URL below is computed from it once, at class load.
     */
    public static String SERVER_URL = "https://192.168.1.108/";
    /**
     * Used for both the connect timeout and the read timeout: 15 * 1000 = 15000 ms each.
     */
    public static final int HTTP_REQ_TIMEOUT = 15 * 1000;

    public static final String APP_API = "appapi";
    /**
     * Built once when the class loads. On Android File.separator is "/", so the result ends in
     * "appapi/". Reassigning SERVER_URL later does not change this value.
     */
    public static final String SERVER_API_URL = SERVER_URL + APP_API + File.separator;
    private Map<String, String> params = null;
    private IHttpResp httpResp = null;
    /**
     * Defaults to false, so the constructor without a post argument always issues a GET.
     */
    private boolean post = false;

    /**
     * When non-null, directParam takes precedence over params in getRequestData.
     */
    private String directParam;
    private String tag;


    public interface IHttpResp {
        /**
         * @param result http 返回结果
         */
        void onResp(HttpResult result);
    }

    /**
     * Raw-string constructor: param is sent as given, and for POST it is labelled as JSON. tag
     * stays null.
     */
    public HttpProxy(String url, String param, IHttpResp httpResp, boolean post) {
        this.httpResp = httpResp;
        this.url = url;
        this.directParam = param;
        this.post = post;
    }

    public HttpProxy(String url, Map<String, String> params, IHttpResp httpResp) {
        this.httpResp = httpResp;
        this.url = url;
        this.params = params;
    }

    public HttpProxy(String url, Map<String, String> params, IHttpResp httpResp, boolean post, String tag) {
        this.httpResp = httpResp;
        this.url = url;
        this.params = params;
        this.post = post;
        this.tag = tag;
    }

    /**
     * 获取需要提交的参数列表
     *
     * @return 参数列表
     */
    private byte[] getRequestData() {
        // A raw param wins over the map and is sent without the token or any encoding. getBytes
        // uses the platform default charset.
        if (directParam != null) {
            return directParam.getBytes();
        }

        if (params != null && params.size() > 0) {
            // Puts the token into the caller's own map, replacing any existing "token" entry. An
            // empty map skips this branch entirely and sends no data.
            params.put("token", ReqMultiple.token2);
            StringBuffer tem = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tem.append(entry.getKey());
                tem.append("=");
                // Null values become "" via checkString. Only values are URL-encoded, with the
                // platform default charset. For example, key "a" with value "x y" appends
                // "a=x+y&". Entry order follows the map's iteration order.
                tem.append(URLEncoder.encode(checkString(entry.getValue())));
                tem.append("&");
            }

            // Removes the trailing "&". The buffer is never empty here, because the map holds at
            // least the token entry.
            tem.deleteCharAt(tem.length() - 1);
            return tem.toString().getBytes();
        }

        // null means nothing is appended to the URL and no body is written.
        return null;
    }

    private String checkString(String src) {
        if (src == null) {
            return "";
        }

        return src;
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
     * default charset. An IOException is rethrown unchecked, and run's general catch turns it into
     * -1000.
     */
    public static String dealResponseResult(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return new String(out.toByteArray());// 通过out.toString()也可以获取
    }

    /**
     * 线程执行方法
     */
    public void run() {
        HttpResult httpResult = new HttpResult();
        // Local to this call. It is set when a nested run() will deliver the callback, so that
        // this call stays silent.
        boolean redirected = false;
        try {
            byte[] data = getRequestData();
            boolean query = !post && data != null && data.length > 0;
            // Joins with "&" if the URL already contains "?", and with "?" otherwise: url "a?x=1"
            // with data "b=2" gives "a?x=1&b=2".
            URL realUrl = new URL(query ? this.url + (this.url.contains("?") ? "&" : "?") + new String(data) : this.url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(HTTP_REQ_TIMEOUT);
            conn.setReadTimeout(HTTP_REQ_TIMEOUT);
            // Method, I/O flags and Content-Type are set only for POST. Otherwise
            // HttpURLConnection's default GET is used.
            if (post) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod(post ? "POST" : "GET");
                conn.setUseCaches(false);
                if (directParam != null) {
                    // A raw string is labelled as JSON, while map data is labelled as a form.
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
            }

            if (post && data != null && data.length > 0) {
                // Content-Length is the byte length of the encoded data, which is not the same as
                // its character count.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data);
                outputStream.close();
            }

            // Sends the request if it has not been sent yet, then blocks until the status arrives
            // or a timeout fires.
            int res = conn.getResponseCode();
            String responseStr = null;

            // Only status 200 reads a body. Other 2xx codes such as 201 fall into the else branch
            // and report just the code.
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream resIn = conn.getInputStream();
                responseStr = dealResponseResult(resIn);
                resIn.close();
                // request parameters carry the token, so only their size is logged
                LogUtils.e("req ok++++"+conn.getURL().toString()+"-param:"+(data == null ? "null" : "[" + data.length + " bytes]"+"resp_"+responseStr));
                httpResult.setResult(res);
                httpResult.setValue(responseStr);
                httpResult.setTag(tag);
            } else {
                LogUtils.e("req fail---"+conn.getURL().toString()+"-param:"+(data == null ? "null" : "[" + data.length + " bytes]"));
                // For 302, 301 or 303 the url field is replaced by the Location header, and run
                // recurses on this same object, reusing the data, method and tag. A missing
                // Location makes new URL(null) throw inside the nested call, which reports -1000.
                if (res == HttpURLConnection.HTTP_MOVED_TEMP || res == HttpURLConnection.HTTP_MOVED_PERM || res == HttpURLConnection.HTTP_SEE_OTHER) {
                    url = conn.getHeaderField("Location");
                    redirected = true;
                    run();
                } else {
                    // Any other status reports only the code; the value and tag are left unset.
                    httpResult.setResult(res);
                }
            }

        } catch (SocketTimeoutException timeEx) {
            timeEx.printStackTrace();
            // Failure codes: -1001 for a timeout, -1002 for an unknown host, and -1000 for any
            // other exception, including a malformed URL or an IOException.
            httpResult.setResult(-1001);
        } catch (UnknownHostException unknownEx) {
            unknownEx.printStackTrace();
            httpResult.setResult(-1002);
        } catch (Exception ex) {
            ex.printStackTrace();
            httpResult.setResult(-1000);
        } finally {
            // The callback runs on the thread that executes run, not on the thread that made the
            // request. After a redirect the nested run has already delivered it.
            if (httpResp != null && !redirected) {
                httpResp.onResp(httpResult);
            }
        }


    }

    private static void proxy(String url, Map<String, String> params, IHttpResp resp, boolean post, String tag) {
        // Each call starts a fresh Thread, with no pool and no handle kept for cancelling.
        new Thread(new HttpProxy(url, params, resp, post, tag)).start();
    }

    private static void proxy(String url, String param, IHttpResp resp, boolean post) {
        new Thread(new HttpProxy(url, param, resp, post)).start();
    }

    static private Runnable proxyNOStartThred(String url, Map<String, String> params, IHttpResp resp, boolean post) {
        // Returns an unstarted HttpProxy with a null tag. The callback will run on whichever
        // thread executes it.
        return new HttpProxy(url, params, resp, post, null);
    }

    static public Runnable reqDataNoThread(String url, Map<String, String> params, IHttpResp resp, boolean post) {
        return proxyNOStartThred(url, params, resp, post);
    }

    static public void reqData(String url, Map<String, String> params, IHttpResp resp, boolean post) {
        // Delegates with a null tag, so the HttpResult carries no tag.
        reqData(url, params, resp, post, null);
    }

    static public void reqData(String url, Map<String, String> params, IHttpResp resp, boolean post, String tag) {
        proxy(url, params, resp, post, tag);
    }

    static public void reqData(String url, String param, IHttpResp resp, boolean post) {
        // Raw-string variant: param goes out unchanged, and no token is added, unlike the map
        // requests.
        proxy(url, param, resp, post);
    }

    /**
     * Reads the CA certificate from the app assets through MultipleUtils.application, which must
     * already be set. It builds a KeyStore holding only that certificate and a TLSv1 context from
     * the AndroidOpenSSL provider.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream caInput = MultipleUtils.application.getAssets().open("geotrust-gensee-ca.crt");
            Certificate ca;
            try {
                ca = certificateFactory.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty in-memory store, so the only trusted entry is the
            // certificate added under "ca".
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Needs the AndroidOpenSSL provider. Without it, NoSuchProviderException is caught and
            // the method returns null.
            SSLContext context = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
            // this trust manager is never installed; the context uses the KeyStore-backed ones below
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    chain[0].getIssuerDN().equals(((X509Certificate) ca).getSubjectDN());
                    try {
                        chain[0].verify(ca.getPublicKey());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                    } catch (SignatureException e) {
                        e.printStackTrace();
                    }

                    chain[0].checkValidity();
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            // Create an SSLContext that uses our TrustManager
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        } catch (KeyStoreException |
                NoSuchAlgorithmException |
                IOException |
                KeyManagementException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception, so callers must handle a null factory.
        return null;
    }
}
