/*
 * Holds the result of a file upload: the stored file name and hash read from a JSON body under the
 * keys "key" and "hash", a download address built from an optional domain, and, for images, a
 * local path and the width and height passed in. The JSON constructors fill the fields in order
 * and stop at the first missing key, so any later fields keep their empty or zero defaults.
 * createSameResponse copies every field onto a new response bound to another request.
 */
package com.pingan.core.im.http.upload;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 文件上传返回的Response对象
 */
public class HttpUploadResponse extends HttpResponse {

    public final static String KEY_FILE_NAME = "key";
    public final static String KEY_HASH = "hash";

    /**
     * 文件名称
     */
    private String mFileName = "";

    private String mHash = "";

    /**
     * 文件下载地址
     */
    private String mDownloadUrl = "";

    private String mImageLocalPath = "";

    private int mImageWidth = 0;

    private int mImageHeight = 0;

    /**
     * Leaves every field at its empty or zero default.
     */
    protected HttpUploadResponse(int stateCode, HttpRequest httpTask) {
        super(stateCode, httpTask);
    }

    /**
     * Only createSameResponse calls this; it sets the name, hash and URL directly without JSON
     * parsing, and the caller then copies the image fields.
     */
    private HttpUploadResponse(int stateCode, HttpRequest httpTask, String fileName, String hash, String downloadUrl) {
        super(stateCode, httpTask);
        this.mFileName = fileName;
        this.mHash = hash;
        this.mDownloadUrl = downloadUrl;
    }

    protected HttpUploadResponse(int stateCode, HttpRequest httpTask,String imageLocalPath, JSONObject body, String domain, int uploadImageWidth, int uploadImageHeight) {
        super(stateCode, httpTask);
        try {
            // A missing "key" leaves every field here at its default; a missing "hash" still keeps
            // the name, URL and local path, but not the width and height.
            mFileName = body.getString(KEY_FILE_NAME);
            //有域名时拼接完整下载地址
            if (domain != null) {
                // With domain "files" and name "a.jpg" the URL becomes "files/a.jpg"; with a null
                // domain it is just "a.jpg".
                mDownloadUrl = domain + "/" + mFileName;
            } else {
                mDownloadUrl = mFileName;
            }
            mImageLocalPath = imageLocalPath;
            mHash = body.getString(KEY_HASH);
            mImageWidth = uploadImageWidth;
            mImageHeight = uploadImageHeight;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    protected HttpUploadResponse(int stateCode, HttpRequest httpTask, JSONObject body, String domain) {
        super(stateCode, httpTask);
        try {
            // Parses the same way as the image constructor, but the local path stays empty and the
            // size stays 0.
            mFileName = body.getString(KEY_FILE_NAME);
            //有域名时拼接完整下载地址
            if (domain != null) {
                mDownloadUrl = domain + "/" + mFileName;
            } else {
                mDownloadUrl = mFileName;
            }
            mHash = body.getString(KEY_HASH);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public String toString() {
        String str;
        // A state code of 0 counts as success; any other code also prints the request URL.
        if (getStateCode() == 0) {
            str = "文件上传成功     文件名称:" + mFileName + "  mHash:" + mHash + "  文件地址:" + mDownloadUrl + "  mImageLocalPath:" + mImageLocalPath;
        } else {
            str = "文件上传失败     URL : " + mHttpTask.getUrl() + " 文件名称:" + mFileName + "  mHash:" + mHash + "  文件地址:" + mDownloadUrl + "  mImageLocalPath:" + mImageLocalPath;
        }
        return str;
    }

    /**
     * 获取文件名称
     *
     * @return
     */
    public String getFileName() {
        return mFileName;
    }

    public String getHash() {
        return mHash;
    }

    /**
     * 获取文件下载地址
     *
     * @return
     */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @Override
    public HttpResponse createSameResponse(HttpRequest httpTask) {
        // The copy carries the file name, hash, URL, local image path, width and height.
        HttpUploadResponse response = new HttpUploadResponse(getStateCode(), httpTask, getFileName(), this.mHash, mDownloadUrl);
        response.mImageLocalPath = mImageLocalPath;
        response.mImageWidth = mImageWidth;
        response.mImageHeight = mImageHeight;
        return response;
    }

    public String getImageLocalPath() {
        return mImageLocalPath;
    }

    public int getUploadImageWidth() {
        return mImageWidth;
    }

    public int getUploadImageHeight() {
        return mImageHeight;
    }
}
