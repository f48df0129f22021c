/*
 * The holder binds the title, result and close views in initComp, which runs inside the BaseHolder
 * constructor, and only then registers itself with RTLive, so lottery callbacks never meet unbound
 * views. Each callback is posted to the main thread and chooses the text and visibility by its
 * type byte; an unknown type is handled like a cancel.
 */
package com.gensee.holder;

import android.view.View;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.webcast.R;

/**
 * 抽奖：开始时提示抽奖中，结束时显示中奖名单，取消时收起。点关闭收起。
 */
public class LotteryHolder extends BaseHolder implements RTLive.OnLotteryListener {

    /** 抽奖状态：1 开始，2 结束（result 为中奖名单），3 取消 */
    public static final byte LOTTERY_START = 1;
    public static final byte LOTTERY_RESULT = 2;
    public static final byte LOTTERY_CANCEL = 3;

    private TextView tvTitle;
    private TextView tvResult;

    public LotteryHolder(View rootView, Object args) {
        super(rootView, args);
        // Runs after the super constructor has bound the views through initComp.
        RTLive.getIns().setOnLotteryListener(this);
    }

    @Override
    protected void initComp(Object args) {
        tvTitle = (TextView) findViewById(R.id.lottery_title_tv);
        tvResult = (TextView) findViewById(R.id.lottery_result_tv);
        findViewById(R.id.lottery_close_iv).setOnClickListener(this);
    }

    @Override
    public void onLottery(final byte type, final String result) {
        // The callback may come from a non-UI thread, so the view changes are posted to this
        // holder's main-thread handler.
        post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case LOTTERY_START:
                        tvTitle.setText(R.string.gs_lottery_start);
                        // Clears the names from an earlier draw while the new one runs.
                        tvResult.setText("");
                        show(true);
                        break;
                    case LOTTERY_RESULT:
                        tvTitle.setText(R.string.gs_lottery_result);
                        // A null name list shows as empty text.
                        tvResult.setText(result == null ? "" : result);
                        show(true);
                        break;
                    // Covers LOTTERY_CANCEL and any other type value.
                    default:
                        show(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_close_iv) {
            // Only hides the panel; nothing is sent back to RTLive.
            show(false);
        }
    }
}
