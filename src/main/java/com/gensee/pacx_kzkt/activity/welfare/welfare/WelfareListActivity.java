/*
 * A screen that shows the full welfare list in a WelfareListFragment and loads the first page as
 * soon as it opens. onCreate adds the fragment with type "myCOLLECT", registers this activity as
 * its RefreshListener and then calls getSearch with skipNo 0. Later pages come through onRefresh,
 * which calls getSearch again. getSearch does not use its keyword argument: it always sends
 * TYPE_ALL with an empty keyword and page skipNo plus one, then posts the result onto the main
 * thread for the fragment.
 */
package com.gensee.pacx_kzkt.activity.welfare.welfare;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareListRsp;
import com.gensee.pacx_kzkt.fragment.welfare.WelfareListFragment;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.util.ArrayList;

public class WelfareListActivity extends BaseActivity implements View.OnClickListener, WelfareListFragment.RefreshListener {
	private LinearLayout rootView;
    private String searchKey;
    
    private TopTitle topTitle;
    private LinearLayout llContainer;
    private WelfareListFragment searchPostListFragment;
    private int reqCount = 0;
    private ArrayList<WelfareBean> welfareBeans;
	public static final int TYPE_ALL= 0;
	public static final int TYPE_LIVE = 1;
	public static final int TYPE_VOD = 2;
    
	public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_list);
        assignViews();
        FragmentManager fm = getSupportFragmentManager();
        searchPostListFragment = new WelfareListFragment();
        searchPostListFragment.setFmType("myCOLLECT");
        searchPostListFragment.setForbitRefresh(false);
        searchPostListFragment.setRefreshListener(WelfareListActivity.this);
        fm.beginTransaction().add(llContainer.getId(),
                searchPostListFragment).commit();
        
        // The first page is requested right after the fragment transaction, so the list fills
        // without any user action. skipNo 0 becomes page 1.
        getSearch("",0);
    }

    private void assignViews() {
    	rootView=(LinearLayout) findViewById(R.id.rootView);
    	llContainer=(LinearLayout) findViewById(R.id.ll_container);
        topTitle=(TopTitle) findViewById(R.id.top_bar);
        topTitle.setView(true, "福利选择");
    }

	/**
	 * No views are registered with this listener here, so the body is empty.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	private void getSearch(String searchKey, int skipNo) {
		// The searchKey parameter is not read. The request always asks for all types with an empty
		// keyword, so onRefresh passing a null searchKey changes nothing.
		OkHttpReqKzkt.welfareSearch(TYPE_ALL, "", skipNo+1, new IHttpProxyResp() {

			@Override
			public void onResp(final RespBase respBase) {
				llContainer.post(new Runnable() {

					@Override
					public void run() {
						if (checkRespons(respBase)) {
							if (searchPostListFragment != null) {// 将结果交给fragment显示
								WelfareListRsp welfareListRsp = (WelfareListRsp) respBase.getResultData();
								// The birthday ids are set before the list data, as on the search
								// screen.
								searchPostListFragment.setBirthDay(welfareListRsp.getApplyId(), welfareListRsp.getGiftId());
								searchPostListFragment.setData(welfareListRsp.getWelfareList(),welfareListRsp.getTotalCount());
							}
						}
					}
				});
			}
		});

	} 
	
	@Override
	public void onRefresh(int skipNo) {
		getSearch(searchKey,skipNo);
	}
}
