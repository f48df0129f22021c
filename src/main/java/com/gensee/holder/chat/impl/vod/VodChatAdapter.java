/*
 * Binds each chat message to a row inflated from gs_vod_chat_item. The sender name is shortened by
 * GenseeUtils and the time is formatted; the content is set as rich text when a rich string exists
 * and as plain text otherwise.
 */
package com.gensee.holder.chat.impl.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.util.GenseeUtils;
import com.gensee.view.MyTextViewEx;
import com.gensee.webcast.R;

/**
 * 点播聊天列表：发送人、时间和内容（富文本按 HTML 显示）。
 */
public class VodChatAdapter extends AbstractAdapter {

    @Override
    protected View createView(Context context) {
        // Inflated with a null parent, so the inflater does not apply the root layout params
        // declared in the XML.
        return LayoutInflater.from(context).inflate(R.layout.gs_vod_chat_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new VodChatViewHolder(convertView);
    }

    private class VodChatViewHolder extends AbstractViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private MyTextViewEx tvContent;

        VodChatViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.vod_chat_name_tv);
            tvTime = (TextView) view.findViewById(R.id.vod_chat_time_tv);
            tvContent = (MyTextViewEx) view.findViewById(R.id.vod_chat_content_tv);
        }

        @Override
        public void initValue(int position) {
            // Items are cast to AbsChatMessage, so the adapter must hold only chat messages.
            AbsChatMessage msg = (AbsChatMessage) getItem(position);
            tvName.setText(GenseeUtils.formatUserNameLength(msg.getSendUserName()));
            tvTime.setText(GenseeUtils.getTime(msg.getTime()));
            String rich = msg.getRich();
            // A null or empty rich string falls back to the plain text.
            if (rich == null || rich.isEmpty()) {
                tvContent.setText(msg.getText());
            } else {
                tvContent.setRichText(rich);
            }
        }
    }
}
