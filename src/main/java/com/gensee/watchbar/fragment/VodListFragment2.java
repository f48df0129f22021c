/*
 * Shows the same course list inside a PagerFragment, using an InnerRecyclerView without
 * pull-to-refresh. Adapter row 0 is a no-content view instead of a header, so the course at paList
 * index i sits at adapter position i+1. setData updates paList and the paging flags and refreshes
 * the adapter directly. When a row near the end is bound, the adapter requests the next page
 * through VodListFragmentListener.onMore, with isReqing blocking repeats until setData runs. The
 * recycler is limited by a max Y value built from the status-bar height plus 116dp, and it
 * registers this fragment as its intercept listener.
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.InnerRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.WatchbarInnerRecyclerView;

import java.util.ArrayList;

public class VodListFragment2 extends PagerFragment {
	public static final String FM_TAG     = "vod list fragment";
	public static final String FM_PARAM_VOD    = "vodlistbean fragment";
	/**
	 * This is the adapter's backing list, and every adapter position past 0 maps to index
	 * position-1.
	 */
	private ArrayList<PaLiveParam> paList = new ArrayList<>();
	private CommonAdapter<PaLiveParam> commonAdapter;
	private InnerRecyclerView recyclerView;
    private VodListFragmentListener vodListFragmentListener;
	private WatchbarInnerRecyclerView rlNoContent;

	private int vodType;
	public int getVodType() {
		return vodType;
	}

	public void setVodType(int vodType) {
		this.vodType = vodType;
	}
	private static final String ARG_COLUMN_COUNT = "column-count";

	public VodListFragment2() {

	}
	String fromAddress;
	public void setFromAddress(String fromAddress){
		this.fromAddress=fromAddress;
	}


	@Override
	public void setData(Bundle arg) {

	}
	boolean couldReqMore;
	private boolean isReqing;
	int currentPage=1;
    /**
     * Updates the list and the paging flags, then notifies the adapter once the view has been
     * created.
     */
    public void setData(ArrayList<PaLiveParam> _paList,int _currentPage){
        // Page 1 replaces the items and later pages append. Example: 20 items keep couldReqMore
        // true, and 12 items make it false.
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
        isReqing=false;
        // Before onCreateView the adapter is null, so the data only waits in paList until the
        // adapter is created around it.
        if(commonAdapter!=null){
            commonAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_search, container, false);
		view.getContext();
		 recyclerView = (InnerRecyclerView) view.findViewById(R.id.rv);
		recyclerView.setNestedScrollingEnabled(true);
		// getIdentifier returns 0 when the platform dimension is not found, and then only the
		// 116dp part is used.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		int numberMarginBottom = 0;
		DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
		if (resourceId > 0) {
			numberMarginBottom = getResources().getDimensionPixelSize(resourceId);
		}
		LogUtils.e("screenHeight" + numberMarginBottom);
		// status bar height plus 116dp
		numberMarginBottom =numberMarginBottom+ (int) (116 * dm.density + 0.5f);
		// Example: a 63px status bar on a density-3 screen gives 63 + (int)(348.5) = 411px.
		recyclerView.setMaxY(numberMarginBottom);
		recyclerView.setNeedIntercepectListener(this);
		 ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		commonAdapter = new CommonAdapter<PaLiveParam>(getContext(), paList) {
			@Override
			protected void convert(CommonViewHolder holder, final int position) {
				// load the next page when nearing the end of the list
				if(!isReqing&&position>=(getItemCount()-10)){
					if(couldReqMore){
						currentPage++;
						if(vodListFragmentListener!=null){
							isReqing=true;
							vodListFragmentListener.onMore(currentPage);
						}
					}
				}
				// position 0 is the "no content" view, items start at 1
				if(position==0){
					// A do-nothing click listener makes the row clickable, so taps on it stop
					// there.
					holder.get(R.id.rl_no_content).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					// The no-content row shows only while paList is empty and is gone as soon as
					// there is any course.
					holder.get(R.id.rl_no_content).setVisibility(paList.size()>0?View.GONE:View.VISIBLE);
					return;
				}else {
					// The adapter position is shifted by one past the no-content row.
					final PaLiveParam paVodParam = paList.get(position-1);
					GroupStar vStar=(GroupStar) holder.get(R.id.mv_group_Star);
					vStar.setItem(paVodParam.getScoreTotal(), true);
					holder.setText(R.id.tv_star, paVodParam.getScoreTotal()+"星")
						.setText(R.id.tv_star_count, paVodParam.getScoreUsers()+"人评价")
						.setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head)+paVodParam.getSpeaker())
						.setText(R.id.tv_title, paVodParam.getLiveSubject())
						.setText(R.id.tv_progress,
							"完成率："+paVodParam.getFinishRate()+"("+(paVodParam.getIsFinish()==1?"已完成":"未完成")+")");
					// Integer percent with a zero total giving 0. Example: a record time of 300
					// out of 1200 gives 25, and the larger of the record and live values is kept.
					int recordPercent = paVodParam.getRecordTotalTime() == 0 ? 0 : paVodParam.getHistroryTime() * 100 / paVodParam.getRecordTotalTime();
					int livePercent = paVodParam.getLiveTotalTime() == 0 ? 0 : paVodParam.getWatchTime() * 100 / paVodParam.getLiveTotalTime();
					int percent = Math.max(recordPercent, livePercent);
					String finishReal = String.format(getContext().getResources().getString(R.string.vod_study_progress), percent, paVodParam.getIsFinish() == 1 ? "已完成" : "未完成");
					new ImageHelper(getContext()).display((ImageView)holder.get(R.id.iv_cover), paVodParam.getCoverImageUrl(),false);
					// A high level selects the frame from case level, live level and high level
					// name; otherwise live level alone decides it.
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
							// The watch report follows the activity start, and its response is not
							// used.
							OkhttpReqWatch.setAPI_117_Watch_Report(fromAddress,paVodParam.getLiveId(), null, null, null, new IHttpProxyResp() {
								@Override
								public void onResp(RespBase respBase) {

								}
							});
						}
					});
				}
			}

			@Override
			public int getItemCount() {
				// The extra row is the no-content view at position 0.
				return paList.size()+1;
			}

			@Override
			protected int getResLayout(int position) {
				return position==1?R.layout.item_cover:R.layout.view_search_no_source;
			}

			@Override
			protected int getItemType(int position) {
				// Type 0 is the no-content row and type 1 is every course, so course rows can be
				// recycled for one another.
				return position>0?1:0;
			}
		};
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));

		recyclerView.setAdapter(commonAdapter);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
    /**
     * refresh is meant to reload page 1, and onMore receives the next page number after
     * currentPage has been incremented.
     */
    public static interface VodListFragmentListener{
		void refresh();
        void onMore(int i);
    }

    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }
}
