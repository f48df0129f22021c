/*
 * Lists the replays of a watch-details record as numbered buttons, five per row, and starts the
 * replay player for the button tapped. setView stores the details bean and the launching activity,
 * then updateVoiceList rebuilds the rows from getRecordList(). Each tap first asks the
 * VodListViewOnClick gate. Only when it returns true are the replay parameters checked and passed
 * to BridgeMainActivity, and static KzktInfo fields record the watch id and comment state. The
 * launching context has to be a BaseActivity, since error messages and the launch both go through
 * it.
 */
package com.gensee.watchbar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.entity.InitParam;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.PaVodParam;
import com.gensee.watchbar.bean.WatchDetailsBean;

import java.util.ArrayList;

public class VodListView extends LinearLayout {

    View view;
    private PaVodParam albumBean;
    private LinearLayout llRoot;
    private WatchDetailsBean albumDetailsBean;
    private TextView  tvVoiceCount;
    private LinearLayout llVoiceList;
    public static final String PARAN_TYPE = "param_type";
    private VodListViewOnClick vodListViewOnClick;
    private boolean isReqing = false;
    private boolean isReqingCategory = false;
    private boolean couldReqMore = false;
    private boolean couldReqMoreCategory = false;
    private int currentPage = 0;
    private int currentPageCategory = 0;
    private int type;
    private boolean categoryInited;

    private ArrayList<PaVodParam> paVodParams;

    private int hotPosition = -1;
    private int lastIndex = 0;
    private Context context;

    private void assignViews(View view) {
        tvVoiceCount = (TextView) view.findViewById(R.id.tv_voice_count);
        llVoiceList = (LinearLayout) view.findViewById(R.id.ll_voice_list);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
    }


    public VodListView(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and inflates the layout; the other two leave view
     * and the child fields null.
     */
    public VodListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onCreateView();
    }

    public VodListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Resets both page counters to 0; nothing else is cleared or reloaded.
     */
    public void reFresh() {

        currentPage = 0;
        currentPageCategory = 0;

    }

    public View onCreateView() {
        // Inflates only once; later calls return the same view.
        if (view != null) return view;
        view = LayoutInflater.from(context).inflate(R.layout.view_album_vod_list, this);
        assignViews(view);
        return view;
    }

    public void setView(WatchDetailsBean albumDetailsBean, Activity acti) {
        if (albumDetailsBean == null) return;
        this.albumDetailsBean = albumDetailsBean;
        // The screen handed in launches the replays (the view's own context is the adapter's base
        // context, not an activity).
        this.context = acti;
        paVodParams = albumDetailsBean.getRecordList();
        updateVoiceList();
    }


    /**
     * Only hides: show(false) sets the root to GONE, while show(true) leaves the visibility
     * unchanged.
     */
    public void show(boolean isShow) {
        if (!isShow) {
            if (llRoot != null)
                llRoot.setVisibility(GONE);
        }
    }

    private void updateVoiceList() {

        // Clears the old rows first, so calling setView again rebuilds the list instead of
        // appending to it.
        llVoiceList.removeAllViews();
        tvVoiceCount.setText("回放列表(" + albumDetailsBean.getRecordList().size() + ")");
        LinearLayout.LayoutParams params;
        int leftMargin = 10;
        LinearLayout itemLL = null;
        for (int index = 0; index < albumDetailsBean.getRecordList().size(); index++) {
            // Every fifth index opens a new row with a weight sum of 5. With 7 replays this gives
            // rows 1 to 5 and 6 to 7, and each of the two buttons in the second row still takes a
            // fifth of the width.
            if (index % 5 == 0) {
                itemLL = new LinearLayout(context);
                // Sizes are dp multiplied by Common.density, e.g. 40 dp at density 2 is 80 px.
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * Common.density));
                itemLL.setPadding((int) (5 * Common.density), (int) (10 * Common.density), 0, (int) (5 * Common.density));
                itemLL.setLayoutParams(params);
                itemLL.setOrientation(LinearLayout.HORIZONTAL);
                itemLL.setWeightSum(5);
                llVoiceList.addView(itemLL);

            }
            TextView tv = new TextView(getContext());
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins((int) (leftMargin * Common.density), 0, (int) (leftMargin * Common.density), 0);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.shape_wathc_details_vod);
            // Labels are 1-based: index 0 shows 1.
            tv.setText(index + 1 + "");
            tv.setTextColor(getContext().getResources().getColor(R.color.text_black));
            itemLL.addView(tv);
            final int position = index;

            // Each button gets one intent, reused on later taps; each tap overwrites its extras.
            final Intent intent =  new Intent(getContext(),BridgeMainActivity.class);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (vodListViewOnClick != null) {
                        // With no gate listener, or when the gate returns false, the tap does
                        // nothing.
                        if (vodListViewOnClick.onClick()) {
                            intent.putExtra("GS_PARAMS_LIVE_ID",albumDetailsBean.getLiveInfo().getLiveId());
                            intent.putExtra("GS_PARAMS_SUB_LIVE_ID", albumDetailsBean.getLiveInfo().getLiveId());
                            intent.putExtra("GS_PARAMS_UM", (Common.getCommon().getSp()).getString("sp_login_account", ""));
                            intent.putExtra("GS_PARAMS_QD", 1);
                            // True only for the last replay, e.g. position 6 of 7.
                            intent.putExtra("GS_LAST_VODELIVE", position == albumDetailsBean.getRecordList().size() - 1);
                            intent.putExtra("GS_HAS_EXAMINE", albumDetailsBean.getHasExamine());
                            PaVodParam selectLivePaParam = albumDetailsBean.getRecordList().get(position);
                            if (null == selectLivePaParam){
                                return;
                            }
                            InitParam vodParam = selectLivePaParam.getVodParam();
                            // Checks live id, domain, nickname and service type in that order and
                            // stops at the first missing one with a message, so the player is not
                            // started.
                            if(StringUtil.isEmpty(vodParam.getLiveId())){
                                ((BaseActivity) context).showErrMsg("VodID为空");
                                return;
                            }else if(StringUtil.isEmpty(vodParam.getDomain())){
                                ((BaseActivity) context).showErrMsg("域名为空");
                                return;
                            }else if(StringUtil.isEmpty(vodParam.getNickName())){
                                ((BaseActivity) context).showErrMsg("昵称为空");
                                return;
                            }else if(vodParam.getServiceType() == null){
                                ((BaseActivity) context).showErrMsg("ServiceType为空");
                                return;
                            }
                            intent.putExtra("GS_PARAMS_VOD", selectLivePaParam.getVodParam());
                            intent.putExtra("GS_PARAMS_commented", albumDetailsBean.getHasComment() == 1 ? true : false);
                            intent.putExtra("GS_PARAMS_SPEAKER_ID", albumDetailsBean.getSpeakerInfo().getUserId());
                            intent.putExtra("GS_PARAMS_SIGNTOKEN", ReqMultiple.token2);
                            ((BaseActivity) context).startActivityForResult(intent, 10001);
                            KzktInfo.commended = (albumDetailsBean.getHasComment() == 1 ? true : false);
                            KzktInfo.currentWatchId = albumDetailsBean.getLiveInfo().getLiveId();
                        }
                    }
                }
            });
        }

    }

    public void setVodListViewOnClick(VodListViewOnClick vodListViewOnClick) {
        this.vodListViewOnClick = vodListViewOnClick;
    }

    public interface VodListViewOnClick {
        boolean onClick();
    }

}
