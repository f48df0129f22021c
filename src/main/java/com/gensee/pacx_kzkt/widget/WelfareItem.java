/*
 * Renders one welfare entry card: an image sized from the app's wPx, a description, a title
 * prefixed by its kind, and a status badge taken from the start and end dates. setItem picks the
 * click target from the welfare type and care type. As its last step it replaces that handler with
 * a message when the entry has ended or has not begun. Two private helpers send like and collect
 * requests through OkHttpReqKzkt and discard the reply.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployCareBirthdayActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeCareBearActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeCareHospitalActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeCareMarryActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeGiftDetailsActivity;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareDetailsActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.StringUtil;

public class WelfareItem extends RelativeLayout {
	View view;
	private LinearLayout rootView;
	private TextView tvTitle;
	private ImageView ivWelfare;
	private TextView tvDesc;
	private TextView tvStatus;

	public WelfareItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor inflates the layout and binds the views. With the one-argument
		// constructor the fields stay null and setItem fails.
		view = LayoutInflater.from(context).inflate(R.layout.view_welfare_item, this);
		assignViews();
	}

	public WelfareItem(Context context) {
		super(context);

	}

	private void assignViews() {
		rootView = (LinearLayout) findViewById(R.id.rootView);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivWelfare = (ImageView) findViewById(R.id.iv_welfare);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvStatus = (TextView) findViewById(R.id.tv_status);
	}

	/**
	 * Looks inside the layout held in view, which only the two-argument constructor sets.
	 */
	private View findView(int id) {
		return view.findViewById(id);
	}

	/**
	 * 设置福利项的展示和点击跳转
	 */
	public void setItem(final WelfareBean welfareBean) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivWelfare.getLayoutParams();
		// The image height is 60% of wPx, e.g. 1080 gives 648 after the int cast.
		layoutParams.height = (int) (KzktApplication.getAppInstance().wPx * 0.6);
		ivWelfare.setLayoutParams(layoutParams);
		new ImageHelper(getContext()).display(ivWelfare, welfareBean.getWelfareImgUrl(), false);
		tvDesc.setText(welfareBean.getWelfareDesc());

		// Type "1" is a welfare choice that opens the details screen. Any other type is treated as
		// employee care and branches on getCareType.
		if ("1".equals(welfareBean.getWelfareType())) {
			tvTitle.setText("「福利选择」" + welfareBean.getWelfareTitle());
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any exception from starting the activity is caught and dropped.
					try {
						Intent intent = new Intent(getContext(), WelfareDetailsActivity.class);
						intent.putExtra(WelfareDetailsActivity.INTENT_PARAM_WELFARE, welfareBean);
						getContext().startActivity(intent);
					} catch (Exception ignore) {
					}
				}
			});
		} else {
			tvTitle.setText("「员工关怀」" + welfareBean.getWelfareTitle());
			if (2 == welfareBean.getCareType()) {
				// Care type 2 without an apply id opens the birthday screen. With one, it opens
				// gift details for that application.
				if (StringUtil.isEmpty(welfareBean.getApplyId())) {
					rootView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								getContext().startActivity(new Intent(getContext(), EmployCareBirthdayActivity.class));
							} catch (Exception ignore) {
							}
						}
					});
				} else {
					rootView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							EmployeeCareFlowBean bean=new EmployeeCareFlowBean();
							bean.setApplyId(welfareBean.getApplyId());
							bean.setGiftId(welfareBean.getGiftId());
							intent.setClass(getContext(), EmployeeGiftDetailsActivity.class);
							// The key is the literal string including its trailing space, so the
							// receiving activity must read exactly that key.
							intent.putExtra("gift ", bean);
							getContext().startActivity(intent);
						}
					});
				}

			} else if (3 == welfareBean.getCareType()) {
				// Care types 3, 4 and 5 each pass the whole bean to their own screen under the
				// welfare-choice extra key. Other care types get no click handler here.
				tvTitle.setText("「员工关怀」" + welfareBean.getWelfareTitle());
				rootView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), EmployeeCareBearActivity.class);
						intent.putExtra(WelfareDetailsActivity.INTENT_PARAM_WELFARE, welfareBean);
						getContext().startActivity(intent);
					}
				});

			} else if (4 == welfareBean.getCareType()) {
				tvTitle.setText("「员工关怀」" + welfareBean.getWelfareTitle());
				rootView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), EmployeeCareMarryActivity.class);
						intent.putExtra(WelfareDetailsActivity.INTENT_PARAM_WELFARE, welfareBean);
						getContext().startActivity(intent);
					}
				});

			} else if (5 == welfareBean.getCareType()) {
				tvTitle.setText("「员工关怀」" + welfareBean.getWelfareTitle());
				rootView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), EmployeeCareHospitalActivity.class);
						intent.putExtra(WelfareDetailsActivity.INTENT_PARAM_WELFARE, welfareBean);
						getContext().startActivity(intent);
					}
				});

			}
		}
		// Must run after the type branches. For an ended or unstarted entry, the listener set here
		// replaces the one above, so a click only shows a message. The dates are compared with
		// currentTimeMillis, so they are epoch milliseconds. A time equal to either bound counts
		// as running.
		if (System.currentTimeMillis() > welfareBean.getEndDate()) {
			tvStatus.setBackgroundResource(R.drawable.pa_icon_status_finished);
			// The context must be a BaseActivity, because it is cast to one to show the message.
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getContext()).showErrMsg("活动已结束");
				}
			});
		} else if (System.currentTimeMillis() < welfareBean.getStartDate()) {
			tvStatus.setBackgroundResource(R.drawable.pa_icon_status_unstart);
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getContext()).showErrMsg("活动未开始");
				}
			});
		} else {
			// Running entries keep whatever click handler the type branches set.
			tvStatus.setBackgroundResource(R.drawable.pa_icon_running);
		}
	}

	/**
	 * 贴子点赞
	 */
	private void reqLikePost(boolean like, String postId) {
		// Sends a like or unlike for the post. The reply is ignored, so the card shows neither a
		// result nor an error.
		OkHttpReqKzkt.postLike(like, postId, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase resp) {

			}
		});
	}

	/**
	 * 贴子收藏
	 */
	private void reqCollect(boolean like, String articleId) {
		// Same pattern for collecting or uncollecting an article.
		OkHttpReqKzkt.collectPost(like, articleId, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase resp) {

			}
		});
	}
}
