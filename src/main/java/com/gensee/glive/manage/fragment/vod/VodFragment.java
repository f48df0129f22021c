/*
 * Lists all recordings with no subject filter, loading the first page when the activity is
 * created. It nests the base list view inside its own layout. It also swaps in an adapter that
 * shows a single empty-state row when there are no items. Row binding and opening a recording come
 * from AbstractVodListFragment.
 */
package com.gensee.glive.manage.fragment.vod;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.glive.manage.fragment.BaseItemListFragment;
import com.gensee.webcast.R;

public class VodFragment extends AbstractVodListFragment {
	private LinearLayout lyGoSearch;

	public static VodFragment newInstance(Parcelable playConfig) {
		final VodFragment instance = new VodFragment();

		Bundle args = new Bundle();

		args.putParcelable("GENSEE_PLAY_CONFIG", playConfig);

		instance.setArguments(args);

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.gs_fragment_vod_list_layout, null);

		rlPb = (RelativeLayout) rootView.findViewById(R.id.pb_rl);
		// The base list view is created here and placed to fill the frame in this fragment's own
		// layout.
		View livingListView = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.live_list_fl);

		fl.addView(livingListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		itemAdapter = new VodItemAdapter(getActivity());
		lv.setAdapter(itemAdapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First fetch, made without user action. subject is never assigned in this class, so the
		// request goes out with the empty default filter.
		onRefresh();
	}

	private void initTestData() {
	}

	private void goVod() {
	}

	protected class VodItemAdapter extends BaseItemListFragment.ItemAdapter {
		public VodItemAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// An empty list reports one row for the placeholder: 0 items gives 1, while 7 items
			// gives 7.
			return itemList.size() <= 0 ? 1 : itemList.size();
		}

		@Override
		protected View createView(Context context) {
			if (itemList.size() <= 0)
				return LayoutInflater.from(context).inflate(R.layout.gs_item_vod_empty_layout, null);
			return super.createView(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The placeholder comes from the vod-empty layout and is inflated fresh on each call,
			// with convertView ignored.
			if (itemList.size() <= 0) {
				return createView(parent.getContext());
			}
			return super.getView(position, convertView, parent);
		}

	}

	@Override
	public void onClick(View v) {
	}

}
