/*
 * Horizontal strip of text tabs, one for each column passed to setData, kept in step with a
 * ViewPager in both directions. Tapping a tab moves the pager and marks the tab. A page change
 * calls setCurrentSelected, which restyles every tab and smooth-scrolls the chosen one toward the
 * centre. currentSelected is the one index both directions write.
 */
package com.gensee.librarybar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.librarybar.pabean.SpecialColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识栏目的横向标签：一栏一个标签，与 ViewPager 双向联动，选中项加粗变色并滚到可见
 */
public class SlidingTabView extends HorizontalScrollView {
    /**
     * Text colours for the selected tab and for the others.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF6600");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * Only child of the scroll view; its children are the tab TextViews in data order, which
     * setCurrentSelected relies on when it casts each child.
     */
    private final LinearLayout tabContainer;
    /**
     * Owned copy of the columns; getData returns this live list, not a copy.
     */
    private final ArrayList<SpecialColumn.SpecialColumnVO> data = new ArrayList<>();
    private ViewPager viewPager;
    private int currentSelected;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<SpecialColumn.SpecialColumnVO> columns) {
        data.clear();
        if (columns != null) {
            data.addAll(columns);
        }
        // Every call rebuilds all tabs, dropping the old views along with their listeners.
        tabContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < data.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(data.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // Copied per iteration, so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // Changing the page also fires onPageSelected, so setCurrentSelected can
                        // run twice for one tap and ends in the same state.
                        viewPager.setCurrentItem(position);
                    }
                    setCurrentSelected(position);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous selection where possible, clamped to the last tab: with 5 tabs and
        // selection 7 it becomes 4, and with no tabs it becomes 0.
        setCurrentSelected(Math.min(currentSelected, Math.max(data.size() - 1, 0)));
    }

    public List<SpecialColumn.SpecialColumnVO> getData() {
        return data;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Pager-to-tab direction: any page change, whether by swipe or by setCurrentItem, updates
        // the highlight.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentSelected(position);
            }
        });
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int position) {
        currentSelected = position;
        // Restyles every tab, so only the tab at position ends up selected; a position out of
        // range leaves none selected.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // getChildAt returns null for an index out of range, and then no scroll is made.
        final View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the widths are measured after layout; the target centres the tab in the
            // strip: left 400, strip width 360 and tab width 80 give scroll 400 - 140 = 260.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
