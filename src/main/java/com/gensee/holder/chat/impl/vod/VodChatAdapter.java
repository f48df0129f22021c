package com.gensee.holder.chat.impl.vod;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.chat.gif.SpanResource;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

/**
 * 点播聊天列表：发送人、时间和内容（富文本按 HTML 显示）。
 */
public class VodChatAdapter extends AbstractAdapter {

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.gs_vod_chat_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new VodChatViewHolder(convertView);
    }

    private class VodChatViewHolder extends AbstractViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        // An img's file name (".../bs.gif") is the emotion "[bs]", as in MyTextViewEx.
        private final Html.ImageGetter emotionGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                if (null == source) {
                    return null;
                }
                String name = source.substring(Math.max(source.lastIndexOf('/'), source.lastIndexOf('\\')) + 1);
                int dot = name.indexOf('.');
                int id = SpanResource.getBrowResId("[" + (dot > 0 ? name.substring(0, dot) : name) + "]");
                if (0 == id) {
                    return null;
                }
                Drawable d = tvContent.getResources().getDrawable(id).mutate();
                int size = (int) (tvContent.getTextSize() * 1.3f);
                d.setBounds(0, 0, size, size);
                return d;
            }
        };

        VodChatViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.vod_chat_name_tv);
            tvTime = (TextView) view.findViewById(R.id.vod_chat_time_tv);
            tvContent = (TextView) view.findViewById(R.id.vod_chat_content_tv);
        }

        @Override
        public void initValue(int position) {
            AbsChatMessage msg = (AbsChatMessage) getItem(position);
            tvName.setText(GenseeUtils.formatUserNameLength(msg.getSendUserName()));
            tvTime.setText(GenseeUtils.getTime(msg.getTime()));
            String rich = msg.getRich();
            tvContent.setText(rich == null || rich.isEmpty() ? msg.getText() : Html.fromHtml(rich, emotionGetter, null));
        }
    }
}
