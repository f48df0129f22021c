/*
 * Shows a paged list of course topics by hosting a ColumnListFragment and feeding it pages fetched
 * from API 97. The fragment's refresh callback reloads page 1, and onMore loads the page number it
 * passes. Replies are posted to the UI thread and handed to the fragment's setData with their page
 * number.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveNormalResp;
import com.gensee.watchbar.fragment.ColumnListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

public class ColumnListActivity extends BaseActivity {

    public static final String PARAN_TYPE = "param_type";
    public static final String INTENT_PARAM_ColumnId = "intent_param_voice_category_details";


    private LinearLayout llContainer;
    private ColumnListFragment albumListFragment;
    private String columnId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_column_list);
        onCreateView();
    }

    TopTitle topTitle;

    public void onCreateView() {
        try {
            columnId = getIntent().getStringExtra(INTENT_PARAM_ColumnId);
        } catch (Exception e) {
        }
        topTitle = (TopTitle) findViewById(R.id.top_bar);
        llContainer = (LinearLayout) findViewById(R.id.ll_fg_container);
        topTitle.setView(true, "课程专题");
        albumListFragment = new ColumnListFragment();
        // The fragment is added before its listener is set and before the first page is requested
        // at the end of onCreateView.
        getSupportFragmentManager().beginTransaction().add(llContainer.getId(), albumListFragment, "topicAlbum").commit();
        albumListFragment.setVodListFragmentListener(new ColumnListFragment.VodListFragmentListener() {

            @Override
            public void refresh() {
                reqColumnList(1);
            }

            @Override
            public void onMore(int pageNo) {
                reqColumnList(pageNo);
            }
        });
        reqColumnList(1);
    }

    /**
     * A reply is forwarded only if it passes checkRespons and is a LiveNormalResp; any other reply
     * leaves the fragment unchanged. No total count is passed with the page, only the list and its
     * page number.
     */
    private void reqColumnList(final int pageNo) {
        OkhttpReqWatch.setAPI_97_NormalList(pageNo, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            if (respBase.getResultData() instanceof LiveNormalResp) {
                                LiveNormalResp liveRsp = (LiveNormalResp) respBase.getResultData();
                                albumListFragment.setData(liveRsp.getSubjectList(), pageNo);
                            }
                        }
                    }
                });
            }
        });
    }

}
