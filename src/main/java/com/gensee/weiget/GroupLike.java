/*
 * Shows the like and reward counts in an inflated layout. Numbers of 10000 or more are written in
 * units of ten thousand with one decimal place and a "w" suffix.
 */
package com.gensee.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.webcast.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GroupLike extends RelativeLayout {

    private View view;
    private LinearLayout llRoot;
    private TextView tvLikeNum;
    private TextView tvRewardNum;

    private void assignViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
        tvRewardNum = (TextView) findViewById(R.id.tv_reward_num);
    }

    public GroupLike(Context context) {
        this(context, null);
    }

    public GroupLike(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLike(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        view = LayoutInflater.from(context).inflate(R.layout.gs_pa_weiget_like, this);
        assignViews();
    }

    public void updateLikeNum(int num) {
        if (num >= 10000) {
            // For example, 12345 becomes 1.2345, rounds to 1.2 and shows "1.2w". 19960 rounds to
            // 2.0 and shows "2.0w", and 100000 shows "10.0w".
            BigDecimal bigDecimal = BigDecimal.valueOf(num).movePointLeft(4);
            bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
            tvLikeNum.setText(bigDecimal.doubleValue() + "w");
        } else {
            tvLikeNum.setText(num + "");
        }
    }

    /**
     * Applies the same formatting rule as updateLikeNum.
     */
    public void updateRewardNum(int num) {
        if (num >= 10000) {
            BigDecimal bigDecimal = BigDecimal.valueOf(num).movePointLeft(4);
            bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
            tvRewardNum.setText(bigDecimal.doubleValue() + "w");
        } else {
            tvRewardNum.setText(num + "");
        }
    }
}
