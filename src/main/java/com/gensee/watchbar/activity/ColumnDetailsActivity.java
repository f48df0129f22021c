/*
 * Shows one course column as a header with the column's title and cover image above a
 * VodHotListFragment that pages through the column's items. The columnType extra picks the data
 * source. If it equals LoveColumnType, pages come from API 173 with 10 per page; otherwise they
 * come from API 99 for the columnId extra. The fragment's refresh and onMore callbacks go back
 * through the same choice. Each reply is handed to the fragment with its page number and the total
 * count. firstLoad makes the header fill only once, on the first reply a path accepts.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.bean.LoveLiveRsp;
import com.gensee.watchbar.bean.LoveModuleResp;
import com.gensee.watchbar.fragment.VodHotListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

@Route(path = "/watch/Activity_ColumnDetails")
public class ColumnDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the fragment type. onCreateView reads it with a default of 2.
     */
    public static final String PARAN_TYPE = "param_type";
    public static final String INTENT_PARAM_ColumnId = "intent_param_voice_category_details";
    public static final String INTENT_PARAM_ColumnType = "intent_param_voice_category_columntype";
    /**
     * columnType value that switches loading to the love course list (API 173) instead of the
     * column detail list (API 99).
     */
    public static final String LoveColumnType = "LoveColumn_Type";

    /**
     * Intent extra key for a serialized LoveModuleResp.DataBean whose column name and image fill
     * the header on the love-column path.
     */
    public static final String INTENT_PARAM_ColumnLoveMore = "intent_param_voice_category_columntlovemove";


    private LinearLayout llContainer;
    private CircleRectImage ivAudioCover;

    private VodHotListFragment albumListFragment;
    private String columnId;
    private String sZone;
    private int currentPage = 0;
    private int priceIndex = -1;
    private int rankIndex = -1;
    private int type;

    /**
     * False until a request path has accepted its first reply. Once set, later pages do not
     * rewrite the title and cover.
     */
    private boolean firstLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_column_details);
        onCreateView();
    }

    TopTitle topTitle;

    private void reqLoveColumnList(final int pageNo) {
        // Requests page pageNo with a page size of 10. The reply is handled on the UI thread by
        // posting to the cover view.
        OkhttpReqWatch.setAPI_173_QueryLoveCourse(pageNo, 10, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                ivAudioCover.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            if (respBase.getResultData() instanceof LoveLiveRsp) {
                                LoveLiveRsp liveRsp = (LoveLiveRsp) respBase.getResultData();
                                if (liveRsp != null) {
                                    // A missing or empty course list is not passed to the
                                    // fragment, and the header is not filled for it.
                                    if (liveRsp.getCourseList() != null && liveRsp.getCourseList().size() > 0) {
                                        albumListFragment.setData(liveRsp.getCourseList(), pageNo, liveRsp.getTotalCount());
                                        // On the love path the header comes from the serialized
                                        // DataBean in the intent if present; otherwise a request
                                        // to API 172 fills it. firstLoad is set before the lookup,
                                        // so an exception here still counts as loaded and the
                                        // header is not retried.
                                        if (!firstLoad) {
                                            try {
                                                firstLoad = true;
                                                LoveModuleResp.DataBean dataBean = (LoveModuleResp.DataBean) getIntent().getSerializableExtra(INTENT_PARAM_ColumnLoveMore);
                                                if (dataBean != null) {
                                                    topTitle.setView(true, dataBean.getColumnName());
                                                    new ImageHelper(getBaseContext()).display(ivAudioCover, dataBean.getColumnImg(), false);
                                                } else {
                                                    reqAPi172GuessLoveColumn();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void onCreateView() {
        try {
            // The type defaults to 2 when the extra is absent. Only 3 is passed through as 3; any
            // other value gives the fragment type 2.
            type = getIntent().getIntExtra(PARAN_TYPE, 2);
            columnId = getIntent().getStringExtra(INTENT_PARAM_ColumnId);
           // Final so the listener below can read it when choosing which request to send.
           final String columnType = getIntent().getStringExtra(INTENT_PARAM_ColumnType);
            topTitle = (TopTitle) findViewById(R.id.top_bar);
            topTitle.setBackGround(R.color.bg_00);
            topTitle.setTitleColor(R.color.text_white);
            topTitle.setBackRes(R.drawable.wt_icon_back_white);
            ivAudioCover = (CircleRectImage) findViewById(R.id.iv_topic_cover);
            llContainer = (LinearLayout) findViewById(R.id.ll_fg_container);
            albumListFragment = new VodHotListFragment();
            albumListFragment.setColumnId(columnId);
            albumListFragment.setColumnType(columnType);
            if (type == 3) {
                albumListFragment.setType(3);
            } else {
                albumListFragment.setType(2);
            }
            getSupportFragmentManager().beginTransaction().add(llContainer.getId(), albumListFragment, "topicAlbum").commit();
            // refresh asks for page 1, and onMore forwards the page number the fragment asks for.
            // Both use the same love-or-column choice as the first load.
            albumListFragment.setVodListFragmentListener(new VodHotListFragment.VodListFragmentListener() {

                @Override
                public void refresh() {
                    if (LoveColumnType.equals(columnType)) {
                        reqLoveColumnList(1);
                    } else {
                        reqAlbumList(1);
                    }
                }

                @Override
                public void onMore(int pageNo) {
                    if (LoveColumnType.equals(columnType)) {
                        reqLoveColumnList(pageNo);
                    } else {
                        reqAlbumList(pageNo);
                    }
                }
            });
            // The first page is requested after the fragment is added and its listener set. The
            // reply reaches the fragment through setData.
            if (LoveColumnType.equals(columnType)) {
                reqLoveColumnList(1);
            } else {
                reqAlbumList(1);
            }
        } catch (Exception e) {
        }
    }

    private void reqAPi172GuessLoveColumn() {
        OkhttpReqWatch.setAPI_172_GuessLoveColumn(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            if (respBase.getResultData() instanceof LoveModuleResp) {
                                LoveModuleResp liveRsp = (LoveModuleResp) respBase.getResultData();
                                // Only a reply carrying a column DTO updates the header. Otherwise
                                // the title and cover are left as they were.
                                if (liveRsp.getColumnDTO() != null) {
                                    topTitle.setView(true, liveRsp.getColumnDTO().getColumnName());
                                    new ImageHelper(getBaseContext()).display(ivAudioCover, liveRsp.getColumnDTO().getColumnImg(), false);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void reqAlbumList(final int pageNo) {
        // Requests page pageNo of the column named by columnId. Unlike the love path, every
        // LiveListResp is forwarded, including one with an empty list.
        OkhttpReqWatch.setAPI_99_liveSpecialDetail(columnId, pageNo, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                ivAudioCover.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            if (respBase.getResultData() instanceof LiveListResp) {
                                LiveListResp liveRsp = (LiveListResp) respBase.getResultData();
                                albumListFragment.setData(liveRsp.getLiveList(), pageNo, liveRsp.getTotalCount());
                                // The first accepted reply fills the title and cover from the
                                // subject name and image URL in the response.
                                if (!firstLoad) {
                                    firstLoad = true;
                                    topTitle.setView(true, liveRsp.getSubjectName());
                                    new ImageHelper(getBaseContext()).display(ivAudioCover, liveRsp.getSubjectImgUrl(), false);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

}
