/*
 * Search screen for recordings. The user types a subject and presses the keyboard's search action,
 * which stores the text in subject and refreshes through the parent class's paging. Until the
 * first search the adapter reports no rows at all; after it, an empty result shows a placeholder
 * row. The total count from each response appears in a tip line that is updated on the UI thread.
 */
package com.gensee.glive.manage.fragment.vod;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.glive.BaseActivity;
import com.gensee.glive.manage.fragment.BaseItemListFragment;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class GenseeVodSearchFragment extends AbstractVodListFragment
{
	private EditText edtSearch;
	private TextView tvSearchResultTip;
	private TextView tvCancelSearch;
	/**
	 * Set by the first accepted search; until then the list reports zero rows, so no placeholder
	 * is shown either.
	 */
	boolean bFirstClickSearch = false;

	public static GenseeVodSearchFragment newInstance(Parcelable playConfig) {
		final GenseeVodSearchFragment instance = new GenseeVodSearchFragment();

		Bundle args = new Bundle();

		args.putParcelable("GENSEE_PLAY_CONFIG", playConfig);

		instance.setArguments(args);

		return instance;
	}

	@Override
	protected void setSearchResultCount(int nResultCount) {
		final int count = nResultCount;
		// The reply can come after the screen was closed; then there is nothing to show it on.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isAdded()) {
					return;
				}
				// The tip is hidden when there are no results: a count of 0 gives GONE, while a
				// count of 3 shows the tip with 3 formatted into it.
				tvSearchResultTip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				setSearchResultTip(count);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.gs_fragment_vod_search_layout, null);
		edtSearch = (EditText) rootView.findViewById(R.id.gensee_vod_search_edt);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the search action is handled; returning false for any other action leaves
				// it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
					GenseeVodSearchFragment.this.search();
					return true;
				}
				return false;
			}
		});

		tvSearchResultTip = (TextView) rootView.findViewById(R.id.gensee_vod_search_result_tip_tv);
		tvCancelSearch = (TextView) rootView.findViewById(R.id.gensee_vod_search_tv);
		tvCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel hides the keyboard and closes the whole hosting activity, not just this
				// fragment.
				GenseeUtils.hideSoftInputmethod(getActivity());
				getActivity().finish();
			}
		});

		// The tip text starts at a count of 0 before any search; the tip's visibility is changed
		// only once a count arrives.
		setSearchResultTip(0);
		rlPb = (RelativeLayout) rootView.findViewById(R.id.pb_rl);
		View livingListView = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.live_list_fl);
		fl.addView(livingListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		itemAdapter = new VodItemAdapter(getActivity());
		lv.setAdapter(itemAdapter);

		return rootView;
	}

	private void setSearchResultTip(int resultCount) {
		// The string resource is used as a format pattern, with the count as its single argument.
		tvSearchResultTip.setText(String.format(getString(R.string.gs_gensee_vod_search_result_tip), resultCount));
	}

	private void search() {
		// An empty query shows an error dialog and stops there, so no request is sent and earlier
		// results stay on screen.
		subject = edtSearch.getText().toString();
		if ("".equals(subject)) {
			((BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_search_not_null), getString(R.string.gs_i_known));
			return;
		}
		bFirstClickSearch = true;
		GenseeUtils.hideSoftInputmethod(getActivity());
		((BaseActivity) getActivity()).startLoading();

		onRefresh();
	};

	@Override
	public void onRefresh() {

		// With an empty subject, the pull-to-refresh and load-more states are reset without
		// fetching, so pulling the list before any search only clears the spinners.
		if("".equals(subject)){
			lv.stopRefresh();
			lv.stopLoadMore();
			bPullRefresh = false;
			bLoadingMore = false;
		}else{
			super.onRefresh();
		}

	}

	private class VodItemAdapter extends BaseItemListFragment.ItemAdapter {
		public VodItemAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Before the first search there are no rows. After it, 0 items gives 1 placeholder row
			// and 4 items gives 4.
			if (!bFirstClickSearch)
				return 0;
			return itemList.size() <= 0 ? 1 : itemList.size();
		}

		@Override
		protected View createView(Context context) {
			if (itemList.size() <= 0)
				return LayoutInflater.from(context).inflate(R.layout.gs_item_vod_search_result_empty_layout, null);
			return super.createView(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The search-empty placeholder is inflated fresh on each call, and convertView is
			// ignored.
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
