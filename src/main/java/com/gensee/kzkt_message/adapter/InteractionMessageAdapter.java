/*
 * Adapter that binds a list of interaction messages to one row layout in a RecyclerView and
 * reports taps back through a settable callback. Each row's look is chosen in onBindViewHolder
 * from three string codes on the bean: status toggles the tv_select marker, actionType picks the
 * gift, like or comment layout, and moduleId picks which name field (course, album or topic post)
 * fills the content line. The adapter holds the caller's list directly, so the caller must notify
 * the adapter after changing it. The click callback is shared by every row and is null until
 * setmOnItemClickLitener is called.
 */
package com.gensee.kzkt_message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_message.R;
import com.gensee.kzkt_message.bean.UnreadMessageListRsp;
import com.gensee.kzkt_res.ImageHelper;

import java.util.List;

/**
 * describe:互动消息适配器
 **/
public class InteractionMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and every bind read this live list.
     */
    private final List<UnreadMessageListRsp.DataBean.PageListBean> unreadMessageLists;
    private final Context context;

    /**
     * Stores the context for inflation and for the image loader created on each bind.
     */
    public InteractionMessageAdapter(Context context,List<UnreadMessageListRsp.DataBean.PageListBean> unreadMessageLists) {
        this.context=context;
        this.unreadMessageLists=unreadMessageLists;
    }

    /**
     * Inflates the same layout for every view type, so a holder of either type can be cast to
     * InteractionMessageHoler in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new InteractionMessageHoler(View.inflate(context, R.layout.item_interaction_message,null));
    }

    /**
     * Status "1" gives type 0 and any other status, including null, gives type 1; the
     * constant-first equals avoids a null dereference.
     */
    @Override
    public int getItemViewType(int position) {

        return "1".equals(unreadMessageLists.get(position).getStatus()) ? 0 : 1;
    }

    /**
     * Holders are recycled, so each branch sets visibility on every block it uses rather than
     * relying on the inflated defaults.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         InteractionMessageHoler  holer= (InteractionMessageHoler) holder;
        UnreadMessageListRsp.DataBean.PageListBean  bean = unreadMessageLists.get(position);
        String status = bean.getStatus();
        String actionType = bean.getActionType();
        String moduleId = bean.getModuleId();
        // Status "1" hides the tv_select marker and any other value shows it.
        if ("1".equals(status)){
            holer.tv_select.setVisibility(View.GONE);
        }else {
            holer.tv_select.setVisibility(View.VISIBLE);
        }
       // ActionType "1" is a gift row: it shows the commodity block with price, name and image and
       // hides the comment block and content line.
       if ("1".equals(actionType)){
            holer.tv_title.setText("打赏您一个礼物");
            holer.linear_commodity.setVisibility(View.VISIBLE);
            holer.linear_comment.setVisibility(View.GONE);
            holer.tv_content.setVisibility(View.GONE);
            holer.tv_title.setVisibility(View.VISIBLE);
            // Price is concatenated with the unit text, so a price of 20 shows as "20码豆" and a
            // null price shows as "null码豆".
            holer.tv_price.setText(bean.getCommodityPrice()+"码豆");
            holer.tv_price_name.setText(bean.getCommodityName());
            new ImageHelper(context).display(holer.iv_commodity, bean.getCommodityImgUrl(),false);
        }else if ("2".equals(actionType)){
           holer.linear_commodity.setVisibility(View.GONE);
           holer.linear_comment.setVisibility(View.VISIBLE);
           holer.tv_title.setVisibility(View.VISIBLE);
           holer.tv_title.setVisibility(View.VISIBLE);
           holer.linear_commodity.setVisibility(View.GONE);
           holer.tv_content.setVisibility(View.VISIBLE);
           holer.tv_comment.setText(bean.getCommentContent());
           // In each module branch, the target is the item itself only when its own id is set and
           // commentId is null. Otherwise it is treated as a comment. For example, moduleId "1"
           // with liveId "a" and commentId null hides the comment block and shows the course
           // title, while any non-null commentId shows the comment title and block.
           if ("1".equals(moduleId)){
               holer.tv_content.setText(bean.getCourseName());
               if (bean.getLiveId()!=null&&bean.getCommentId()==null){
                   holer.linear_comment.setVisibility(View.GONE);
                   holer.tv_title.setText("点赞了您的课程");
               }else {
                   holer.tv_title.setText("点赞了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);
               }


           }else if ("2".equals(moduleId)){
               holer.tv_content.setText(bean.getAlbumName());
               holer.tv_content.setVisibility(View.VISIBLE);
               if (bean.getAlbumId()!=null&&bean.getCommentId()==null){
                   holer.tv_title.setText("点赞了您的专辑");
                   holer.linear_comment.setVisibility(View.GONE);
               }else {
                   holer.tv_title.setText("点赞了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);
               }
           }else if ("3".equals(moduleId)){
               holer.tv_content.setText(bean.getPostsTitle());
               holer.tv_content.setVisibility(View.VISIBLE);
               if (bean.getPostsId()!=null&&bean.getCommentId()==null){
                   holer.tv_title.setText("点赞了您的话题帖");
                   holer.linear_comment.setVisibility(View.GONE);
               }else {
                   holer.tv_title.setText("点赞了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);
               }
           }
        }else if ("3".equals(actionType)){
           holer.tv_title.setVisibility(View.VISIBLE);
           holer.linear_commodity.setVisibility(View.GONE);
           holer.tv_content.setVisibility(View.VISIBLE);
           holer.tv_comment.setText(bean.getCommentContent());
           if ("1".equals(moduleId)){
               holer.tv_content.setText(bean.getCourseName());
               if (bean.getLiveId()!=null&&bean.getCommentId()==null){
                   holer.linear_comment.setVisibility(View.GONE);
                   holer.tv_title.setText("评价了您的课程");
               }else {
                   holer.tv_title.setText("评价了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);
               }
           }else if ("2".equals(moduleId)){
               holer.tv_content.setText(bean.getAlbumName());
               if (bean.getAlbumId()!=null&&bean.getCommentId()==null){
                   holer.tv_title.setText("评价了您的专辑");
                   holer.linear_comment.setVisibility(View.GONE);
               }else {
                   holer.tv_title.setText("评价了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);
               }
           }else if ("3".equals(moduleId)){
               holer.tv_content.setText(bean.getPostsTitle());
               if (bean.getPostsId()!=null&&bean.getCommentId()==null){
                   holer.tv_title.setText("评价了您的话题帖");
                   holer.linear_comment.setVisibility(View.GONE);
               }else {
                   holer.tv_title.setText("评价了您的评论");
                   holer.linear_comment.setVisibility(View.VISIBLE);

               }
           }
       }
        // Avatar, sender name and time are set for every row whatever the actionType.
        new ImageHelper(context).display(holer.iv_headshot,bean.getHeadUrl(),false);
        holer.tv_name.setText(bean.getSendUserName());
        // DateCreated is formatted with the month-day and hour-minute-second pattern, so the year
        // is not shown.
        holer.tv_time.setText(MyDateUtils.timeStamp2Date(bean.getDateCreated(), "MM-dd HH:mm:ss"));
        // The listener captures the position passed to this bind call, and taps are dropped while
        // no callback is set.
        holer.linear_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        // The avatar tap reports the same position as the row tap; the receiver tells them apart
        // by the View argument.
        holer.iv_headshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Row count follows the shared list's current size.
     */
    @Override
    public int getItemCount() {
        return unreadMessageLists.size();
    }
    /**
     * Caches the row's child views once per inflated layout, so binding needs no repeated lookups.
     */
    class InteractionMessageHoler extends RecyclerView.ViewHolder {

        private final TextView tv_select;
        private final TextView tv_name;
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_content;
        private final CircleRectImage iv_headshot;
        private final LinearLayout linear_comment;
        private final TextView tv_comment;
        private final LinearLayout linear_commodity;
        private final LinearLayout linear_news;
        private final ImageView  iv_commodity;
        private final TextView tv_price;
        private final TextView tv_price_name;

        /**
         * Each cast must match the widget type declared for that id in item_interaction_message,
         * or construction throws ClassCastException.
         */
        public InteractionMessageHoler(View view) {
            super(view);
            tv_select = (TextView) view.findViewById(R.id.tv_select);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_headshot = (CircleRectImage) view.findViewById(R.id.iv_headshot);
            linear_comment = (LinearLayout) view.findViewById(R.id.linear_comment);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            linear_commodity = (LinearLayout) view.findViewById(R.id.linear_commodity);
            linear_news = (LinearLayout) view.findViewById(R.id.linear_news);
            iv_commodity = (ImageView) view.findViewById(R.id.iv_commodity);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_name = (TextView) view.findViewById(R.id.tv_price_name);
        }
    }

    /**
     * Shared by every row and read at tap time, so setting it after binding still takes effect.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Receives the tapped view (row container or avatar) and the row position captured at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
