/*
 * Shows a page of comments, each with avatar, name, formatted time and text, followed by one
 * footer row that always takes the last position. The footer text depends on couldReqMore and on
 * whether the list is empty. To change it, callers update the flag with setCouldReqMore and then
 * refresh the adapter. The comment list is the one passed in, held by reference, so new comments
 * appear by appending to it and notifying.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.pabean.CommentVO;

import java.util.List;

public class ExperienceCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type 0 is a comment and 1 is the footer.
     */
    private int normalType = 0;
    private int footType = 1;
    private final Context context;
    private final List<CommentVO.Comment> commentList;
    /**
     * Read only when the footer binds; setting it does not notify the adapter.
     */
    private boolean couldReqMore;

    public void setCouldReqMore(boolean couldReqMore) {
        this.couldReqMore = couldReqMore;
    }

    public ExperienceCommentAdapter(Context context, List<CommentVO.Comment> list, boolean couldReqMore) {
        this.context = context;
        this.commentList = list;
        this.couldReqMore = couldReqMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        if (i == footType) {
            // The footer is inflated against the parent without attaching; comment rows are
            // inflated with a null root.
            return new FooterTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_persion_nocontent, viewGroup, false));
        }

        View view = View.inflate(context, R.layout.item_experience_comment, null);
        return new ExperienceCommentHolser(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (normalType == getItemViewType(i)) {
            // Comment positions map one to one to list indices because the footer comes after all
            // of them.
            CommentVO.Comment comment = commentList.get(i);
            ExperienceCommentHolser holder = (ExperienceCommentHolser) viewHolder;

            ImageHelper imageHelper = new ImageHelper(context);
            // The avatar loads from the head image url, with pa_icon_user_default passed as the
            // default drawable.
            imageHelper.display(holder.iv_headshot, comment.getHeadImgUrl(), R.drawable.pa_icon_user_default);
            holder.tv_name.setText(comment.getUserName());
            String time = FormatCurrentData.getTimeToday(comment.getCommentDate());
            holder.tv_time.setText(time);
            holder.tv_comment_content.setText(comment.getContent());
        } else {
            FooterTypeHolder footerTypeHolder = (FooterTypeHolder) viewHolder;
            // The load-more or all-loaded text is set first, then replaced with the no-comments
            // text if the list is empty.
            if (couldReqMore) {
                footerTypeHolder.tvFooter.setText("上滑加载更多");
            } else {
                footerTypeHolder.tvFooter.setText("已全部加载");
            }
            // A non-empty list hides the empty-state view and shows the footer on a light grey
            // background; an empty list shows the empty-state view and a white footer.
            if (commentList.size() > 0) {
                footerTypeHolder.tv_nocontent.setVisibility(View.GONE);
                footerTypeHolder.tvFooter.setVisibility(View.VISIBLE);
                footerTypeHolder.tvFooter.setBackgroundColor(Color.parseColor("#F4F5F9"));
            } else {
                footerTypeHolder.tvFooter.setText("暂无评论，快来抢沙发~");
                footerTypeHolder.tv_nocontent.setVisibility(View.VISIBLE);
                footerTypeHolder.tvFooter.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; for example, with 5 comments the count is 6 and
        // position 5 is the footer.
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the footer.
        return commentList != null ? (commentList.size() + 1) : 1;
    }

    public class ExperienceCommentHolser extends RecyclerView.ViewHolder {
        private final CircleRectImage iv_headshot;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_comment_content;

        public ExperienceCommentHolser(View view) {
            super(view);
            iv_headshot = view.findViewById(R.id.iv_headshot);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_comment_content = view.findViewById(R.id.tv_comment_content);
        }
    }

    public class FooterTypeHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nocontent;
        private final TextView tvFooter;

        public FooterTypeHolder(View view) {
            super(view);
            tv_nocontent = view.findViewById(R.id.tv_nocontent);
            tvFooter = view.findViewById(R.id.tvFooter);
        }
    }
}
