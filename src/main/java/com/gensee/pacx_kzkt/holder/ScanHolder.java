/*
 * Runs a QR-code scanning screen: it opens a camera, shows its preview and feeds each preview
 * frame, cropped to the area under the on-screen scan frame, to a ZBar ImageScanner; a picture
 * picked from the gallery goes through the same scanner after an RGB-to-YUV conversion. The first
 * QR payload found goes to parseScanMessage, which checks the network on the UI thread and hands
 * the text to the registered ScanCall. The AtomicBoolean bTwoCodeScann is a busy flag shared by
 * the camera callback, the dialogs and the lifecycle methods: while it is set, frames are skipped;
 * failed scans, dismissed error dialogs and onResume clear it. onResume starts the preview and a
 * repeating autofocus timer, onPause stops both, and onStop releases the camera. scanParse, called
 * back through the inherited join, turns parsed code fields into JoinParams and finishes the
 * activity.
 */
package com.gensee.pacx_kzkt.holder;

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
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.entity.JoinParams;
import com.gensee.holder.join.Join;
import com.gensee.holder.join.JoinHolder;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.util.CameraPreview;
import com.gensee.util.DisplayUtils;
import com.gensee.util.GenseeUtils;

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

public class ScanHolder extends JoinHolder implements View.OnClickListener, Join.OnScanParseListener {

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // scanning; if it cannot be loaded, class initialisation throws.
        System.loadLibrary("iconv");
    }

    private ImageView ivBack;
    private ImageView ivPhoto;
    private ImageView ivFlash;
    private ImageView ivScan;
    private FrameLayout flPreview;
    private Camera mCamera = null;
    private CameraPreview mPreview;
    /**
     * onPause removes the preview view only while this is true.
     */
    private boolean previewing = true;
    private ImageScanner scanner;
    private boolean bFlashOpen = false;
    private Timer scanTimer;
    /**
     * Preview size actually reported by the camera; null until startCameraPreview succeeds, and
     * the preview callback ignores frames while it is null.
     */
    private Camera.Size size;
    /**
     * Busy flag: true while a frame is being decoded or a found result is still being handled, so
     * at most one scan runs at a time.
     */
    private AtomicBoolean bTwoCodeScann = new AtomicBoolean(false);
    private ScanCall scanCall;
    /**
     * Runs for each preview frame on the camera's callback thread; only the luminance bytes at the
     * start of data are used.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (bTwoCodeScann.get()) {
                return;
            }

            if (size == null) {
                return;
            }

            // Set before the slow work so that frames arriving meanwhile return at the first
            // check.
            bTwoCodeScann.set(true);

            boolean isVertical;
            isVertical = DisplayUtils.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT;

            int previewWidth = size.width;
            int previewHeight = size.height;
            Rect rect;
            // In portrait the frame is rotated below, so its width becomes previewHeight; the crop
            // rectangle is computed for that rotated size.
            if (isVertical) {
                rect = getFramingRectInPreview(previewHeight, previewWidth);
            } else {
                rect = getFramingRectInPreview(previewWidth, previewHeight);
            }

            if (isVertical) {
                byte[] rotatedData = new byte[data.length];
                for (int y = 0; y < previewHeight; y++) {
                    for (int x = 0; x < previewWidth; x++) {
                        // Rotates the Y plane 90° clockwise: source pixel (x, y) lands in row x,
                        // column previewHeight - y - 1. With a 640x480 preview, pixel (0,0) goes
                        // to index 0*480 + 480 - 0 - 1 = 479, the end of the first row of a
                        // 480-wide image.
                        rotatedData[x * previewHeight + previewHeight - y - 1] = data[x + y * previewWidth];
                    }
                }

                data = rotatedData;
                // The rotated image is previewHeight wide and previewWidth tall, so the two sizes
                // are swapped to describe it.
                int tmp = previewHeight;
                //noinspection SuspiciousNameCombination
                previewHeight = previewWidth;
                previewWidth = tmp;
            }

            // "Y800" is 8-bit greyscale, so ZBar reads only the first width*height bytes, which
            // hold the Y plane.
            Image image = new Image(previewWidth, previewHeight, "Y800");
            image.setData(data);
            image.setCrop(rect.left,
                    rect.top,
                    rect.width(),
                    rect.height());
            int result = scanner.scanImage(image);
            boolean isRet = false;

            // scanImage returns the number of symbols found; only the first QR symbol is used, and
            // when none is a QR code the flag is cleared so the next frame is scanned. After a QR
            // hit the flag stays set.
            if (result != 0) {
                SymbolSet syms = scanner.getResults();
                for (Symbol sym : syms) {
                    if (sym.getType() == Symbol.QRCODE) {
                        isRet = true;
                        parseScanMessage(sym.getData());
                        break;
                    }
                }

                if (!isRet) {
                    bTwoCodeScann.set(false);
                }

            } else {
                bTwoCodeScann.set(false);
            }

        }
    };
    /**
     * Its result is ignored; CameraTimerTask simply requests focus again every 500 ms.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    /**
     * Binds the three buttons to onClick, creates the scanner before any frame can arrive and
     * registers this holder for scanParse callbacks from the inherited join.
     */
    public ScanHolder(View scanView) {
        super(scanView);
        ivBack = (ImageView) scanView.findViewById(R.id.scan_back_iv);
        ivBack.setOnClickListener(this);
        ivPhoto = (ImageView) scanView.findViewById(R.id.scan_photo_iv);
        ivPhoto.setOnClickListener(this);
        ivFlash = (ImageView) scanView.findViewById(R.id.scan_flash_iv);
        ivFlash.setOnClickListener(this);
        ivScan = (ImageView) scanView.findViewById(R.id.scan_iv);
        flPreview = (FrameLayout) scanView.findViewById(R.id.cameraPreview);

        initScan();

        join.setOnScanParseListener(this);
    }


    /**
     * Called from the camera thread or from scanLocalFile; the work is posted to the UI thread. If
     * the activity is gone nothing happens and the flag stays set. When offline, dismissing the
     * dialog clears the flag and scanning resumes; otherwise the text goes to scanCall, which must
     * have been set through setScanListener beforehand.
     */
    private void parseScanMessage(final String messagetext) {
        LogUtils.e("qr_code:" + messagetext);
        bTwoCodeScann.set(true);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!GenseeUtils.isNetEnable(getActivity())) {
                        ((BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_net_disconnect), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                bTwoCodeScann.set(false);
                            }
                        });
                        return;
                    }

                    scanCall.ScanResult(messagetext);
                }
            });
        }


    }


    private void initScan() {
        // Instance barcode scanner
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology; a density of 1 scans every column
        // and every row.
        scanner.setConfig(0, Config.X_DENSITY, 1);
        scanner.setConfig(0, Config.Y_DENSITY, 1);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() returns the first back-facing camera or null; only then are front
            // cameras tried, and the loop keeps the last front-facing one it finds. Any exception
            // leaves c null.
            c = Camera.open();
            if (null == c) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        c = Camera.open(camIdx);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns false when no camera could be opened or its setup throws; the camera is then
     * released and a message shown.
     */
    private boolean startCameraPreview() {
        try {
            mCamera = getCameraInstance();
            if (mCamera == null) {
                // With no camera, a missing CAMERA permission and a plain open failure get
                // different messages.
                boolean isPackage = GenseeUtils.checkPackagePermission(getActivity(), "android.permission.CAMERA");
                if (!isPackage) {
                    ((com.gensee.glive.BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_package_no_camera_perssmion), getString(R.string.gs_i_known));
                    return false;
                }

                ((com.gensee.glive.BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_scan_camera_failure), getString(R.string.gs_i_known));
                return false;
            }

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (supportedPreviewSizes != null) {
                // Picks a supported preview size suited to the screen's pixel size; if the camera
                // lists no sizes, its default is kept.
                Camera.Size optimalPreviewSize = GenseeUtils.getOptimalPreviewSize(supportedPreviewSizes, dm.widthPixels, dm.heightPixels);

                parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
                mCamera.setParameters(parameters);
            }

            // Read back from the camera rather than taken from optimalPreviewSize, so the frame
            // decoding in previewCb uses the size the camera reports.
            size = mCamera.getParameters().getPreviewSize();
// Create the preview view and attach it to the preview container.
            mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);

            if (flPreview != null) {
                flPreview.addView(mPreview);
            }
            previewing = true;
        } catch (Exception e) {
            stopCameraPreview();
            ((com.gensee.glive.BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_scan_camera_failure), getString(R.string.gs_i_known));
            return false;
        }
        return true;
    }

    /**
     * Only the camera is released here; the preview view and timer are handled in onPause.
     */
    public void onStop() {
        stopCameraPreview();
    }

    private void stopCameraPreview() {
// Because the Camera object is a shared resource, it's very
// important to release it when the activity is stopped.
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            mCamera = null;
            // The torch goes off with the released camera, so the toggle state is reset to match.
            bFlashOpen = false;
        }
    }

    /**
     * Stops the autofocus timer, blocks frame decoding through the flag and detaches the preview
     * view; the camera stays open until onStop.
     */
    public void onPause() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        if(!bTwoCodeScann.get()){
            bTwoCodeScann.set(true);
        }
        if (previewing) {
            previewing = false;

            if (flPreview != null) {
                if (mPreview != null) {
                    flPreview.removeView(mPreview);
                    mPreview = null;
                }
            }

        }
    }

    public void onResume() {
        // A camera still held from before onPause is reused with a new preview view; otherwise the
        // camera is opened again.
        if (mCamera == null) {
            startCameraPreview();
        } else {
            mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);

            if (flPreview != null) {
                flPreview.addView(mPreview);
            }
            previewing = true;
        }

        if (scanTimer == null) {
            scanTimer = new Timer();
            // Requests autofocus after 1 s and then every 500 ms.
            scanTimer.schedule(new CameraTimerTask(), 1000, 500);
        }

        // Cleared last so decoding restarts only after the preview and timer are set up.
        bTwoCodeScann.set(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.scan_back_iv) { //返回
            back();

        } else if (id == R.id.scan_photo_iv) { //相册
            photo();

        } else if (v.getId() == R.id.scan_flash_iv) { //闪光灯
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
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Toggles between torch and off using bFlashOpen, which is flipped before the
            // parameters are applied.
            parameters.setFlashMode(bFlashOpen ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            bFlashOpen = !bFlashOpen;
            mCamera.setParameters(parameters);
        }

    }

    private void selectLocalDirPic() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked picture comes back through onActivityResult with this request code.
        getActivity().startActivityForResult(intent, SELECT_LOACLPIC_CODE);
    }

    private static final int SELECT_LOACLPIC_CODE = 101;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored; any exception while decoding the
        // picture shows the image-error dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_LOACLPIC_CODE:
                    try {
                        getBitmapSDCard(data);
                    } catch (Exception e) {
                        showScanBitmapStyleError();
                    }
                    break;
            }
        }
    }

    /**
     * Decodes twice: first only the bounds, to choose a sample size for a 512x512 limit, then the
     * reduced bitmap that is scanned.
     */
    private void getBitmapSDCard(Intent data) {
        try {
            Uri imageFileUri = data.getData();
            ContentResolver resolver = getActivity().getContentResolver();
            //用来封装缩放后图片的Options类
            BitmapFactory.Options options = new BitmapFactory.Options();
            //设置将options.inJustDecodeBounds设为true,使解码不分配内存,但是可以获得图片大小
            options.inJustDecodeBounds = true;
            //此时Options类将图片的信息保存起来,如图片大小等
            InputStream in = resolver.openInputStream(imageFileUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            //此时得出相要缩放的scale值
            options.inSampleSize = calculateInSampleSize(options, 512, 512);
            //按计算出来的缩放值真正解码
            options.inJustDecodeBounds = false;
            //获得缩小后的bitmap
            in = resolver.openInputStream(imageFileUri);
            Bitmap tmpBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            scanLocalFile(tmpBitmap);

        } catch (IOException e) {
            showScanBitmapStyleError();
        }
    }

    /**
     * Scans the whole picture without a crop and recycles the bitmap afterwards, on success as
     * well as on a failed scan.
     */
    private void scanLocalFile(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            showScanBitmapStyleError();
            return;
        }

        int pixelWidth = bitmap.getWidth();
        int pixelHeight = bitmap.getHeight();
        int pixelCount = pixelWidth * pixelHeight;
        IntBuffer buff = IntBuffer.allocate(pixelCount);
        bitmap.copyPixelsToBuffer(buff); //拿到bitmap的buff
        // Twice the pixel count is enough: the Y plane takes width*height bytes and the UV pairs
        // at most half as many again.
        byte[] pixelByteArray = new byte[pixelCount * 2]; //Y平面加交错的UV数据
        rgb2YCbCr420(pixelByteArray, buff.array(), pixelWidth, pixelHeight);
        Image barcode = new Image(pixelWidth, pixelHeight, "Y800");
        barcode.setData(pixelByteArray);

        int nResults = scanner.scanImage(barcode);
        boolean bResult = false;
        if (nResults != 0) {
            SymbolSet syms = scanner.getResults();
            for (Symbol sym : syms) {
                if (sym.getType() == Symbol.QRCODE) {
                    bResult = true;

                    // As in the preview path, only the first QR symbol in the picture is passed on.
                    parseScanMessage(sym.getData());
                    break;
                }
            }


            if (!bResult) {
                showScanBitmapStyleError();
            }

        } else {
            showScanBitmapStyleError();
        }

        bitmap.recycle();
    }

    private void showScanBitmapStyleError() {
        ((com.gensee.glive.BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_scan_tip_error), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bTwoCodeScann.set(false);
            }
        });
    }


    /**
     * Integer RGB to YUV conversion; red is taken from the lowest byte of each int, green from the
     * next and blue from the third. For white (255,255,255): y = ((220*255 + 128) >> 8) + 16 = 219
     * + 16 = 235, and u = v = 128.
     */
    private void rgb2YCbCr420(byte[] input, int[] colors, int width, int height) {
        final int frameSize = width * height;

        int r, g, b, y, u, v;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int index = j * width + i;
                r = colors[index] & 0xff;
                g = (colors[index] >> 8) & 0xff;
                b = (colors[index] >> 16) & 0xff;

                // well known RGB to YUV algorithm
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // After the Y plane comes a plane of interleaved U/V pairs, sampled every other
                //    pixel AND every other scanline.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);

                // Write out Y
                input[index] = (byte) y;

                // Write out U, V
                int position = (j >> 1) * width + (i & (~1));
                input[frameSize + position + 0] = (byte) u;
                input[frameSize + position + 1] = (byte) v;
            }
        }
    }

    /**
     * Returns 1 unless a side exceeds its limit, otherwise the smaller of the two rounded ratios.
     * For a 2048x1536 picture with limits 512x512: heightRatio = round(3.0) = 3, widthRatio =
     * round(4.0) = 4, so 3. A failed bounds decode leaves both sizes non-positive and gives 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) maxHeight);
            final int widthRatio = Math.round((float) width / (float) maxWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = Math.min(heightRatio, widthRatio);
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales the scan frame view's layout bounds, which are relative to its parent, from screen
     * pixels to preview pixels. With a 1080x1920 screen and a 480x640 rotated preview, left 270
     * becomes 270*480/1080 = 120 and top 480 becomes 480*640/1920 = 160. Returns null when no
     * screen resolution is available.
     */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect frameRect = new Rect(ivScan.getLeft(), ivScan.getTop(),
                ivScan.getRight(), ivScan.getBottom());
        Rect rect = new Rect(frameRect);
        Point screenResolution = DisplayUtils.getScreenResolution(getActivity());
        Point cameraResolution = new Point(previewWidth, previewHeight);
        if (cameraResolution == null || screenResolution == null) {
            return null;
        }
        rect.left = rect.left * cameraResolution.x / screenResolution.x;
        rect.right = rect.right * cameraResolution.x / screenResolution.x;
        rect.top = rect.top * cameraResolution.y / screenResolution.y;
        rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
        return rect;
    }

    @Override
    public void scanParse(final String sType, final String domain, final String number) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((com.gensee.glive.BaseActivity) getActivity()).dismissProgressDialog();
                    if ("".equals(domain)) {

                        showScanBitmapStyleError();
                        return;
                    }

                    if ("".equals(number)) {
                        ((com.gensee.glive.BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_number_loading_error), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                bTwoCodeScann.set(false);
                            }
                        });
                        return;
                    }

                    if (getActivity() != null) {

                        JoinParams params = new JoinParams();
                        params.setDomain(domain);

                        params.setNumber(number);
                        params.setName("test");

                        if ("webcast".equals(sType)) {
                            params.setAppServiceType(0);

                        } else if ("training".equals(sType)) {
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
    }


    @Override
    public void onError(int errorCode) {
        super.onError(errorCode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bTwoCodeScann.set(false);
            }
        });
    }

    /**
     * Runs on the Timer thread; every exception is swallowed, including one from calling autoFocus
     * after the camera has been released.
     */
    class CameraTimerTask extends TimerTask {

        public void run() {
            try {
                mCamera.autoFocus(autoFocusCB);
            } catch (Exception e) {
            }
        }

    }

    public void setScanListener(ScanCall scanCall) {
        this.scanCall = scanCall;
    }

    /**
     * Receives the raw text of a decoded QR code on the UI thread.
     */
    public interface ScanCall {
        public void ScanResult(String result);
    }
}
