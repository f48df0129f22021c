/*
 * Holds the Application passed to initUtils and tracks the latest activity through lifecycle
 * callbacks. It also bundles unrelated helpers: a resource key lookup, a foreground check,
 * status-bar height, thousands separators, context unwrapping, regex matching, keyboard display
 * and recursive deletion. initUtils must run first; until then getTopActivity returns null and
 * getAesKey returns an empty string.
 */
package com.gensee.commonlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gensee.commonlib.R;
import com.gensee.commonlib.net.ReqMultiple;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 杂项工具：应用实例、前后台判断、状态栏高度、千分位、正则等
 */
public class MultipleUtils {

    /**
     * Set only by initUtils; ScreenInfoUtils also reads it and treats null as an unknown screen.
     */
    public static Application application;

    /**
     * Held weakly so a finished activity can still be collected; get() then yields null.
     */
    private static WeakReference<Activity> topActivity;

    public static void initUtils(Application app) {
        application = app;
        // Only the created and resumed callbacks update topActivity. A paused or destroyed
        // activity stays weakly referenced until another one is created or resumed.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 最近创建或回到前台的页面
     */
    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * AES 默认秘钥的前半部分(资源中)，后半部分为 Common.AES_KEY
     */
    public static String getAesKey() {
        if (application == null) {
            return "";
        }
        // Picks the debug or release string resource according to the static ReqMultiple.test
        // flag.
        return application.getString(ReqMultiple.test ? R.string.debug_aes_key1 : R.string.release_aes_key1);
    }

    /**
     * 本应用进程不在前台时返回 true
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service, a null process list or no entry for this package all report
        // foreground (false).
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // Only the entry whose process name equals the package name decides. Any
                // importance other than foreground, such as visible or service, counts as
                // background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name. A resourceId of 0 means it was
        // not found, so the height falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 整数部分每三位加逗号：1234567.5 -> 1,234,567.5
     */
    public static String addComma(String num) {
        if (num == null) {
            return "";
        }
        String sign = "";
        // A leading minus is stripped so it is not grouped as a digit, then put back in front.
        if (num.startsWith("-")) {
            sign = "-";
            num = num.substring(1);
        }
        int dot = num.indexOf('.');
        String intPart = dot < 0 ? num : num.substring(0, dot);
        // The decimal part keeps its dot and is appended unchanged, with no grouping.
        String decimal = dot < 0 ? "" : num.substring(dot);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            // A comma goes before index i when the digits left from i are a multiple of three. For
            // "1234567" that is i=1 and i=4, giving 1,234,567.
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(i));
        }
        return sign + sb + decimal;
    }

    /**
     * 由 view 的 context 找到所在的 Activity
     */
    public static Activity scanForActivity(Context context) {
        // Follows the chain of ContextWrapper base contexts until an Activity appears. A context
        // that is neither an Activity nor a wrapper ends the search with null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * @param find true 时只需包含匹配的部分，false 时整串匹配
     */
    public static boolean regex(String regex, String input, boolean find) {
        if (input == null) {
            return false;
        }
        // With find, any matching substring is enough; otherwise the whole input must match. The
        // pattern is compiled again on every call.
        return find ? Pattern.compile(regex).matcher(input).find() : Pattern.matches(regex, input);
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field is made focusable and focused before the request, because showSoftInput acts
        // on the view that holds input focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, in which case only the directory itself is
            // attempted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete cannot remove a non-empty directory.
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
