/*
 * Pairs a like button with a FavorLayout. Each tap plays one animation at once, and taps are
 * batched: every tap restarts a one-second delay, after which the tap count is sent in one upvote
 * request and reset. addAnimSchedule takes a running total from outside and plays the increase as
 * animations, capped at 20. reqLike adds the sent taps to lastLikeNum, so a later total that
 * already includes them does not animate them again.
 */
package com.gensee.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.core.GenseePlayConfig;
import com.gensee.net.OkhttpReqWebcast;
import com.gensee.webcast.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class GroupLikeAnim extends RelativeLayout {

    private View view;
    private RelativeLayout llRoot;
    private FavorLayout mvLikeAnim;
    private TextView tvLike;
    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    Runnable runnable;
    int clickCount;
    int lastLikeNum;
    boolean first = true;

    private void assignViews() {
        llRoot = (RelativeLayout) findViewById(R.id.ll_root);
        mvLikeAnim = (FavorLayout) findViewById(R.id.mv_like_anim);
        tvLike = (TextView) findViewById(R.id.tv_like);
        // Four drawables are given, and FavorLayout picks among its first four.
        Drawable[] drawables = new Drawable[4];
        Drawable red = getResources().getDrawable(R.drawable.gs_pa_pl_red);
        Drawable yellow = getResources().getDrawable(R.drawable.gs_pa_pl_yellow);
        Drawable blue = getResources().getDrawable(R.drawable.gs_pa_pl_blue);
        Drawable green = getResources().getDrawable(R.drawable.gs_pa_pl_green);
        drawables[0] = red;
        drawables[1] = yellow;
        drawables[2] = blue;
        drawables[3] = green;
        mvLikeAnim.addHeart(drawables);

        // Runs on the UI thread through postDelayed. It sends the batched count, then starts a new
        // batch.
        runnable = new Runnable() {
            @Override
            public void run() {
                reqLike();
                clickCount = 0;
            }
        };
        tvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnim();
                // Removing the pending runnable before posting it again debounces the taps. Five
                // taps 300 ms apart send a single request with 5, one second after the last tap.
                tvLike.removeCallbacks(runnable);
                clickCount = clickCount + 1;
                tvLike.postDelayed(runnable, 1000);
            }
        });
    }

    public GroupLikeAnim(Context context) {
        this(context, null);
    }

    public GroupLikeAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLikeAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        view = LayoutInflater.from(context).inflate(R.layout.gs_pa_weiget_like_anim, this);
        assignViews();
    }

    public void addAnimSchedule(int likeNum) {
        // A total lower than the last one is ignored and does not lower lastLikeNum.
        int tempNum = likeNum - lastLikeNum;
        if (likeNum < lastLikeNum) {
            return;
        }
        lastLikeNum = likeNum;
        // The first total only sets the baseline, so the initial count plays no animations.
        if (first) {
            first = false;
            return;
        }
        tempNum = tempNum > 20 ? 20 : tempNum;
        if (tempNum > 0) {
            addTask(tempNum);
        }
    }

    private void addTask(final int animRunTime) {
        final Timer timer = new Timer();
        // Held in an array so the anonymous task can update it.
        final int[] animCount = {1};
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view work is posted to the UI
                // thread.
                tvLike.post(new Runnable() {
                    @Override
                    public void run() {
                        startAnim();
                    }
                });
                // The task fires animRunTime times, counting from 1. On the last run it cancels
                // itself and the timer.
                if (animCount[0] < animRunTime) {
                    animCount[0]++;
                } else {
                    cancel();
                    timer.cancel();
                }
            }
        };
        // A single animation plays at once. This also keeps the period below from dividing by
        // zero.
        if (animRunTime == 1) {
            startAnim();
        } else {
            // Spreads n animations over about two seconds. For example, n=5 fires every 500 ms,
            // and n=20 fires every 2000/19 = 105 ms.
            timer.schedule(task, 0, 2000 / (animRunTime - 1));
        }
    }

    public void startAnim() {
        mvLikeAnim.startAnim();
    }

    private void reqLike() {
        // lastLikeNum is raised before the request is sent, and the response is not used.
        lastLikeNum += clickCount;
        OkhttpReqWebcast.setAPI_168_Upvote(GenseePlayConfig.getIns().getSubLiveId(), clickCount, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }
}
