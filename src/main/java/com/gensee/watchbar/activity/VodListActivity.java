/*
 * Lists replays for one category, or knowledge items when the vod type is 3, inside a single
 * VodListFragment, and acts as that fragment's refresh and load-more listener. assignViews reads
 * the type, sets the title and adds the fragment; initData then reads the category names, starts
 * the spinner and requests page 1. Each reply is posted to the main thread, where the spinner
 * stops and the page list goes to the fragment with the requested page number.
 */
package com.gensee.watchbar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.fragment.VodListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

@Route(path = "/watch/vod_list")
public class VodListActivity extends BaseActivity implements VodListFragment.VodListFragmentListener {


	private TopTitle topBar;
	private RelativeLayout rlLoading;
	private ImageView ivLoading;
	private VodListFragment vodListFragment;
	private LinearLayout fmContainer;
	/**
	 * Must match the key used by VodCetagoryActivity when it opens this screen.
	 */
	public static final String Vod_Type = "vod type";
	private int vodType;
	public static final String PARAM_CLASSIFY1 = "classify1";
	public static final String PARAM_CLASSIFY2 = "classify2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_list);
		assignViews();
		initData();
	}

	private void assignViews() {
		topBar = (TopTitle) findViewById(R.id.top_bar);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		ivLoading = (ImageView) findViewById(R.id.iv_progress);
		fmContainer = (LinearLayout) findViewById(R.id.ll_list_container);
		try {
			vodType = getIntent().getIntExtra(Vod_Type, 2);
			String title ="";
			// Type 3 gets a fixed title, type 2 shows the second-level category from the intent,
			// and any other type gets an empty title.
			if(vodType ==3) title = "知识百科";
			else if(vodType==2) title = getIntent().getStringExtra(PARAM_CLASSIFY2);
			topBar.setView(true, title,R.drawable.pa_icon_search_big, new TopTitle.TopBarInterface() {
				@Override
				public void leftButtonListener() {
					finish();
				}

				@Override
				public void rightButtonListener() {
					Intent intent = new Intent(VodListActivity.this, SearchWatchActivity.class);
					// The search screen receives this list's vod type as its search type.
					intent.putExtra(SearchWatchFragment.PARAM_SEARCH_TYPE, vodType);
					startActivity(intent);
				}
			}, false);
			// The fragment is added inside the try, so an earlier failure here leaves the screen
			// without a list.
			addFm(fmContainer);
		}catch (Exception e){}
	}
	private String classity1 = "";
	private String classity2 = "";

	private void initData() {
		try {
			Intent intent = getIntent();
			classity1 = intent.getStringExtra(PARAM_CLASSIFY1);
			classity2 = intent.getStringExtra(PARAM_CLASSIFY2);
		}catch (Exception e){
		}
		// An empty second-level name or the all-groups label clears both names, so the request
		// sends empty category values.
		if(StringUtil.isEmpty(classity2) || "全部".equals(classity2)){
			classity1 = "";
			classity2 = "";
		}
		startPropertyAnim();
		reqData(1);
	}

	private void reqData(final int pageNum){
		// Sends no zone, rank -1, an empty key and the type as a string, for example "3" for
		// knowledge items.
		OkhttpReqWatch.api83VideoList(pageNum,"",-1,"","" + vodType,classity1,classity2,
				new IHttpProxyResp() {
					@Override
					public void onResp(final RespBase respBase) {
						topBar.post(new Runnable() {
							@Override
							public void run() {
								// The spinner stops before validation, so failed replies also hide
								// the loading view.
								cancelAnim();
								if(!checkRespons(respBase,false))return;
								if(!(respBase.getResultData() instanceof LiveListBean)) return;

								LiveListBean liveListBean = ((LiveListBean) respBase.getResultData());
								// A null page list leaves the fragment's current data as it is.
								if(liveListBean.getPage().getPageList()!=null)
								vodListFragment.setData(liveListBean.getPage().getPageList(),pageNum);
							}
						});
					}
				});
	}


	private void addFm(View view){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if(vodListFragment==null){
			vodListFragment = new VodListFragment();
			// Type 3 loads from the knowledge address and every other type from the record list.
			vodListFragment.setFromAddress(vodType ==3 ?OkhttpReqWatch.knowledge:OkhttpReqWatch.recordList);
			vodListFragment.setVodListFragmentListener(this);
			vodListFragment.setVodType(vodType);
		}
		// Adds the fragment to the container by view id under a fixed tag.
		fragmentTransaction.add(view.getId(), vodListFragment, "vod list fragment").commit();
	}

	ObjectAnimator anim;
	private void startPropertyAnim(){
		ivLoading.setVisibility(View.VISIBLE);
		anim = ObjectAnimator.ofFloat(ivLoading, "rotation",0,360);
		anim.setDuration(2000);
		// Each turn takes 2000 ms; with 8 repeats the spinner makes up to 9 turns, 18 seconds in
		// all, unless cancelled.
		anim.setRepeatCount(4 * 2);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
			}
		});
		anim.start();
	}
	private void cancelAnim(){
		if(anim!=null){
			anim.cancel();
			// The loading layer is hidden only if the animation was started.
			rlLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		reqData(1);
	}

	@Override
	public void onMore(int pageNum) {
		reqData(pageNum);
	}
}
