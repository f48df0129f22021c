/*
 * Scans QR codes from live camera preview frames or from a picked gallery image with the ZBar
 * scanner, then hands the decoded text to join for parsing. onResume opens or reuses the camera,
 * attaches a CameraPreview wired to previewCb, and starts a timer that re-triggers autofocus;
 * onPause stops the timer and detaches the preview, and onStop releases the camera. The
 * AtomicBoolean bTwoCodeScann is a gate shared by the camera callback, the gallery path and every
 * dialog: it is set true while a frame is decoded or a result is handled, and set false again on a
 * failed decode, on dialog dismissal or on resume, so one result is in flight at a time. scanParse
 * receives the parsed result and either shows an error or builds JoinParams, starts the join and
 * finishes the activity.
 */
package com.gensee.holder.join;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gensee.entity.JoinParams;
import com.gensee.glive.BaseActivity;
import com.gensee.util.CameraPreview;
import com.gensee.util.DisplayUtils;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScanHolder extends JoinHolder implements View.OnClickListener,
		Join.OnScanParseListener {

	static {
		// Loads the native iconv library once, when the class is first loaded, before the
		// constructor can create an ImageScanner.
		System.loadLibrary("iconv");
	}

	private Camera mCamera = null;
	private Timer scanTimer;
	private CameraPreview mPreview;
	/**
	 * Starts true so the first onPause detaches the preview; set false once the preview view is
	 * removed.
	 */
	private boolean previewing = true;
	private FrameLayout flPreview;
	private ImageView ivBack, ivPhoto,ivFlash, ivScan;
	private ImageScanner scanner;
	private boolean bFlashOpen = false;
	/**
	 * Actual preview frame size, read back after the parameters are applied; it stays null until a
	 * camera has started, and previewCb ignores frames until then.
	 */
	private android.hardware.Camera.Size size;

	/**
	 * Gate: true means a frame is being decoded or a result is being handled, so new preview
	 * frames are dropped.
	 */
	private AtomicBoolean bTwoCodeScann = new AtomicBoolean(false);

	public ScanHolder(View rootView) {
		super(rootView);
		ivBack = (ImageView) rootView.findViewById(R.id.scan_back_iv);
		ivBack.setOnClickListener(this);
		ivPhoto = (ImageView) rootView.findViewById(R.id.scan_photo_iv);
		ivPhoto.setOnClickListener(this);
		ivFlash = (ImageView) rootView.findViewById(R.id.scan_flash_iv);
		ivFlash.setOnClickListener(this);
		ivScan = (ImageView) rootView.findViewById(R.id.scan_iv);
		flPreview = (FrameLayout) rootView.findViewById(R.id.cameraPreview);
		initScan();
		join.setOnScanParseListener(this);
	}

	private void parseScanMessage(String ret) {
		// Keeps the gate closed while the result is parsed, so later frames cannot start a second
		// parse.
		bTwoCodeScann.set(true);
		if (join == null || getActivity() == null) {
			return;
		}

		// The work is posted to the UI thread because it shows dialogs.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// With the network up a progress dialog is shown and the answer arrives later in
				// scanParse or onError. Without it, the error dialog's dismiss handler reopens the
				// gate.
				if (GenseeUtils.isNetEnable(getActivity())) {
					((BaseActivity) getActivity())
							.showProgressDialog(R.string.gs_number_loading);
					join.parseScanMessage(ret);
				} else {
					((BaseActivity) getActivity()).showErrMsg("",
							getString(R.string.gs_net_disconnect),
							getString(R.string.gs_i_known),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									bTwoCodeScann.set(false);

								}
							});
				}
			}
		});
	}

	private void initScan() {
		scanner = new ImageScanner();
		// Symbol type 0 applies the setting to all symbologies, and a density of 1 scans every row
		// and column.
		scanner.setConfig(0, Config.X_DENSITY, 1);
		scanner.setConfig(0, Config.Y_DENSITY, 1);
	}

	/**
	 * 打开摄像头
	 * 
	 * @return 摄像头，不可用时为 null
	 */
	@SuppressLint("NewApi")
	@TargetApi(9)
	public static Camera getCameraInstance() {
		Camera camera = null;
		try {
			int cameraCount = 0;
			// Camera.open() returns null when there is no back-facing camera, so the front-facing
			// camera is tried next.
			camera = Camera.open();// 这边默认Camera.open()把后置摄像头打开，如果没有打开的话我再尝试打开前置摄像头
			if (camera == null) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				cameraCount = Camera.getNumberOfCameras();// 得到摄像头的个数
				for (int i = 0; i < cameraCount; i++) {
					Camera.getCameraInfo(i, cameraInfo);// 得到每一个摄像头的信息
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) // 打开前置摄像头
					{
						camera = Camera.open(i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera; // returns null if camera is unavailable
	}

	private boolean startCameraPreview() {
		try {
			mCamera = getCameraInstance();
			if (mCamera == null) {
				// Tells a missing camera permission apart from a camera that failed to open, and
				// shows a different message for each.
				if (GenseeUtils.checkPackagePermission(getActivity(),
						"android.permission.CAMERA")) {
					((BaseActivity) getActivity()).showCancelErrMsg(
							getString(R.string.gs_scan_camera_failure),
							getString(R.string.gs_i_known));
				} else {
					((BaseActivity) getActivity()).showCancelErrMsg(
							getString(R.string.gs_package_no_camera_perssmion),
							getString(R.string.gs_i_known));
				}
				return false;
			}

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Camera.Parameters params = mCamera.getParameters();
			List<Camera.Size> sizeList = params.getSupportedPreviewSizes();
			if (sizeList != null) {
				// Picks the supported preview size that suits the screen's pixel dimensions.
				Camera.Size size = GenseeUtils.getOptimalPreviewSize(sizeList,
						dm.widthPixels, dm.heightPixels);
				params.setPreviewSize(size.width,size.height);
				mCamera.setParameters(params);
			}
			// Read back from the camera because previewCb must know the real layout of each
			// frame's bytes.
			size = mCamera.getParameters().getPreviewSize();
			mPreview = new CameraPreview(getActivity(), mCamera, previewCb,
					autoFocusCB);
			if (flPreview != null)
				flPreview.addView(mPreview);
			previewing = true;

		} catch (Exception e) {
			// Releases a camera that was opened before the failure, so a later onResume retries
			// from scratch.
			stopCameraPreview();
			((BaseActivity) getActivity()).showCancelErrMsg(
					getString(R.string.gs_scan_camera_failure),
					getString(R.string.gs_i_known));
			return false;
		}

		return true;
	}

	public void onStop() {
		stopCameraPreview();
	}

	private void stopCameraPreview() {
		releaseCamera();
	}

	/** Releases the camera if it is held. */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
			// Releasing the camera turns off the torch, so the flag is reset to keep the next
			// flash() toggle correct.
			bFlashOpen = false;
		}
	}

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {				
			if(bTwoCodeScann.get())
				return;
			if(size==null)
				return;
			// Claims the gate before decoding, so a slow decode is not overlapped by later frames.
			bTwoCodeScann.set(true);
			int orientation = DisplayUtils
					.getScreenOrientation(getActivity());
			boolean btrans = orientation == Configuration.ORIENTATION_PORTRAIT;			
			int imageWidth = size.width;
			int imageHeight = size.height;
			Rect rect = null;

			// In portrait the frame is rotated before scanning, so the framing rect is computed
			// for the swapped width and height.
			if (btrans)
				rect = getFramingRectInPreview(imageHeight, imageWidth);
			else
				rect = getFramingRectInPreview(imageWidth, imageHeight);

			if (btrans) {
				// 竖屏时将亮度数据顺时针旋转90度
				byte[] rotatedData = new byte[data.length];
				// Rotates only the luminance plane, which is the first width*height bytes of the
				// frame. Pixel (x,y) moves to row x, column imageHeight-1-y. For a 640x480 frame,
				// pixel (0,0) lands at index 479, the end of the first 480-wide row.
				for (int y = 0; y < imageHeight; y++) {
					for (int x = 0; x < imageWidth; x++) {
						rotatedData[x * imageHeight + imageHeight - y - 1] = data[y
								* imageWidth + x];
					}
				}
				int tmp = imageWidth;
				imageWidth = imageHeight;
				imageHeight = tmp;
				data = rotatedData;
			}
			// Y800 is 8-bit grey, so the scanner reads only the leading width*height luminance
			// bytes.
			Image barcode = new Image(imageWidth, imageHeight, "Y800");
			barcode.setData(data);
			// Limits decoding to the region behind the on-screen scan window.
			barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
			int result = scanner.scanImage(barcode);
			if (result != 0) {
				SymbolSet syms = scanner.getResults();
				boolean screen = false;
				for (Symbol sym : syms) {
					// Only a QR code is accepted; any other symbol or no result reopens the gate,
					// so the next frame is tried.
					if (sym.getType() == Symbol.QRCODE) {
						screen = true;
						parseScanMessage(sym.getData());
						break;
					}
				}
				if(!screen){
					bTwoCodeScann.set(false);
				}

			}else{
				bTwoCodeScann.set(false);
			}
		}
	};

	/**
	 * Does nothing; focusing is driven again and again by CameraTimerTask.
	 */
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	class CameraTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				// Exceptions are swallowed, for example when the camera has been released and
				// mCamera is null.
				mCamera.autoFocus(autoFocusCB);
			} catch (Exception e) {
			}
		}

	}

	public void onPause() {
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		if(!bTwoCodeScann.get()){
			// Closes the gate so frames still delivered during pause are ignored.
			bTwoCodeScann.set(true);
		}
		if (previewing) {
			previewing = false;
			if (flPreview != null && mPreview != null) {
				flPreview.removeView(mPreview);
				mPreview = null;
			}
		}
	}

	public void onResume() {
		// After onPause without onStop the camera is still held, and only a new preview view is
		// attached.
		if (mCamera == null) {
			startCameraPreview();
		} else {
			mPreview = new CameraPreview(getActivity(), mCamera, previewCb,
					autoFocusCB);
			if (flPreview != null)
				flPreview.addView(mPreview);
			previewing = true;
		}

		if (scanTimer == null) {
			scanTimer = new Timer();
			// Autofocus first runs after 1000 ms and then every 500 ms until onPause cancels the
			// timer.
			scanTimer.schedule(new CameraTimerTask(), 1000, 500);
		}
		// Reopens the gate, including after a result was left pending when the screen was paused.
		bTwoCodeScann.set(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.scan_back_iv) {
			back();
		} else if (id == R.id.scan_photo_iv) {
			photo();
		} else if (v.getId() == R.id.scan_flash_iv) {
			flash();
		}

	}

	private void back() {
		getActivity().finish();
	}

	private void photo() {
		selectLocalDirPic();
	}

	private void flash() {

		// 切换闪光灯
		if (mCamera != null) {
			Camera.Parameters param = mCamera.getParameters();
			param.setFlashMode(bFlashOpen ? Camera.Parameters.FLASH_MODE_OFF
					: Camera.Parameters.FLASH_MODE_TORCH);
			bFlashOpen = !bFlashOpen;
			mCamera.setParameters(param);
		}
	}

	private void selectLocalDirPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 101 is matched in onActivityResult, which the host activity must forward to
		// this holder.
		getActivity().startActivityForResult(intent, 101);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && 101 == requestCode) {
			try {
				getBitmapSDCard(data);
			} catch (Exception e) {
				showScanBitmapStyleError();
			}
		}

	}

	private void getBitmapSDCard(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = getActivity().getContentResolver();
		try {
			// BitmapFactory.decodeStream方法不会因为图片大小而抛出OOM，
			// 只要inJustDecodeBounds属性设置为true就可以了。
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only reads the image bounds into opts, without allocating pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = cr.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			final int REQ_WIDTH = 512;
			final int REQ_HEIGHT = 512;
			// 设置inSampleSize缩放图片
			opts.inSampleSize = calculateInSampleSize(opts, REQ_WIDTH,
					REQ_HEIGHT);
			opts.inJustDecodeBounds = false;
			in = cr.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in,
					null, opts);
			in.close();

			scanLocalFile(bitmap);

		} catch (IOException e) {
			showScanBitmapStyleError();
		}

	}

	
	/**
	 * 扫描本地图片
	 * @param bitmap
	 */
	private void scanLocalFile(Bitmap bitmap ){
		if (bitmap == null || bitmap.isRecycled()) {
			showScanBitmapStyleError();
			return;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Assumes 4 bytes per pixel, which is the default ARGB_8888 decode, with the red byte
		// lowest in each int.
		IntBuffer intBuffer = IntBuffer.allocate(width * height);
		bitmap.copyPixelsToBuffer(intBuffer);
		// Sized for the Y plane plus interleaved chroma, though Y800 reads only the first
		// width*height bytes.
		byte[] grayscale = new byte[width * height * 2];
		rgb2YCbCr420(grayscale, intBuffer.array(), width, height);

		Image barcode = new Image(width, height, "Y800");

		// set the data;
		barcode.setData(grayscale);
		int result = scanner.scanImage(barcode);
		if (result != 0) {
			 SymbolSet syms = scanner.getResults();
			 boolean screen = false;
			for (Symbol sym : syms) {
				if(sym.getType()==Symbol.QRCODE){
					screen = true;
					parseScanMessage(sym.getData());
					break;
				}
			}
		
			if(!screen)
				showScanBitmapStyleError();
		}else{
			showScanBitmapStyleError();
		}
		bitmap.recycle();
	}

	private void showScanBitmapStyleError() {
		((BaseActivity) getActivity()).showErrMsg("",getString(R.string.gs_scan_tip_error),
				getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						bTwoCodeScann.set(false);
						
					}
				});
	}

	/**
	 * 类型转换
	 * 
	 * @param yuv420sp
	 * @param rgba
	 * @param width
	 * @param height
	 */
	private void rgb2YCbCr420(byte[] yuv420sp, int[] rgba, int width,
			int height) {
		final int frameSize = width * height;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int r = rgba[j * width + i] & 0xFF;
				int g = (rgba[j * width + i] >> 8) & 0xFF;
				int b = (rgba[j * width + i] >> 16) & 0xFF;
				// Integer BT.601 RGB-to-YUV conversion. White (255,255,255) gives (56100+128)>>8 =
				// 219, plus 16 = 235. Black gives 16.
				int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
				int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);
				yuv420sp[j * width + i] = (byte) y;
				// One interleaved U,V pair is stored per 2x2 block. With width 4, pixel (i=3, j=3)
				// writes at frameSize+4+2.
				int uvp = frameSize + (j >> 1) * width + (i & ~1);
				yuv420sp[uvp++] = (byte) u;
				yuv420sp[uvp] = (byte) v;
			}
		}
	}

	/**
	 * Returns the sample size taken from the smaller rounded ratio. For a 2000x1500 image and a
	 * 512x512 target, the ratios are round(2.93)=3 and round(3.91)=4, so the result is 3.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			if (inSampleSize < 1) {
				inSampleSize = 1;
			}
		}
		return inSampleSize;
	}

	public synchronized Rect getFramingRectInPreview(int previewWidth,
			int previewHeight) {
		// Scales the scan view's bounds from screen pixels to preview pixels. A left edge of 200
		// on a 1080-wide screen with a 720-wide preview gives 200*720/1080 = 133.
		Rect frame = new Rect(ivScan.getLeft(), ivScan.getTop(),
				ivScan.getRight(), ivScan.getBottom());
		Point screenResolution = DisplayUtils.getScreenResolution(getActivity());
		Point previewResolution = new Point(previewWidth, previewHeight);
		if (previewResolution != null && null != screenResolution) {
			frame.left = frame.left * previewResolution.x / screenResolution.x;
			frame.right = frame.right * previewResolution.x / screenResolution.x;
			frame.top = frame.top * previewResolution.y / screenResolution.y;
			frame.bottom = frame.bottom * previewResolution.y
					/ screenResolution.y;
			return frame;
		} else {
			return null;
		}
	}

	@Override
	public void scanParse(String type, final String domain, final String number) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((BaseActivity) getActivity()).dismissProgressDialog();				
				// An empty domain shows the scan-format error. An empty number shows a loading
				// error. Both dismiss handlers reopen the gate.
				if ("".equals(domain)) {
					showScanBitmapStyleError();
					return;
				}
				if ("".equals(number)) {
					((BaseActivity) getActivity()).showErrMsg("",
							getString(R.string.gs_number_loading_error),getString(R.string.gs_i_known),
												new DialogInterface.OnClickListener() {								
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										bTwoCodeScann.set(false);
									}
								});	
				}
				else{
					
				if(getActivity() == null){
					return;
				}
				
				JoinParams params = new JoinParams();
				params.setDomain(domain);
				params.setNumber(number);
				params.setName("test");
				// Maps "webcast" to 0 and "training" to 1. Any other type leaves the service type
				// unchanged.
				if ("webcast".equals(type)) {
					params.setAppServiceType(0);
				} else if ("training".equals(type)) {
					params.setAppServiceType(1);
				}
					if (join != null) {								
						join.initWithGensee(params, getActivity());	
						getActivity().finish();
					}
				}
			}
		});

	}

	@Override
	public void onError(int code) {
		// Shows the shared error dialog, whose dismissal reopens the gate so scanning resumes.
		super.onError(code, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				bTwoCodeScann.set(false);
			}
		});
	}
}
