/*
 * Shows a paged list of recorded courses in a pull-to-refresh recycler, each row with rating
 * stars, speaker, title, completion text, a cover image and a level frame. Pages arrive from
 * outside through setData. When a row near the end is bound, the adapter asks for the next page
 * through VodListFragmentListener.onMore, and a pull-to-refresh resets the page to 1 and calls
 * refresh. paList, currentPage, couldReqMore and isReqing are shared between these paths, so that
 * no second load-more request starts before setData answers. Tapping a row opens
 * WatchDetailsActivity and sends a watch report.
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class VodListFragment extends BaseFragment {
	public static final String FM_TAG     = "vod list fragment";
	public static final String FM_PARAM_VOD    = "vodlistbean fragment";
	/**
	 * The same list object is handed to the adapter in onCreateView, so setData changes what the
	 * adapter shows without passing a new list.
	 */
	private ArrayList<PaLiveParam> paList = new ArrayList<>();
	private CommonAdapter<PaLiveParam> commonAdapter;
	private RefreshRecyclerView recyclerView;
    private VodListFragmentListener vodListFragmentListener;
	private int vodType;
	public int getVodType() {
		return vodType;
	}

	public void setVodType(int vodType) {
		this.vodType = vodType;
	}
	private static final String ARG_COLUMN_COUNT = "column-count";

	public VodListFragment() {

	}
	String fromAddress;
	public void setFromAddress(String fromAddress){
		this.fromAddress=fromAddress;
	}


	@Override
	public void setData(Bundle arg) {

	}
	/**
	 * Set by setData from the size of the last delivered page; while false, binding never asks for
	 * more.
	 */
	boolean couldReqMore;
	private boolean isReqing;
	/**
	 * Page last requested or delivered: incremented just before onMore, set to 1 on
	 * pull-to-refresh and overwritten by setData.
	 */
	int currentPage=1;
    /**
     * A _currentPage of 1 replaces the list and any other value appends. Example: 20 items on page
     * 1 leave couldReqMore true, and 7 items on page 2 then make it false.
     */
    public void setData(ArrayList<PaLiveParam> _paList,int _currentPage){
        currentPage=_currentPage;
        if(currentPage==1){
            paList.clear();
        }
        paList.addAll(_paList);
		// a page shorter than 20 items is the last one
		if(_paList.size()<20){
			couldReqMore=false;
		}else {
			couldReqMore=true;
		}
		// If onCreateView has not run yet, recyclerView is null and the exception is swallowed;
		// the items still sit in paList, which the adapter reads once it is built.
		try{
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				// An empty list adds the no-content header, inflated only once and reused;
				// otherwise the header is removed. Either way the adapter is then refreshed and
				// the refresh indicator stopped.
				if(paList.size()==0){
					if(headView==null){
						headView= LayoutInflater.from(context).inflate(R.layout.view_no_vod,recyclerView,false);
					}
					recyclerView.addHeaderView(headView);
				}else {
					recyclerView.removeHeaderView(headView);
				}
				commonAdapter.notifyDataSetChanged();
				recyclerView.onStopRefresh();
			}
		});}catch (Exception e){}
        // Cleared so that the next bind near the end may request another page.
        isReqing=false;
    }
	private View headView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_list, container, false);
		view.getContext();
		 recyclerView = (RefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);
		commonAdapter = new CommonAdapter<PaLiveParam>(getContext(), paList) {
			@Override
			protected void convert(CommonViewHolder holder, final int position) {
				// load the next page when nearing the end of the list
				if(!isReqing&&position>=(getItemCount()-10)){
					if(couldReqMore){
						// Example: with 40 items, binding any position from 30 on requests page
						// currentPage+1, but only once until setData clears isReqing.
						currentPage++;
						if(vodListFragmentListener!=null){
							isReqing=true;
							vodListFragmentListener.onMore(currentPage);
						}
					}
				}
				final PaLiveParam paVodParam = paList.get(position);
				GroupStar vStar=(GroupStar) holder.get(R.id.mv_group_Star);
				vStar.setItem(paVodParam.getScoreTotal(), true);
				holder.setText(R.id.tv_star, paVodParam.getScoreTotal()+"星")
					  .setText(R.id.tv_star_count, paVodParam.getScoreUsers()+"人评价")
					  .setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head)+paVodParam.getSpeaker())
					  .setText(R.id.tv_title, paVodParam.getLiveSubject())
					  .setText(R.id.tv_progress,
							  "完成率："+paVodParam.getFinishRate()+"("+(paVodParam.getIsFinish()==1?"已完成":"未完成")+")");
				// Whole percent by integer division, with a zero total giving 0 instead of
				// dividing by zero. Example: 450 of 900 gives 50, and the larger of the record and
				// live figures is kept.
				int recordPercent = paVodParam.getRecordTotalTime() == 0 ? 0 : paVodParam.getHistroryTime() * 100 / paVodParam.getRecordTotalTime();
				int livePercent = paVodParam.getLiveTotalTime() == 0 ? 0 : paVodParam.getWatchTime() * 100 / paVodParam.getLiveTotalTime();
				int percent = Math.max(recordPercent, livePercent);
				String finishReal = String.format(getContext().getResources().getString(R.string.vod_study_progress), percent, paVodParam.getIsFinish() == 1 ? "已完成" : "未完成");
				new ImageHelper(getContext()).display((ImageView)holder.get(R.id.iv_cover), paVodParam.getCoverImageUrl(),false);
				// With a high level, the frame depends on case level, live level and the high
				// level name; otherwise it depends on live level alone.
				if(paVodParam.getHighLevel()!=null){
					ImageView ivCover1=  (ImageView)holder.get(R.id.iv_cover1);
					ivCover1.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(paVodParam.getCaseLevel(),paVodParam.getLiveLevel(),paVodParam.getHighLevel().getHigh_level_name()));
				}else {
					ImageView ivCover1=  (ImageView)holder.get(R.id.iv_cover1);
					ivCover1.setBackgroundResource(KzktInfo.getFrameRes(paVodParam.getLiveLevel()));
				}
				holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getContext(), WatchDetailsActivity.class);
						i.putExtra("intent_param_live_id", paVodParam.getLiveId());
						i.putExtra("intent_param_type", 2);
						startActivity(i);
						// The report is sent after the detail screen starts, and its response is
						// ignored.
						OkhttpReqWatch.setAPI_117_Watch_Report(fromAddress,paVodParam.getLiveId(), null, null, null, new IHttpProxyResp() {
							@Override
							public void onResp(RespBase respBase) {

							}
						});
					}
				});
			}

			@Override
			protected int getResLayout(int position) {
				return R.layout.item_cover;
			}

			@Override
			protected int getItemType(int position) {
				// Returning the position gives every row its own view type.
				return position;
			}
		};
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		recyclerView.addRefreshViewCreator(new DefaultRefreshCreator(){
			@Override
			public void onRefreshing() {
				super.onRefreshing();
				// The page resets to 1 only when a listener is set to reload it.
				if(vodListFragmentListener!=null){
					currentPage=1;
					vodListFragmentListener.refresh();
				}
			}
		});
		recyclerView.setFirstShowProgress(false);
		recyclerView.setAdapter(commonAdapter);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
    /**
     * refresh reloads from page 1, and onMore receives the page number to fetch next.
     */
    public static interface VodListFragmentListener{
		void refresh();
        void onMore(int i);
    }

    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }
}
