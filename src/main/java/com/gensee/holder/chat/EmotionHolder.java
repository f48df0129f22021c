/*
 * Builds the emoji picker: a ViewPager of grid pages backed by GridViewAvatarAdapter, with each
 * pick reported to the SelectAvatarInterface passed as param. The page count is fixed at one, so a
 * single grid is built. An optional extra param sets that grid's column count. On a page change, a
 * row of indicator image views is reordered and laid out again.
 */
package com.gensee.holder.chat;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.adapter.ChatViewPageAdapter;
import com.gensee.adapter.GridViewAvatarAdapter;
import com.gensee.chat.gif.SpanResource;
import com.gensee.holder.BaseHolder;
import com.gensee.rtlib.ChatResourceEx;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmotionHolder extends BaseHolder implements ViewPager.OnPageChangeListener {

    /**
     * Cells per page; initComp writes the same 18 as a literal.
     */
    public static final int PER_PAGE_NUM = 18;

    /**
     * Stays 0 unless initDatas sets it; 0 leaves the layout's own column count in place.
     */
    private int numColumns;

    public EmotionHolder(View rootView, Object param) {
        super(rootView, param);
    }

    public EmotionHolder(View rootView, Object param, Object... params) {
        super(rootView, param, params);
    }

    private GridView mGridViewlayout;
    private LinearLayout mLinearLayoutCourse;
    private List<ImageView> mListImageViewExp;
    private int mPageExpresion;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private ChatViewPageAdapter mChatViewPageAdapter;
    private ViewPager mViewPage;
    private GridViewAvatarAdapter.SelectAvatarInterface selectAvatarInterface;

    @Override
    protected void initData(Object param) {
        selectAvatarInterface = (GridViewAvatarAdapter.SelectAvatarInterface) param;
    }

    @Override
    protected void initDatas(Object... params) {
        // params[0] must be an Integer: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        numColumns = (Integer) params[0];
    }

    @Override
    protected void initComp(Object param) {
        // Emoji resources are initialised before SpanResource's map is read below.
        ChatResourceEx.initChatResource(getContext().getApplicationContext());
        mListImageViewExp = new ArrayList<ImageView>();
        List<View> mList = new ArrayList<View>();
        // Total emoji count; it is used only in the odd-page branch of the loop.
        int mBrowLength = SpanResource.getBrowMap(getContext()).keySet()
                .toArray().length;
        mPageExpresion = 1;
        mLinearLayoutCourse = (LinearLayout) findViewById(R.id.chatexpressaddimg);
        // With mPageExpresion at 1, the loop runs once with i = 0. That takes the even branch, so
        // the adapter gets 18 and 0 (0 % 2 * 18). A second page would take the other branch with
        // 36 - mBrowLength and 18.
        for (int i = 0; i < mPageExpresion; i++) {
            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.gs_chat_gridview_expression_layout, null);
            if (i % 2 == 0) {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(getContext(), selectAvatarInterface,
                        18, i % 2 * 18);
            } else {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(getContext(), selectAvatarInterface,
                        36 - mBrowLength, 18);
            }
            mGridViewlayout = (GridView) convertView
                    .findViewById(R.id.allexpressionGrid);
            mGridViewlayout.setAdapter(mGridViewAvatarAdapter);

            mList.add(convertView);
        }

        // Applies only to the last grid built, which with one page is the only one.
        if (numColumns > 0) {
            mGridViewlayout.setNumColumns(numColumns);
        }
        mChatViewPageAdapter = new ChatViewPageAdapter(mList);
        mViewPage = (ViewPager) findViewById(R.id.viewpager);
        mViewPage.setVisibility(View.VISIBLE);
        mViewPage.setAdapter(mChatViewPageAdapter);
        mViewPage.setOnPageChangeListener(this);
    }

    /**
     * Margin is 12 dp converted to pixels. Index 0 gets half on its right, and later views get
     * half on their left, so two dots end up 12 dp apart. Each also gets a 10 px bottom margin.
     */
    private void setImageViewMargin(View view, int index) {
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources()
                        .getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            layoutParams.setMargins(0, 0, margin / 2, 10);
        } else {
            layoutParams.setMargins(margin / 2, 0, 0, 10);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置页面切换监听事件，当页面切换时，重新绘制当前点的位置
     */
    @Override
    public void onPageSelected(int position) {
        // Collections.swap needs at least two entries in mListImageViewExp. Each dot is then
        // re-added in its new order with margins based on its new index.
        mLinearLayoutCourse.removeAllViews();
        Collections.swap(mListImageViewExp, 0, 1);

        for (int i = 0; i < mListImageViewExp.size(); i++) {
            setImageViewMargin(mListImageViewExp.get(i), i);
            mLinearLayoutCourse.addView(mListImageViewExp.get(i));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
