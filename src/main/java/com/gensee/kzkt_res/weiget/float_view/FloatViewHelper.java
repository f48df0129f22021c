/*
 * Holds one shared FloatView for the whole app and decides, from the current Activity, whether to
 * show it, hide it or pause playback. showFloatView shows the view only when
 * MultipleUtils.isBackground is false and the current screen's simple class name is not in
 * notShowList; in any other case it pauses playback unless that screen is VoiceDetailsActivity.
 * removeFloatView dismisses and clears the view unless both checks are true. Every path casts the
 * given Context to Activity, so callers must pass an Activity.
 */
package com.gensee.kzkt_res.weiget.float_view;

import android.app.Activity;
import android.content.Context;

import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.control.control.PaAudioPlay;

import java.util.ArrayList;
import java.util.List;

public class FloatViewHelper  {
    private static final String TAG = "FloatViewHelper";

    /**
     * Created on the first show and cleared on removal, so the next show builds a new view from
     * that call's context.
     */
    private static FloatView mFloatView;
    /**
     * Entries are matched by simple class name, so activities with the same name in different
     * packages are treated alike, and a repeated entry does not change contains.
     */
    private static List<String> notShowList = new ArrayList<>();

    static {
        notShowList.add("LiveActivity");
        notShowList.add("VodActivity");
        notShowList.add("RecordActivity");
        notShowList.add("EditVoiceActivity");
        notShowList.add("LoginActivity");
        notShowList.add("EditTitleVoiceActivity");
        notShowList.add("VoiceDetailsActivity");
        notShowList.add("EditVoiceActivity");
        notShowList.add("PreviewVoiceActivity");
        notShowList.add("EditAlbumActivity");

        notShowList.add("XiaoKuV1Activity");// 不再显示 悬浮音频框



    }

    /**
     * 显示悬浮View
     */

    public static void showFloatView(Context context) {
        // The view is shown only when both checks return false.
        if (!isAppOnForeground(context) && !isTargetRunningForeground(context)) {
            if (mFloatView == null) {
                mFloatView = new FloatView(context);
            }
            // A finishing activity gets no view; any exception from show is caught and ignored,
            // and the instance is kept for the next call.
            if (!((Activity) context).isFinishing()) {
                try {
                    mFloatView.show();
                } catch (Exception e) {

                }
            }
        } else {
            // Reached when either check is true.
            String simpleName = ((Activity) context).getClass().getSimpleName();
            if (!simpleName.equals("VoiceDetailsActivity"))
                PaAudioPlay.getIns().pause();
        }
    }

    public static void setImg(String url) {
        if (mFloatView != null)
            mFloatView.setIvAudioImg(url);

    }

    public static void setSelect(boolean isPause) {
        if (mFloatView != null)
            mFloatView.setIvAudioSelect(isPause);
    }

    /**
     * 移除悬浮View
     */
    public static synchronized void removeFloatView(Context context) {
        // Removal is skipped only when both checks hold; for example, a listed screen with
        // isBackground false still removes the view.
        if (isAppOnForeground(context) && isTargetRunningForeground(context)) {
            return;
        }
        if (mFloatView == null) {
            return;
        }
        mFloatView.dismiss(); // 关闭窗口
        // Clearing the reference makes the next showFloatView create a fresh view.
        mFloatView = null;
    }

    /**
     * Names are appended as given, repeats included.
     */
    public static void addFilterActivities(List<String> simpleNames) {
        notShowList.addAll(simpleNames);
    }


    /**
     * 判断当前app前后台状态
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns the result of MultipleUtils.isBackground unchanged.
        return MultipleUtils.isBackground(context);
    }

    /**
     * 判断当前显示的界面是否是notShowList 中的活动界面
     *
     * @return true 则不显示, false 则显示
     */
    public static boolean isTargetRunningForeground(Context context) {
        String currentActivity = ((Activity) context).getClass().getSimpleName();


        if (!StringUtil.isEmpty(currentActivity) && notShowList.contains(currentActivity))
            return true;

        return false;
    }

}
