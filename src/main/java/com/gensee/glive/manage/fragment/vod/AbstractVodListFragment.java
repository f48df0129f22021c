/*
 * Base class for recording lists. It fetches pages of recordings filtered by the subject field,
 * binds each Vod row, and opens a tapped recording in VodActivity. getRemoteData requests 20 items
 * per page and passes the server's total count to setSearchResultCount, which subclasses can
 * override. A row tap goes through getVodDetails, and the callback builds an InitParam from the
 * details and mPlayConfig.
 */
package com.gensee.glive.manage.fragment.vod;

import android.content.Intent;
import android.view.View;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.manage.entity.Vod;
import com.gensee.glive.manage.entity.VodDetails;
import com.gensee.glive.manage.entity.VodListEntity;
import com.gensee.glive.manage.fragment.BaseItemListFragment;
import com.gensee.glive.manage.service.IHttpProxyResp;
import com.gensee.glive.manage.service.ReqMultiple;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.glive.vod.VodActivity;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;

import java.util.HashMap;
import java.util.Map;

abstract public class AbstractVodListFragment extends BaseItemListFragment {

	/**
	 * Subject filter sent with every list request. It is empty by default and only the search
	 * subclass assigns it.
	 */
	protected String subject = "";

	@Override
	protected void getRemoteData() {
		// Without a play config no request is made, and the list is left unchanged.
		if (mPlayConfig == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceType", "" + mPlayConfig.getServiceType());
		params.put("pageSize", "20");
		params.put("pageNo", "" + currentPage);
		params.put("subject", subject);
		params.put("loginName", mPlayConfig.getLoginAccount());
		params.put("password", GenseeUtils.encoderByMd5(mPlayConfig.getLoginPassword(), mPlayConfig.getLoginAccount()));
		ReqMultiple.reqVodList(params, mPlayConfig.getSiteDomain(), new IHttpProxyResp() {

			@Override
			public void onResp(RespBase respBase) {
				GenseeLog.d("queryListByPaging OnResp = " + respBase);
				if (checkParams(respBase)) {
					VodListEntity entity = (VodListEntity) respBase.getResultData();
					totalpage = entity.getTotalPages();
					// The total count is handed to setSearchResultCount inside the response
					// callback, before the page is posted with code 201.
					setSearchResultCount(entity.getTotalCounts());
					sendMessage(201, entity.getList());
				} else {

					sendMessage(200, null);
				}
			}
		});
	}

	/**
	 * Hook for subclasses that display the total result count; it does nothing by default.
	 */
	protected void setSearchResultCount(int resultCount) {

	}

	@Override
	protected void initItem(int position, Object dataItem, final BaseItemListFragment.ItemAdapter.ItemViewHolder holder)
	{
		if(dataItem instanceof Vod)
		{
			final Vod vodParams = (Vod)dataItem;
			if(vodParams.getStartTime()!=null)
			{
				try
				{
					// startTime is parsed as epoch milliseconds; if parsing fails the label is
					// blanked, and a null time leaves the label untouched.
					holder.tv_time.setText(GenseeUtils.timeStamp2Date(Long.parseLong(vodParams.getStartTime()),null,null));
				}
				catch (Exception e) 
				{
					holder.tv_time.setText("");
				}

			}

			// The subject passes through GenseeUtils.formatText with a limit of 12 before it is
			// shown.
			holder.tvLiveSubject.setText(GenseeUtils.formatText(vodParams.getSubject(), 12));		

			// These listeners do nothing, but they make the expansion, edit and share views
			// clickable, so taps on them stop here.
			holder.rlShowExpansionContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			holder.rlExpansion.setOnClickListener(new View.OnClickListener() {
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

			holder.rlExpansion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.lyItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getVodDetails(vodParams.getId(), new ReqComplete() {
						@Override
						public void complete(VodDetails vod) {
							// Runs only after the details request succeeds. It merges the
							// recording's code, id and password with the account data from
							// mPlayConfig.
							InitParam param = new InitParam();
							param.setDomain(mPlayConfig.getSiteDomain());
							param.setNumber(vod.getCode());
							param.setLiveId(vod.getId());
							param.setLoginAccount(mPlayConfig.getLoginAccount());
							param.setLoginPwd(mPlayConfig.getLoginPassword());
							param.setVodPwd(vod.getPassword());
							param.setNickName(mPlayConfig.getNickName());
							param.setUserId(mPlayConfig.getUserId());
							// A service type of 0 maps to WEBCAST and any other value maps to
							// TRAINING; for example, 1 gives TRAINING.
							param.setServiceType(mPlayConfig.getServiceType()==0?ServiceType.WEBCAST:ServiceType.TRAINING);
							Intent intent = new Intent();
							// Besides the join parameters, the player gets the attendee join URL
							// and the subject as separate extras.
							intent.putExtra("VOD_JOIN_PARAM", param);
							intent.putExtra("VOD_PLAYER_URL", vod.getAttendeeJoinUrl());
							intent.putExtra("VOD_PLAYER_SUBJECT", vod.getSubject());
							intent.setClass(getActivity(), VodActivity.class);							
							startActivity(intent);

						}
					});

				}
			});

		}
	}
	/**
	 * Callback that getVodDetails invokes with the parsed recording, only on a successful
	 * response.
	 */
	interface ReqComplete
	{
		void complete(VodDetails vod);
	}
	/**
	 * Follows the same steps as the list request but sends the item id instead of paging fields.
	 * It shows the loading indicator first and calls onComplete only when checkParams accepts the
	 * reply.
	 */
	private void getVodDetails(String liveId, final ReqComplete onComplete) {
		if (mPlayConfig == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceType", "" + mPlayConfig.getServiceType());
		params.put("id", liveId);
		params.put("loginName", mPlayConfig.getLoginAccount());
		params.put("password", GenseeUtils.encoderByMd5(mPlayConfig.getLoginPassword(), mPlayConfig.getLoginAccount()));

		((BaseActivity) getActivity()).startLoading();
		ReqMultiple.getVodDetails(params, mPlayConfig.getSiteDomain(), new IHttpProxyResp() {

			@Override
			public void onResp(RespBase respBase) {
				if (checkParams(respBase)) {
					VodDetails vod = (VodDetails) respBase.getResultData();
					onComplete.complete(vod);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

}
