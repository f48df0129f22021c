/*
 * Concrete video module that adds handling for camera-opened, user join and user leave events,
 * logging each one and passing it to the inherited callback when one is set.
 */
package com.gensee.video;

import com.gensee.routine.UserInfo;
import com.gensee.utils.RTLog;

public class VideoEventImpl extends AbsVideoBase {

    private static final String TAG = "VideoEventImpl";

    @Override
    public void onVideoCameraOpened() {
        RTLog.d(TAG, "onVideoCameraOpened");
        if (null != mVideoCallback)
            mVideoCallback.onVideoCameraOpened();
    }

    @Override
    public void onVideoJoin(UserInfo user) {
        RTLog.d(TAG, "onVideoJoin user = " + user);
        // The null check guards only the single call below it.
        if (null != mVideoCallback)
        mVideoCallback.onVideoJoin(user);
    }

    @Override
    public void onVideoLeave(long userId) {
        RTLog.d(TAG, "onVideoLeave userId = " + userId);
        if (null != mVideoCallback)
        mVideoCallback.onVideoLeave(userId);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected String onGetLogTag() {
        // Supplies this class's own log tag in place of any tag the base class would use.
        return TAG;
    }

}
