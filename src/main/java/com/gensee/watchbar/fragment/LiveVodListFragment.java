/*
 * Shows the recorded segments of one live session as a refreshable list and launches playback of a
 * tapped segment. The host pushes each page of records through setData, which replaces the rows on
 * page 1 and appends them otherwise. Pull-to-refresh restarts at page 1 and near-end scrolling
 * asks for the next page, both through the FragmentReqListener, whose answer is expected back in
 * setData. A tapped row is checked for required playback fields. A BridgeMainActivity intent is
 * then built from the row's InitParam and the WatchDetailsBean, and shared KzktInfo watch state is
 * updated before that activity starts for a result.
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.entity.InitParam;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.FragmentReqListener;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.PaVodParam;
import com.gensee.watchbar.bean.WatchDetailsBean;

import java.util.ArrayList;

public class LiveVodListFragment extends BaseFragment {
    private RefreshRecyclerView rvVoice;

    /**
     * Page number last requested; it is 0 until the first request, so the first refresh or scroll
     * request asks for page 1.
     */
    private int currentPage = 0;

    public static final String PARAN_TYPE = "param_type";
    public static int LIST_TYPE_MY = 1;
    public static int LIST_TYPE_ALBUM = 2;
    public static int LIST_TYPE_SEARCH = 0;


    /**
     * Set when convert sends a next-page request and cleared in setData, so scrolling through the
     * last rows sends at most one request until an answer arrives.
     */
    private boolean isReqing = false;

    public void setFragmentReqListener(FragmentReqListener fragmentReqListener) {
        this.fragmentReqListener = fragmentReqListener;
    }

    FragmentReqListener fragmentReqListener;

    /**
     * Gates near-end paging in convert; while it is false, rows bind without asking for more
     * pages.
     */
    private boolean couldReqMore = false;

    private int lastPosition = -1;



    ArrayList<PaVodParam> audioBeans;
    CommonAdapter<PaVodParam> commonAdapter;
    final int[] currentPosition = {-1};
    private LinearLayout fmContainer;

    private View headViewNoComment;

    private int type;
    private int listType;
    private String liveId;
    private WatchDetailsBean watchDetailsBean;
    private boolean isloop = false;

    public void setIsloop(boolean isloop) {
        this.isloop = isloop;
    }

    public LiveVodListFragment() {
    }


    /**
     * Only valid after onCreateView, since rvVoice is null until the view is inflated.
     */
    public void addHeadView(View view){
        rvVoice.addHeaderView(view);
    }

    /**
     * Needs onCreateView first, because rvVoice, audioBeans and commonAdapter are created there.
     * The no-result header shows while no rows are left (an empty page 1, or an empty later page
     * with no earlier rows) and is removed otherwise. Page 1 replaces the rows and later pages
     * append.
     */
    public void setData(WatchDetailsBean watchDetailsBean, String liveId) {
        this.liveId = liveId;
        this.watchDetailsBean = watchDetailsBean;
        // Counts the rows that will remain once this page is applied; earlier rows are ignored on
        // page 1 because they get cleared. For example, page 2 with 5 existing rows and 0 new
        // records gives 5, so the no-result header is removed.
        if ((currentPage == 1 ? 0 : audioBeans.size()) + watchDetailsBean.getRecordList().size() > 0){
            rvVoice.removeHeaderView(headViewNoComment);
        }else {
            // The no-result header is inflated once and reused on later empty pages.
            if (headViewNoComment == null) {
                headViewNoComment = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, rvVoice, false);
            }
            rvVoice.addHeaderView(headViewNoComment);
        }
        if (currentPage == 1){
            audioBeans.clear();
        }
        audioBeans.addAll(watchDetailsBean.getRecordList());
        rvVoice.onStopRefresh();
        commonAdapter.notifyDataSetChanged();
        // Reopens the near-end paging gate in convert now that the requested page has arrived.
        isReqing = false;
    }


    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_voice_list, container, false);

        rvVoice = (RefreshRecyclerView) view.findViewById(R.id.rv_voice);
        if (AudioControl.curListTag == AudioControl.curListTag) {
            currentPosition[0] = AudioControl.curPlayPosition;
        }
        audioBeans = new ArrayList<>();
        commonAdapter = new CommonAdapter<PaVodParam>(context, audioBeans) {

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Binding any of the last ten rows while no request is pending bumps currentPage
                // and asks the listener for it. With 25 rows, binding position 15 triggers page
                // currentPage + 1. isReqing is set only when a listener exists.
                if (!isReqing) {
                    if (position >= getItemCount() - 10 && couldReqMore) {
                        LogUtils.e("voice  posiotion __" + position);
                        currentPage += 1;
                        if (fragmentReqListener != null) {
                            isReqing = true;
                            fragmentReqListener.onReq(currentPage);
                        }
                    }
                }
                final PaVodParam paVodParam = audioBeans.get(position);
                ImageHelper imageHelper = new ImageHelper(context);
                // Every row shows the live session's cover from watchDetailsBean rather than a
                // per-segment image, so setData must have supplied the bean before rows bind.
                imageHelper.display((ImageView) holder.get(R.id.iv_play), watchDetailsBean.getLiveInfo().getLiveImgUrl(), false);
                // Titles are numbered from 1 by list position, so position 0 gets the suffix 1.
                holder.setText(R.id.tv_title, "片段" + (position + 1));
                // getLength is multiplied by 1000 before formatting, treating it as seconds; 90
                // becomes 90000.
                holder.setText(R.id.tv_duration, MyDateUtils.timeStamp2Date(paVodParam.getLength() * 1000, "HH:mm:ss", 0));

                holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BridgeMainActivity.class);
                        if (null == paVodParam) {
                            return;
                        }

                        InitParam initParam = paVodParam.getVodParam();
                        // Each required InitParam field is checked in order, and the first empty
                        // one shows an error on the host activity and cancels the launch. The cast
                        // requires the host to be a BaseActivity.
                        if (StringUtil.isEmpty(initParam.getLiveId())) {
                            ((BaseActivity) getContext()).showErrMsg("VodID为空");
                            return;
                        } else if (StringUtil.isEmpty(initParam.getDomain())) {
                            ((BaseActivity) getContext()).showErrMsg("域名为空");
                            return;
                        } else if (StringUtil.isEmpty(initParam.getNickName())) {
                            ((BaseActivity) getContext()).showErrMsg("昵称为空");
                            return;
                        } else if (null == initParam.getServiceType()) {
                            ((BaseActivity) getContext()).showErrMsg("ServiceType为空");
                            return;
                        }
                        // The stored login account, or an empty string when none is saved, is
                        // passed as the user extra.
                        String pin = Common.getCommon().getSp().getString("sp_login_account","");

                        intent.putExtra("GS_PARAMS_UM", pin);
                        intent.putExtra("GS_PARAMS_VOD", paVodParam.getVodParam());

                            intent.putExtra("GS_PARAMS_LIVE_ID", watchDetailsBean.getLiveInfo().getLiveId());
                            intent.putExtra("GS_PARAMS_QD", 1);
                        intent.putExtra("GS_PARAMS_SUB_LIVE_ID", watchDetailsBean.getLiveInfo().getLiveId());
                        intent.putExtra("GS_PARAMS_SPEAKER_ID", watchDetailsBean.getSpeakerInfo().getUserId());
                        intent.putExtra("GS_PARAMS_SIGNTOKEN", ReqMultiple.token2);
                        // True only for the last loaded row, so pages that have not been loaded
                        // yet are not taken into account.
                        intent.putExtra("GS_LAST_VODELIVE",position == audioBeans.size() - 1);
                        intent.putExtra("GS_HAS_EXAMINE", watchDetailsBean.getHasExamine());
                        // When the same live session is opened again, the shared
                        // KzktInfo.commended flag wins over the bean's hasComment, so a comment
                        // state changed during an earlier playback is kept. For a new session the
                        // bean's value (1 means commented) is used and cached.
                        if (("" + watchDetailsBean.getLiveInfo().getLiveId()).equals(KzktInfo.currentWatchId)) {

                            intent.putExtra("GS_PARAMS_commented",KzktInfo.commended);
                        } else {

                            intent.putExtra("GS_PARAMS_commented",watchDetailsBean.getHasComment() == 1 ? true : false);
                            KzktInfo.commended = watchDetailsBean.getHasComment() == 1;
                        }
                        // Recorded after the comparison above, so the next tap can tell whether it
                        // opens the same session.
                        KzktInfo.currentWatchId = watchDetailsBean.getLiveInfo().getLiveId();
                        KzktInfo.receiveUserId = watchDetailsBean.getSpeakerInfo().getUserId();

                        ((BaseActivity) getContext()).startActivityForResult(intent, 10001);
                    }
                });


            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_item_live_vod;
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position makes every row its own item type.
                return position;
            }
        };
        rvVoice.forbidRefresh(false);
        rvVoice.setFirstShowProgress(false);
        rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(context));
        rvVoice.setAdapter(commonAdapter);

        rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Resetting to 0 and pre-incrementing sends page 1, which makes setData clear the
                // old rows when the answer arrives.
                currentPage = 0;
                if (fragmentReqListener != null) {
                    fragmentReqListener.onReq(currentPage += 1);
                }
            }
        });
        return view;
    }

    @Override
    public void setData(Bundle bundle) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
