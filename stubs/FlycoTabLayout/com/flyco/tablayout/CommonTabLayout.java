// Stands in for FlycoTabLayout's CommonTabLayout: a row of icon+title tabs with an unread-count badge each.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<TextView> titles = new ArrayList<>();
    private ArrayList<TextView> badges = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab = -1;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list is accepted here and leaves no tab selected. FlycoTabLayout throws
     * IllegalStateException when the list is null or empty.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        removeAllViews();
        titles.clear();
        badges.clear();
        tabEntities = tabEntitys;
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(tabEntitys.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(-1, -1));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, -1, 1));
            titles.add(title);
            badges.add(badge);
        }
        currentTab = -1;
        updateTabs(tabEntitys.isEmpty() ? -1 : 0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** 选中第 position 个 tab，并通知监听者（同一 tab 再点为 onTabReselect） */
    public void setCurrentTab(int position) {
        // In this stub a call from code also notifies the listener. In FlycoTabLayout only a click
        // does, and setCurrentTab() just updates the selection.
        boolean reselect = position == currentTab;
        currentTab = position;
        updateTabs(position);
        if (listener == null) return;
        if (reselect) listener.onTabReselect(position);
        else listener.onTabSelect(position);
    }

    /** 在第 position 个 tab 上显示未读数 */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= badges.size()) return;
        badges.get(position).setText(num > 99 ? "99+" : String.valueOf(num));
        // For zero or less this stub hides the badge. FlycoTabLayout shows it as a plain dot.
        badges.get(position).setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public void hideMsg(int position) {
        if (position < 0 || position >= badges.size()) return;
        badges.get(position).setVisibility(GONE);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < titles.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            titles.get(i).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            titles.get(i).setSelected(i == selected);
            titles.get(i).setTextColor(i == selected ? Color.parseColor("#ff6600") : Color.GRAY);
        }
    }
}
