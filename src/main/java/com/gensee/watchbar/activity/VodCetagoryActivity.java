/*
 * Shows replay categories as a row of first-level tabs above a grid of second-level groups, laid
 * out two per row. It starts with a single entry whose only group shares its name, then requests
 * the type list with setAPI_106_liveType. After 200 ms on the main thread it adds each first-level
 * name with its second-level names to the map and builds the tabs in setView. Choosing a tab
 * rebuilds the grid through notifyVod, and tapping a group opens /watch/vod_list with vod type 2
 * and both category names. The search button opens /watch/watch_search with PARAM_SEARCH_TYPE 2.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveTypeResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/watch/VodCetagoryActivity")
public class VodCetagoryActivity extends BaseActivity {


	private TopTitle mTopTitle;
	private LinearLayout llVodCetagory;
	private RecyclerView rvVodCetagry;
	private LinearLayout llGroupContainer;
	/**
	 * The same extra key string as VodListActivity.Vod_Type.
	 */
	private static final String Vod_Type = "vod type";
	private int vodType;
	/**
	 * Insertion order becomes tab order, so the starting entry is always first and server types
	 * follow in reply order; a repeated type name replaces its group array but keeps its place.
	 */
	LinkedHashMap<String, String[]> vodGetagory;
	private String chosenGeragotyName;
	private String lastKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_cetagory);
		assignViews();
		initData();
	}

	private void assignViews() {
		mTopTitle = (TopTitle) findViewById(R.id.mTopTitle);
		llVodCetagory = (LinearLayout) findViewById(R.id.ll_vod_cetagory);
		rvVodCetagry = (RecyclerView) findViewById(R.id.rv_vod_cetagry);
		llGroupContainer = (LinearLayout) findViewById(R.id.ll_vod_container);
	}

	private void initData() {
		try {
			// Defaults to 2 when the extra is absent; any failure reading it is ignored.
			vodType = getIntent().getIntExtra(Vod_Type, 2);
		} catch (Exception e) {
		}
		mTopTitle.setView(true, "直播回放", R.drawable.wt_icon_search_big, new TopTitle.TopBarInterface() {
			@Override
			public void leftButtonListener() {
				finish();
			}

			@Override
			public void rightButtonListener() {
				ARouter.getInstance()
						.build("/watch/watch_search")
						.withInt("PARAM_SEARCH_TYPE", 2)
						.navigation();
			}
		});
		vodGetagory = new LinkedHashMap<>();
		// The starting entry holds one group with the same label; VodListActivity treats that
		// label in classify2 as no second-level filter.
		vodGetagory.put("全部", new String[]{"全部"});
		reqLiveType();

	}

	private void setView() {
		Iterator<Map.Entry<String, String[]>> entries = vodGetagory.entrySet().iterator();
		// The weight sum equals the entry count and every tab gets weight 1, so with 4 entries
		// each tab takes a quarter of the row.
		llVodCetagory.setWeightSum(vodGetagory.size());
		int index = 0;
		// One-element arrays let the click listeners change state shared by all tabs built in this
		// call; lastChose holds the index of the highlighted tab.
		final int[] lastChose = {0};
		final String[] keyChosen = {""};
		while (entries.hasNext()) {
			Map.Entry<String, String[]> entry = entries.next();
			final String key = entry.getKey();
			final TextView textView = new TextView(getBaseContext());
			textView.setText(key);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.color.bg_gray_f2f3f7);
			textView.setTextColor(getResources().getColor(R.color.text_black_666666));
			llVodCetagory.addView(textView);
			ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
			((LinearLayout.LayoutParams) layoutParams).weight = 1;
			layoutParams.width = layoutParams.MATCH_PARENT;
			textView.setLayoutParams(layoutParams);
			final int[] finalIndex = {index};
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView childAt1 = (TextView) llVodCetagory.getChildAt(lastChose[0]);
					// Clicking the tab that is already highlighted does nothing.
					if (childAt1 == textView) {
						return;
					} else {
						// Moves the highlight from the old tab to this one, rebuilds the group
						// grid, then records this tab as chosen.
						childAt1.setTextColor(getResources().getColor(R.color.text_black_666666));
						childAt1.setBackgroundResource(R.color.bg_gray_f2f3f7);
						textView.setTextColor(getResources().getColor(R.color.theme_orange));
						textView.setBackgroundResource(R.drawable.wt_layer_vod);
						notifyVod(textView.getText().toString());
						keyChosen[0] = textView.getText().toString();
						lastChose[0] = finalIndex[0];
					}

				}
			});
			index++;
		}

		// Select another tab first so that clicking the first one is not ignored as already chosen
		TextView firstTab = (TextView) llVodCetagory.getChildAt(0);
		if (llVodCetagory.getChildCount() > 1) {
			// After these two clicks tab 0 is highlighted, lastChose is 0, and the grid shows the
			// first entry's groups.
			llVodCetagory.getChildAt(1).performClick();
			firstTab.performClick();
		} else {
			firstTab.setTextColor(getResources().getColor(R.color.theme_orange));
			firstTab.setBackgroundResource(R.drawable.wt_layer_vod);
			notifyVod(firstTab.getText().toString());
		}
	}

	private void notifyVod(String chosenGeragotyName) {
		if (lastKey.equals(chosenGeragotyName)) {
			return;
		} else {
			// Clears the previous tab's rows before new ones are added.
			llGroupContainer.removeAllViews();
			this.chosenGeragotyName = chosenGeragotyName;
			// Converts 10 and 8 density-independent units to pixels; at density 2 this gives 20 px
			// padding with 16 px at the top.
			int normal = (int) (Common.density * 10);
			int topPadding = (int) (Common.density * 8);

			final String[] vodGroup = vodGetagory.get(chosenGeragotyName);
			// Two groups per row
			double rows = Math.ceil(vodGroup.length * 1.0 / 2);
			for (int row = 0; row < rows; row++) {
				LinearLayout ll = new LinearLayout(getBaseContext());
				for (int i = 0; i < 2; i++) {
					final int[] index = {row * 2 + i};
					if (index[0] + 1 > vodGroup.length)
						continue;
					TextView textView = new TextView(getBaseContext());
					textView.setText(vodGroup[index[0]]);
					textView.setPadding(normal, topPadding, normal, normal);
					textView.setTextColor(getResources().getColor(R.color.text_black));
					textView.setBackgroundResource(R.drawable.wt_shape_vod_group_bg);
					ll.addView(textView);
					ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
					ViewGroup.LayoutParams params = layoutParams;
					((LinearLayout.LayoutParams) params).setMargins(normal, normal, normal, normal);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the chosen tab name from the field at click time, which
							// matches this grid because the grid is rebuilt on every tab change.
							ARouter.getInstance().build("/watch/vod_list")
									.withInt(Vod_Type, 2)
									.withString("classify1", VodCetagoryActivity.this.chosenGeragotyName)
									.withString("classify2", vodGroup[index[0]]).navigation();
						}
					});
				}
				llGroupContainer.addView(ll);
			}
		}

	}

	private void reqLiveType() {
		OkhttpReqWatch.setAPI_106_liveType(new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase respBase) {
				llGroupContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A failed check or an unexpected reply type returns before setView, so no
						// tabs are built.
						if (!checkRespons(respBase, false) || !(respBase.getResultData() instanceof LiveTypeResp)) {
							return;
						}

						LiveTypeResp resultData = (LiveTypeResp) respBase.getResultData();
						ArrayList<LiveTypeResp.LiveType> liveTypes = resultData.getTypeList();
						for (LiveTypeResp.LiveType liveType : liveTypes
								) {
							// Copies the second-level names in server order into an array of the
							// same size.
							String[] strings = new String[liveType.getTypeLv2List().size()];
							for (int i = 0; i < liveType.getTypeLv2List().size(); i++) {
								strings[i] = liveType.getTypeLv2List().get(i).getTypeName();
							}
							vodGetagory.put(liveType.getTypeName(), strings);
						}
						setView();
					}
				}, 200);
			}
		});
	}
}
