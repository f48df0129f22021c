/*
 * Static helpers for an Android app: window and screen state (fullscreen flags, density, pad
 * detection, orientation tracking), network checks, text truncation and time formatting,
 * diagnostic log upload, camera preview size choice, external-storage file listing, MD5 hashing
 * and AES decryption. Orientation tracking is the only shared mutable state: startOrientation
 * installs a sensor listener that updates mCurrentOrient and forwards changes to
 * onOrientationListener, and stopOrientation tears it down and resets that state. The log upload
 * methods each start a worker thread and wrap the upload with preSendLog and endSendLog. Those two
 * switch to the UI thread and, for user-started uploads, need a context that is a BaseActivity.
 * Session values for uploads and titles come from two preference stores, RTSharedPref and
 * GLiveSharePreferences, read in a fixed order of priority.
 */
package com.gensee.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.glive.BaseActivity;
import com.gensee.room.RTRoom;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.upload.LogProperty;
import com.gensee.webcast.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("DefaultLocale")
public class GenseeUtils {
    /**
     * Values stored in mCurrentOrient; -1 stands for no reading yet.
     */
    public static final int OREITATION_LANDSCAPE = 0;
    public static final int OREITATION_PORTRAIT = 1;
    public static final String GENSEE_SHARE_IMG_NAME = "gensee_share_img";
    /**
     * Last orientation band seen by the listener. It is reset to -1 by stopOrientation, so the
     * first reading after a restart always reaches the callback.
     */
    public static int mCurrentOrient = -1;
    private static OrientationEventListener mOrientationListener;
    public static OnOrientationListener onOrientationListener;
    /**
     * Gates the listener callback. stopOrientation clears it before disabling, so a late sensor
     * event delivered during teardown is ignored.
     */
    private static boolean bEnable = false;

    /**
     * A null or empty format falls back to "yyyy-MM-dd HH:mm:ss". A null timeZone keeps the
     * formatter's default zone. Example: timeMillis 0 with "UTC" gives "1970-01-01 00:00:00".
     */
    public static String timeStamp2Date(long timeMillis, String format, String timeZone) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        String date = sdf.format(new Date(timeMillis));
        return sdf.format(new Date(timeMillis));
    }

    /**
     * Needs an Activity, because the metrics are read from its window manager's default display.
     */
    public static float getDensity(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    /**
     * Calls stopOrientation first, so at most one listener is active at a time. Angles 0–45,
     * 135–225 and 315 and up map to portrait; 46–134 and 226–314 map to landscape. For example, 90
     * gives landscape and 180 gives portrait. An unknown reading of -1 matches neither band and is
     * ignored.
     */
    public static void startOrientation(Context context) {
        stopOrientation();
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Drops events that arrive after stopOrientation has cleared the flag.
                if (!bEnable) {
                    return;
                }
                if (((rotation >= 0) && (rotation <= 45))
                        || (rotation >= 315)
                        || ((rotation >= 135) && (rotation <= 225))) {
                    // The callback fires only when the band changes, not on every sensor event
                    // within the same band.
                    if (mCurrentOrient != OREITATION_PORTRAIT) {
                        mCurrentOrient = OREITATION_PORTRAIT;
                        if (onOrientationListener != null) {
                            onOrientationListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } else if (((rotation > 45) && (rotation < 135))
                        || ((rotation > 225) && (rotation < 315))) {
                    if (mCurrentOrient != OREITATION_LANDSCAPE) {
                        mCurrentOrient = OREITATION_LANDSCAPE;
                        if(onOrientationListener != null) {
                            onOrientationListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
            }
        };
        // The flag is set before enable() so the first event is not discarded.
        bEnable = true;
        mOrientationListener.enable();
    }

    /**
     * Safe to call repeatedly; it does nothing when no listener is installed.
     */
    public static void stopOrientation() {
        if (null == mOrientationListener) {
            return;
        }
        bEnable = false;
        mOrientationListener.disable();
        mCurrentOrient = -1;
        mOrientationListener = null;
    }

    /**
     * Strings longer than 12 characters are cut to the first 12 plus "..." (15 characters in all).
     * Null or shorter names are returned unchanged.
     */
    @SuppressLint("DefaultLocale")
    public static String filterNickName(String userName) {
        if (userName != null && userName.length() > 12) {
            userName = userName.substring(0, 12) + "...";
        }
        return userName;
    }

    /**
     * The context must be an Activity, or the cast throws. Nothing happens when no view holds
     * focus, since the window token comes from the focused view.
     */
    public static void hideSoftInputmethod(Context context) {
        Activity activity = (Activity) context;

        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The Activity is found by unwrapping the view's context chain. The window token comes from
     * the view itself, and resultReceiver is passed on to receive the outcome of the hide request.
     */
    public static void hideSoftInputmethod(View view, ResultReceiver resultReceiver) {
        Activity activity = getActivityFromView(view);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view
                        .getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
    }

    /**
     * Enabling sets FLAG_FULLSCREEN through the window attributes and adds FLAG_LAYOUT_NO_LIMITS;
     * disabling clears both. The context must be an Activity. The behaviour matches full(boolean,
     * Activity).
     */
    public static void full(Context context, boolean enable) {
        Activity activity = (Activity) context;
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Any failure in the package lookup is caught and yields the fallback "2.x".
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "2.x";
    }

    /**
     * Label and version are joined with no separator: label "GLive" and version "3.1" give
     * "GLive3.1". A null context returns "GLive2.x".
     */
    public static String getAppNameAndVersion(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            return context.getApplicationInfo().loadLabel(pm).toString() + getVersionName(context);
        }

        return "GLive2.x";
    }

    /**
     * Each size is normalised to long side nW and short side nH, whatever its stored orientation.
     * A size qualifies when nH/nW is within 0.05 of w/h, so a match is only possible when w is the
     * shorter side. Among qualifying sizes, the one whose long side is closest to h wins; ties
     * keep the earlier size. Example: w=720 and h=1280 give 0.5625, so 1280x720 (diff 0) beats
     * 1920x1080 (diff 640). An empty list returns null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (null == sizes) return null;

        Camera.Size optimalSize = null;

        final double fScreenW = ((double) w) / h;

        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;

        for (Camera.Size size : sizes) {
            int nW = size.width > size.height ? size.width : size.height;
            int nH = size.width > size.height ? size.height : size.width;

            // short side over long side
            double fRatio = nH / (double) nW;

            // Aspect tolerance; sizes outside it are considered only in the fallback pass.
            if (Math.abs(fRatio - fScreenW) > 0.05) continue;

            if (Math.abs(nW - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(nW - targetHeight);
            }
        }

        // Fallback when no size matched the aspect: picks the long side closest to h and ignores
        // the ratio.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                int nW = size.width > size.height ? size.width : size.height;

                if (Math.abs(nW - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(nW - targetHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Sends plain text through a chooser whose heading is title; the Activity must be able to
     * start activities.
     */
    public static void share(Activity context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * nSec is split into hours, minutes and seconds. 3725 gives "01:02:05". Hours are not capped,
     * so 90000 gives "25:00:00".
     */
    public static String getTimeHHMMSS(int nSec) {
        return String.format(Locale.CHINESE, "%02d:%02d:%02d", nSec / 3600, nSec / 60 % 60, nSec % 60);
    }

    public static void full(boolean bFull, Activity context) {
        if (bFull) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            context.getWindow().setAttributes(lp);
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = context.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            context.getWindow().setAttributes(attr);
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Returns true only when the Wi‑Fi network info exists and its state is CONNECTED.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null
                && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    public static boolean is4G(Context context) {
        return false;
    }

    /**
     * Checks the mobile network first, then falls back to isWifi. Either one in the CONNECTED
     * state counts as enabled.
     */
    public static boolean isNetEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null
                && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return isWifi(context);
    }

    /**
     * Picks one of three descriptions. The stack-log wording is used only for automatic uploads
     * when GenseeLog reports a zipped stack file. User uploads always get the "upload by user"
     * wording.
     */
    private static String getLogDesc(Context context, boolean auto) {
        String logDesc = "";
        String versionDesc = getAppNameAndVersion(context);
        if (auto) {
            if (GenseeLog.containsZipStackFile()) {
                logDesc = String.format("Android %s stack log auto upload", versionDesc);
            } else {
                logDesc = String.format("Android %s auto upload", versionDesc);
            }
        } else {
            logDesc = String.format("Android %s upload by user", versionDesc);
        }
        return logDesc;
    }

    /**
     * Shows the progress dialog only for user-started uploads. It runs via runOnUiThread because
     * callers invoke it from a worker thread, and the context must be a BaseActivity.
     */
    private static void preSendLog(final Context context, boolean auto) {
        if (!auto) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).showProgressDialog(R.string.gs_diagnosis_ing);
                }
            });
        }
    }

    /**
     * For user-started uploads, dismisses the progress dialog and shows a toast. "REPORT_NO_FILE"
     * gets the no-file message. Otherwise the upload counts as successful only if the result
     * contains "<result>ok</result>" or ".zip". A null result shows the failure toast.
     */
    private static void endSendLog(final Context context, boolean auto, final String reportRet) {
        if (!auto) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).dismissProgressDialog();
                    if (reportRet != null && reportRet.equals("REPORT_NO_FILE")) {
                        GenseeToast.showToast(context, "    " + context.getString(R.string.gs_diagnosis_fail_nofile) + "    ",
                                true, R.drawable.gs_warming_bg, R.drawable.gs_diagnose_failure);
                    } else {
                        boolean isSuc = reportRet != null && (reportRet.contains("<result>ok</result>") || reportRet.contains(".zip"));
                        GenseeToast.showToast(context,
                                isSuc ? context.getString(R.string.gs_diagnosis_end) : context.getString(R.string.gs_diagnosis_fail),
                                true, R.drawable.gs_warming_bg,
                                (isSuc ? R.drawable.gs_diagnose_ok : R.drawable.gs_diagnose_failure));
                    }
                }
            });
        }
    }

    /**
     * Runs only when a stack file exists. It first uploads with the identity previously stored in
     * GLiveSharePreferences, then overwrites that store with the current RTSharedPref values. The
     * upload thread received its values as arguments before the copy, so the overwrite does not
     * change what is sent. A non-positive site id is sent as "".
     */
    public static void autoSendCrashLog(Context context) {
        if (GenseeLog.containsStackFile()) {
            int siteId = GLiveSharePreferences.getIns().getInt("site.id", 0);
            String subId = GLiveSharePreferences.getIns().getString("training.class.id", "");
            String userId = GLiveSharePreferences.getIns().getString("training.user.my.id", "");
            String nickName = GLiveSharePreferences.getIns().getString("training.user.my.name", "");
            sendLog(context, true, siteId <= 0 ? "" : (siteId + ""), subId, userId, nickName);
            GLiveSharePreferences.getIns().putInt("site.id", RTSharedPref.getIns().getInt("site.id", 0));
            GLiveSharePreferences.getIns().putString("training.class.id", RTSharedPref.getIns().getString("training.class.id", ""));
            GLiveSharePreferences.getIns().putString("training.user.my.id", RTSharedPref.getIns().getString("training.user.my.id", ""));
            GLiveSharePreferences.getIns().putString("training.user.my.name", RTSharedPref.getIns().getString("training.user.my.name", ""));
        }
    }

    /**
     * User-triggered upload that uses the current RTSharedPref session values directly. A
     * non-positive site id becomes "".
     */
    public static void selfSendLog(Context context) {
        int siteId = RTSharedPref.getIns().getInt("site.id", 0);
        String subId = RTSharedPref.getIns().getString("training.class.id", "");
        String userId = RTSharedPref.getIns().getString("training.user.my.id", "");
        String nickName = RTSharedPref.getIns().getString("training.user.my.name", "");
        sendLog(context, false, siteId <= 0 ? "" : (siteId + ""), subId, userId, nickName);
    }

    /**
     * Runs entirely on a new thread: shows progress (user case), builds the description via
     * getLogDesc and uploads through GenseeLog.reportDiagonse with the WEBCAST service type. It
     * then reports the outcome via endSendLog. Unlike sendLog, it makes no GenseeLog.zipFile call
     * here.
     */
    public static void directSendLog(final Context context, final boolean auto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                preSendLog(context, auto);
                boolean isUser = !auto;
                Map<String, String> logPropertyMap = LogProperty.getIns().getPropertyList(context);
                String siteId = "";
                String subId = "";
                if (logPropertyMap != null) {
                    boolean siteIdIsZero = false;
                    siteId = logPropertyMap.get("siteid") == null ? "" : logPropertyMap.get("siteid");
                    siteIdIsZero = siteId.equals("0") ? true : false;
                    boolean subIdIsZero = false;
                    subId = logPropertyMap.get("userid") == null ? "" : logPropertyMap.get("userid");
                    subIdIsZero = subId.equals("0") ? true : false;
                    if (logPropertyMap.get("confid") != null) {
                        subId = logPropertyMap.get("confid");
                    }
                }
                Map<String, String> textMap = LogProperty.getIns().getTextList("");
                String userName = "";
                if (textMap != null) {
                    if (textMap.get("username") != null) {
                        userName = textMap.get("username");
                    }
                }
                // The same description wording as sendLog, chosen by getLogDesc.
                String strManualDesc = getLogDesc(context, auto);
                GenseeLog.i("GenseeLog", "directSendLog desc = " + strManualDesc);
                String reportRet = null;
                if (strManualDesc != null) {
                    reportRet = GenseeLog.reportDiagonse(context, strManualDesc, ServiceType.WEBCAST, isUser);
                }
                endSendLog(context, auto, reportRet);
            }
        }).start();
    }

    /**
     * Runs on a new thread. It zips the logs tagged with the given identity fields, uploads
     * through RTRoom with the description from getLogDesc, then reports the outcome via
     * endSendLog. The zip must come before the upload so the report has files to send.
     */
    public static void sendLog(final Context context, final boolean auto, final String siteId, final String subId, final String userId, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                preSendLog(context, auto);
                boolean isUser = !auto;
                GenseeLog.zipFile(isUser, siteId, subId, userId, userName);
                String reportRet = null;
                String strManualDesc = getLogDesc(context, auto);
                if (strManualDesc != null) {
                    reportRet = RTRoom.getIns().reportDiagonse(strManualDesc, false, isUser);
                }
                endSendLog(context, auto, reportRet);
            }
        }).start();
    }

    /**
     * Prefers the class name from RTSharedPref. Only an exact empty string triggers the fallback
     * to the GLiveSharePreferences subject.
     */
    public static String getTitle(){
        String strTitle = RTSharedPref.getIns().getString("training.class.name", "");
        if("".equals(strTitle)) {
            strTitle = GLiveSharePreferences.getIns().getSubject();
        }
        return strTitle;
    }

    /**
     * The priority is the reverse of getTitle: the stored share address comes first, and the web
     * player preview URL is used only when it is exactly "".
     */
    public static String getUrl(){
        String strUrl = GLiveSharePreferences.getIns().getShareAddr();
        if("".equals(strUrl)){
            strUrl = RTSharedPref.getIns().getString("url.for.preview.of.webplayer", "");
        }
        return strUrl;
    }

    /**
     * Asks the package manager whether this app's own package holds the given permission.
     */
    public static boolean checkPackagePermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(permission, context.getPackageName()));
    }

    /**
     * Measures at most limit rows with unspecified size specs, sums their heights and adds one
     * divider between each pair of counted rows. Example: 5 rows of 100px, limit 3 and divider 2
     * give 300 + 2×2 = 304. The list must already have layout params, since they are modified in
     * place.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int limit) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount() && i < limit; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * ((listAdapter.getCount() > limit ? limit : listAdapter.getCount()) - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Reads the current resource configuration, not the sensor state tracked by startOrientation.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Facing 1 is the front camera in the Camera API. It yields 10 when the
     * "orientation.portrait.uncrop" preference is set, otherwise 1. Every other facing yields 2.
     */
    public static int getVideoCaptureOrientation(int facing) {
        int videoCaptureOrientation;
        boolean orientationUncrop = GLiveSharePreferences.getIns().getBoolean("orientation.portrait.uncrop");
        if (facing == 1) {
            if (orientationUncrop) {
                videoCaptureOrientation = 10;
            } else {
                videoCaptureOrientation = 1;
            }
        } else {
            videoCaptureOrientation = 2;
        }
        return videoCaptureOrientation;
    }

    /**
     * Adding 0.5 before truncating rounds to nearest for positive values. At density 2.75, 10dp
     * gives 27.5 + 0.5, truncated to 28.
     */
    public static int dp2px(Context context, float dpVal)
    {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5F);
    }

    /**
     * The inverse of dp2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5,
     * truncated to 10.
     */
    public static int px2dp(Context context, float pxVal)
    {
        return (int) (pxVal / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Titles get a budget of 10 units in formatText's counting.
     */
    public static String formatTitleLength(String title) {
        return formatText(title, 10);
    }

    /**
     * User names get a budget of 12 units in formatText's counting.
     */
    public static String formatUserNameLength(String userName) {
        return formatText(userName, 12);
    }

    /**
     * Characters in the pattern's range cost 2 and all others cost 1, against a budget of
     * numberMax × 2. When the running total first exceeds the budget, the text is cut before that
     * character and "..." is appended. Example: numberMax 2 (budget 4) and "abcde" reach 5 at
     * index 4, giving "abcd...". Empty or null text, or numberMax below 1, returns null.
     */
    public static String formatText(String textSource, int numberMax) {
        if(TextUtils.isEmpty(textSource) || numberMax < 1)
            return null;

        int count = 0;
        // The pattern is tested against one UTF-16 unit at a time, so each half of a surrogate
        // pair costs 1.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m;
        String temp;

        for(int i = 0; i < textSource.length(); ++i) {
            temp = textSource.substring(i, i + 1);
            m = p.matcher(temp);

            if (m.matches()) {
                ++count;
                ++count;
            } else {
                ++count;
            }

            if(count > numberMax * 2) {
                textSource = textSource.substring(0, i) + "...";
                break;
            }
        }

        return textSource;
    }

    /**
     * Returns null when the asset cannot be opened, and whatever decodeStream returns for
     * undecodable data.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();

        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Builds "<external storage root>/gensee_share_img.png", or returns null when external storage
     * is not mounted.
     */
    public static String getShareImgPath() {

        if (getSdcardPath() != null) {
            String imgPath = getSdcardPath() + File.separator + GENSEE_SHARE_IMG_NAME + ".png";
            GenseeLog.d("getShareImgPath imgPath:" + imgPath);
            return imgPath;
        } else {
            return null;
        }
    }

    /**
     * Returns the external storage root path only when its state is MEDIA_MOUNTED, otherwise null.
     */
    public static String getSdcardPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            File sdDir = Environment.getExternalStorageDirectory();

            return sdDir.getPath();

        } else
            return null;

    }

    /**
     * Finds this app's process by package name and reports background when its importance is
     * anything other than foreground. If the process is not listed or the list is null, it returns
     * false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True while the keyguard is restricting input, for example while the lock screen is shown.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Each character matching the listed ranges is replaced by "[Emoji]". The matcher keeps
     * scanning the original string, and replace() removes every copy of a match at once, so later
     * finds of the same character change nothing. Null input returns "".
     */
    public static String checkEmoji(String source) {
        if (source == null)
            return "";
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);

        while (emojiMatcher.find()) {
            source = source.replace(emojiMatcher.group(), "[Emoji]");
        }

        return source;
    }

    /**
     * time is in milliseconds. Under one hour the result is "MM:SS": 65000 gives "01:05". From one
     * hour up it is "HH:MM:SS": 3725000 gives "01:02:05".
     */
    public static String getTime(long time) {
        String timeFormat = "";
        timeFormat = (time >= 1000 * 60 * 60) ?
                new StringBuilder(String.format("%02d", (time / 1000) / (60 * 60))).append(":")
                        .append(String.format("%02d", ((time / 1000) % (60 * 60)) / 60)).append(":")
                        .append(String.format("%02d", (time / 1000) % 60)).toString() :
                new StringBuilder(String.format("%02d", ((time / 1000) % (60 * 60)) / 60)).append(":")
                        .append(String.format("%02d", (time / 1000) % 60)).toString();
        return timeFormat;
    }

    /**
     * Two-round hash: userPwd is hashed first, then second is inserted after the first six hex
     * characters of that digest, and the combined string is hashed again. A null argument or any
     * exception yields "".
     */
    public static String encoderByMd5(String userPwd, String second) {
        if (userPwd == null || second == null) {
            return "";
        }
        try {
            String firstEncode = encoderByMd5(userPwd);
            return encoderByMd5(firstEncode.substring(0, 6) + second + firstEncode.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Produces the lowercase 32-character hex MD5 of the string's default-charset bytes.
     * Single-digit bytes are zero-padded, so 0x0a becomes "0a". A null input or an unavailable
     * algorithm yields "".
     */
    public static String encoderByMd5(String str) {
        if (str == null)
            return "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] nStr = md5.digest(str.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < nStr.length; i++) {
                String temp = Integer.toHexString(0XFF & nStr[i]);
                if (temp.length() == 1) {
                    buf.append("0" + temp);
                } else {
                    buf.append(temp);
                }
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Walks getBaseContext() through the ContextWrapper chain until it finds an Activity. It
     * returns null if the chain ends without one.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * On API 17 and later, a real-size height/width ratio of 2 or more returns false straight
     * away. Otherwise the diagonal in inches is computed from the pixel counts and per-axis dpi
     * and compared with 6.6. Example: 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, about 5.51
     * diagonal, so false.
     */
    public static boolean isPad(Activity context) {
        double x = 0, y = 0;
        boolean isPad = false;
        DisplayMetrics mDisplayMetrics1;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
        mDisplayMetrics1 = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(mDisplayMetrics1);
            // The ratio uses height over width, so in landscape it stays below 1 and this early
            // return does not apply.
            float hwRation = (float) mDisplayMetrics1.heightPixels / (float) mDisplayMetrics1.widthPixels;
            GenseeLog.i("GenseeUtils", "isPad hwRation:" + hwRation);
            if (hwRation >= 2) {
                return false;
            }
        }
        x = Math.pow(mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2);
        y = Math.pow(mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        GenseeLog.i("GenseeUtils", "isPad screenInches:" + screenInches);
        isPad = screenInches >=  6.6;
        return isPad;
    }

    /**
     * Uses the same diagonal calculation as isPad, but with an 8.2-inch threshold and no
     * aspect-ratio check.
     */
    public static boolean isPad82(Activity context) {
        double x = 0, y = 0;
        boolean isPad = false;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
        x = Math.pow(mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2);
        y = Math.pow(mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        isPad = screenInches >=  8.2;
        return isPad;
    }

    /**
     * Looks up the platform "status_bar_height" dimension. It returns -1 when that resource id is
     * not found.
     */
    public static int getStatusBarHeight(Activity context) {
        int statusBarHeight = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Height of the part of the window not covered by system decorations, such as an open soft
     * keyboard.
     */
    public static int getWindowVisibleHeight(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * Width and height are each rounded up to a multiple of 16, at 2 bytes per pixel. Example:
     * 1920x1080 becomes 1920x1088, giving 4177920. True only when dateLen equals exactly that
     * size.
     */
    public static boolean isRGG565(int dateLen, int width, int height) {
        int adjustWidth = width % 16 == 0 ? width : width + (16 - width % 16);
        int adjustHeight = height % 16 == 0 ? height : height + (16 - height % 16);
        int bufferSize = 2 * adjustWidth * adjustHeight;
        return dateLen == bufferSize;
    }

    /**
     * Free space in MiB, computed from available blocks × block size. availCount is a long, so the
     * product does not overflow int. Any exception returns 500.
     */
    public static long getSDFreeSize(){
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            return availCount * blockSize/1024/1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 500;
    }

    /**
     * Collects files from the storage root and two fixed subfolders without recursion, plus a
     * third subfolder searched recursively. The elapsed milliseconds are logged.
     */
    public static List<File> queryFiles(Context context) {
        long timeStart = Calendar.getInstance().getTimeInMillis();
        List<File> list = new ArrayList<File>();
        File fileStroage = Environment.getExternalStorageDirectory();
        UploadFileFilter uploadFileFilter = new UploadFileFilter();
        queryListFiles(list, fileStroage, uploadFileFilter, false);
        queryListFiles(list, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv/"), uploadFileFilter, false);
        queryListFiles(list, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/"), uploadFileFilter, false);
        queryListFiles(list, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduNetdisk/"), uploadFileFilter, true);
        long timeEnd = Calendar.getInstance().getTimeInMillis();
        GenseeLog.d("queryfiles timelong = " + (timeEnd - timeStart));
        return list;
    }

    /**
     * listFiles returns null for a missing or unreadable directory, and that path adds nothing.
     * Directories are descended only when loop is true, and only if UploadFileFilter lets them
     * through.
     */
    private static void queryListFiles(List<File> list, File fileDir, UploadFileFilter uploadFileFilter, boolean loop) {
        File[] arrFiles = fileDir.listFiles(uploadFileFilter);
        if (arrFiles == null) {
            return ;
        }
        for (File child :
				arrFiles) {
            if (child.isDirectory()) {
                if (loop) queryListFiles(list, child, uploadFileFilter, loop);
            } else {
                list.add(child);
            }
        }
    }

    /**
     * Receives the requested screen orientation, as an ActivityInfo constant, from the orientation
     * listener.
     */
    public interface OnOrientationListener {
        void setRequestedOrientation(int requestedOrientation);
    }

    /**
     * Converts an amount in cents to a two-decimal string: 1234 gives "12.34" and 5 gives "0.05".
     */
    public static String getRMBText(int money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format((double)money/100);
    }

    /**
     * Takes 30% of the longer screen side and rounds it up to a multiple of 16. 1920 gives 576,
     * already aligned; 2340 gives 702, which rounds up to 704.
     */
    public static int getWidth3to10Rate(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width  = (int) (Math.max(dm.widthPixels,dm.heightPixels)*0.3);
        int yushu = width%16;
        int result = 0;
        if (yushu > 0) {
            result = width + (16 - yushu);
        }else{
            result = width;
        }
        return result;
    }

    /**
     * Next id for the pre-API-17 path. It starts at 1 and is shared by all callers.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Below API 17 it loops on compare-and-set. A lost race with another thread just retries, and
     * values past 0x00FFFFFF wrap back to 1, so ids stay in 1..0x00FFFFFF. Newer APIs use the
     * platform generator.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            while (true) {
                final int result = sNextGeneratedId.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1;
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Maps null to "" and passes any other string through unchanged.
     */
    public static String checkStr(String str) {
        return null == str ? "" : str;
    }

    /**
     * AES in ECB mode with PKCS5 padding, used by decrypt.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";

    /**
     * Base64-decodes the input, decrypts it with the key derived by getKey and decodes the result
     * as UTF-8. Empty input, an empty secret or any exception (bad Base64, wrong padding) returns
     * null.
     */
    public static String decrypt(String encypted, String secret) {
        if(TextUtils.isEmpty(encypted) || TextUtils.isEmpty(secret) ) {
            GenseeLog.w("aes decrypt , input param is null");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getKey(secret));
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encypted, Base64.DEFAULT));

            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            GenseeLog.e("decrypt Exception:" + e);
            return null;
        }
    }

    /**
     * Builds a 16-byte AES key from the secret's UTF-8 bytes. Longer secrets are cut to their
     * first 16 bytes; a 5-byte secret fills the first 5 bytes and leaves the other 11 as zero.
     */
    private static SecretKeySpec getKey(String secret) throws UnsupportedEncodingException {
        int length = 16;
        byte[] keyBytes = new byte[length];
        Arrays.fill(keyBytes, (byte) 0);
        byte[] secretBytes = secret.getBytes("UTF-8");
        if (secretBytes.length <= length) {
            length = secretBytes.length;
        }

        System.arraycopy(secretBytes, 0, keyBytes, 0, length);
        return new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }
}
