/*
 * Tracks open activities in a process-wide stack: callers push an activity when it appears and pop
 * it when it goes. backTo and backToJoinSelectActivity finish everything above a target, and the
 * query methods scan the stack to find which screen types are present. The single shared instance
 * is created lazily by getIns and dropped by release.
 */
package com.gensee.app;

import android.app.Activity;

import com.gensee.glive.join.JoinSelectActivity;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.PureVideoLiveActivity;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.glive.vod.VodActivity;

import java.util.Stack;

public class ActivityManager {
    /**
     * Shared instance; getIns creates it on first use and release sets it back to null.
     */
    public static ActivityManager activityManager;
    /**
     * The top of the stack is the most recently pushed activity, while get(i) indexes from the
     * bottom, so index 0 is the oldest.
     */
    private Stack<Activity> activities = new Stack<>();

    public void push(Activity activity) {
        activities.push(activity);
    }

    private Activity delete(Activity activity) {
        if (activities.remove(activity)) {
            return activity;
        }

        return null;
    }

    /**
     * The top entry is removed directly. Any other entry is removed from wherever it sits, and
     * null is returned when the activity is not tracked.
     */
    public Activity pop(Activity activity) {
        if (activity == null) {
            return null;
        }

        if (activities.isEmpty()) {
            return null;
        }

        if (activity == activities.peek()) {
            return activities.pop();
        }

        return delete(activity);
    }

    /**
     * Finishes and removes each activity above the target, matched with equals, and returns the
     * last one finished, which is the one just above the target. It returns null when the target
     * is already on top. If the target is not in the stack at all, every activity is finished and
     * the stack ends empty.
     */
    public Activity backTo(Activity activity) {
        if (activity == null) {
            return null;
        }

        if (activities.isEmpty()) {
            return null;
        }

        Activity cursor = null;
        // The loop ends either when the target reaches the top or when the stack is empty.
        while (!activities.isEmpty()) {
            if (activity.equals(activities.peek())) {
                break;
            }

            cursor = activities.peek();
            if (cursor != null) {
                cursor.finish();
            }
            delete(cursor);
        }

        return cursor;
    }

    /**
     * Works like backTo, but the stop condition is the first JoinSelectActivity found from the
     * top; without one, every activity is finished.
     */
    public void backToJoinSelectActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.peek();
            if (activity instanceof JoinSelectActivity) {
                break;
            }

            activity.finish();
            delete(activity);
        }
    }

    /**
     * Scans from the oldest entry and reports whether any LiveAcitivity is open.
     */
    public boolean haveLiveActivity() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i);
            if (activity instanceof LiveAcitivity) {
                return true;
            }
        }

        return false;
    }

    public boolean havePadReceiverActivity() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i);
            if (activity instanceof PadReceiverActivity) {
                return true;
            }
        }

        return false;
    }

    public boolean haveEnteredRoom() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity instanceof VodActivity || activity instanceof BaseLiveActivity) {
                return true;
            }
        }

        return false;
    }
    /**
     * Returns the class of the oldest live screen, or null when there is none. Each entry is
     * checked against LiveAcitivity before PureVideoLiveActivity.
     */
    public Class getBaseLiveActivity() {
        int size = activities.size();
        Class c = null;
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i);
            if (activity instanceof LiveAcitivity) {
                c = LiveAcitivity.class;
                break;
            }
            if(activity instanceof PureVideoLiveActivity){
                c = PureVideoLiveActivity.class;
                break;
            }
        }

        return c;
    }

    /**
     * Same scan as getBaseLiveActivity, but it returns the instance itself.
     */
    public Activity getLiveActivity(){
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity instanceof LiveAcitivity||activity instanceof PureVideoLiveActivity) {
                return activity;
            }
        }

        return null;
    }


    public static ActivityManager getIns() {
        // Creation happens under the class lock so concurrent first calls build only one instance;
        // the return reads the field after the lock is released.
        synchronized (ActivityManager.class) {
            if (activityManager == null) {
                activityManager = new ActivityManager();
            }
        }

        return activityManager;
    }

    /**
     * Call only after getIns has created the instance, because the field is dereferenced directly;
     * clear drops the references without finishing any activity.
     */
    public static void release() {
        activityManager.clear();
        activityManager = null;
    }


    /**
     * Pops from the top downward and finishes each activity, leaving the stack empty.
     */
    public void killProcess(){
        if (activities == null) {
            return;
        }

        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (activity != null) {
                activity.finish();
            }

            delete(activity);
        }
    }

    /**
     * Forgets all tracked activities without finishing them.
     */
    public void clear() {
        activities.clear();
    }
}
