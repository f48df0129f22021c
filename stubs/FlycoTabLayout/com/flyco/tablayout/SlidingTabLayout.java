// Stands in for FlycoTabLayout's SlidingTabLayout: a scrolling row of titles bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private LinearLayout container;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(-1, -1));
    }

    /**
     * Nothing is checked here. FlycoTabLayout throws when the titles are empty or their count
     * differs from the pager's page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        updataTitles(titles);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
    }

    /** 换标题（个数不变，切换页面用的 tab 不变） */
    public void updataTitles(String[] titles) {
        container.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(20, 0, 20, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(position);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
        }
        updateTabs(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? Color.parseColor("#ff6600") : Color.GRAY);
        }
    }
}
