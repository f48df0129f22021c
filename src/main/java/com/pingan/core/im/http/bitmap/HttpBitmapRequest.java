/*
 * Downloads an image and turns it into a scaled Bitmap, reusing cached files when it can.
 * onPreExecute first looks up a cached thumbnail by mCacheXmlUrl, then the full image by file
 * name, decodes it within mMaxMeasureWidth/Height (or 960x960), and returns a ready response on a
 * hit; otherwise it defers to HttpDownloadRequest. The executeContent overrides take downloaded
 * bytes or a file path, decode them, and for the file path save a copy under the save path, which
 * saveImageFile registers in the cache index. Results are HttpBitmapResponse objects with state 0
 * on success, 1 when no file name is known and 2 when decoding fails.
 */
package com.pingan.core.im.http.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.download.HttpDownloadRequest;
import com.pingan.core.im.http.listener.TokenCallback;
import com.pingan.core.im.http.util.BitmapUtils;
import com.pingan.core.im.http.util.DownloadFileSaveUtil;
import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;

/**
 * 发起网络请求
 * 
 */
public class HttpBitmapRequest extends HttpDownloadRequest {

    /**
     * android 相关的样式
     */
    public static final String STYLE_NAME_IMAGE_SMALL = "small";
    /**
     * Style names for the five-argument constructor; getStyleName is part of the identity that
     * equals compares.
     */
    public static final String STYLE_NAME_IMAGE_SMALL_160 = "small160";
    public static final String STYLE_NAME_IMAGE_SMALL_360 = "small360";
    public static final String STYLE_NAME_IMAGE_SMALL_480= "small480";
    public static final String STYLE_NAME_IMAGE_SMALL_600 = "small600";
    public static final String STYLE_NAME_IMAGE_SMALL_810 = "small810";

    public static final String STYLE_NAME_VIDEO_IMAGE_SMALL = "vset_small";

    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_80 = "smallj80";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_120 = "smallj120";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_160 = "smallj160";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_200 = "smallj200";
    public static final String STYLE_NAME_CLIP_IMAGE_SMALL_270 = "smallj270";

    /**
     * 默认原始尺寸的宽度
     */
    public static final int DEFAULT_MEASURE_WIDTH = 960;

    /**
     * 默认原始尺寸的高度
     */
    public static final int DEFAULT_MEASURE_HEIGHT = 960;
    
    
    /**
     * 打印信息TAG
     */
    private final String TAG = "HttpBitmapRequest";
    
    /**
     * 是否需要保持缓存
     */
    private boolean isNeedCache = true ;
    
    /**
     * mMaxMeasureHeight 在Bitmap转换过程中，所需要的原始高度，不大于0时使用默认高度
     */
    private int mMaxMeasureHeight = -1;

    /**
     * mMaxMeasureWidth 在Bitmap转换过程中，所需要的原始宽度，不大于0时使用默认宽度
     */
    private int mMaxMeasureWidth = -1;
    
    /**
     * bitmap转换时的选择配置
     */
    private BitmapFactory.Options mOptions = null;

    /**
     * No save path and no token callback are given, so saveImageFile never writes to disk for such
     * a request; the HTTP method is set afterwards.
     */
    public HttpBitmapRequest(Context context, String url, String requestMethod){
        super(context, url, null,null);
        setRequestMethod(requestMethod) ;
    }

    public HttpBitmapRequest(Context context, String url, String savePath,
            TokenCallback cb) {
        super(context, url, savePath, cb);
    }

    public HttpBitmapRequest(Context context, String url, String styleName,
            String savePath, TokenCallback cb) {
        super(context, url, savePath,styleName, cb);
    }

    /**
     * 设置Options
     * @param options
     */
    public void setOptions(BitmapFactory.Options options){
        mOptions = options;
    }
    
    /**
     * 在服务器请求之前的一系列操作
     */
    @Override
    public HttpResponse onPreExecute() throws Exception {

        // 第一步先从缓存中获取 xml 判断如果是同一张图 直接读取缓存中的bitmap

        boolean isBitmap = false;

        // The thumbnail lookup key is mCacheXmlUrl, the same key saveImageFile registers after
        // writing a scaled copy.
        String filePath = DownloadFileSaveUtil.getUsableCachePath(mContext,
                mCacheXmlUrl);

        // 如果没有缩略图的缓存地址，尝试获取大图
        if (TextUtils.isEmpty(filePath)) {
        	// isBitmap records that the hit came from the full image, so a scaled copy is saved
        	// for later lookups.
        	isBitmap = true;
            filePath = DownloadFileSaveUtil.getUsableCachePath(mContext, getFileName());
            PALog.i(TAG,"httpFrame  " +
                    this.getClass().getSimpleName() + "  threadName:"
                    + Thread.currentThread().getName()
                    + " 拿不到缩略图  尝试获取大图  filePath:" + filePath,
                    PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));
        }

        try {

            // 如果找到了缓存文件
            if (!TextUtils.isEmpty(filePath)) {

                // 从内存卡中获取图片
                Bitmap saveBitmap = null ;
                // Both limits must be positive to be used; if either is zero or negative the
                // 960x960 default applies, e.g. setMaxMeasureSize(200, 0) decodes within 960x960.
                if(mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0)
                {
                    saveBitmap = BitmapUtils.getBitmap(filePath,
                            mMaxMeasureWidth, mMaxMeasureHeight,false,mOptions);
                }else
                {
                    saveBitmap = BitmapUtils.getBitmap(filePath,
                            DEFAULT_MEASURE_WIDTH, DEFAULT_MEASURE_HEIGHT,false,mOptions);
                }
                
                // 判断获取到的图片可用
                if (saveBitmap != null && !saveBitmap.isRecycled()) {
                	boolean isMemory = isNeedCache;

                    // 判断是否需要缓存小图
                    // 如果是从大图获得到的小图  并且 需要设置缓存文件存放地址，那么需要将转换后的 缓存到sdcard中
                    if (isBitmap && !Tools.isEmpty(getSavePath())) {// android 本地缓存图片
                    	// The copy keeps the source extension; if saving yields no path, filePath
                    	// keeps pointing at the full image.
                    	String exName = FileUtil.getExtensionName(filePath);
                    	String savePath = saveImageFile(exName, saveBitmap, 10086, 10086);
                    	if (!Tools.isEmpty(savePath)) {
							filePath = savePath;
						}
                    }

                    PALog.i(TAG,"httpFrame  " +
                            this.getClass().getSimpleName() + "  threadName:"
                            + Thread.currentThread().getName()
                            + " 已经从内存卡中获取到相应的图片  mFilePath:" + filePath,
                            PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));

                    // Cache hit: state 0 with the decoded bitmap and the local path, returned
                    // before any network work.
                    return new HttpBitmapResponse(0, this,
                            saveBitmap, filePath);
                }

            }

        } catch (Exception e) {
            // A cached file that fails to decode is only logged and treated as a miss, so the code
            // goes on to the checks below.
            ThrowableExtension.printStackTrace(e);
            PALog.w(TAG,"httpFrame  " +
                    this.getClass().getSimpleName() + "  threadName:"
                    + Thread.currentThread().getName()
                    + " 图片转换失败   路径不是可用的一张图片  mFilePath:" + filePath,
                    PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));
        }

        // Without a file name there is nothing to fetch, so state 1 is returned instead of calling
        // the parent.
        if (TextUtils.isEmpty(getFileName())) {
            PALog.e(TAG,"httpFrame  " +
                    this.getClass().getSimpleName() + "  threadName:"
                    + Thread.currentThread().getName()
                    + " 没有在sdcard中找到相应的图片  mFilePath:" + filePath,
                    PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));

            return new HttpBitmapResponse(1, this);

        }

        // Cache miss: the parent's pre-execute logic decides what happens next.
        return super.onPreExecute();
    }

    @Override
	public HttpResponse executeContent(byte[] bytes, String filePath, long id) {
    	
    	Bitmap bitmapCache = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap bitmap = null;
        // Bytes path: the data is decoded in memory within the size limits and nothing is saved,
        // so the response carries no local path; filePath only fills the unused fileName parameter
        // of excuteBitmap.
        if (mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0) {
            bitmap = BitmapUtils.getBitmap(bytes, mMaxMeasureWidth, mMaxMeasureHeight,false,mOptions);
        } else {
            bitmap = BitmapUtils.getBitmap(bytes, DEFAULT_MEASURE_WIDTH, DEFAULT_MEASURE_HEIGHT,false,mOptions);
        }
        
        return excuteBitmap(bitmap, null, filePath) ;
	}

    @Override
    protected HttpResponse executeContent(String filePath, String exName, long id) {
        String savedPath = null;
        Bitmap bitmap = null;
        // 需要保存到本地的图片
        Bitmap bitmapCache = null;
        // With custom limits the display bitmap uses them, while the copy to save is decoded again
        // at 960x960; with default limits one bitmap serves both.
        if (mMaxMeasureHeight > 0 && mMaxMeasureWidth > 0) {
            bitmap = BitmapUtils.getBitmap(filePath, mMaxMeasureWidth, mMaxMeasureHeight,false,mOptions);
            if (!Tools.isEmpty(getSavePath()))
            {
                bitmapCache = BitmapUtils.getBitmap(filePath, DEFAULT_MEASURE_WIDTH, DEFAULT_MEASURE_HEIGHT,false,mOptions);
            }
        } else {
            bitmap = BitmapUtils.getBitmap(filePath, DEFAULT_MEASURE_WIDTH, DEFAULT_MEASURE_HEIGHT,false,mOptions);
            if (!Tools.isEmpty(getSavePath()))
            {
                bitmapCache = bitmap ;
            }else
            {
                bitmapCache = null ;
            }
        }

        // A null bitmapCache (no save path) skips saving and leaves savedPath null; otherwise id
        // and mContentLength are passed on as the last two arguments.
        if (bitmapCache != null) {
            savedPath = saveImageFile(exName, bitmapCache, id, mContentLength) ;
        }
        
        // The file at filePath is deleted after decoding whether or not a copy was saved; the
        // response path is savedPath, not this file.
        if(filePath != null)
        	FileUtil.deleteFile(filePath);

        return excuteBitmap(bitmap, savedPath, exName) ;
    }
    
    /**
     * 执行Bitmap
     * @param bitmapCache
     * @param filePath
     * @param fileName
     * @return
     */
    private HttpResponse excuteBitmap(Bitmap bitmapCache,String filePath,String fileName){
    	// A null or recycled bitmap yields state 2 with neither a bitmap nor a path.
    	if (bitmapCache != null && !bitmapCache.isRecycled()) {
            final boolean isMemory = isNeedCache;

            return new HttpBitmapResponse(0,this, bitmapCache,filePath);
        } else {
            return new HttpBitmapResponse(2, this, null,null);
        }
    }
    
    /**
     * 保存图片文件，返回保存路径
     */
    private String saveImageFile(String exName,Bitmap bitmapCache,long id ,long contentLength){
    	// PNG is the default; only the extension "jpg", in any case, switches to JPEG, e.g. "JPG"
    	// gives JPEG and "png" gives PNG.
    	Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if ("jpg".equalsIgnoreCase(exName)) {
            format = Bitmap.CompressFormat.JPEG;
        }
        
    	String filePath = null;
    	// Nothing is written without a save path, and the cache entry under mCacheXmlUrl is added
    	// only when FileUtil returns a non-empty path; otherwise null is returned.
    	if (!Tools.isEmpty(getSavePath())) {
			filePath = FileUtil.saveBitmap(getSavePath(), bitmapCache, format, exName);
			if (!Tools.isEmpty(filePath)) {  
				DownloadFileSaveUtil.saveFile(mContext, mCacheXmlUrl, new DownloadFileSaveUtil.DownloadFileSave(filePath));
			}
		}
    	
    	return filePath;
    }

    /**
     * 设置缩略图的宽度和高度
     * @param maxWidth   最大的宽度
     * @param maxHeight  最大的高度
     */
    public void setMaxMeasureSize(int maxWidth,int maxHeight){
        // The values take effect only when both are positive, and they also form part of
        // getBitmapCacheUrl.
        this.mMaxMeasureWidth = maxWidth;
        this.mMaxMeasureHeight = maxHeight;
    }

    /**
     * 根据错误冲造响应
     */
    @Override
    public HttpResponse createErrorResponse(int Responsecode,HttpRequest request) {

        // Error response with the given code and no bitmap or path.
        return new HttpBitmapResponse(Responsecode,request);
    }

    /**
     * 设置是否需要缓存
     * 
     * @param isMemory
     */
    public void changeIsCache(boolean isMemory) {
        this.isNeedCache = isMemory ;
    }

    @Override
    public boolean isComplete() {
        // Validity here depends on the file name rather than the URL itself.
        if (Tools.isEmpty(getFileName())) {
            PALog.e(TAG,"httpFrame 图片下载时  下载地址  不能为null");
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {

        // Two bitmap requests differ when their file name plus style name strings differ; when
        // those match, or the other object is not an HttpBitmapRequest, the parent's equals
        // decides.
        if (o instanceof HttpBitmapRequest) {
            // 比较下载地址和样式名是否一致
            if (!Tools.equals(getFileName()+getStyleName(),
                    ((HttpBitmapRequest) o).getFileName()+((HttpBitmapRequest) o).getStyleName()
                    )) {
                return false;
            }
        }

        return super.equals(o);
    }
    
    
    /**
     * 获取Bitmap的缓存地址
     */
    public String getBitmapCacheUrl() {
        // Plain concatenation, e.g. key "k" with 200x300 gives "k200300", and with the initial
        // -1/-1 gives "k-1-1".
        return mCacheXmlUrl + mMaxMeasureWidth +  mMaxMeasureHeight;
    } 
}
