/*
 * Holds one row of a topic list in a RecyclerView: the constructor looks up the avatar image, six
 * text views and the row container once, so binding code can set them directly without repeating
 * view lookups.
 */
package com.gensee.librarybar.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;

public class TopicCommentViewHolder extends RecyclerView.ViewHolder {
    public ImageView cir_cover;// 头像
    public TextView tv_type;
    public TextView tv_name;
    public TextView tv_duction;
    public TextView tv_follow;
    public TextView tv_discuss;
    public TextView tv_browse;
    public final LinearLayout linear_item;


    /**
     * Any of these fields is null afterwards if the passed layout lacks its id, so the row layout
     * must define all eight.
     */
    public TopicCommentViewHolder(View itemView) {
        super(itemView);
        cir_cover = itemView.findViewById(R.id.cir_cover);
        tv_type = itemView.findViewById(R.id.tv_type);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_duction = itemView.findViewById(R.id.tv_duction);
        tv_follow = itemView.findViewById(R.id.tv_follow);
        tv_discuss = itemView.findViewById(R.id.tv_discuss);
        tv_browse = itemView.findViewById(R.id.tv_browse);
        linear_item = itemView.findViewById(R.id.linear_item);
    }
}
