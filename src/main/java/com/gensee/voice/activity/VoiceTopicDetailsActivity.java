/*
 * Shows one audio subject: its cover image and title, a filter bar and an album list fragment that
 * fills from paged requests. The type extra decides which request fills the list: 0 uses the
 * by-topic album request, and any other value uses the by-column request. Choosing filters stores
 * the zone, price and rank indices and reloads from page 1. The fragment asks for later pages
 * through its request listener. Both requests hand the album list and its page number to the
 * fragment on the UI thread.
 */
package com.gensee.voice.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumListRsp;
import com.gensee.voice.bean.AudioSubjectBean;
import com.gensee.voice.fragment.AlbumListFragment;
import com.gensee.voice.net.OkhttpReqVoice;

/**
 * 音频栏目二级列表
 */
public class VoiceTopicDetailsActivity extends BaseVoiceActivity {
    private int currentPage = 0;
    private AudioSubjectBean categoryBean;
    public static final String INTENT_PARAM_VOICE_CATEGORY = "intent_param_voice_category_details";

    public static final String INTENT_PARAM_VOICE_CATEGORY_TYPE = "intent_param_voice_category_detailsz_TYPE";
    private LinearLayout llContainer;

    private ImageView ivAudioCover;

    CommonAdapter<AlbumBean> commonAdapter;
    /**
     * -1 means nothing chosen yet; both requests send index + 1, so an unchosen filter goes out as
     * 0.
     */
    private int priceIndex = -1;
    private int rankIndex = -1;
    private String sZone;
    /**
     * 0 selects the by-topic request and the subject source; any other value selects the by-column
     * request and the column source.
     */
    private int type;
    private AlbumListFragment albumListFragment;
    public static final String PARAN_TYPE = "param_type";
    private GroupCondition groupCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_topic_details);
        onCreateView();
    }

    public void onCreateView() {
        try {
            // When the subject extra is missing, the method returns before any view is set up.
            categoryBean = (AudioSubjectBean) getIntent().getSerializableExtra(INTENT_PARAM_VOICE_CATEGORY);
            if (categoryBean == null) {
                return;
            }
            type = getIntent().getIntExtra(INTENT_PARAM_VOICE_CATEGORY_TYPE, 0);
        } catch (Exception e) {
        }

        TopTitle topTitle = findViewById(R.id.top_bar);
        topTitle.setBackGround(R.color.bg_00);
        topTitle.setTitleColor(R.color.text_white);
        topTitle.setBackRes(R.drawable.pa_icon_back_white);
        topTitle.setView(true, categoryBean.getAudiosSubjectTitle());

        ivAudioCover = findViewById(R.id.iv_topic_cover);
        llContainer = findViewById(R.id.ll_fg_container);
        groupCondition = findViewById(R.id.mv_group_condition);
        groupCondition.setConditionEvents(new GroupCondition.ConditionEvents() {
            @Override
            public void onSelect(String zweiTitle, int priceIndex, int rankIndex) {
                sZone = zweiTitle;
                VoiceTopicDetailsActivity.this.priceIndex = priceIndex;
                VoiceTopicDetailsActivity.this.rankIndex = rankIndex;
                if (type == 0) {
                    reqAlbumList(1);
                } else {
                    reqAlbumListByColumnId(1);
                }
            }

            @Override
            public void onMuneSelect() {

            }
        });

        // After the activity is recreated, the fragment manager may hold the fragment under this
        // tag; reusing it avoids adding a second copy.
        AlbumListFragment restoredFragment = (AlbumListFragment) getSupportFragmentManager().findFragmentByTag("topicAlbum");
        albumListFragment = restoredFragment != null ? restoredFragment : new AlbumListFragment();
        // The subject id and source are set on both a reused and a new fragment, so a restored one
        // uses the current intent's values.
        albumListFragment.setSubjectId(categoryBean.getAudiosSubjectId());
        albumListFragment.setFromAddress(type == 0 ? OkhttpReqVoice.subject : OkhttpReqVoice.columnList);
        // The fragment is added to the container only when it was not restored.
        if (restoredFragment == null) {
            getSupportFragmentManager().beginTransaction().add(llContainer.getId(), albumListFragment, "topicAlbum").commit();
        }
        // Each page the fragment asks for goes to the same request the type chose, with the
        // filters currently stored.
        albumListFragment.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(int currentPage) {
                if (type == 0) {
                    reqAlbumList(currentPage);
                } else {
                    reqAlbumListByColumnId(currentPage);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAudioCover.getLayoutParams();
        // The cover height is set to 0.6 times Common.wPx; for example, 1080 gives 648.
        layoutParams.height = (int) (Common.wPx * 0.6);
        ivAudioCover.setLayoutParams(layoutParams);
        new ImageHelper(VoiceTopicDetailsActivity.this).display(ivAudioCover, categoryBean.getAudiosSubjectImgUrl(), false);
    }

    private void reqAlbumList(final int currentPageIndex) {
        // Zone, shifted price and rank indices, subject id and page are passed in that order.
        OkhttpReqVoice.api23GetAlbumListByTopic(sZone, priceIndex + 1, rankIndex + 1, categoryBean.getAudiosSubjectId(),currentPageIndex, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            AlbumListRsp albumListRsp = null;
                            // A result of any other type is ignored and the fragment is not
                            // updated.
                            if (respBase.getResultData() instanceof AlbumListRsp) {
                                albumListRsp = (AlbumListRsp) respBase.getResultData();
                            } else {
                                return;
                            }

                            // Passing the page index lets the fragment tell a first page from a
                            // later one.
                            albumListFragment.setData(albumListRsp.getAlbumList(), currentPageIndex);
                        }
                    }
                });
            }
        });
    }

    private void reqAlbumListByColumnId(final int currentPageIndex) {
        // Same parameters as the by-topic request, with the subject id used as the column id.
        OkhttpReqVoice.setAPI_131_Album_list_By_ColumnId(sZone, priceIndex + 1, rankIndex + 1, categoryBean.getAudiosSubjectId(),currentPageIndex, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            AlbumListRsp albumListRsp = null;
                            if (respBase.getResultData() instanceof AlbumListRsp) {
                                albumListRsp = (AlbumListRsp) respBase.getResultData();
                            } else {
                                return;
                            }

                            albumListFragment.setData(albumListRsp.getAlbumList(), currentPageIndex);
                        }
                    }
                });
            }
        });
    }


}
