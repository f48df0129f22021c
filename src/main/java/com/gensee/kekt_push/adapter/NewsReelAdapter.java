/*
 * Binds a list of push messages to RecyclerView rows, each showing title, formatted time,
 * module-specific content text, an unread marker and a detail button. The adapter keeps the
 * caller's list by reference, so the caller must notify the adapter after changing it. Taps on the
 * detail button and on the row body both report the bound position to one optional listener, which
 * tells them apart by the view it receives.
 */
package com.gensee.kekt_push.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.kekt_push.R;
import com.gensee.kekt_push.bean.MessagePushList;

import java.util.List;

public class NewsReelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned by the caller; item count and binding read it live.
     */
    private final List<MessagePushList> newsReelResps;
    /**
     * Optional; while null, taps on a row do nothing.
     */
    private OnItemClickListener mOnItemClickLitener;

    public NewsReelAdapter(Context context, List<MessagePushList> newsReelResps) {
        this.context = context;
        this.newsReelResps = newsReelResps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsReelHolder(View.inflate(context, R.layout.item_newsreel_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewsReelHolder newsReelHolder = (NewsReelHolder) holder;
        MessagePushList newsReelResp = newsReelResps.get(position);
        newsReelHolder.tv_title.setText(newsReelResp.getPushTitle());
        // The raw push time is handed to MyDateUtils with a year-to-minute pattern.
        newsReelHolder.tv_time.setText(MyDateUtils.timeStamp2Date(
                newsReelResp.getPushTime(), "yyyy-MM-dd HH:mm"));
        // Module code picks the content format: 1 wraps the content in 《》 after a fixed prefix and
        // appends the speaker, 2 and 3 each use their own fixed prefix with the content in 《》, and
        // 4 and 5 show the content unchanged. Codes outside 1–5 set no text here.
        if ("1".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_content.setText("听吧专辑,《" + newsReelResp.getPushContent() + "》,主播" +
                    newsReelResp.getSpeaker());
        } else if ("2".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_content.setText("个人中心-问卷,《" + newsReelResp.getPushContent() + "》");
        } else if ("3".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_content.setText("个人中心-考试,《" + newsReelResp.getPushContent() + "》");
        } else if ("4".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_content.setText(newsReelResp.getPushContent());
        } else if ("5".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_content.setText(newsReelResp.getPushContent());
        }

        // Only a viewSituation of exactly "0" shows the unread marker; any other value, including
        // null, hides it.
        if ("0".equals(newsReelResp.getViewSituation())) {
            newsReelHolder.tv_select.setVisibility(View.VISIBLE);
        } else {
            newsReelHolder.tv_select.setVisibility(View.GONE);
        }

        // Module 4 rows have no detail button, yet the row body still reports taps.
        if ("4".equals(newsReelResp.getPushModule())) {
            newsReelHolder.tv_detial.setVisibility(View.GONE);
        } else {
            newsReelHolder.tv_detial.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time, so a listener receives the index this row had
        // when it was last bound.
        newsReelHolder.tv_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        newsReelHolder.linear_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws.
        return newsReelResps.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private class NewsReelHolder extends RecyclerView.ViewHolder {
        private final TextView tv_select;
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;
        private final TextView tv_detial;
        private final LinearLayout linear_news;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public NewsReelHolder(@NonNull View itemView) {
            super(itemView);
            tv_select = (TextView) itemView.findViewById(R.id.tv_select);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_detial = (TextView) itemView.findViewById(R.id.tv_detial);
            linear_news = (LinearLayout) itemView.findViewById(R.id.linear_news);
        }
    }
}
