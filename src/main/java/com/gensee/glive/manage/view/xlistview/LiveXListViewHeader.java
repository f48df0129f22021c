/*
 * Concrete header that inflates its own layout and finds an arrow image and a hint text. On
 * setState it shows either a refreshing text with the arrow spinning endlessly, or a release text
 * with the arrow still.
 */
package com.gensee.glive.manage.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.webcast.R;

public class LiveXListViewHeader extends BaseXListViewHeader {

    private LinearLayout mContainer;

    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private int mState = STATE_NORMAL;

    private Animation mRotateAnim;
    private final int ROTATE_ANIM_DURATION = 1000;

    /**
     * These match the base constants' values, so setState behaves the same whichever class's names
     * a caller uses.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    /**
     * initView already ran once from the base constructor through setContainer. This second call
     * looks up the same views again and replaces the animation.
     */
    public LiveXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public LiveXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mArrowImageView = (ImageView) findViewById(getHeaderArrowIvId());
        mHintTextView = (TextView) findViewById(getHeaderHintTvId());

        // The pivot sits at half the view's own width and height, so the arrow spins around its
        // centre, one full turn per second. The linear interpolator gives a constant speed, so the
        // endless repeat has no visible seam.
        mRotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mRotateAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setFillBefore(true);
        mRotateAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void setState(int state) {
        // Any state other than STATE_REFRESHING, including STATE_READY and unknown values, takes
        // the default branch: release text, with the animation cleared.
        mHintTextView.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.gs_list_header_refreshing);
                mArrowImageView.setAnimation(mRotateAnim);
                mArrowImageView.startAnimation(mRotateAnim);
                break;
            default:
                mHintTextView.setText(R.string.gs_list_header_release);
                mArrowImageView.clearAnimation();
                break;
        }
    }

    @Override
    public int getHeaderViewLayoutId() {
        return R.layout.gs_live_xlistview_header;
    }

    private int getHeaderArrowIvId() {
        return R.id.xlistview_header_arrow;
    }


    private int getHeaderHintTvId() {
        return R.id.xlistview_header_hint_textview;
    }

}
