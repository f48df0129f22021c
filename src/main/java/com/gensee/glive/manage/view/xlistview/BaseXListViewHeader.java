/*
 * Pull-to-refresh header base: a LinearLayout with bottom gravity that wraps one inflated
 * container, whose height starts at zero and is changed as the list is pulled. The constructors
 * inflate the layout named by getHeaderViewLayoutId, add it, call the subclass hook initView, then
 * read the maximum height from dimension resources. setVisiableHeight clamps every requested
 * height into that range.
 */
package com.gensee.glive.manage.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gensee.webcast.R;

/***
 * XlistView Header的基类
 */
public abstract class BaseXListViewHeader extends LinearLayout {

    protected Context context;
    public LinearLayout mContainer;
    private int pullHeight;
    protected String sTime;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    private int contentHeight;

    public BaseXListViewHeader(Context context) {
        super(context);
        // Runs before this.context is assigned, so initView must use its parameter.
        // getContentHeight reads the field, so it has to come after the assignment.
        setContainer(context);
        this.context = context;
        getContentHeight();
    }

    public BaseXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContainer(context);
        this.context = context;
        getContentHeight();
    }

    private void setContainer(Context context) {
        // Zero initial height keeps the header collapsed until setVisiableHeight opens it.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                getHeaderViewLayoutId(), null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        initView(context);
    }

    abstract public void initView(Context context);

    abstract public void setState(int state);

    public void setTime(String sTime) {

    }


    public void setVisiableHeight(int height) {
        // Clamps to 0..contentHeight: with a content height of 60 px, 100 becomes 60 and -5
        // becomes 0.
        if (height < 0) height = 0;
        if (height > contentHeight) height = contentHeight;
        LinearLayout.LayoutParams lp = (LayoutParams) mContainer
                .getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    private void getContentHeight() {
        contentHeight = context.getResources().getDimensionPixelSize(
                R.dimen.gs_header_height);
        pullHeight = context.getResources().getDimensionPixelSize(
                R.dimen.gs_header_height_pull);
    }

    public int getHeaderViewLayoutId() {
        return R.layout.gs_xlistview_header;
    }

    /**
     * Reports the laid-out height, which can lag behind a setVisiableHeight call until the next
     * layout pass.
     */
    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

}
