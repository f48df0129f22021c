/*
 * Renders each chat message as one rich-text row: a coloured header (sender, "system" or private
 * direction) followed by the message body in white. Both parts are built as font-tagged HTML and
 * passed to `MyTextViewEx.setRichText`. `createView` stores the context and converts the 8dp and
 * 5dp paddings that tip bubbles use. Every bind through `initValue` depends on those values being
 * set, and each bind first resets background and padding so nothing from an earlier item remains.
 */
package com.gensee.holder.chat.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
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

public class PortraitChatAdapter extends AbstractAdapter {
    public final static String TAG = "PortraitChatAdapter";
    /**
     * Set in `createView` and read in `initValue`, so a row must be created before it is bound.
     */
    private Context context;
    private int paddingH;
    private int paddingV;

    @Override
    protected View createView(Context context) {

        this.context = context;

        // Converts to pixels for the current display density: 8dp horizontal and 5dp vertical
        // padding inside tip bubbles.
        paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        return LayoutInflater.from(context).inflate(R.layout.gs_gs_public_chat_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new PublicChatViewHolder(view);
    }

    private class PublicChatViewHolder extends AbstractViewHolder {

        private MyTextViewEx tv_msg_content;
        private View ly_msg_item;

        public PublicChatViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            tv_msg_content = (MyTextViewEx) view.findViewById(R.id.gs_tv_msg_content);
            ly_msg_item = view.findViewById(R.id.ly_msg_item);
        }

        @Override
        public void initValue(int position) {

            AbsChatMessage item = (AbsChatMessage) getItem(position);
            String hostName = "";
            String strRich = item.getRich();
            // Default header colour, kept for private messages and non-host public senders; system
            // messages and host messages override it.
            String strContentColor = "#ffe661";
            // Resets the row background, text background and padding before styling, because only
            // some message types set them below.
            ly_msg_item.setBackgroundColor(ly_msg_item.getResources().getColor(R.color.gs_transparent));
            tv_msg_content.setBackgroundColor(context.getResources().getColor(R.color.gs_transparent));
            tv_msg_content.setPadding(0, 0, 0, 0);

            // A tip gets a bubble with padding. If the tip's sender is the local user, its text
            // becomes the "me" string plus the second space-separated word, so "Alice joined"
            // becomes "me joined"; any later words are dropped.
            if (item instanceof TipMessage) {
                hostName = "";
                tv_msg_content.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
                tv_msg_content.setPadding(paddingH, paddingV, paddingH, paddingV);
                UserInfo sendUser = RTLive.getIns().getUserById(item.getSendUserId());
                UserInfo selfUser = RTLive.getIns().getSelf();
                if (sendUser != null && selfUser != null && selfUser.getId() == sendUser.getId()) {
                    if (!TextUtils.isEmpty(strRich) && strRich.contains(" ")) {
                        String[] arr = strRich.split(" ");
                        strRich = context.getResources().getString(R.string.gs_chat_me) + " " + arr[1];
                    }
                }
            }
            // Splits at the last space and colours the tail, which keeps its leading space, red.
            // For example, "X gift Rose" becomes "X gift" plus " Rose" in red. The bubble goes on
            // the whole row here, not on the text.
            if (item instanceof HongbaoMessage) {
                int index = item.getRich().lastIndexOf(" ");
                String strShort = item.getRich().substring(0, index);
                String strLan = item.getRich().substring(index, item.getRich().length());
                ly_msg_item.setBackgroundResource(R.drawable.gs_ic_pure_video_chat_item_bg);
                String strOld = "<font color=\"#f1473a\">" + strLan + "</font>";

                String strNew = strShort + strOld;
                strRich = strNew;
                hostName = "";
            } else if (item instanceof SysMessage) {
                strContentColor = "#fe526e";
                hostName = context.getResources().getString(R.string.gs_chat_sys);
            } else if (item instanceof PublicMessage) {
                // The sender name is shortened for display. A host sender gets purple, and the
                // local user's own messages show the "me" string as the header.
                hostName = GenseeUtils.formatUserNameLength(item.getSendUserName());
                UserInfo hostUser = RTLive.getIns().getUserById(item.getSendUserId());
                UserInfo selfUser = RTLive.getIns().getSelf();

                if (null != hostUser) {
                    if (hostUser.IsHost()) {
                        strContentColor = "#a071fc";
                    }
                    if (selfUser != null && selfUser.getId() == hostUser.getId()) {
                        hostName = context.getResources().getString(R.string.gs_chat_me);
                    }
                }
            } else if (item instanceof PrivateMessage) {
                UserInfo selfUser = RTLive.getIns().getSelf();
                // If the local user is not known, the header stays empty and the item is only
                // logged.
                if (selfUser != null) {
                    UserInfo sendUser = RTLive.getIns().getUserById(item.getSendUserId());
                    if (sendUser != null && sendUser.getId() == selfUser.getId()) {
                        // Self-sent private header: me, to, receiver's name, say. Received header:
                        // sender's name, to, me, say. Each part is followed by a space.
                        hostName += context.getResources().getString(R.string.gs_chat_me) + " ";
                        hostName += context.getResources().getString(R.string.gs_chat_to) + " ";
                        hostName += GenseeUtils.formatUserNameLength(item.getReceiveName()) + " ";
                        hostName += context.getResources().getString(R.string.gs_chat_say) + " ";
                    } else {
                        hostName += GenseeUtils.formatUserNameLength(item.getSendUserName()) + " ";
                        hostName += context.getResources().getString(R.string.gs_chat_to) + " ";
                        hostName += context.getResources().getString(R.string.gs_chat_me) + " ";
                        hostName += context.getResources().getString(R.string.gs_chat_say) + " ";
                    }
                } else {
                    GenseeLog.d(TAG, "privatemsg error = " + item);
                }
            } else {
                GenseeLog.d(TAG, "privatemsg error = " + item);
            }
            String strMessage = strRich;
            // Removes one outer span tag, upper or lower case, only from public messages whose
            // rich text equals their plain text; for example, "<span>hi</span>" (15 chars) becomes
            // substring(6, 8), which is "hi".
            if ((item instanceof PublicMessage)) {
                if (strMessage.equals(item.getText())) // 需要判断下私聊信息以及不富文本
                {
                    if ((strMessage.startsWith("<span>") && strMessage.endsWith("</span>"))
                            || (strMessage.startsWith("<SPAN>") && strMessage.endsWith("</SPAN>"))) {
                        int index = 6; // <span>的长度
                        int endIndex = strMessage.length() - 7; // </span>的长度
                        strMessage = strMessage.substring(index, endIndex);
                    }
                }
            }
            String name = "";
            // A non-empty header is wrapped in its colour with a trailing space before the body;
            // an empty header adds nothing.
            if (!TextUtils.isEmpty(hostName)) {
                name = "<font color=\"" + strContentColor + "\">" + hostName + " </font>";
            } else {
                name = hostName;
            }
            // The body is always white, and any HTML left in the rich text is passed through as
            // markup.
            String content = "<font color=\"white\">" + strMessage + "</font>";
            tv_msg_content.setRichText(name + content);

        }
    }


}
