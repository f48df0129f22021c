package com.gensee.view.slidepage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以视图为页面的 ViewPager 适配器（礼物面板每页一个网格）
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<View> views = new ArrayList<View>();

	/** 换成新的页面 */
	public void add(List<? extends View> pages) {
		views.clear();
		if (null != pages) {
			views.addAll(pages);
		}
		notifyDataSetChanged();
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
		if (null != v.getParent()) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
