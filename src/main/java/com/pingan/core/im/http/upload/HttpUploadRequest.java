/*
 * Uploads one file, byte array or bitmap as a multipart POST, picking the endpoint and form fields
 * from a token map fetched just before the body is built. onPreExecute() prepares the body: images
 * are scaled, rotated and recompressed to a temporary file or byte array, and other types go as
 * given. Building the body also names the file and sets the URL. writeParam() streams the stored
 * MultipartEntity, and onDoingExecute() turns the JSON reply's "hash" into an HttpUploadResponse.
 * The entity is shared state read by writeParam() and onPreExecute(HttpURLConnection), so
 * onPreExecute() must run before either.
 */
package com.pingan.core.im.http.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpWriteParamCallback;
import com.pingan.core.im.http.listener.TokenCallback;
import com.pingan.core.im.http.util.BitmapUtils;
import com.pingan.core.im.http.util.DownloadFileSaveUtil;
import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.http.util.InputStreamAt;
import com.pingan.core.im.http.util.MultipartEntity;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpUploadRequest extends HttpRequest implements HttpWriteParamCallback{

    private final String TAG = "HttpUploadRequest";
    private String mUploadFilePath;                         //上传文件的路径
    private byte[] mUploadBytes;                            //上传文件的字节数组
	private Bitmap mUploadBitmap;
    /**
     * Only FILE_TYPE_IMAGE sends the upload down the decode-and-recompress path; FILE_TYPE_GIF
     * only changes how the file name is built.
     */
    private final String mFileType;                            //上传的文件类型 0表gif   1表图片   2表语音   3表视频或普通文件
    private final String mBizType;                             //上传的类型  1是公共资源  0是私有资源
    private String mSmallBitmapSaveFolderPath;        //缩略图保存路径
    /**
     * Defaults of 960 bound the scaled image; setImgMeasureSize() changes them and only has effect
     * before onPreExecute().
     */
    private int mMaxMeasureHeight = 960;                     //最大测量高度
    private int mMaxMeasureWidth = 960;                     //最大测量宽度
    /**
     * Stays null until onPreExecute() builds it; writeParam() and onPreExecute(HttpURLConnection)
     * dereference it.
     */
    private MultipartEntity mMultipartEntity = null;      //存储上传的请求类
    private int mShowPictureWidth = -1;                   //显示图片长度
    private int mShowPictureHeight = -1;                  //显示图片高度
    private boolean mShowIsNeedCut = false;                  //图片是否需要裁剪
    /**
     * Filled either by isOutSize() from the file's bounds or from the scaled bitmap, then used in
     * the image file name and the image response.
     */
    private int mUploadPictureWidth = -1;                 //上传的图片的宽度
    private int mUploadPictureHeight = -1;                  //上传的图片的高度
    /**
     * Left null for BIZ_TYPE_PRIVATE uploads; otherwise takes the token map's "Etc" value and is
     * passed to every success response.
     */
    private String mHostUrl;                                //存储返回图片下载地址的前半地址
    private TokenCallback mTokenCallback;
    /**
     * Compressed copy written by getCompressImagePath(); kept after the upload only when a
     * thumbnail folder was given.
     */
    private String mTempFilePath;
    private Context mContext;
    /**
     * The paged-upload fields below are set only by the paged constructor and read by
     * setPageUrl().
     */
    private boolean isLastPage = false; //是否最后一页
    private String filePath;
    private int pageIndex;
    private String key;
    private boolean isPageUpload;
	private boolean isQiNiu = false;  //标识是否是七牛上传

	
	/**服务器标识 上传:0 */
	public static final String BIZ_TYPE_PRIVATE = "0";
	/**服务器标识 上传:1 */
	public static final String BIZ_TYPE_COMM = "1";
	/**文件类型 0:gif*/
	public static final String FILE_TYPE_GIF = "0";
	/**文件类型 1:图片文件*/
	public static final String FILE_TYPE_IMAGE = "1";
	/**文件类型 2:语音文件*/
	public static final String FILE_TYPE_SOUND = "2";
	/**文件类型 3:视频文件*/
	public static final String FILE_TYPE_VIDEO = "3";
	/**文件类型 3:普通文件*/
	public static final String FILE_TYPE_FILE = "3";
    /**
     * Bitmap source; mUploadFilePath stays null, so the image path takes the bitmap as input.
     */
    public HttpUploadRequest(Context context, String smallImageSavePath,
                             Bitmap uploadBitmap, String fileType, String bizType, TokenCallback tokenCallback) {
        super(null, "POST");
        mSmallBitmapSaveFolderPath = smallImageSavePath;
        mUploadBitmap = uploadBitmap;
        mFileType = fileType == null ? "" : fileType;
        mBizType = bizType == null ? "" : bizType;
        mTokenCallback = tokenCallback;
        mContext = context;
    }

	/**
	 * File-path source with no thumbnail folder, so any compressed copy is deleted in
	 * onPostExecute().
	 */
	public HttpUploadRequest(Context context, final String uploadFilePath, String fileType, String bizType, TokenCallback tokenCallback) {
		super(null, "POST");
		this.mUploadFilePath = uploadFilePath == null ? "" : uploadFilePath;
		this.mFileType = fileType == null ? "" : fileType;
		this.mBizType = bizType == null ? "" : bizType;
		this.mTokenCallback = tokenCallback;
		this.mContext = context;
	}

    /**
     * With a non-null thumbnail folder, the compressed image is written there if space allows and
     * survives as the response's small file path.
     */
    public HttpUploadRequest(Context context, final String smallBitmapSaveFolderPath, String uploadFilePath, String fileType,
                             String bizType, TokenCallback tokenCallback) {
        super(null, "POST");
        this.mUploadFilePath = uploadFilePath == null ? "" : uploadFilePath;
        this.mSmallBitmapSaveFolderPath = smallBitmapSaveFolderPath;
        this.mFileType = fileType == null ? "" : fileType;
        this.mBizType = bizType == null ? "" : bizType;
        this.mTokenCallback = tokenCallback;
        this.mContext = context;
    }

    /**
     * Byte-array source; mUploadFilePath stays null, so the file extension comes from the filePath
     * field.
     */
    public HttpUploadRequest(Context context, String smallImageSavePath,
                             byte[] uploadBytes, String fileType, String bizType, TokenCallback tokenCallback) {
        super(null, "POST");
        this.mSmallBitmapSaveFolderPath = smallImageSavePath;
        this.mUploadBytes = uploadBytes;
        this.mFileType = fileType == null ? "" : fileType;
        this.mBizType = bizType == null ? "" : bizType;
        this.mTokenCallback = tokenCallback;
        this.mContext = context;
    }


    /**
     * One page of a paged upload: filePath only supplies the extension and, on the last page, the
     * total length; mUploadFilePath stays null, so isComplete() checks the bytes.
     */
    public HttpUploadRequest(Context context, String filePath, byte[] uploadBytes, String fileType,
                             String bizType, String key, int pageIndex, boolean isLastPage,
                             boolean IsPageUpload, TokenCallback tokenCallback) {
        super(null, "POST");
        this.filePath = filePath;
        this.mUploadBytes = uploadBytes;
        this.mFileType = fileType == null ? "" : fileType;
        this.mBizType = bizType == null ? "" : bizType;
        this.mTokenCallback = tokenCallback;
        this.mContext = context;
        this.isLastPage = isLastPage;
        this.isPageUpload = IsPageUpload;
        this.key = key;
        this.pageIndex = pageIndex;
    }

    public void setShowPictureSize(int showWidth, int showHeigth, boolean isNeedCut) {
        mShowPictureHeight = showHeigth;
        mShowPictureWidth = showWidth;
        mShowIsNeedCut = isNeedCut;
    }

    @Override
    public int getFirstLevel() {
        return mFirstLevel;
    }

    @Override
    public HttpResponse onPreExecute() throws Exception {
        // Image type is tested before the source, so an image is always recompressed; otherwise a
        // non-empty path beats bytes, and with neither no entity is built.
        if (FILE_TYPE_IMAGE.equals(mFileType)) {
            onPreExecuteBitmap();
        } else if (!TextUtils.isEmpty(mUploadFilePath)) {
            String extension = FileUtil.getExtensionName(mUploadFilePath);
            initMultipartEntity(mUploadFilePath, extension);
        } else if (mUploadBytes != null) {
            // Extension comes from the filePath field, which only the paged constructor sets.
            String extension = FileUtil.getExtensionName(filePath);
            initMultipartEntity(mUploadBytes, extension);
        }
        return null;
    }

    /*
     * 是图片情况下的处理步骤
     */
    private void onPreExecuteBitmap() throws Exception {
        // Images that BitmapUtils.isOutSize() reports as too large skip scaling and are uploaded
        // from their file unchanged.
        if (!isOutSize(mUploadFilePath)) {
            Bitmap bitmap = null;
            // The sources are checked in order and each later one overwrites the bitmap, so a file
            // path wins over a bitmap and a bitmap over bytes.
            if (mUploadBytes != null) {
                bitmap = BitmapUtils.getBitmap(mUploadBytes, mMaxMeasureWidth, mMaxMeasureHeight, false);
            }
            if (mUploadBitmap != null) {
                bitmap = BitmapUtils.changeBitmapSize(mMaxMeasureWidth, mMaxMeasureHeight, mUploadBitmap);
            }
            if (mUploadFilePath != null) {
                bitmap = BitmapUtils.getBitmap(mUploadFilePath, mMaxMeasureWidth, mMaxMeasureHeight, false);
                int degree = BitmapUtils.readPictureDegree(mUploadFilePath);
                if (degree > 0) {
                    bitmap = BitmapUtils.rotaingImageView(degree, bitmap);
                }
            }
            // The dimensions read here are those of the scaled and rotated bitmap, replacing any
            // bounds isOutSize() recorded.
            String extension = getExtensionName(bitmap);
            mUploadPictureWidth = bitmap.getWidth();
            mUploadPictureHeight = bitmap.getHeight();
            // A null path means no folder had enough space or writing failed, so the image is
            // compressed into memory instead.
            mTempFilePath = getCompressImagePath(bitmap, extension);
            if (mTempFilePath == null) {
                mUploadBytes = FileUtil.compressImageByte(bitmap, extension);
                initMultipartEntity(mUploadBytes, extension);
            } else {
                initMultipartEntity(mTempFilePath, extension);
            }
        } else {
            initMultipartEntity(mUploadFilePath, FileUtil.getExtensionName(mUploadFilePath));
        }
    }

    /*
     * 是否超出界限
     */
    private boolean isOutSize(String uploadFilePath) {
        // Decodes only the bounds, so no pixel memory is allocated; as a side effect it records
        // the original width and height.
        if (uploadFilePath == null) {
            return false;
        }
        File file = new File(uploadFilePath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uploadFilePath, options);
            mUploadPictureWidth = options.outWidth;
            mUploadPictureHeight = options.outHeight;
            return BitmapUtils.isOutSize(mUploadPictureWidth, mUploadPictureHeight);
        }
        return false;
    }

    /**
     * Without a source path, an RGB_565 bitmap is sent as "jpg" and any other config as "png".
     */
    private String getExtensionName(Bitmap bitmap) {
        if (mUploadFilePath != null) {
            return FileUtil.getExtensionName(mUploadFilePath);
        } else {
            if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
                return "jpg";
            }
            return "png";
        }
    }

    /**
     * Prefers the thumbnail folder, then FileUtil.ROOT_PATH, if its free space exceeds the bitmap
     * length; e.g. a 4 MB bitmap with 3 MB free in the folder and 10 MB at the root is written
     * under the root.
     */
    private String getCompressImagePath(Bitmap bitmap, String extension) {
        try {
            long bitmapLength = FileUtil.getBitmapLength(bitmap);
            String rootPath = null;
            if (mSmallBitmapSaveFolderPath != null && FileUtil.getSDFreeSize(mSmallBitmapSaveFolderPath) > bitmapLength) {
                rootPath = mSmallBitmapSaveFolderPath;
            } else if (FileUtil.getSDFreeSize(FileUtil.ROOT_PATH) > bitmapLength) {
                rootPath = FileUtil.ROOT_PATH;
            }
            if (rootPath != null) {
                return FileUtil.compressImagePath(bitmap, rootPath, extension);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initMultipartEntity(String imgPath, String extension) throws Exception {
        String fileName = initMultipartEntity(extension);
        File file = new File(imgPath);
        long length = file.length();
        PALog.i("audio : ", "httpuploadrequest文件的大小，，，，" + length);
        // Polls the file length every 10 ms while it equals 171 bytes, for at most one second; a
        // file that is 171 bytes long then goes as it is.
        int polls = 0;
        while (length == 171 && polls++ < 100) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            length = file.length();
        }
        // The file is attached under field "file" with a generic binary type and the generated
        // name.
        mMultipartEntity.addFile("file", "application/octet-stream", fileName, InputStreamAt.fromFile(file, false));
    }

    private void initMultipartEntity(byte[] temp, String extension) throws Exception {
        String fileName = initMultipartEntity(extension);
        mMultipartEntity.addFile("file", "application/octet-stream", fileName, InputStreamAt.fromString(temp));
    }

    /**
     * Fetches the token, names the file, then chooses the form layout and URL; the returned name
     * is the multipart file name, carrying the "pa_" prefix only outside the isQiNiu branch.
     */
    private String initMultipartEntity(String extension) throws Exception {
        HashMap<String, String> tokenMap = getToken();
        String fileName = makeFileName(extension, tokenMap);
        // The host URL is taken from "Etc" for every biz type except BIZ_TYPE_PRIVATE.
        if (!mBizType.equals(BIZ_TYPE_PRIVATE)) {
            mHostUrl = tokenMap.get("Etc");
        }
		// isQiNiu is assigned only when "Etc" is non-empty; otherwise it keeps its previous value.
		if (!TextUtils.isEmpty(tokenMap.get("Etc"))) {
			isQiNiu = isQiNiu(tokenMap.get("Etc"));
		}
		if (isQiNiu) {
            makeQINIUFormPacket(tokenMap, fileName);
            // In this branch the URL is the fixed HttpUploadUtil.UP_HOST_URL, and the action field
            // names the file without the "pa_" prefix.
            setUrl(HttpUploadUtil.UP_HOST_URL);
        } else {
        	fileName = "pa_" + fileName;
        	if (isPageUpload) {
        		setPageUrl(tokenMap);
        		// Paged uploads build the entity with the extra true flag and send only the token
        		// field besides the file.
        		mMultipartEntity = new MultipartEntity(this, mContext,true);
        		initHeader(mMultipartEntity.getContentType());
        		mMultipartEntity.addField("token", tokenMap.get("Token"));
            } else {
            	makePinganForPacket(tokenMap, fileName);
				// A single upload posts to the token's "uploadUrl" with the prefixed file name
				// appended as a path segment.
				setUrl(tokenMap.get("uploadUrl") + "/" + fileName);
			}
        }
        // 查询参数中含有 token，不写入日志
        String logUrl = getUrl();
        if (logUrl != null && logUrl.indexOf('?') >= 0) {
            logUrl = logUrl.substring(0, logUrl.indexOf('?'));
        }
        PALog.i("audio : ", "上 传  url。" + logUrl);
        return fileName;
    }
    /**
     * pageIndex is incremented before use, so a page built with index 0 is sent as index=1; each
     * call also prefixes key with "pa_".
     */
    public void setPageUrl(HashMap<String, String> tokenMap) {
    	String token = tokenMap.get("Token");
    	pageIndex++;
    	key = "pa_" + key;
		if (!isQiNiu && !isLastPage) {
			// Pages before the last go to "durativeUploadUrl" with key, index and token as query
			// parameters.
			setUrl(tokenMap.get("durativeUploadUrl")
					+ "?key=" + key + "&index=" + pageIndex + "&token=" + token);
		} else if (!isQiNiu && isLastPage) {
			// The last page goes to "finishUploadUrl" and also sends the length of the file at
			// filePath.
			File file = new File(filePath);
			long filelength = file.length();
			setUrl(tokenMap.get("finishUploadUrl") + "?key="
					+ key + "&index=" + pageIndex + "&length=" + filelength
					+ "&token=" + token);
		}
	}

    /**
     * A fresh entity replaces any earlier one, and the Content-Type header is taken from it so the
     * boundary matches.
     */
    private void makePinganForPacket(HashMap<String, String> tokenMap, String fileName) {
        mMultipartEntity = new MultipartEntity(this, mContext);
        initHeader(mMultipartEntity.getContentType());
        mMultipartEntity.addField("token", tokenMap.get("Token"));
    }

    /**
     * The "auth" field carries the token, and "action" is "/rs-put/" plus the encoded
     * "bucket:fileName" and "/mimeType/" plus the encoded MIME type, both encoded by
     * HttpUploadUtil.urlsafeEncodeString.
     */
    private void makeQINIUFormPacket(HashMap<String, String> tokenMap, String fileName) {
        mMultipartEntity = new MultipartEntity(this, mContext);
        initHeader(mMultipartEntity.getContentType());
        mMultipartEntity.addField("auth", tokenMap.get("Token"));
        String entry = HttpUploadUtil.urlsafeEncodeString((AuthPolicy.getBucketName(tokenMap.get("Etc")) + ":" + fileName).getBytes());
        String mimeType = HttpUploadUtil.urlsafeEncodeString("application/octet-stream".getBytes());
        mMultipartEntity.addField("action", "/rs-put/" + entry + "/mimeType/" + mimeType);
    }

    /**
     * Names have the form txt_jid_time_WxH.ext; e.g. jid "u1", time part T and an 800x600 jpg give
     * "txt_u1_T_800x600.jpg", while non-image files get "txt_u1_T_.ext".
     */
    private String makeFileName(String extension, HashMap<String, String> tokenMap) throws Exception {
        String uuid = tokenMap.get("jid");
        if (FILE_TYPE_IMAGE.equals(mFileType)) {
            return "txt_" + uuid + "_" + FileUtil.getTimeMillisFileName() + "_" + mUploadPictureWidth + "x" + mUploadPictureHeight + "." + extension;
        } else if (FILE_TYPE_GIF.equals(mFileType)) {
            // A GIF's size comes from a bounds-only decode of mUploadFilePath; if decoding yields
            // no positive size the name drops the dimensions.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mUploadFilePath, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth > 0 && outHeight > 0) {
                return "txt_" + uuid + "_" + FileUtil.getTimeMillisFileName() + "_" + outWidth + "x" + outHeight + "." + extension;
            } else {
                return "txt_" + uuid + "_" + FileUtil.getTimeMillisFileName() + "_" + "." + extension;
            }
        } else {
            return "txt_" + uuid + "_" + FileUtil.getTimeMillisFileName() + "_" + "." + extension;
        }
    }

    /**
     * True only for a non-empty value containing "qiniudn".
     */
    public boolean isQiNiu(String etc) {
        return (TextUtils.isEmpty(etc) ? false : etc.contains("qiniudn"));
    }

    public boolean getIsQiniu() {
        return isQiNiu;
    }

    /**
     * Replaces the whole header map, so Content-Type is the only header this request sets.
     */
    @SuppressWarnings({"unchecked"})
    private void initHeader(String contentType) {
        HashMap<String, Object> header = new HashMap<String, Object>();
        if (contentType != null) {
            header.put("Content-Type", contentType);
        }
        setHeaderMap(header);
    }

    /**
     * Reads the entire body and closes the stream even if reading fails. JSONObject.getString
     * throws when "hash" is absent, so status 1 is returned only for an empty hash.
     */
    @Override
    public HttpResponse onDoingExecute(HttpURLConnection httpUrlConnection) throws Exception {
        InputStream inputStream = httpUrlConnection.getInputStream();
        String resultString;
        try {
            resultString = Tools.inputStream2String(inputStream);
        } finally {
            inputStream.close();
        }
        JSONObject jsonObject = new JSONObject(resultString);
        String hash = jsonObject.getString("hash");
        HttpUploadResponse response = null;
        if (hash != null && hash.length() > 0) {
            String smallFilePath;
            if (FILE_TYPE_IMAGE.equals(mFileType)) {
                // The temp path is reported only when a thumbnail folder was given, because
                // otherwise onPostExecute() deletes that file.
                if (mSmallBitmapSaveFolderPath != null) {
                    smallFilePath = mTempFilePath;
                } else {
                    smallFilePath = null;
                }
                response = new HttpUploadResponse(0, this, smallFilePath, jsonObject, mHostUrl, mUploadPictureWidth, mUploadPictureHeight);
            } else {
                response = new HttpUploadResponse(0, this, jsonObject, mHostUrl);//这个拿url的
                // For non-image uploads, the returned download URL is recorded against the local
                // file path through DownloadFileSaveUtil.
                DownloadFileSaveUtil.DownloadFileSave fileSave = new DownloadFileSaveUtil.DownloadFileSave(mUploadFilePath);
                DownloadFileSaveUtil.saveFile(mContext, response.getDownloadUrl(), fileSave);
            }
        } else {
            response = new HttpUploadResponse(1, this);
        }
        return response;
    }

    @Override
    public void onPostExecute(boolean success) {
        mUploadBytes = null;
        if (mSmallBitmapSaveFolderPath == null) {
            FileUtil.deleteFile(mTempFilePath, true);
        }
    }

    @Override
    public HttpResponse createErrorResponse(int errCode, HttpRequest request) {
        return new HttpUploadResponse(errCode, request);
    }

    /**
     * Checks the sources in the order path, bytes, bitmap, and the first one present decides; an
     * existing regular file, a non-empty array or an unrecycled bitmap counts as complete.
     */
    @Override
    public boolean isComplete() {
        boolean flag = false;
        if (!Tools.isEmpty(mUploadFilePath)) {
            if (new File(mUploadFilePath).isFile()) {
                flag = true;
            } else {
                PALog.e(TAG, "httpFrame isComplete 上传的文件不存在");
            }
        } else if (mUploadBytes != null) {
            if (mUploadBytes.length > 0) {
                flag = true;
            } else {
                PALog.e(TAG, "httpFrame isComplete 上传的字节数组不能为空");
            }
        }
        else if (mUploadBitmap != null) {
            if (!mUploadBitmap.isRecycled()) {
                flag = true;
            } else {
                PALog.e(TAG, "httpFrame isComplete 上传的图片已经被释放 无法上传");
            }
        } else {
            PALog.e(TAG, "httpFrame isComplete 没有可上传的东西");
        }
        return flag;
    }

    /**
     * Without a callback the default token from AuthPolicy is used. A callback that returns null
     * throws, which stops the upload before any entity is built.
     */
    private HashMap<String, String> getToken() throws Exception {
        HashMap<String, String> tokenMap = null;
        if (mTokenCallback == null) {
            tokenMap = AuthPolicy.getDefaultToken();
        } else {
            tokenMap = mTokenCallback.getToken(this);
            if (tokenMap == null) {
                PALog.e(TAG, "httpFrame  " + this.getClass().getSimpleName() + "  threadName:"
                        + Thread.currentThread().getName() + " getToken  token 获取失败", PALog.FILE_NAME_DEFAULT,
                        Tools.getHttpFileLogName(this));
                throw new Exception("httpFrame getToken  token 获取失败");
            }
        }
        return tokenMap;
    }

    private String getTokenStr() throws Exception {
        HashMap<String, String> map = getToken();
        if (map != null) {
            return map.get("Token");
        } else {
            PALog.e(TAG, "httpFrame  " + this.getClass().getSimpleName() + "  threadName:"
                    + Thread.currentThread().getName() + " getTokenStr  token 获取失败", PALog.FILE_NAME_DEFAULT,
                    Tools.getHttpFileLogName(this));
            return null;
        }
    }

    public void setImgMeasureSize(int width, int height) {
        mMaxMeasureWidth = width;
        mMaxMeasureHeight = height;
    }

    /**
     * Fixed-length streaming needs the entity's exact length in advance. Setting "http.keepAlive"
     * is a JVM-wide system property, so it affects every later connection in the process.
     */
    @Override
    public void writeParam(HttpURLConnection httpUrlConnection) throws Exception {
        httpUrlConnection.setFixedLengthStreamingMode((int) mMultipartEntity.getContentLength());
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setAllowUserInteraction(false);
        httpUrlConnection.setRequestProperty("Connection", "close");
        System.setProperty("http.keepAlive", "false");
        mMultipartEntity.writeTo(httpUrlConnection.getOutputStream());
    }

    /**
     * Read and connect timeouts are both 60 seconds, chosen for large bodies.
     */
    @Override
    public long getReadTimeout() {
        return 60 * 1000;
    }

    /**
     * Returns the request itself, which implements HttpWriteParamCallback and so supplies
     * writeParam().
     */
    @Override
    public Object getParamData() throws Exception {
        return this;
    }

    /**
     * Passes the connection to the entity, which must already exist from onPreExecute().
     */
    @Override
    public void onPreExecute(HttpURLConnection connection) throws Exception {
        mMultipartEntity.setHttpUrlConnection(connection);
    }

    @Override
    public int getRequestType() {
        return 3;
    }

    @Override
    public long getConnectTimeout() {
        return 60 * 1000;
    }

    public String getFileType() {
        return mFileType;
    }

    public String getBizType() {
        return mBizType;
    }

    public String getFilePath() {
        return mUploadFilePath;
    }

    /**
     * Two requests are equal when they share the same path, byte array or bitmap, checked in that
     * order, and also the same file type and biz type.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HttpUploadRequest) {
            HttpUploadRequest httpUploadRequest = (HttpUploadRequest) obj;
            boolean filePathFlag = false;
            if (mUploadFilePath != null && Tools.equals(mUploadFilePath, httpUploadRequest.getFilePath())) {
                filePathFlag = true;
            } else if (mUploadBytes != null && Tools.equals(mUploadBytes, httpUploadRequest.mUploadBytes)) {
                filePathFlag = true;
            } else if (mUploadBitmap != null && Tools.equals(mUploadBitmap, httpUploadRequest.mUploadBitmap)) {
                filePathFlag = true;
            }
            if (filePathFlag && Tools.equals(mFileType, httpUploadRequest.getFileType())
                    && Tools.equals(mBizType, httpUploadRequest.getBizType())) {
                return true;
            }
        }
        return false;
    }
}
