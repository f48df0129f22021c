/*
 * Pager adapter whose page objects are the views themselves: instantiateItem attaches the view at
 * that position and returns it, destroyItem detaches it, and isViewFromObject compares by
 * identity.
 */
package com.gensee.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页适配器（每页一个表情网格）
 */
public class ChatViewPageAdapter extends PagerAdapter {
	/**
	 * Held by reference; a change in its size needs notifyDataSetChanged on this adapter.
	 */
	private final List<View> views;

	public ChatViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
