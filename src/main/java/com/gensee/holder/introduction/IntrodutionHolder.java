/*
 * Fills a panel with a live session's description, schedule and speaker text, hiding each section
 * that is empty, and recolors the panel when the skin changes. initComp looks up the views and
 * registers the holder for skin switches with the hosting activity, so the context must be a
 * LiveAcitivity. setInfo turns CRLF pairs into HTML breaks before rendering with Html.fromHtml. It
 * shows the divider above a section only when a section above it is visible.
 */
package com.gensee.holder.introduction;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.entity.LiveInfo;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.BaseHolder;
import com.gensee.util.ResManager;
import com.gensee.utils.StringUtil;
import com.gensee.webcast.R;

public class IntrodutionHolder extends BaseHolder {

	private TextView tvIntrodution;
	private TextView tvIntrodutionTitle;

	private TextView tvPlan;
	private TextView tvPlanTitle;

	private TextView tvSpeaker;
	private TextView tvSpeakerTitle;
	private TextView lyIntrolLine2;
	private TextView lyIntrolLine1;
	private LinearLayout llPlan;
	private LinearLayout llSpeaker;
	private View tvIntrodutionLine1;
	private View tvIntrodutionLine2;
	private LinearLayout llDescription;

	public IntrodutionHolder(View itemView, Object object) {
		super(itemView, object);
	}

	@Override
	protected void initComp(Object object) {

		llDescription = (LinearLayout) super.findViewById(R.id.ll_description);
		tvIntrodution = (TextView) super.findViewById(R.id.tv_introdution);
		tvIntrodutionTitle = (TextView) super
				.findViewById(R.id.tv_introdution_title);
		llPlan = (LinearLayout) super.findViewById(R.id.ll_plan);
		tvPlan = (TextView) super.findViewById(R.id.tv_plan);
		tvPlanTitle = (TextView) super.findViewById(R.id.tv_plan_title);
		llSpeaker = (LinearLayout) super.findViewById(R.id.ll_speaker);
		tvSpeaker = (TextView) super.findViewById(R.id.tv_speaker);
		tvSpeakerTitle = (TextView) super.findViewById(R.id.tv_speaker_title);
		tvIntrodutionLine1 = super.findViewById(R.id.tv_introdution_line1);
		tvIntrodutionLine2 = super.findViewById(R.id.tv_introdution_line2);
		((LiveAcitivity) getContext()).addToSkinSwitchList(this);
		// These are the same two views as tvIntrodutionLine1 and tvIntrodutionLine2, looked up
		// again as TextViews; setInfo toggles their visibility, while onSwitchSkin recolors them
		// through the other pair of fields.
		lyIntrolLine1 = (TextView) super.findViewById(R.id.tv_introdution_line1);
		lyIntrolLine2 = (TextView) super.findViewById(R.id.tv_introdution_line2);
	}

	@Override
	protected void initData(Object object) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSwitchSkin() {
		// Every color is looked up by resource name through ResManager, so the values of the
		// current skin are used; all three sections share one body color and one title color.
		super.onSwitchSkin();
		tvIntrodution.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_color")));
		tvIntrodutionTitle.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_title_color")));

		tvPlan.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_color")));
		tvPlanTitle.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_title_color")));
		tvSpeaker.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_color")));
		tvSpeakerTitle.setTextColor(getContext().getResources().getColor(
				ResManager.getColorId("gs_tv_introdution_title_color")));

		tvIntrodutionLine1.setBackgroundResource(ResManager
				.getColorId("gs_tv_introdution_line_color"));
		tvIntrodutionLine2.setBackgroundResource(ResManager
				.getColorId("gs_tv_introdution_line_color"));

		// rootView is inherited from BaseHolder and gets the tab background color of the current
		// skin.
		rootView.setBackgroundResource(ResManager
				.getColorId("gs_mid_tab_bg_nor"));
	}

	public void setInfo(LiveInfo liveInfo) {

		String r = liveInfo.getScheduleInfo() + ":"
				+ liveInfo.getDescription() + ":"
				+ liveInfo.getSpeakerInfo();
		String planInfo = liveInfo.getScheduleInfo();
		String introdutionInfo = liveInfo.getDescription();
		String speakerInfo = liveInfo.getSpeakerInfo();
		// An empty description hides its whole section, title included.
		if (StringUtil.isEmpty(introdutionInfo)) {
			llDescription.setVisibility(View.GONE);
		} else {
			// Html.fromHtml collapses raw line breaks, so each CRLF pair becomes a <br /> tag; a
			// lone \n is left unchanged.
			introdutionInfo = introdutionInfo.replace("\r\n", "<br />");
			llDescription.setVisibility(View.VISIBLE);
			tvIntrodution.setText(Html.fromHtml(introdutionInfo));
		}

		if (StringUtil.isEmpty(planInfo)) {
			llPlan.setVisibility(View.GONE);
		} else {
			planInfo = planInfo.replace("\r\n", "<br />");
			llPlan.setVisibility(View.VISIBLE);
			// Divider 1 sits above the plan and is shown only when a description is present; for
			// example, an empty description with plan "A" shows the plan without the divider.
			lyIntrolLine1.setVisibility(StringUtil.isEmpty(introdutionInfo) ? View.GONE : View.VISIBLE);
			tvPlan.setText(Html.fromHtml(planInfo));
		}

		if (StringUtil.isEmpty(speakerInfo)) {
			llSpeaker.setVisibility(View.GONE);
		} else {
			speakerInfo = speakerInfo.replace("\r\n", "<br />");
			llSpeaker.setVisibility(View.VISIBLE);
			// Divider 2 sits above the speaker and is shown when the description or the plan is
			// present; for example, description "x", empty plan and speaker "y" keep it visible.
			lyIntrolLine2.setVisibility(StringUtil.isEmpty(introdutionInfo) && StringUtil.isEmpty(planInfo) ? View.GONE : View.VISIBLE);
			tvSpeaker.setText(Html.fromHtml(speakerInfo));
		}
	}
}
