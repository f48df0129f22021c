/*
 * Loads images into ImageViews by checking three places in turn: a memory LRU cache shared by all
 * instances, a disk file named by the MD5-encoded URL, and then the network. URLs that
 * MultipleUtils.regex matches go through getImage, which returns a base64 payload decoded by
 * Image2. Other URLs are downloaded by ImageLoadTask on a pool of three threads. Each download is
 * written to disk and put in the cache, and the view is updated through the shared Handler. The
 * static cache, handler and pool are created by the first constructor call and reused by every
 * later instance.
 */
package com.gensee.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.gensee.commonlib.R;
import com.gensee.commonlib.basebean.PaImageCode;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * 图片获取
 *
 */
public class ImageHelper {
    /**
     * Shared by every instance and filled from memory, disk and network hits. Stays null when the
     * budget computed in the constructor is not positive.
     */
    private static LruCache<String, Bitmap> mCache;
    /**
     * Built with the looper of the thread that ran the first constructor, so posted work runs on
     * that thread.
     */
    private static Handler mHandler;
    private static ExecutorService mThreadPool;
    /**
     * Keyed by view, so each ImageView has at most one tracked download. Keys are held weakly, so
     * an entry goes away once its view is no longer reachable.
     */
    private static Map<ImageView, Future<?>> mTaskTags = new WeakHashMap<>();
    /**
     * Used only to find the package name and the internal cache directory.
     */
    private Context mContext;
    /**
     * Splits a URL at "/getImage?" so getImage can keep only its query string.
     */
    private static Pattern pattern = Pattern.compile("/getImage\\?");
    /**
     * Overwritten by every getImageFromLocal call and read after each successful disk write.
     */
    private ImageListener imageListener;
    /**
     * Instance state set on each display call and read later by the asynchronous callback, so a
     * newer display call changes the placeholder that an earlier pending request will use.
     */
    private int defaultImg;
    private boolean changeWH;

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public ImageHelper(Context context) {
        mContext = context;

        if (mCache == null) {
            // The budget is in bytes, a quarter of the current free heap. For example, 64 MB free
            // gives a 16 MB cache, which holds twenty 500x400 ARGB_8888 bitmaps of 800,000 bytes
            // each.
            final int maxMemory = (int) (Runtime.getRuntime().freeMemory() / 4L);
            if (maxMemory > 0) {
                mCache = new LruCache<String, Bitmap>(maxMemory) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        // Measures each entry in bytes so that it matches the byte budget above.
                        return value.getRowBytes() * value.getHeight();
                    }
                };
            }

        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mThreadPool == null) {
            // At most three downloads run at once; further tasks wait in the pool's queue.
            mThreadPool = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Steps run in order. A null URL shows a placeholder only. A hit in memory, then on disk, is
     * shown at once. On a miss the placeholder is shown while a network load starts. A defaultImg
     * of 0 selects the built-in no-image drawable.
     */
    public void display(final ImageView iv, final String url, int defaultImg) {
        this.changeWH = changeWH;
        this.defaultImg = defaultImg;
        Bitmap bitmap;
        if (url == null) {
            if (defaultImg == 0) {
                iv.setImageResource(R.drawable.pa_src_no_image_big);
                return;
            } else {
                iv.setImageResource(defaultImg);
                return;
            }

        }
        // The tag is set before any asynchronous work, so setImage can drop results that arrive
        // after the view was given another URL.
        iv.setTag(url);

        if (mCache != null) {
            bitmap = mCache.get(url);
            if (bitmap != null) {
                setImage(iv, url, bitmap);
                return;
            }
        }

        // On a disk hit loadBitmapFromLocal also puts the bitmap in the memory cache, so the next
        // call for this URL stops at the memory check.
        bitmap = loadBitmapFromLocal(url, iv.getWidth(), iv.getHeight());
        if (bitmap != null) {
            setImage(iv, url, bitmap);
            return;
        }
        if (defaultImg > 0) {
            iv.setImageResource(defaultImg);
        } else {
            iv.setImageResource(R.drawable.pa_src_no_image_big);
        }
        // Chooses between the base64 service route and a plain HTTP download.
        if (MultipleUtils.regex("pingan.com", url, true)) {
            loadBitmapFromNet(iv, url, null);
        } else {
            loadBitmapFromNet(iv, url);
        }

    }

    /**
     * Passes 0 as defaultImg, so misses show the built-in placeholder.
     */
    public void display(final ImageView iv, final String url, boolean changeWH) {
        display(iv, url, 0);
    }

    /**
     * 设置图片
     *
     * @param iv
     * @param url
     * @param bm
     */
    private void setImage(ImageView iv, String url, Bitmap bm) {
        if (changeWH) {
        }
        // Only binds the bitmap if the view's tag still equals this URL, so a reused view does not
        // show an image meant for an earlier URL.
        if (iv.getTag().equals(url)) {
            iv.setImageBitmap(bm);
        }
    }

    /**
     * 下载图片
     *
     * @param iv
     * @param url
     */
    private void loadBitmapFromNet(ImageView iv, String url) {
        // If the same view has an unfinished task, it is cancelled with interruption before the
        // new one is submitted. The put below replaces the map entry, so only the latest task is
        // tracked.
        Future<?> futrue = mTaskTags.get(iv);
        if (futrue != null && !futrue.isCancelled() && !futrue.isDone()) {
            // 取消
            System.out.println("取消 任务");
            futrue.cancel(true);
        }
        futrue = mThreadPool.submit(new ImageLoadTask(iv, url));
        // 标记
        mTaskTags.put(iv, futrue);
        System.out.println("标记 任务");
    }

    /**
     * Nothing happens unless the response data is a PaImageCode with a non-null image code.
     * Otherwise the bitmap is decoded, written to disk, cached, and bound through setImage on the
     * handler thread.
     */
    private void loadBitmapFromNet(final ImageView iv, final String url, ImageListener listener) {
        getImage(url, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                if (respBase.getResultData() instanceof PaImageCode) {
                    PaImageCode paImageCode = (PaImageCode) respBase.getResultData();
                    String imageBase64 = paImageCode.getImageCode();
                    if (imageBase64 == null) {
                        return;
                    }
                    final Bitmap bitmap = Image2.base64ToBitmap(imageBase64, true);
                    write2Local(url, bitmap);
                    if (mCache != null && url != null && bitmap != null && iv != null) {
                        iv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (defaultImg != 0) {
                                    iv.setImageResource(defaultImg);
                                } else {
                                    iv.setImageResource(R.drawable.pa_src_no_image_big);
                                }
                            }
                        });
                        mCache.put(url, bitmap);
                    }
                    if (iv != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImage(iv, url, bitmap);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * 本地读图片
     *
     * @param url
     * @return
     */
    private Bitmap loadBitmapFromLocal(String url, int width, int height) {
        // The file is decoded at full size. A null decode result is still returned and also put in
        // the cache.
        Bitmap bitmap = null;
        try {
            String fileName = MD5Encoder.encode(url);
            File cacheDir = new File(getCacheDir());
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                String pathName = file.getAbsolutePath();
                bitmap = BitmapFactory.decodeFile(pathName);
                if (mCache != null) {
                    mCache.put(url, bitmap);
                }
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 图片写到手机上
     *
     * @param url
     * @param bitmap
     */
    private void write2Local(String url, Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean written = false;
        try {

            // Both storage permissions are requested before the cache file is created and written.
            PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            String fileName = MD5Encoder.encode(url);
            File cacheDir = new File(getCacheDir());
            File file = new File(cacheDir, fileName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
                file.createNewFile();
            } else if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // The format follows the URL's extension. Only ".png" and ".PNG" give PNG; every other
            // URL is saved as JPEG at quality 100. A null bitmap throws here, the exception is
            // caught, and written stays false.
            if (url.endsWith(".png") || url.endsWith(".PNG")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            written = true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs only when the write succeeded. If the file exists, the current
            // imageListener receives it.
            if (written) {
                getImageFromLocal(url, imageListener);
            }
        }
    }


    /**
     * A missing file is fetched through the base64 route with no view. When that fetch's disk
     * write succeeds, write2Local calls back here, and the now-existing file is handed to the
     * listener.
     */
    public void getImageFromLocal(String url, ImageListener imageListener1) {
        this.imageListener = imageListener1;
        try {
            String fileName = MD5Encoder.encode(url);
            File cacheDir = new File(getCacheDir());
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                if (imageListener1 != null) {
                    imageListener1.onFileLoadComplete(file);
                }
            } else {
                loadBitmapFromNet(null, url, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存目录
     *
     * @return
     */
    private String getCacheDir() {

        // Uses external storage under Android/data/<package>/icon when it is mounted, otherwise
        // the app's internal cache directory plus "/icon". The directory is created if absent.
        String sdCardDir = null;
        String sdCardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            sdCardDir = Environment.getExternalStorageDirectory()
                    + String.format("/Android/data/%s/icon", mContext.getPackageName());
        } else {
            sdCardDir = mContext.getCacheDir() + "/icon";
        }
        File file = new File(sdCardDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取适当的压缩的图片，避免OOM
     *
     */
    public static Bitmap getFitSampleBitmap(String file_path, int width, int height) {
        // This is a two-pass decode. The first pass reads only the bounds, which
        // getFitInSampleSize needs to pick a ratio. The second pass decodes the pixels at that
        // ratio.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只是读取图片的尺寸和类型信息
        BitmapFactory.decodeFile(file_path, options);
        // 算出需要缩放的比例
        options.inSampleSize = getFitInSampleSize(width, height, options);
        // 真正解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file_path, options);
    }

    public static Bitmap getMatrixBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Adding 0.1 to each source side keeps the scale just under target/source and avoids
        // division by zero. The size log uses integer MB, so bitmaps under 1 MB log as 0.
        matrix.setScale(width / ((float) bitmap.getWidth() + 0.1f), height / ((float) bitmap.getHeight() + 0.1f));
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        LogUtils.i("压缩后图片的大小" + bm.getByteCount() / 1024 / 1024 + "M宽度为" + bm.getWidth() + "高度为" + bm.getHeight()
                + "\\n压前：" + bitmap.getByteCount() / 1024 / 1024);
        return bm;
    }

    /**
     * Returns 1 when the image fits both bounds. Otherwise it takes the smaller of the two rounded
     * ratios, with +1 added to each divisor. For example, 2000x1000 against 500x500 gives
     * round(3.99)=4 and round(1.996)=2, so the result is 2. A side far under its bound can round
     * to 0, which BitmapFactory treats as 1.
     */
    public static int getFitInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            final int widthRatio = Math.round((float) options.outWidth / (float) (reqWidth + 1));
            final int heightRatio = Math.round((float) options.outHeight / (float) (reqHeight + 1));
            inSampleSize = Math.min(widthRatio, heightRatio);
            LogUtils.e("decodeSize:" + inSampleSize + "_" + reqWidth + "_" + reqHeight + "_" + widthRatio + "_" + heightRatio);
        }
        return inSampleSize;
    }

    /**
     * Keeps the text after "/getImage?" and, if it has at least 12 characters, appends it to the
     * service URL along with a userId parameter. When there is no match or the text is shorter, no
     * request is made and the callback is never invoked.
     */
    public static void getImage(String imageUrl, IHttpProxyResp httpProxyResp) {
        String[] sList = pattern.split(imageUrl);
        if (sList != null && sList.length > 1) {
            String imageUrl1 = pattern.split(imageUrl)[1];
            if (imageUrl1.length() >= 12) {
                String addressUrl = ReqMultiple.getURL("/webcast/skyclassroom/getImage") + "&" + imageUrl1;
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", ReqMultiple.userId);
                OkHttpReq.execute(addressUrl, params, httpProxyResp, PaImageCode.class, false);
            }

        }

    }

    /**
     * Downloads one URL for one view and is the task tracked in mTaskTags.
     */
    class ImageLoadTask implements Runnable {

        private String mUrl;
        private ImageView iv;

        public ImageLoadTask(ImageView iv, String url) {
            this.mUrl = url;
            this.iv = iv;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.connect();
                int code = conn.getResponseCode();
                // Any status other than 200 is dropped silently, and the placeholder stays on the
                // view.
                if (HttpURLConnection.HTTP_OK == code) {
                    InputStream is = conn.getInputStream();
                    // 将网络上获取的图片写到本地
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                    write2Local(mUrl, bitmap);
                    mCache.put(mUrl, bitmap);

                    // Calls display again on the handler thread. The bitmap is now in memory, so
                    // the call hits the cache and passes through setImage's tag check.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            display(iv, mUrl, false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the local cache file for a URL from getImageFromLocal.
     */
    public interface ImageListener {
        public void onFileLoadComplete(File file);
    }

}
