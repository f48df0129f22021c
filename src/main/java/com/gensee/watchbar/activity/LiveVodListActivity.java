/*
 * Shows a play list for one item. onCreate reads a WatchDetailsBean from the launching intent,
 * adds a LiveVodListFragment to the container and, 200 ms later, hands the bean to it with a null
 * second argument.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.FragmentReqListener;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.WatchDetailsBean;
import com.gensee.watchbar.fragment.LiveVodListFragment;

public class LiveVodListActivity extends BaseActivity {

/**
 * The key under which onCreate reads the WatchDetailsBean.
 */
public static final String INTENT_PARAM_WATCH_DETAILS = "intent_param_album";
public static final String INTENT_PARAM_WATCH_Live_Id = "intent_param_live_id";
public static final String INTENT_PARAM_VOICE_CATEGORY = "intent_param_voice_category_details";
public static final String PARAN_TYPE = "param_type";

private int currentPage;
private LinearLayout llFgContailer;
private LiveVodListFragment voiceListFragment;
private String liveId;
private TopTitle topTitle;

private int type;
WatchDetailsBean watchDetailsBean;

public LiveVodListActivity() {
	currentPage = 0;
}

private void assignViews() {
	llFgContailer = (LinearLayout) findViewById(R.id.ll_fg_contailer);
	topTitle = (TopTitle) findViewById(R.id.top_bar);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_live_vod_list);

	assignViews();
	
	// A missing extra leaves watchDetailsBean null. Any exception from the read or the cast is
	// swallowed the same way, so the fragment may be given null.
	try {
		watchDetailsBean = (WatchDetailsBean) getIntent().getSerializableExtra(INTENT_PARAM_WATCH_DETAILS);
	}catch (Exception e){
		
	}
	
	topTitle.setView(true, "播放列表");
	voiceListFragment = new LiveVodListFragment();
	getSupportFragmentManager().beginTransaction().add(llFgContailer.getId(), voiceListFragment, "voice list").commit();
	// The page-request callback has an empty body, so page requests from the fragment load nothing
	// further.
	voiceListFragment.setFragmentReqListener(new FragmentReqListener() {
		@Override
		public void onReq(int page) {
			
		}
	});
	
	// setData runs 200 ms later on the main thread through topTitle, after the add transaction
	// above has been committed.
	topTitle.postDelayed(new Runnable() {
		@Override
		public void run() {
			voiceListFragment.setData(watchDetailsBean,null);
		}
	}, 200);

}


}
