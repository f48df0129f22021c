/*
 * Shows the user's collected posts by hosting a FindListFragment2 in "myCOLLECT" mode and feeding
 * it pages from OkHttpReqKzkt.getMyCommentList with type "1". The fragment asks for further pages
 * through RefreshListener.onRefresh with a zero-based page index. This activity turns that index
 * into a one-based page number and hands each PostListBean response to the fragment in a Bundle
 * under "param_type".
 */
package com.gensee.pacx_kzkt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.find.PostListBean;
import com.gensee.pacx_kzkt.fragment.find.FindListFragment2;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, FindListFragment2.RefreshListener {
    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    private LinearLayout rootView;
    private TopTitle topTitle;
    private LinearLayout llContainer;
    private FindListFragment2 searchPostListFragment;
    /**
     * Zero-based page index for the first request. It is not updated here; later pages come from
     * the fragment's onRefresh.
     */
    private int currentPage = 0;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        assignViews();
        FragmentManager fmm = getSupportFragmentManager();
        searchPostListFragment = new FindListFragment2();
        searchPostListFragment.setFmType("myCOLLECT");
        fmm.beginTransaction().add(llContainer.getId(), searchPostListFragment).commit();
        // The listener is attached right after the add transaction, so the fragment can request
        // later pages.
        searchPostListFragment.setRefreshListener(this);
        // The first load: index 0 becomes page 1.
        reqCollectPostList(null, currentPage);
    }

    private void assignViews() {
        rootView = (LinearLayout) findViewById(R.id.rootView);
        topTitle = (TopTitle) findViewById(R.id.topbar);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        topTitle.setView(true, "我的收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * keyword is not sent; the request always uses type "1" and pageNum + 1. For example,
     * onRefresh(2) requests page 3. The callback waits one second, drops any result that is not a
     * PostListBean, and passes the rest to the fragment.
     */
    private void reqCollectPostList(String keyword, int pageNum) {
        OkHttpReqKzkt.getMyCommentList("1", pageNum + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (searchPostListFragment != null) {
                    Bundle b = new Bundle();
                    if (!(respBase.getResultData() instanceof PostListBean)) {
                        return;
                    }
                    b.putSerializable("param_type", (PostListBean) respBase.getResultData());
                    searchPostListFragment.setData(b);
                }
            }
        });
    }

    @Override
    public void onRefresh(int currentPage) {
        // searchKey is never assigned in this class, so null is forwarded along with the
        // fragment's page index.
        reqCollectPostList(searchKey, currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
