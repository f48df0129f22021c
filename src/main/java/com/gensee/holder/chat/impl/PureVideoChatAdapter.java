/*
 * Renders chat messages as single coloured lines for a pure-video screen. Each row is one
 * MyTextViewEx inside a background view. initValue first works out a nickname, a colour and the
 * display text from the message type. It then draws them either as HTML font tags through
 * setRichText or as ForegroundColorSpans through setText. The adapter keeps the Context passed to
 * createView, and holders read it to look up localized "me", "to" and "say" strings.
 */
package com.gensee.holder.chat.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.RTLive;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.view.MyTextViewEx;
import com.gensee.webcast.R;

public class PureVideoChatAdapter extends AbstractAdapter {
	/**
	 * This field is assigned only in createView, so holders depend on createView having run before
	 * initValue reads it.
	 */
	private Context context;

	@Override
	protected View createView(Context context) {
		this.context = context;
		return LayoutInflater.from(context).inflate(
				R.layout.gs_pure_video_chat_item, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		return new PureVideoChatViewHolder(view);
	}

	private class PureVideoChatViewHolder extends AbstractViewHolder {

		private MyTextViewEx tv_msg_content;
		private View ly_msg_item;

		public PureVideoChatViewHolder(View view) {
			super(view);
		}

		@Override
		public void initView(View view) {
			ly_msg_item = view.findViewById(R.id.ly_msg_item);
			tv_msg_content = (MyTextViewEx) view
					.findViewById(R.id.tv_msg_content);
		}

		@Override
		public void initValue(int position) {
			AbsChatMessage chatMessage = (AbsChatMessage) PureVideoChatAdapter.this.getItem(position);
			String nickName = "";
			String color = "";
			String showText = "";
			// For a tip sent by the local user that contains a space, only the second
			// space-separated token is kept, behind the localized "me". Example: "X joined now"
			// becomes "me joined", and later tokens are dropped.
			if (chatMessage instanceof TipMessage) {
				ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
				UserInfo user = RTLive.getIns().getUserById(
						chatMessage.getSendUserId());
				UserInfo myInfo = RTLive.getIns().getSelf();
				showText = chatMessage.getRich();
				if (user != null && myInfo != null
						&& myInfo.getId() == (user.getId())) {
					if (!TextUtils.isEmpty(showText) && showText.contains(" ")) {
						String[] nameColonEntrance = showText.split(" ");
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_me)).append(" ");
						stringBuilder.append(nameColonEntrance[1]);
						showText = stringBuilder.toString();
					}
				}
			}

			if (chatMessage instanceof HongbaoMessage) {
				// The rich text is split at its last space. The trailing part keeps its leading
				// space and is wrapped in a red font tag. Example: "A sent rose" gives nameText "A
				// sent" and stuffText " rose".
				int lastTextPostion = chatMessage.getRich().lastIndexOf(" ");
				String nameText = chatMessage.getRich().substring(0,
						lastTextPostion);
				String stuffText = chatMessage.getRich().substring(lastTextPostion,
								chatMessage.getRich().length());
				ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
				showText = nameText + "<font color=\"#f1473a\">" + stuffText
						+ "</font>";
			} else if (chatMessage instanceof SysMessage) {
				ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_red);
			} else if (chatMessage instanceof PublicMessage) {
				// The nickname is orange and replaced by "me" for the local user, and blue for
				// everyone else, including unknown senders.
				nickName = GenseeUtils.filterNickName(chatMessage.getSendUserName());
				ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
				UserInfo user = RTLive.getIns().getUserById(
						chatMessage.getSendUserId());
				UserInfo myInfo = RTLive.getIns().getSelf();
				if (user != null) {
					user.IsHost();
					boolean isMe = (myInfo != null && myInfo.getId() == user
							.getId());
					if (isMe) {
						nickName = PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_me);
						color = "#ff9508";
					} else {
						color = "#229ff7";
					}
				} else {
					color = "#229ff7";
				}
			} else if (chatMessage instanceof PrivateMessage) {
				UserInfo myInfo = RTLive.getIns().getSelf();
				ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
				// When the local user is unknown, nickName and color stay empty, so no nickname is
				// drawn for this row.
				if (myInfo != null) {
					UserInfo userInfo = RTLive.getIns().getUserById(
							chatMessage.getSendUserId());
					if (userInfo != null
							&& userInfo.getId() == myInfo.getId()) {
						String toWho = PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_me)
								+ " ";
						String to = toWho + PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_to)
								+ " ";
						String friend = to
								+ GenseeUtils.filterNickName(((PrivateMessage) chatMessage).getReceiveName())
								+ " ";
						String say = friend + PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_say)
								+ " ";
						nickName = say;
					} else {
						String fromWho = GenseeUtils.filterNickName(chatMessage
								.getSendUserName()) + " ";
						String to = fromWho + PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_to)
								+ " ";
						String toMe = to + PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_me)
								+ " ";
						String say = toMe + PureVideoChatAdapter.this.context.getResources().getString(R.string.gs_chat_say)
								+ " ";
						nickName = say;
					}

					color = "#229ff7";

				} else {
					GenseeLog.d("PureVideoChatAdapter", "privatemsg error = "
							+ chatMessage);
				}
			}
			// Types that set no text, such as system and public messages, fall back to the raw
			// rich text.
			if (TextUtils.isEmpty(showText)) {
				showText = chatMessage.getRich();
			}

			// The HTML path is used for any type other than public or private, and for those two
			// whenever the display text differs from the plain text. The span path is used only
			// when the rich and plain texts are equal.
			if ( (!(chatMessage instanceof PrivateMessage)
					&& !(chatMessage instanceof PublicMessage))
					|| !showText.equals(chatMessage.getText())) {
				// The font tag is added only for a non-empty nickname, so an empty color is never
				// emitted.
				if (!TextUtils.isEmpty(nickName)) {
					nickName = "<font color=\"" + color + "\">" + nickName
							+ " </font>";
				}
				String content = "<font color=\"white\">" + showText
						+ "</font>";
				tv_msg_content.setRichText(nickName + content);
			} else {
				String showTexts = nickName + " ";
				// A single enclosing <span> or <SPAN> pair is stripped. Both tags have the same
				// length, so one pair of length constants serves both cases.
				if ((showText.startsWith("<span>") && showText.endsWith("</span>"))
						|| (showText.startsWith("<SPAN>") && showText.endsWith("</SPAN>"))) {
					showText = showText.substring("<span>".length(), showText.length() - "</span>".length());
				}
				showTexts = showTexts + showText;

				SpannableStringBuilder style = new SpannableStringBuilder(
						showTexts);
				// The nickname span covers characters 0 to nickName.length(). The white span
				// starts at the separating space and runs to the end.
				if (!TextUtils.isEmpty(nickName)) {
					style.setSpan(new ForegroundColorSpan(Color
									.parseColor(color)), 0, nickName.length(),
							0);
				}
				style.setSpan(
						new ForegroundColorSpan(tv_msg_content.getResources().
							getColor(R.color.gs_white)), nickName.length(),
						showTexts.length(),
						0);
				tv_msg_content.setText(style);
			}

		}

	}

}
