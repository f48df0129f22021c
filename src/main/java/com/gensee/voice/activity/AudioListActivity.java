/*
 * Shows one album's audio list: it reads an AlbumBean from the intent, hosts a VoiceListFragment
 * that asks for pages through a request listener, and loads each page from the album-details API
 * with the chosen sort order. Loaded tracks accumulate in audioBeans, which the play-all button
 * hands to AudioControl before opening the details screen. A sort popup sets orderBy and reloads
 * from page 1, and a generation counter makes responses from a superseded load get dropped.
 * Responses are handled on the UI thread.
 */
package com.gensee.voice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AudioListRsp;
import com.gensee.voice.fragment.AlbumListFragment;
import com.gensee.voice.fragment.VoiceListFragment;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

public class AudioListActivity extends BaseVoiceActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        assignViews();
        initData();
    }

    private VoiceListFragment voiceListFragment;
    private LinearLayout llFgContailer;
    private TopTitle topBar;
    /**
     * Intent extra key for the Serializable AlbumBean this screen requires; without it the list is
     * never set up.
     */
    public static final String INTENT_PARAM_Album = "intent_param_album";
    public static final String INTENT_PARAM_VOICE_CATEGORY = "intent_param_voice_category_details";
    AlbumBean albumBean;
    private TextView tvPlayAll;
    private TextView tv_sort;
    private ImageView iv_pull;
    private int currentPage = 0;
    /**
     * Incremented on every page-1 load; each response remembers the value it started with and is
     * ignored if a newer load began since.
     */
    private int reqGeneration = 0;
    /**
     * True from the start of a request until a response of the current generation arrives.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    CommonAdapter<AudioBean> commonAdapter;
    private TextView tv_sortcomm;
    private TextView tv_highsort;
    private TextView tv_lowsort;
    private LinearLayout relative_sort;
    private TextView tv_line;
    private PopupWindow popupWindow;
    public  static final String PARAN_TYPE="param_type";
    private int type;

    private void assignViews() {
        relative_sort = (LinearLayout) findViewById(R.id.relative_sort);
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvPlayAll = (TextView) findViewById(R.id.tv_play_all);
        llFgContailer = (LinearLayout) findViewById(R.id.ll_fg_contailer);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        iv_pull = (ImageView) findViewById(R.id.iv_pull);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_sort.setOnClickListener(this);
        iv_pull.setOnClickListener(this);
        TopTitle topBar = (TopTitle) findViewById(R.id.top_bar);
        topBar.setView(true,"播放列表");
    }

    private void initData() {
        try {
            // A missing extra or wrong type leaves albumBean null, and initData returns before the
            // button and fragment are set up.
            albumBean= (AlbumBean) getIntent().getSerializableExtra(INTENT_PARAM_Album);
        }catch (Exception e){}
        if (albumBean==null)
            return;
        tvPlayAll.setText("播放全部(" + albumBean.getAudiosNum() + ")");
        tvPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays every track loaded so far (all fetched pages, in the current sort),
                // starting at the first, and opens its details page.
                if(audioBeans!=null&&audioBeans.size()>0){
                    AudioControl.setAudiosData(audioBeans, 0,"");
                    Intent intent = new Intent(AudioListActivity.this, VoiceDetailsActivity.class);
                    intent.putExtra("intent_param_voice_details", audioBeans.get(0));
                    startActivity(intent);
                }
            }
        });
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of adding a second copy to the container.
        VoiceListFragment restoredFragment = (VoiceListFragment) getSupportFragmentManager().findFragmentByTag("voice list");
        voiceListFragment = restoredFragment != null ? restoredFragment : new VoiceListFragment();
        voiceListFragment.setListType(VoiceListFragment.LIST_TYPE_ALBUM);
        if (restoredFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(llFgContailer.getId(), voiceListFragment, "voice list")
                    .commit();
        }
        // The fragment drives paging: it calls onReq with the page it wants, and reqAudioList
        // fetches it.
        voiceListFragment.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(int page) {
                reqAudioList(page);
            }
        });
    }
    /**
     * Page 1 starts a new load: it bumps the generation and empties audioBeans so results of a new
     * sort don't mix with earlier pages. Example: on page 3 the user picks name ascending; the
     * generation goes from 4 to 5, and a late page-3 response tagged 4 is discarded.
     */
    private void reqAudioList(final int page){
        isReqing = true;
        if (page == 1) {
            reqGeneration++;
            audioBeans.clear();
        }
        final int generation = reqGeneration;
        OkhttpReqVoice.api67AlbumDetails(albumBean.getAlbumId(), page,orderBy, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Handing it to the activity runs the update on the UI thread, whatever thread
                // delivers onResp (a post to a view not yet attached can be lost).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stale response from an earlier load: dropped without touching isReqing,
                        // which now belongs to the newer request.
                        if (generation != reqGeneration)
                            return;
                        isReqing = false;
                        // On a failed check or an unexpected result type nothing is appended and
                        // the fragment is not updated.
                        if (!checkRespons(respBase,false))
                            return;
                        if (!(respBase.getResultData() instanceof AudioListRsp))
                            return;
                        AudioListRsp audioListRsp = (AudioListRsp) respBase.getResultData();
                        // audioBeans keeps the whole loaded list for play-all, while the fragment
                        // receives only this page.
                        audioBeans.addAll(audioListRsp.getAudiosList());
                        voiceListFragment.setIsloop(true);
                        voiceListFragment.setData(audioListRsp.getAudiosList(), albumBean.getAlbumId());
                    }
                });
            }
        });
    }
    ArrayList<AudioBean> audioBeans = new ArrayList<>();
    /**
     * Sort code sent to the API: "1" default, "2" name ascending, "3" name descending, matching
     * the popup labels.
     */
    String orderBy="1";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three sort items exist only after showPop inflated the popup, so their ids arrive
        // only from popup clicks.
        if (id == R.id.tv_sort || id == R.id.iv_pull) {
            showPop();
        } else if (id == R.id.tv_sortcomm) {
            orderBy="1";
            tv_sortcomm.setTextColor(Color.parseColor("#ffff6819"));
            tv_highsort.setTextColor(Color.parseColor("#666666"));
            tv_lowsort.setTextColor(Color.parseColor("#666666"));
            // The label changes only while the popup is visible; the reload from page 1 runs
            // either way.
            if(popupWindow!=null&&popupWindow.isShowing()){
                tv_sort.setText("默认排序");
                popupWindow.dismiss();
            }
            reqAudioList(1);
        } else if (id == R.id.tv_highsort) {
            orderBy="2";
            tv_sortcomm.setTextColor(Color.parseColor("#666666"));
            tv_highsort.setTextColor(Color.parseColor("#ffff6819"));
            tv_lowsort.setTextColor(Color.parseColor("#666666"));
            if(popupWindow!=null&&popupWindow.isShowing()){
                tv_sort.setText("名称升序");
                popupWindow.dismiss();
            }
            reqAudioList(1);
        } else if (id == R.id.tv_lowsort) {
            orderBy="3";
            tv_sortcomm.setTextColor(Color.parseColor("#666666"));
            tv_highsort.setTextColor(Color.parseColor("#666666"));
            tv_lowsort.setTextColor(Color.parseColor("#ffff6819"));
            if(popupWindow!=null&&popupWindow.isShowing()){
                tv_sort.setText("名称降序");
                popupWindow.dismiss();
            }
            reqAudioList(1);
        }
    }
    /**
     * Builds a new popup on each call, rebinding the three sort views and highlighting the one
     * matching orderBy.
     */
    private void showPop() {
        View inflate = View.inflate(this, R.layout.item_sort, null);
        tv_sortcomm = (TextView) inflate.findViewById(R.id.tv_sortcomm);
        tv_highsort = (TextView) inflate.findViewById(R.id.tv_highsort);
        tv_lowsort = (TextView) inflate.findViewById(R.id.tv_lowsort);
        View view_back = inflate.findViewById(R.id.view_back);
        tv_sortcomm.setOnClickListener(this);
        tv_highsort.setOnClickListener(this);
        tv_lowsort.setOnClickListener(this);

        if(orderBy.equals("1")){
            tv_sortcomm.setTextColor(Color.parseColor("#ffff6819"));
            tv_highsort.setTextColor(Color.parseColor("#666666"));
            tv_lowsort.setTextColor(Color.parseColor("#666666"));
        }else  if(orderBy.equals("2")){
            tv_sortcomm.setTextColor(Color.parseColor("#666666"));
            tv_highsort.setTextColor(Color.parseColor("#ffff6819"));
            tv_lowsort.setTextColor(Color.parseColor("#666666"));
        }else  if(orderBy.equals("3")){
            tv_sortcomm.setTextColor(Color.parseColor("#666666"));
            tv_highsort.setTextColor(Color.parseColor("#666666"));
            tv_lowsort.setTextColor(Color.parseColor("#ffff6819"));
        }

        // Focusable, so touches outside dismiss it; the dismiss listener restores the pull-down
        // arrow that is switched to the retract icon just below.
        popupWindow = new PopupWindow(inflate,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Dims the backdrop view beneath the sort options.
        view_back.setAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_pull.setImageResource(R.drawable.icon_pull_down);
            }
        });
        iv_pull.setImageResource(R.drawable.icon_retract);
        popupWindow.showAsDropDown(tv_line);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing popup before the activity's window goes away, so the popup's window
        // is not leaked.
        if(popupWindow!=null&&popupWindow.isShowing())
            popupWindow.dismiss();
        super.onDestroy();
    }
}
