/*
 * Shows the user's live sessions, pages them in from the server, and starts or publishes the one
 * the user taps. onActivityCreated triggers the first refresh. getRemoteData asks ReqMultiple for
 * a page of 20 using the account in mPlayConfig and hands the result to the base class through
 * sendMessage. Tapping a row calls getLiveDetails, whose callback passes the fetched LiveDetails
 * to goLive. In publish mode goLive opens PublishLiveActivity; otherwise it joins through a
 * JoinHolder after saving a video size.
 */
package com.gensee.glive.manage.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.manage.activity.PublishLiveActivity;
import com.gensee.glive.manage.entity.Live;
import com.gensee.glive.manage.entity.LiveDetails;
import com.gensee.glive.manage.entity.LiveListEntity;
import com.gensee.glive.manage.fragment.BaseItemListFragment;
import com.gensee.glive.manage.service.IHttpProxyResp;
import com.gensee.glive.manage.service.ReqMultiple;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.holder.join.JoinHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LivingFragment extends AbstractLiveListFragment

{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load as soon as the hosting activity exists, so the list fills without
		// any user action.
		onRefresh();
	}

	/**
	 * Replaces whatever is in itemList with one hard-coded Live whose created and start times are
	 * both the current clock in milliseconds.
	 */
	private void initTestData() {
		if (null == itemList) {
			itemList = new ArrayList<Object>();
		}
		itemList.clear();

		Live live = new Live();
		live.setCreatedTime("" + Calendar.getInstance().getTimeInMillis());
		live.setStartTime("" + Calendar.getInstance().getTimeInMillis());
		live.setStatus(1);
		live.setSubject("android test");
		live.setCode("36918263");
		live.setId("5e7c0e9178b1457083b5ef0264bfdd23");
		itemList.add(live);
	}

	public static LivingFragment newInstance(Parcelable playConfig) {
		LivingFragment instance = new LivingFragment();
		Bundle args = new Bundle();
		// Putting the config in the fragment arguments lets it survive the fragment being
		// recreated by the system.
		args.putParcelable("GENSEE_PLAY_CONFIG", playConfig);
		instance.setArguments(args);
		return instance;
	}

	@Override
	protected void getRemoteData() {
		GenseeLog.d("LivingFragment queryListByPaging");
		@SuppressWarnings("unchecked")
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceType", "" + mPlayConfig.getServiceType());
		params.put("pageSize", "20");
		// Every value is sent as a string, and pageNo comes from the base class's currentPage, so
		// which page is fetched depends on how the base class advances that field.
		params.put("pageNo", "" + currentPage);
		params.put("loginName", mPlayConfig.getLoginAccount());
		// The password is not sent as typed; it is passed through GenseeUtils.encoderByMd5
		// together with the login account.
		params.put("password", GenseeUtils.encoderByMd5(mPlayConfig.getLoginPassword(), mPlayConfig.getLoginAccount()));
		ReqMultiple.reqLiveList(params, mPlayConfig.getSiteDomain(), new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {
				GenseeLog.d("queryListByPaging OnResp = " + respBase);
				// On success, totalpage is updated before the page list is posted with code 201.
				// Any response that fails checkParams posts code 200 with no data.
				if (checkParams(respBase)) {
					LiveListEntity entity = (LiveListEntity) respBase.getResultData();
					totalpage = entity.getTotalPages();
					sendMessage(201, entity.getList());
				} else {

					sendMessage(200, null);
				}
			}
		});
	}

	@Override
	protected void initItem(int position, Object dataItem, final BaseItemListFragment.ItemAdapter.ItemViewHolder holder)
	{
		if(dataItem instanceof Live)
		{
			final Live liveParams = (Live)dataItem;

			if(liveParams.getCreatedTime()!=null)
			{
				try
				{
					// createdTime is expected to hold epoch milliseconds as text; a value that
					// does not parse blanks the label instead of throwing.
					holder.tv_time.setText(GenseeUtils.timeStamp2Date(Long.parseLong(liveParams.getCreatedTime()),null,null));
				}
				catch (Exception e) 
				{
					holder.tv_time.setText("");
				}

			}
			holder.tvLiveSubject.setText(liveParams.getSubject());
			// These listeners do nothing, but setting a listener makes each view clickable, so
			// taps on the expansion, edit and share controls stop here.
			holder.rlExpansion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.rlShowExpansionContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.tvExpansionEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.tvExpansionshare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.lyItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A row tap fetches the full details first. goLive runs only inside the
					// callback, and is skipped if mPlayConfig is null by then.
					getLiveDetails(liveParams.getId(), new ReqComplete() {
						@Override
						public void complete(LiveDetails entity) {
							if (mPlayConfig == null) {
								return;
							}

							goLive(entity);
						}
					});
				}
			});
		}
	}

	/**
	 * Copies site, account, password, nickname, user id and service type from mPlayConfig, and
	 * code, id and normal-user token from the details, into JoinParams with join type 1.
	 */
	private void goLive(LiveDetails liveDetails) {
		JoinParams joinParams = new JoinParams();
		joinParams.setDomain(mPlayConfig.getSiteDomain());
		joinParams.setNumber(liveDetails.getCode());
		joinParams.setLiveId(liveDetails.getId());
		joinParams.setLoginAccount(mPlayConfig.getLoginAccount());
		joinParams.setLoginPwd(mPlayConfig.getLoginPassword());
		joinParams.setPwd(liveDetails.getNormalUserToken());
		joinParams.setName(mPlayConfig.getNickName());
		joinParams.setJoinType(1);
		joinParams.setAppServiceType(mPlayConfig.getServiceType());
		joinParams.setUserId(mPlayConfig.getUserId());
		// In publish mode the same JoinParams go to PublishLiveActivity under two extra keys, and
		// no join is started here.
		if (mPlayConfig != null && mPlayConfig.isPublishMode()) {
			joinParams.setPwd(liveDetails.getNormalUserToken());
			Intent intent = new Intent();
			intent.putExtra("VOD_JOIN_PARAM", joinParams);
			intent.setClass(getActivity(), PublishLiveActivity.class);
			intent.putExtra("JOINPARAMS", joinParams);
			startActivity(intent);
			return;
		}

		JoinHolder join = new JoinHolder(getView()) {
			@Override
			public boolean getLiveEnterFlag() {
				return true;
			}
		};
		// A stored quality of 1 (also the default) selects a saved size of 640x480; any other
		// value selects 320x240. Both are written before the join begins.
		boolean isHigh = GLiveSharePreferences.getIns().getInt("glive.pub.video.quality",1) == 1;
		RTSharedPref.getIns().putInt("save.video.width", isHigh ? 640 : 320);
		RTSharedPref.getIns().putInt("save.video.height", isHigh ? 480 : 240);
		// This needs a non-null fragment view, because its context is cast to Activity for the
		// join.
		join.join.initWithGensee(joinParams, (Activity) getView().getContext());

	}

	/**
	 * Does nothing when there is no play config. Otherwise it shows the loading indicator and
	 * sends the request. onComplete is called only when checkParams accepts the response, so a
	 * failed request never reaches goLive.
	 */
	private void getLiveDetails(String liveId, final ReqComplete onComplete) {
		if (mPlayConfig == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceType", "" + mPlayConfig.getServiceType());
		params.put("id", liveId);
		params.put("loginName", mPlayConfig.getLoginAccount());
		params.put("password", GenseeUtils.encoderByMd5(mPlayConfig.getLoginPassword(), mPlayConfig.getLoginAccount()));

		((BaseActivity) getActivity()).startLoading();
		ReqMultiple.getLiveDetails(params, mPlayConfig.getSiteDomain(), new IHttpProxyResp() {

			@Override
			public void onResp(RespBase respBase) {
				if (checkParams(respBase)) {
					LiveDetails details = (LiveDetails) respBase.getResultData();
					onComplete.complete(details);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Callback that getLiveDetails invokes with the parsed details, only on a successful response.
	 */
	interface ReqComplete
	{
		void complete(LiveDetails entity);
	}

}
