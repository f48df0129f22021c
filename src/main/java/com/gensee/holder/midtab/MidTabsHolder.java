/*
 * Drives a bar of four tab layouts, each a RelativeLayout with a Button and an indicator view,
 * plus reward and share icons. Clicks go to an optional outer listener. Tab clicks also mark one
 * layout selected with its indicator visible and clear the other three. The active layout id is
 * saved to a Bundle and read back in layout, which replays the matching click. cancelAnimation is
 * an empty hook for subclasses that runs before every selection change and label update.
 */
package com.gensee.holder.midtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

public class MidTabsHolder extends BaseHolder {
	/**
	 * Bundle key for the active tab's layout view id across save and restore.
	 */
	private static final String ACTIVE_ID = "activeid_key";

	/**
	 * One-based tab positions used by activeTab(int, String) and updateTabText; they are not view
	 * ids.
	 */
	public static final byte ACTIVE_TAB1 = 1;
	public static final byte ACTIVE_TAB2 = 2;
	public static final byte ACTIVE_TAB3 = 3;
	public static final byte ACTIVE_TAB4= 4;

	protected RelativeLayout lyTab1;
	protected RelativeLayout lyTab2;
	protected RelativeLayout lyTab3;
	protected RelativeLayout lyTab4;

	protected Button tab1;
	protected Button tab2;
	protected Button tab3;
	protected Button tab4;
	protected View rlRewardMid;
	protected View ivRewardMid;
	protected View ivShareMid;
	
	protected int activeTabId; // 当前激活的tab布局id
	protected View.OnClickListener mListener;

	public MidTabsHolder(View root, Object data) {
		super(root, data);
	}
	
	public MidTabsHolder(LayoutInflater layoutInflater, int layoutResId,
			Object data) {
		super(layoutInflater, layoutResId, data);
	}

	@Override
	protected void initData(Object obj) {
	}

	@Override
	public void onClick(View v) {
		// Every click, including the reward and share icons, reaches the outer listener first;
		// only tab layout clicks change the active tab.
		if (mListener != null) {
			mListener.onClick(v);
		}
		if (v.getId() != R.id.gs_iv_reward_mid && v.getId() != R.id.gs_iv_share_mid) {
			activeTabId = v.getId();
			activeTab(v);
		}
	}

	protected void initComp(Object obj) {
		// The data object doubles as the click listener when it implements View.OnClickListener;
		// otherwise clicks only update selection here.
		if (obj instanceof View.OnClickListener) {
			mListener = (View.OnClickListener) obj;
		}

		tab1 = (Button) findViewById(R.id.btnTab1);
		tab2 = (Button) findViewById(R.id.btnTab2);
		tab3 = (Button) findViewById(R.id.btnTab3);
		tab4 = (Button) findViewById(R.id.btnTab4);

		lyTab1 = (RelativeLayout) findViewById(R.id.lyTab1);
		lyTab2 = (RelativeLayout) findViewById(R.id.lyTab2);
		lyTab3 = (RelativeLayout) findViewById(R.id.lyTab3);
		lyTab4 = (RelativeLayout) findViewById(R.id.lyTab4);
		
		lyTab1.setOnClickListener(this);
		lyTab2.setOnClickListener(this);
		lyTab3.setOnClickListener(this);
		lyTab4.setOnClickListener(this);
		
		rlRewardMid = findViewById(R.id.gs_rl_reward_mid);
		// 打赏配置为 2 时显示中间的打赏入口
		if (RTLive.getIns().getRewardConfig() == 2) {
			rlRewardMid.setVisibility(View.VISIBLE);
		}
		ivRewardMid = findViewById(R.id.gs_iv_reward_mid);
		ivRewardMid.setOnClickListener(this);
		
		ivShareMid = findViewById(R.id.gs_iv_share_mid);
		ivShareMid.setOnClickListener(this);
		
	}

	public void showTab4(boolean isShow){
		lyTab4.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void layout(Bundle bundle) {
		// A fresh start selects tab1 with the doc label without notifying the listener. A restore
		// replays a click so the listener is told. A saved id matching no tab selects nothing.
		if (bundle == null) {
			activeTabId = R.id.lyTab1;
			// 默认显示第一个tab
			activeTab(ACTIVE_TAB1,getString(R.string.gs_doc));
		} else {
			activeTabId = bundle.getInt(ACTIVE_ID, R.id.lyTab1);
			if (activeTabId == R.id.lyTab1) {
				onClick(lyTab1);
			} else if (activeTabId == R.id.lyTab2) {
				onClick(lyTab2);
			} else if (activeTabId == R.id.lyTab3) {
				onClick(lyTab3);
			} else if (activeTabId == R.id.lyTab4) {
				onClick(lyTab4);
			} 
		}
	
	}
	
	@Override
	public void onSaveInstence(Bundle bundle) {
		bundle.putInt(ACTIVE_ID, activeTabId);
	}

	public void updateTabText(int tabId, String text) {
		switch (tabId) {
		case ACTIVE_TAB2:
			tab2.setText(text);
			break;
		case ACTIVE_TAB3:
			tab3.setText(text);
			break;
		case ACTIVE_TAB4:
			tab4.setText(text);
			break;	
		case ACTIVE_TAB1:
			tab1.setText(text);
			break;
		}
		
		// Runs even when tabId matches no case, so subclasses can stop an animation after any
		// label update.
		cancelAnimation();
	}

	/**
	 * 激活tab
	 * 
	 * @param tabId
	 *            ，tab的位置，--1开始
	 * @param text
	 *            ，tab显示的文字
	 */
	protected void activeTab(int tabId, String text) {

		// Null or empty text keeps the current label, and a tabId outside 1 to 4 does nothing.
		if (tabId == ACTIVE_TAB1) {
			activeTab(lyTab1);
			if (text != null && !"".equals(text)) {
				tab1.setText(text);
			}
		} else if (tabId == ACTIVE_TAB2) {
			activeTab(lyTab2);
			if (text != null && !"".equals(text)) {
				tab2.setText(text);
			}
		} else if (tabId == ACTIVE_TAB3) {
			if (text != null && !"".equals(text)) {
				tab3.setText(text);
			}
			activeTab(lyTab3);
		} else if (tabId == ACTIVE_TAB4) {
			if (text != null && !"".equals(text)) {
				tab4.setText(text);
			}
			activeTab(lyTab4);
		}
		
	}

	protected void activeTab(View view) {
		// On the click path onClick has already stored the new activeTabId, so a subclass check
		// against it sees the tab being activated.
		cancelAnimation();
		
		activeTab(view, lyTab1);
		activeTab(view, lyTab2);
		activeTab(view, lyTab3);
		activeTab(view, lyTab4);
	}

	protected void cancelAnimation() {		
	}
	

	protected void activeTab(View view, RelativeLayout lyTab) {
		int norTxtColor = getContext().getResources().getColor(
				R.color.gs_mid_tab_text_nor);
		int lightTxtColor =  getContext().getResources().getColor(R.color.
				gs_white);
		// Each layout must hold its Button at child 0 and its indicator at child 1. An already
		// selected target is left untouched.
		if (view.equals(lyTab)) {
			if (!lyTab.isSelected()) {
				lyTab.setSelected(true);
				((Button) lyTab.getChildAt(0)).setSelected(true);
				lyTab.getChildAt(1).setVisibility(View.VISIBLE);
			}
		} else {
			lyTab.setSelected(false);
			((Button) lyTab.getChildAt(0)).setSelected(false);
			lyTab.getChildAt(1).setVisibility(View.GONE);
		}
	}

	public void setTabsDefault() {
		// Only the layouts' selected flags are cleared; buttons, indicators and activeTabId keep
		// their state.
		lyTab1.setSelected(false);
		lyTab2.setSelected(false);
		lyTab3.setSelected(false);
		lyTab4.setSelected(false);

	}

	public void show(boolean isShow) {
		rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public int getAcitiveId() {
		// Returns a layout view id such as R.id.lyTab1, not an ACTIVE_TAB position.
		return activeTabId;
	}
}
