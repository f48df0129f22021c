/*
 * Base for ListView adapters that keep rows in their own list and recycle row views. Each new view
 * gets a holder from the subclass, stored in the view's tag. Every bind calls that holder's
 * initValue with the row position.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出 createView、createViewHolder，数据经 notifyData 设置
 */
public abstract class AbstractAdapter extends BaseAdapter {

	protected List<Object> dataList = new ArrayList<Object>();

	/** 换成新数据并刷新 */
	public void notifyData(List<?> list) {
		// A new copy, so later changes to the caller's list don't reach the adapter; null gives an
		// empty list.
		dataList = new ArrayList<Object>();
		if (null != list) {
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever notifyData reorders rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractViewHolder holder;
		if (null == convertView) {
			convertView = createView(parent.getContext());
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view carries the holder set when it was first created.
			holder = (AbstractViewHolder) convertView.getTag();
		}
		holder.initValue(position);
		return convertView;
	}

	protected abstract View createView(Context context);

	protected abstract AbstractViewHolder createViewHolder(View convertView);
}
