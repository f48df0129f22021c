/*
 * Holds the outcome of an image request: the state code from HttpResponse plus the decoded bitmap
 * and the local file path, either of which may be null. HttpBitmapRequest builds the instances,
 * and createSameResponse copies the state, bitmap and path for another request.
 */
package com.pingan.core.im.http.bitmap;

import android.graphics.Bitmap;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;

/**
 * 图片下载返回响应主体类
 * 
 */
public class HttpBitmapResponse extends HttpResponse {

	/**
	 * 视频相关的样式
	 */
	public static final String STYLE_NAME_VIDEO_NORMAL = "android";
	public static final String STYLE_NAME_VIDEO_HIGHT = "android_high";
	public static final String STYLE_NAME_VIDEO_LOW = "android_low";
	
	/**
	 * 缓存的bitmap
	 */
	private Bitmap mBitmap;

	/**
	 * 存放的本地地址
	 */
	private String mImagePath;

	protected HttpBitmapResponse(int Responsecode, HttpRequest request) {
		super(Responsecode,request);
	}

	protected HttpBitmapResponse(int Responsecode, HttpRequest request, Bitmap bitmap,
			String imagePath) {
		super(Responsecode, request);
		this.mBitmap = bitmap;
		this.mImagePath = imagePath;
	}

	/**
	 * 获取转换好的bitmap对象
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 获取本地存储地址
	 */
	public String getImageLocalPath() {
		return mImagePath;
	}

	@Override
	public String toString() {
		// Only state code 0 counts as success; the message then shows the saved path, which is
		// null for byte downloads or requests with no save path.
		if (getStateCode() == 0) {
			return "图片下载成功     保存到地址:" + mImagePath;
		} else {
			return "图片下载失败";
		}

	}

	/**
	 * 创建相同的响应结果
	 * @param request
	 * @return
	 */
	@Override
	public HttpResponse createSameResponse(HttpRequest request) {
		// The new response shares the same Bitmap object and path string, so recycling the bitmap
		// through one response affects both.
		return new HttpBitmapResponse(this.getStateCode(),request, mBitmap, mImagePath);
	}
}
