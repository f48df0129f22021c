/*
 * Shows the current user's comment posts in a list fragment and loads them page by page. onCreate
 * inflates the layout, adds a FindListFragment2 in its "myComment" mode to the container,
 * registers itself as the fragment's refresh listener and requests the first page. Every later
 * page request comes from the fragment through onRefresh. Each response that holds a PostListBean
 * is wrapped in a Bundle under "param_type" and pushed into the fragment with setData.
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

public class MyCommentActivity extends BaseActivity implements View.OnClickListener, FindListFragment2.RefreshListener {
    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    private LinearLayout rootView;
    private TopTitle topTitle;

    private LinearLayout llContainer;

    /**
     * Zero-based page index; only the initial load reads it, and later pages arrive as the
     * argument of onRefresh.
     */
    private int currentPage = 0;
    private FindListFragment2 searchPostListFragment;

    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        assignViews();
        FragmentManager fm = getSupportFragmentManager();
        searchPostListFragment = new FindListFragment2();
        searchPostListFragment.setFmType("myComment");
        fm.beginTransaction().add(llContainer.getId(), searchPostListFragment).commit();
        searchPostListFragment.setRefreshListener(this);
        reMyCommentPostList(null, currentPage);

    }

    private void assignViews() {
        rootView = findViewById(R.id.rootView);
        topTitle = (TopTitle) findViewById(R.id.topbar);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        topTitle.setView(true, "我的评论");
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
     * The server page is one-based, so pageFrom 0 asks for page 1 and pageFrom 2 asks for page 3;
     * the key argument is not part of the request.
     */
    private void reMyCommentPostList(String serachKey, int pageFrom) {
        OkHttpReqKzkt.getMyCommentList("0", pageFrom + 1, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                try {
                    // Waits one second before the list is updated; an interrupt only prints the
                    // stack trace and handling continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (searchPostListFragment != null) {
                    Bundle bundle = new Bundle();
                    // A result that is not a PostListBean, including null, leaves the fragment
                    // unchanged.
                    if (!(respBase.getResultData() instanceof PostListBean)) {
                        return;
                    }
                    PostListBean postListBean = (PostListBean) respBase.getResultData();
                    bundle.putSerializable("param_type", postListBean);
                    searchPostListFragment.setData(bundle);
                }
            }
        });

    }


    @Override
    public void onRefresh(int pageFrom) {
        this.reMyCommentPostList(searchKey, pageFrom);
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
