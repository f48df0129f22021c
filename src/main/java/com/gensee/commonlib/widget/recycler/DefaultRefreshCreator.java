/*
 * Supplies the header view for RefreshRecyclerView and drives it from the refresh callbacks.
 * getRefreshView inflates it and keeps its icon and text; onPull rotates the icon in proportion to
 * the drag and shows a hint by status. onRefreshing starts an endless spin, and onStopRefresh
 * resets it. The callbacks return early until getRefreshView has run.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.R;

/**
 * 默认的下拉刷新头：转圈图标随拖动旋转，刷新中持续旋转，并显示状态文字。
 * 使用方重写 onRefreshing(先调用 super)发起刷新请求。
 */
public class DefaultRefreshCreator extends RefreshViewCreator {

    /**
     * Set in getRefreshView and null before then, which each callback checks.
     */
    private ImageView ivProgress;
    private TextView tvMessage;

    @Override
    public View getRefreshView(Context context, ViewGroup parent) {
        // 不以 RecyclerView 为 parent 解析(它可能还没有 LayoutManager)，只借用布局参数
        View refreshView = LayoutInflater.from(context).inflate(R.layout.view_refresh_default, new FrameLayout(context), false);
        ivProgress = refreshView.findViewById(R.id.iv_progress);
        tvMessage = refreshView.findViewById(R.id.tv_message);
        return refreshView;
    }

    @Override
    public void onPull(int currentDragHeight, int refreshViewHeight, int currentRefreshStatus) {
        if (ivProgress == null) {
            return;
        }
        // A drag of one full header height turns the icon once: 60 px of a 120 px header gives
        // 0.5, or 180 degrees. A zero height gives no rotation.
        float rotate = refreshViewHeight == 0 ? 0 : ((float) currentDragHeight) / refreshViewHeight;
        ivProgress.setRotation(rotate * 360);
        if (currentRefreshStatus == RefreshRecyclerView.REFRESH_STATUS_REFRESHING) {
            tvMessage.setText("正在刷新...");
        } else {
            // Any status other than refreshing or loosen shows the pull hint.
            tvMessage.setText(currentRefreshStatus == RefreshRecyclerView.REFRESH_STATUS_LOOSEN_REFRESHING ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRefreshing() {
        if (ivProgress == null) {
            return;
        }
        // Pivots on the icon's centre and turns 720 degrees per second at even speed, repeating
        // until cleared.
        RotateAnimation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        ivProgress.startAnimation(animation);
        tvMessage.setText("正在刷新...");
    }

    @Override
    public void onStopRefresh() {
        if (ivProgress == null) {
            return;
        }
        // Rotation is reset so the next pull starts from 0, and clearAnimation stops the endless
        // spin.
        ivProgress.setRotation(0);
        ivProgress.clearAnimation();
        tvMessage.setText("下拉刷新");
    }
}
