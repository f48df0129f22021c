/*
 * Lists lecturers in one of two modes. Type 1 shows search results passed in the intent; any other
 * type loads the paged star ranking from the server, whose first page also fills a top rank
 * widget. Widget taps open LectureDetailsActivity for a result and send a report. Returned follow
 * changes update the shared lecturerInfos list and then the widget or a fragment row. Finishing
 * always hands that list back to the caller.
 */
package com.gensee.watchbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.StarListResp;
import com.gensee.watchbar.fragment.LecturerListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.GroupStarRank;
import com.gensee.watchbar.widget.GroupStarRankItem;

import java.util.ArrayList;

/**
 * 讲师列表、排行榜
 */

public class LecturerListActivity extends BaseWatchActivity {
    public static final String INTENT_PARAM_ColumnId = "intent_param_voice_category_details";
    public static final String PARAN_TYPE = "param_type";
    /**
     * Carries a serialized StarListResp both into this screen in search mode and back out in
     * finish.
     */
    public static final String PARAN__LecturerInfos = "param_ list";

    private TopTitle topBar ;
    private TextView tv1 ;
    private GroupStarRank mvStarRank ;

    private LecturerListFragment   albumListFragment;
    private LinearLayout llFgContainer;

    private  String columnId ;
    private  int type ;
    /**
     * In search mode this comes from the intent. In ranking mode only page 1 replaces it. finish
     * returns it, and onActivityResult indexes it by position.
     */
    private ArrayList<LecturerInfo> lecturerInfos ;

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tv1 = (TextView) findViewById(R.id.tv1);
        mvStarRank = (GroupStarRank) findViewById(R.id.mv_star_rank);
        llFgContainer = (LinearLayout) findViewById(R.id.ll_fg_container);

        mvStarRank.setStarClickInterface(new GroupStarRankItem.StarClickInterface() {
            @Override
            public void onClick(String lecturerId) {
                Intent intent = new Intent(getBaseContext() ,  LectureDetailsActivity.class) ;
                intent.putExtra(LectureDetailsActivity.INTENT_PARAM_LecturerId , lecturerId) ;
                // Started for a result so a follow change made there returns to onActivityResult.
                startActivityForResult(intent, LectureDetailsActivity.Req_Code) ;
                // A report of the tap is sent alongside; its response is ignored.
                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar,
                        null,null , null  , lecturerId, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase resp) {

                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_list);

        assignViews();
        onCreateView();
    }

    public void onCreateView() {
        // The whole setup sits in one try, so any exception, such as a missing list extra in
        // search mode, silently stops the remaining setup.
        try {
            columnId = getIntent().getStringExtra(INTENT_PARAM_ColumnId);
            // A missing type defaults to 0, which selects ranking mode.
            type = getIntent().getIntExtra(PARAN_TYPE , 0);
            albumListFragment=new LecturerListFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(llFgContainer.getId(), albumListFragment, "topicAlbum")
                    .commitAllowingStateLoss();
            albumListFragment.setVodListFragmentListener(new LecturerListFragment.VodListFragmentListener() {
                @Override
                public void refresh() {
                    // Refresh does nothing in search mode, since the list came fixed from the
                    // intent; paging is not gated this way.
                    if(type != 1){
                        reqRankList(1);
                    }
                }

                @Override
                public void onMore(int pageNum) {
                    reqRankList(pageNum);
                }
            });
            if(type == 1){
                albumListFragment.setType(1);
                StarListResp starListResp = (StarListResp) getIntent().getSerializableExtra(PARAN__LecturerInfos);
                lecturerInfos = starListResp.getOnlineStarList();
                mvStarRank.setVisibility(View.GONE);
                topBar.setView(true,"讲师搜索结果");
                // The search results reach the fragment 500 ms later, posted on the title bar
                // view.
                topBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        albumListFragment.setData(lecturerInfos ,1);
                    }
                } , 500);
                albumListFragment.setForbidRefresh();
            }else {
                topBar.setView(true,"网红排行榜");
                reqRankList(1);
            }

        }catch (Exception e){}
    }

    public void reqRankList(final int pageNume){
        // Fetches ranking page pageNume from API 105 and feeds it to the fragment; replies that
        // are not a StarListResp are dropped.
        OkhttpReqWatch.setAPI_105_Star_Rank(pageNume, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase resp) {
                // Posting to the container view moves the reply onto the UI thread; the view's
                // context is then cast to BaseActivity to reach checkRespons.
                llFgContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity)llFgContainer.getContext()).checkRespons(resp, false)) {
                            return;
                        }
                        if (!(resp.getResultData() instanceof StarListResp)) {
                            return;
                        }
                        StarListResp allStarListResp = (StarListResp)resp.getResultData();
                        ArrayList<LecturerInfo> StarLists = allStarListResp.getOnlineStarList();
                        if(StarLists != null ){
                            // Only page 1 resets lecturerInfos and the rank widget. Later pages go
                            // only to the fragment, so lecturerInfos holds page 1 alone.
                            if(pageNume == 1 ){
                                lecturerInfos = StarLists;
                                mvStarRank.setItem(lecturerInfos);
                            }
                            albumListFragment.setData(StarLists , pageNume);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void finish() {
        // Every exit, including Back, wraps the current list and returns it with SearchActivity's
        // Result_More_lecture code.
        StarListResp lectures = new StarListResp() ;
        lectures.setOnlineStarList(lecturerInfos);
        Intent intent = new Intent() ;
        intent.putExtra(PARAN__LecturerInfos, lectures) ;
        setResult(SearchActivity.Result_More_lecture , intent);
        super.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LectureDetailsActivity sets a result only after a follow toggle; otherwise data is null
        // and nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == LectureDetailsActivity.Req_Code) {
            try {
                // A missing position yields 0. Widget taps add no position, so their results
                // update item 0.
                int intExtra = data.getIntExtra(LectureDetailsActivity.INTENT_PARAM_List_Positon, 0);
                // Out-of-range positions are ignored; a null list throws inside the try and is
                // swallowed.
                if (intExtra < lecturerInfos.size()) {
                    // The follow boolean becomes 1 or 0 in hasFllow.
                    lecturerInfos.get(intExtra).setHasFllow(data.getBooleanExtra(LectureDetailsActivity.Result_Follow_Change, false)?1:0);

                    // In ranking mode, positions 0–4 redraw the top widget from the list, and
                    // others notify the fragment row. Example: position 3 redraws the widget;
                    // position 7 updates row 7.
                    if(intExtra < 5 &&  type != 1){
                        mvStarRank.setItem(lecturerInfos);
                    }else {
                        albumListFragment.notifyItem(data.getBooleanExtra(LectureDetailsActivity.Result_Follow_Change, false),  intExtra);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
