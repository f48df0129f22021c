/*
 * Builds the live list screen by inflating a layout with a progress area and a frame, then nesting
 * the list view made by BaseItemListFragment inside that frame. An adapter shows a single
 * placeholder row whenever itemList is empty. Subclasses supply the data and how each row is
 * bound.
 */
package com.gensee.glive.manage.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.glive.manage.fragment.BaseItemListFragment;
import com.gensee.webcast.R;

abstract public class AbstractLiveListFragment extends BaseItemListFragment
{
	private TextView tvEmpty;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{	
		View rootView = inflater.inflate(R.layout.gs_fragment_live_list_layout,null);
		rlPb = (RelativeLayout)rootView.findViewById(R.id.pb_rl);
		View itemListView = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout fl = (FrameLayout)rootView.findViewById(R.id.live_list_fl);
		// The nested list fills the whole frame, so the frame in the layout decides where the list
		// appears.
		fl.addView(itemListView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		itemAdapter = new LiveItemAdapter(getActivity());
		lv.setAdapter(itemAdapter);

		return rootView;
	}
	private class LiveItemAdapter extends ItemAdapter
	{
		public LiveItemAdapter(Context context) 
		{
			super(context);
		}

		@Override
		public int getCount()
		{
			// An empty list still reports one row so that the placeholder can be drawn: 0 items
			// gives a count of 1, while 5 items gives 5.
			return itemList.size()<=0?1:itemList.size();
		}
		@Override
		protected View createView(Context context) 
		{
			//当item为空时，显示空view
			if(itemList.size()<=0)
				return LayoutInflater.from(context).inflate(R.layout.gs_item_live_empty_layout, null);

			return super.createView(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			//item为空时，显示空引导页
			if(itemList.size()<=0)
			{
				// With no items, the only position is the placeholder, which is inflated fresh on
				// each call with convertView ignored. Its text is then set to the live-empty
				// string.
				View viewEmpty = createView( parent.getContext());
				TextView tvEmpty = (TextView)viewEmpty.findViewById(R.id.tv_emptyList);
				tvEmpty.setText(getString(R.string.gs_list_live_empty));

				return viewEmpty;
			}

			return super.getView(position, convertView, parent);
		}
	}
	@Override
	public void onClick(View v) 
	{
		

	}


}
