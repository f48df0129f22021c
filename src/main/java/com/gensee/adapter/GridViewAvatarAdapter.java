/*
 * Builds one page of emoticons from SpanResource.getBrowMap. The constructor walks the whole map
 * and keeps the entries whose iteration index falls in [offset, offset + count). getView shows
 * each drawable in a 36 dp ImageView, and a click passes that entry's key and drawable to the
 * listener.
 */
package com.gensee.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情网格：显示表情表中从 offset 起的 count 个表情，点击时把表情文字和图片交给 SelectAvatarInterface
 */
public class GridViewAvatarAdapter extends BaseAdapter {
	private final Context context;
	private final SelectAvatarInterface selectAvatarInterface;
	/**
	 * keys and drawables are parallel lists, so one index names one emoticon in both.
	 */
	private final List<String> keys = new ArrayList<String>();
	private final List<Drawable> drawables = new ArrayList<Drawable>();

	public GridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatarInterface, int count, int offset) {
		this.context = context;
		this.selectAvatarInterface = selectAvatarInterface;
		int i = 0;
		for (Map.Entry<String, Drawable> e : SpanResource.getBrowMap(context).entrySet()) {
			// E.g. offset 20 and count 20 keep entries 20 to 39; a shorter map gives fewer, and an
			// offset past the end gives an empty page. Which entries land on a page follows the
			// iteration order of the returned map.
			if (i >= offset && i < offset + count) {
				keys.add(e.getKey());
				drawables.add(e.getValue());
			}
			i++;
		}
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView; only new ones get their size and scale type set.
		ImageView iv = (ImageView) convertView;
		if (null == iv) {
			iv = new ImageView(context);
			// 36 dp in pixels, e.g. 72 at density 2.0.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		iv.setImageDrawable(drawables.get(position));
		// Set again on every bind so a recycled view reports its current position, not the one it
		// was built for.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (null != selectAvatarInterface) {
					selectAvatarInterface.selectAvatar(keys.get(position), drawables.get(position));
				}
			}
		});
		return iv;
	}

	/**
	 * 选中表情
	 */
	public interface SelectAvatarInterface {
		void selectAvatar(String avatarName, Drawable avatar);
	}
}
