/*
 * Binds chat messages into list rows that each hold three alternative layouts: a normal
 * sender-and-content row, a gift ("hongbao") row and a tip row. initValue shows exactly one of
 * them, chosen by the message's runtime type. The adapter inflates the row and wraps it in a
 * holder; the holder looks its views up once in initView and refills them in initValue for each
 * position. Sender and local-user identities come from the RTLive singleton and decide host icons,
 * "me" labels and title colours. A gift row's small picture comes either from a URL supplied by
 * the hosting LiveAcitivity (reward config 2) or from a fixed drawable picked by getGiftResource.
 */
package com.gensee.holder.chat.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.MyTextViewEx;
import com.gensee.webcast.R;

/**
 * Rows come from gs_public_chat_item, and every row is bound by a PublicChatViewHolder.
 */
public class PublicChatAdapter extends AbstractAdapter {
	@Override
	protected View createView(Context context) {
		// The layout is inflated without a parent, so its root layout params are not resolved
		// against the list here.
		return LayoutInflater.from(context).inflate(
				R.layout.gs_public_chat_item, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		return new PublicChatViewHolder(view);
	}

	/**
	 * Rows are recycled, so initValue sets visibility, text, colour and icons again on each bind
	 * instead of relying on the previous values.
	 */
	public class PublicChatViewHolder extends AbstractViewHolder {
		protected ImageView ivTitle;
		protected TextView tvTitle;
		protected TextView tvTime;
		protected MyTextViewEx tvContent;
		protected ImageView ivBottomLine;
		protected View hongbaoItemLy;
		protected ImageView viewHBLine;
		protected TextView tvHbMsg;
		protected View normalItemLy;

		private View tipItemLy;
		private View topIv;
		private View tipsly;
		private TextView tvTipNameMsg;
		private TextView tvTipTipsMsg;
		private ImageView viewTIPLine;
		private Context context;
		private ImageView ivChatRewardSmall;

		public PublicChatViewHolder(View view) {
			super(view);
			// tvTitle is assigned in initView, so this only works if initView has already run
			// inside super(view). initValue uses context throughout and would fail if it were
			// null.
			context = GenseeUtils.getActivityFromView(tvTitle);
		}

		@Override
		public void initView(View view) {
			ivTitle = (ImageView) view.findViewById(R.id.item_tip_iv);
			tvTitle = (TextView) view.findViewById(R.id.title_tv);
			tvTime = (TextView) view.findViewById(R.id.time_tv);
			tvContent = (MyTextViewEx) view.findViewById(R.id.content_tv);
			ivBottomLine = (ImageView) view
					.findViewById(R.id.bottom_line_iv);
			viewHBLine = (ImageView) view.findViewById(R.id.item_hb_line);
			normalItemLy = view
					.findViewById(R.id.public_chat_item_normal);
			hongbaoItemLy = view
					.findViewById(R.id.public_chat_item_hongbao);
			tvHbMsg = (TextView) view.findViewById(R.id.hb_msg_tv);

			tipItemLy = view.findViewById(R.id.public_chat_item_tip);
			tipsly = view.findViewById(R.id.hb_msg_ly_tip);
			tvTipNameMsg = (TextView) view
					.findViewById(R.id.hb_msg_name_tv_tip);
			tvTipTipsMsg = (TextView) view
					.findViewById(R.id.hb_msg_tips_tv_tip);
			viewTIPLine = (ImageView) view
					.findViewById(R.id.item_hb_line_tip);
			topIv = view.findViewById(R.id.top_iv);
			ivChatRewardSmall = (ImageView) view.findViewById(R.id.iv_chat_reward_small);
		}

		@Override
		public void initValue(int position) {
			// The item is cast to AbsChatMessage; the instanceof checks below pick the layout and
			// styling from its concrete type.
			AbsChatMessage chatItem = (AbsChatMessage) PublicChatAdapter.this.getItem(position);
			topIv.setBackgroundResource(ResManager
					.getColorId("gs_public_chat_item_line"));
			ivBottomLine.setBackgroundResource(ResManager
					.getColorId("gs_public_chat_item_line"));
			tvTime.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_qa_item_time")));
			tvTitle.setText(chatItem.getSendUserName());
			tvContent.setChatContent(chatItem.getText(), chatItem.getRich());
			// The divider is hidden only on the last row; every other position shows it.
			ivBottomLine.setVisibility(position == PublicChatAdapter.this.getCount() - 1 ? View.GONE
					: View.VISIBLE);
			tvTime.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_qa_item_time")));
			// The timestamp is milliseconds, and only the time of day is shown. The hour is
			// shifted by a fixed 8 hours and wrapped to 0–23, whatever the device time zone is.
			// Example: 3,723,000 ms gives 3723 s, so hour (1+8)%24 = 9, minute 123/60 = 2 and
			// second 3, shown as "09:02:03".
			long time = chatItem.getTime();
			time = time / 1000;
			long hour = (time / 3600) % 24;
			hour += 8;
			hour = hour % 24;
			long minute = (time % 3600) / 60;
			long second = (time % 3600) % 60;

			String min = String.format("%02d", minute);
			String sed = String.format("%02d", second);
			String thour = String.format("%02d", hour);
			tvTime.setText(thour + ":" + min + ":" + sed);

			// For gift messages only the gift layout stays visible, and the normal and tip layouts
			// are hidden.
			if (chatItem instanceof HongbaoMessage) {
				normalItemLy.setVisibility(View.GONE);
				hongbaoItemLy.setVisibility(View.VISIBLE);
				tipItemLy.setVisibility(View.GONE);

				String rich = chatItem.getRich();
				SpannableStringBuilder style = new SpannableStringBuilder(rich);
				// The colour span runs from just after the last space to the end of the rich text,
				// so it covers the final word.
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#f05252")),
						rich.lastIndexOf(" ") + 1, rich.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The gift name is the text after the last occurrence of the localized
				// gs_gift_message string. It is later matched against the localized gift names or
				// used as the key for the image URL lookup.
				String giftName = rich.substring(rich.lastIndexOf(context.getString(R.string.gs_gift_message)) + context.getString(R.string.gs_gift_message).length()
						, rich.length());
				// 打赏配置为2时使用自定义奖励图片
				if (RTLive.getIns().getRewardConfig() == 2) {
					// The custom image URL can only be looked up when the context is a
					// LiveAcitivity; any other context leaves ivChatRewardSmall unchanged.
					if (context instanceof LiveAcitivity) {
						String imageUrl = ((LiveAcitivity)context).getChatImageUrl(giftName);
						// When the URL holds the "getImage?imageUrl=" marker, only the part after
						// it is loaded. For example, "prefix/getImage?imageUrl=abc" becomes "abc".
						if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("getImage?imageUrl=")) {
							int index = imageUrl.indexOf("getImage?imageUrl=");
							imageUrl = imageUrl.substring(index + "getImage?imageUrl=".length());
						}
						Glide.with(context).load(imageUrl).into(ivChatRewardSmall);
					}
				} else {
					// With any reward config other than 2, a bundled drawable is used.
					// getGiftResource returns 0 when the name matches no known gift.
					ivChatRewardSmall.setImageResource(getGiftResource(giftName));
				}
				tvHbMsg.setText(rich);
				// The gift divider follows the same last-row rule as ivBottomLine.
				viewHBLine.setVisibility(position != PublicChatAdapter.this.getCount() - 1 ? View.VISIBLE
						: View.GONE);
			} else {
				normalItemLy.setVisibility(View.VISIBLE);
				hongbaoItemLy.setVisibility(View.GONE);

				// hostUser is the sender's UserInfo, despite its name, and may be null when RTLive
				// does not know the sender id. Both it and self can be null and are checked before
				// use.
				UserInfo hostUser = RTLive.getIns().getUserById(
						chatItem.getSendUserId());
				UserInfo self = RTLive.getIns().getSelf();

				// Tip messages hide the normal layout just made visible and show the tip layout
				// instead.
				if (chatItem instanceof TipMessage) {
					normalItemLy.setVisibility(View.GONE);
					tipItemLy.setVisibility(View.VISIBLE);

					tipItemLy.findViewById(R.id.top_iv_ref_tip)
							.setBackgroundDrawable(
									context.getResources()
											.getDrawable(
													ResManager.getColorId("gs_public_chat_item_line")));

					tipItemLy.findViewById(R.id.item_hb_line_tip)
							.setBackgroundDrawable(
									context.getResources()
											.getDrawable(
													ResManager.getColorId("gs_public_chat_item_line")));

					String rich = chatItem.getRich();
					// When the local user sent the tip, the whole rich text is replaced by the
					// localized "me" string plus a space.
					if (hostUser != null && self != null && self.getId() == hostUser.getId()){
						rich = context.getResources().getString(R.string.gs_chat_me) + " ";
					}
					tvTipNameMsg.setText(rich);
					tvTipNameMsg.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_tip_text")));
					tvTipTipsMsg.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_tip_text")));
					tipsly.setBackgroundDrawable(context.getResources().getDrawable(ResManager.getDrawableId("gs_shape_tip_msg_bg")));

					// The tip divider is hidden on the last row only.
					viewTIPLine.setVisibility(position != PublicChatAdapter.this.getCount() - 1 ? View.VISIBLE
							: View.GONE);
				} else {

					// Normal messages show the normal layout and hide the tip layout. The title
					// set earlier from the sender name is overridden below by each message type.
					normalItemLy.setVisibility(View.VISIBLE);
					tipItemLy.setVisibility(View.GONE);

					// System messages get a fixed localized title, the system icon and the system
					// content colour for both title and content.
					if (chatItem instanceof SysMessage) {
						tvTitle.setText(R.string.gs_chat_sys);
						tvTitle.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_sys_content")));
						ivTitle.setBackgroundResource(R.drawable.gs_chat_sys_iv);
						tvContent.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_sys_content")));
					} else if (chatItem instanceof PublicMessage) {
						// For public messages the nickname is filtered, and the host and self
						// flags below choose the icon, title text and colour.
						tvTitle.setText(GenseeUtils.filterNickName(chatItem.getSendUserName()));
						tvContent.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_default_content")));
						if (hostUser != null) {
							boolean isHost = hostUser.IsHost();
							boolean isSelf = false;
							if (self != null &&
									self.getId() == hostUser.getId()) {
								isSelf = true;
							}

							// Host and self gives the host icon with "me". Host only gives the
							// host icon and host colour. Self only gives the default icon with
							// "me". Anyone else gets the default icon in the host-tip colour.
							if (isHost && isSelf) {
								ivTitle
										.setBackgroundResource(R.drawable.gs_chat_host_iv);
								tvTitle.setText(context.getResources().getString(R.string.gs_chat_me));
								tvTitle.setTextColor(context.getResources().getColor(R.color.gs_public_chat_item_default_tip));
							} else if (isHost) {
								ivTitle
										.setBackgroundResource(R.drawable.gs_chat_host_iv);
								tvTitle
										.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_host_tip")));
							} else if(isSelf) {
								tvTitle.setText(context.getResources().getString(R.string.gs_chat_me));
								ivTitle
										.setBackgroundResource(ResManager
												.getDrawableId("gs_chat_default_iv"));
								tvTitle.setTextColor(context.getResources().getColor(R.color.gs_public_chat_item_default_tip));
							}
							else {
								ivTitle
										.setBackgroundResource(ResManager
												.getDrawableId("gs_chat_default_iv"));
								tvTitle
										.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_host_tip")));
							}

						} else {
							// An unknown sender falls back to the default icon and default tip
							// colour, and the filtered nickname stays as the title.
							ivTitle
									.setBackgroundResource(R.drawable.gs_chat_default_iv);
							tvTitle.setTextColor(context.getResources().getColor(R.color.gs_public_chat_item_default_tip));
						}
					}

					else if (chatItem instanceof PrivateMessage) {
						ivTitle.setBackgroundResource(ResManager
								.getDrawableId("gs_chat_default_iv"));
						tvContent.setTextColor(context.getResources().getColor(ResManager.getColorId("gs_public_chat_item_default_content")));
						// Private message titles need the local user to decide direction. Without
						// it the title keeps the sender name from the start of initValue.
						if (self != null) {
							String html = "";
							// If the local user sent the message, the title reads "me to
							// <receiver> say "; otherwise it reads "<sender> to me say ". Each
							// word is localized and followed by a space.
							if (hostUser != null && hostUser.getId() == self.getId()) {
								String toWho = context.getResources().getString(R.string.gs_chat_me) + " ";
								String to = toWho + context. getResources().getString(
										R.string.gs_chat_to)
										+ " ";
								String friend = to + GenseeUtils.filterNickName(
										((PrivateMessage) chatItem)
												.getReceiveName()) + " ";
								String say = friend + context.getResources().getString(
										R.string.gs_chat_say)
										+ " ";
								html = say;
							} else {
								String fromWho = GenseeUtils.filterNickName(chatItem.getSendUserName()) + " ";
								String to = fromWho + context.getResources().getString(
										R.string.gs_chat_to)
										+ " ";
								String toMe = to + context.getResources().getString(
										R.string.gs_chat_me)
										+ " ";
								String say = toMe + context.getResources().getString(
										R.string.gs_chat_say)
										+ " ";
								html = say;
							}

							// The phrase is wrapped in <u> so Html.fromHtml renders it underlined.
							tvTitle.setText(Html.fromHtml("<u>" + html
									+ "</u>"));
							tvTitle
									.setTextColor(context.getResources()
											.getColor(
													ResManager.getColorId("gs_public_chat_item_to_tip")));
						} else {
							GenseeLog.d("publicchatadapter", "privatemsg error = "
									+ chatItem);
						}
					}
				}

			}

		}

		/**
		 * 根据礼物名称获取礼物图片id
		 */
		private int getGiftResource(String giftMessage) {
			// The result is 0 when giftMessage is null, empty or matches none of the eight
			// localized gift names.
			int giftResId = 0;
			if (!TextUtils.isEmpty(giftMessage)) {
				// The comparison is exact and uses the current locale's strings, so a gift name
				// produced under another language maps to 0.
				if (giftMessage.equals(context.getString(R.string.gs_gift_handclap))) {
					giftResId = R.drawable.gs_ic_small_handclap;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_heart))) {
					giftResId = R.drawable.gs_ic_small_heart;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_cake))) {
					giftResId = R.drawable.gs_ic_small_cake;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_rose))) {
					giftResId = R.drawable.gs_ic_small_rose;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_salute))) {
					giftResId = R.drawable.gs_ic_small_salute;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_cup))) {
					giftResId = R.drawable.gs_ic_small_cup;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_yacht))) {
					giftResId = R.drawable.gs_ic_small_yacht;
				} else if (giftMessage.equals(context.getString(R.string.gs_gift_rocket))) {
					giftResId = R.drawable.gs_ic_small_rocket;
				}
			}
			GenseeLog.i("gift id:"+ giftResId);
			return giftResId;
		}

	}

}
