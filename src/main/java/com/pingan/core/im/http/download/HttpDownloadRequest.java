/*
 * Downloads one URL, either to a file under the save directory or into memory when no directory is
 * given. onPreExecute() runs first: it returns the recorded local path when this URL and style
 * were saved before, and otherwise rewrites the request URL with the style and token.
 * onDoingExecute then streams the body, and the file branch records the URL-to-file mapping
 * through executeContent. That mapping is what the next onPreExecute() looks up. equals and
 * hashCode compare by cache key so that matching requests can be recognised.
 */
package com.pingan.core.im.http.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.core.im.client.http.emcrypt.PMSHA1;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.TokenCallback;
import com.pingan.core.im.http.util.DesecUtil;
import com.pingan.core.im.http.util.DownloadFileSaveUtil;
import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.http.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 文件下载请求：有保存目录时写成 目录/地址的SHA1_文件名[样式名] 并记下地址与文件的对应，
 * 再次下载同一地址(和样式)时直接返回本地文件；没有保存目录时只在内存中处理
 */
public class HttpDownloadRequest extends HttpRequest {

    protected Context mContext;

    /** 本地缓存记录的键：下载地址 + 样式名 */
    protected String mCacheXmlUrl;

    /** 服务器返回的内容长度 */
    protected long mContentLength;

    private final String mFileName;
    private final String mSavePath;
    private final String mStyleName;
    private final TokenCallback mTokenCallback;

    public HttpDownloadRequest(Context context, String url, String savePath, TokenCallback cb) {
        this(context, url, savePath, null, cb);
    }

    public HttpDownloadRequest(Context context, String url, String savePath, String styleName, TokenCallback cb) {
        super(url, REQUEST_METHOD_GET);
        mContext = context;
        // Keeps the address as given; setUrl later adds query parameters, but file names and cache
        // keys keep using this original value.
        mFileName = url;
        mSavePath = savePath;
        mStyleName = styleName;
        mTokenCallback = cb;
        // For a url ending in /a.jpg with style small, the key is the url followed directly by
        // "small"; a null style leaves the url alone.
        mCacheXmlUrl = url + (styleName == null ? "" : styleName);
    }

    /** 下载地址（同时是原图的缓存键） */
    public String getFileName() {
        return mFileName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getStyleName() {
        return mStyleName;
    }

    @Override
    public HttpResponse onPreExecute() throws Exception {
        // A recorded local path ends the request with status 0 and that path.
        String cachePath = DownloadFileSaveUtil.getUsableCachePath(mContext, mCacheXmlUrl);
        if (!TextUtils.isEmpty(cachePath)) {
            return new HttpDownloadResponse(0, this, cachePath);
        }
        // 样式名作为查询串；文件服务的令牌附在地址上
        Uri.Builder builder = Uri.parse(mFileName).buildUpon();
        if (!TextUtils.isEmpty(mStyleName)) {
            // Styles are sent as a style query parameter; an empty style adds nothing.
            builder.appendQueryParameter("style", mStyleName);
        }
        if (mTokenCallback != null) {
            HashMap<String, String> token = mTokenCallback.getToken(this);
            // Only the map's "Token" entry is used, and it is added as the token parameter when
            // present and non-empty.
            if (token != null && !TextUtils.isEmpty(token.get("Token"))) {
                builder.appendQueryParameter("token", token.get("Token"));
            }
        }
        setUrl(builder.build().toString());
        return null;
    }

    @Override
    public void onPreExecute(HttpURLConnection httpConn) throws Exception {
    }

    @Override
    public HttpResponse onDoingExecute(HttpURLConnection httpConn) throws Exception {
        // HttpURLConnection gives -1 when the server sends no length, and that value is passed on
        // unchanged to progress reports.
        mContentLength = httpConn.getContentLength();
        long id = System.currentTimeMillis();
        // Without a save directory, the body is read into memory and never written to disk.
        if (Tools.isEmpty(mSavePath)) {
            byte[] bytes = DesecUtil.uncompressByteArrary(httpConn.getInputStream(), httpConn, this);
            return executeContent(bytes, mFileName, id);
        }
        File dir = new File(mSavePath);
        dir.mkdirs();
        // A url whose path ends in '/' has no last segment, so a time-based name is used instead.
        String name = Uri.parse(mFileName).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = FileUtil.getTimeMillisFileName();
        }
        // The SHA-1 of the full original url keeps files from different urls with the same file
        // name apart; the style is appended after the extension, as in sha1_a.jpgsmall.
        File file = new File(dir, PMSHA1.sha1Hash(mFileName) + "_" + name + (mStyleName == null ? "" : mStyleName));
        InputStream in = httpConn.getInputStream();
        FileOutputStream out = null;
        // If the output file cannot be opened, out stays null, and the finally block still closes
        // the input stream.
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[8 * 1024];
            long read = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                read += n;
                // Reports the total bytes written so far, such as 16384 after two full 8 KB
                // buffers, against the content length.
                postUploadProgress(read, mContentLength);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
        // The extension is taken from the name without the style suffix.
        return executeContent(file.getAbsolutePath(), FileUtil.getExtensionName(name), id);
    }

    /**
     * 内容只在内存中（没有保存目录）
     */
    public HttpResponse executeContent(byte[] bytes, String filePath, long id) {
        // A null byte array gives status 2 and any other gives 0; the response carries no file
        // path in either case.
        return new HttpDownloadResponse(bytes == null ? 2 : 0, this, null);
    }

    /**
     * 内容已写入 filePath：记下地址与文件的对应
     */
    protected HttpResponse executeContent(String filePath, String exName, long id) {
        // Recording the mapping under the cache key is what lets a later identical request skip
        // the network in onPreExecute().
        DownloadFileSaveUtil.saveFile(mContext, mCacheXmlUrl, new DownloadFileSaveUtil.DownloadFileSave(filePath));
        return new HttpDownloadResponse(0, this, filePath);
    }

    @Override
    public void onPostExecute(boolean isSuccess) {
    }

    @Override
    public HttpResponse createErrorResponse(int stateCode, HttpRequest request) {
        return new HttpDownloadResponse(stateCode, request);
    }

    @Override
    public Object getParamData() throws Exception {
        return null;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE_DOWNLOAD;
    }

    @Override
    public int getFirstLevel() {
        return mFirstLevel;
    }

    @Override
    public long getReadTimeout() {
        // The read timeout is 60 seconds, longer than the 30-second connect timeout.
        return 60 * 1000;
    }

    @Override
    public long getConnectTimeout() {
        return 30 * 1000;
    }

    @Override
    public boolean isComplete() {
        // The request counts as complete only when it has a non-empty address.
        return !Tools.isEmpty(mFileName);
    }

    @Override
    public boolean equals(Object o) {
        // The exact class must match, so a subclass instance never equals a plain
        // HttpDownloadRequest.
        if (!(o instanceof HttpDownloadRequest) || o.getClass() != getClass()) {
            return false;
        }
        HttpDownloadRequest other = (HttpDownloadRequest) o;
        // Two requests for the same url and style but different save paths are not equal.
        return Tools.equals(mCacheXmlUrl, other.mCacheXmlUrl) && Tools.equals(mSavePath, other.mSavePath);
    }

    @Override
    public int hashCode() {
        // Only the cache key is hashed, which still agrees with equals, since equal requests
        // always share that key.
        return mCacheXmlUrl == null ? 0 : mCacheXmlUrl.hashCode();
    }
}
