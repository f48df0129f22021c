/*
 * Roll call prompt. The constructor registers with RTLive, and each onRollcall resets a one-second
 * countdown, shows the panel and raises it above its siblings. The countdown Runnable decrements
 * nLeftTime and re-posts itself until it reaches zero, then hides the panel. Pressing the ack
 * button sends the acknowledgement and stops the countdown.
 */
package com.gensee.holder;

import android.view.View;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.webcast.R;

/**
 * 点名：主持人发起后倒计时 timeout 秒，期间点"签到"回应一次，超时自动收起。
 */
public class RollcallHolder extends BaseHolder implements RTLive.OnRollcallListener {

    private TextView tvTime;
    private int nLeftTime;
    private final Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs one second after display, so timeout 3 shows 3, 2, 1 and hides
            // on the tick that reaches 0; a timeout of 0 or less hides on the first tick.
            nLeftTime--;
            if (nLeftTime <= 0) {
                show(false);
            } else {
                tvTime.setText(String.valueOf(nLeftTime));
                postDelayed(this, 1000);
            }
        }
    };

    public RollcallHolder(View rootView, Object args) {
        super(rootView, args);
        RTLive.getIns().setOnRollcallListener(this);
    }

    @Override
    protected void initComp(Object args) {
        tvTime = (TextView) findViewById(R.id.rollcall_time_tv);
        findViewById(R.id.rollcall_ack_btn).setOnClickListener(this);
    }

    @Override
    public void onRollcall(final int timeout) {
        post(new Runnable() {
            @Override
            public void run() {
                // Cancels a countdown left from an earlier roll call, so two never run at once.
                removeCallbacks(countRunnable);
                nLeftTime = timeout;
                tvTime.setText(String.valueOf(timeout));
                show(true);
                rootView.bringToFront();
                postDelayed(countRunnable, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rollcall_ack_btn) {
            RTLive.getIns().roomRollcallAck();
            removeCallbacks(countRunnable);
            show(false);
        }
    }
}
