/*
 * Shows one post card in a feed. setItem fills the title, category, summary, cover image, a
 * preview of the top comment and the comment and like counts. It then wires the card to open
 * PostDetailsActivity and the like and collect buttons to toggle. Each toggle updates the button
 * and the count at once and sends the new state to the server; responses are ignored. Child views
 * are found in the layout inflated by the two-argument constructor, so setItem relies on that
 * constructor having run.
 */
package com.gensee.pacx_kzkt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.find.PostDetailsActivity;
import com.gensee.pacx_kzkt.bean.find.PaPost;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

public class GroupPostItem extends RelativeLayout {

    private LinearLayout rootView;

    private TextView tvTitle;
    private TextView tvPostCategory;
    private CircleRectImage ivCover;
    private TextView tvContent;
    private RelativeLayout rlHotComment;

    private ImageView tvIconComment;

    private TextView tvCommentContent;
    private TextView tvCommnentLikedCount;
    private TextView tvLikeCollectCount;

    private ImageButton ibLike;
    private ImageButton ibCollect;
    View view;

    /**
     * This constructor inflates nothing, so view and every child field stay null; only the
     * two-argument constructor prepares the card for setItem.
     */
    public GroupPostItem(Context context) {
        super(context);
    }

    public GroupPostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.view_find_item, this);
        assignViews();
    }

    private void assignViews() {
        rootView = (LinearLayout) findView(R.id.rootView);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvPostCategory = (TextView) findView(R.id.tv_post_category);
        ivCover = (CircleRectImage) findView(R.id.iv_cover);
        tvContent = (TextView) findView(R.id.tv_content);
        rlHotComment = (RelativeLayout) findView(R.id.rl_hot_comment);

        tvIconComment = (ImageView) findView(R.id.tv_icon_comment);
        tvCommentContent = (TextView) findView(R.id.tv_comment_content);
        tvCommnentLikedCount = (TextView) findView(R.id.tv_commnent_liked_count);
        tvLikeCollectCount = (TextView) findView(R.id.tv_like_collect_count);
        ibLike = (ImageButton) findView(R.id.ib_like);
        ibCollect = (ImageButton) findView(R.id.ib_collect);

    }

    /**
     * Lookups are scoped to the inflated layout held in view, not to any other children of this
     * RelativeLayout.
     */
    private View findView(int id) {
        return view.findViewById(id);
    }
    public void setItem(final PaPost paPost){
        new ImageHelper(getContext()).display(ivCover, paPost.getPostsImageUrl(), true);
        // With zero comments the preview shows a placeholder string and the liked-count label is
        // hidden.
        if (paPost.getCommentNum() == 0) {
            tvCommentContent.setText(getContext().getString(R.string.find_no_comment));
            tvCommnentLikedCount.setVisibility(GONE);
        } else {
            // The commenter's name plus a colon is colored with theme_orange; for example, "Tom:"
            // colors characters 0 to 4 of "Tom:Nice post".
            String nickName = paPost.getShowName() + ":";
            SpannableStringBuilder builder = new SpannableStringBuilder(nickName + paPost.getPostsCommentContent());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_orange));
            builder.setSpan(redSpan, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCommentContent.setText(builder);
            tvCommnentLikedCount.setText("" + paPost.getCommentUpvoteNum());
            tvCommnentLikedCount.setVisibility(VISIBLE);
        }

        // The format string is kept because the like click listener reuses it; the comment count
        // is its first argument and the upvote count its second.
        final String likeAndCollect = getContext().getString(R.string.like_collect_count);
        tvLikeCollectCount.setText(String.format(likeAndCollect, paPost.getCommentNum(), paPost.getUpvoteNum()));// 点赞  收藏

        tvTitle.setText(paPost.getPostsTitle());
        tvContent.setText(paPost.getPostsContentResume());
        tvPostCategory.setText("#" + paPost.getPostsType());

        // A button in the selected state means isUpVote is 0; any other value leaves it
        // unselected.
        if (paPost.getIsUpVote() == 0) {
            ibLike.setSelected(true);
        } else {
            ibLike.setSelected(false);
        }

        if (paPost.getCollected() == 1) {
            ibCollect.setSelected(true);
        } else {
            ibCollect.setSelected(false);
        }

        // Opens the detail screen with the whole post, then reports an action for the post id to
        // the server.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PostDetailsActivity.class);
                intent.putExtra("intent_param_post", paPost);
                getContext().startActivity(intent);
                OkHttpReqKzkt.setAPI_120_Action_Post(paPost.getPostsId());
            }
        });

        // The shown count is worked out from the server's upvote count and the starting state, not
        // added to on each tap. For example, with upvoteNum 10 and isUpVote 0, the button starts
        // selected; a tap shows 9 and the next tap shows 10. With isUpVote 1 it starts unselected;
        // a tap shows 11 and the next tap shows 10.
        ibLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    if (paPost.getIsUpVote() == 0) {
                        tvLikeCollectCount.setText(String.format(likeAndCollect, paPost.getCommentNum(), paPost.getUpvoteNum() - 1));
                    } else {
                        tvLikeCollectCount.setText(String.format(likeAndCollect, paPost.getCommentNum(), paPost.getUpvoteNum()));
                    }
                } else {
                    if (paPost.getIsUpVote() == 0) {
                        tvLikeCollectCount.setText(String.format(likeAndCollect, paPost.getCommentNum(), paPost.getUpvoteNum()));
                    } else {
                        tvLikeCollectCount.setText(String.format(likeAndCollect, paPost.getCommentNum(), paPost.getUpvoteNum() + 1));
                    }
                }
                // The request carries the new state, the inverse of the current selection, so it
                // is sent before the button is toggled.
                reqLikePost(!view.isSelected(), paPost.getPostsId());
                view.setSelected(!view.isSelected());
                // A message record is sent only when the like is turned on, not when it is
                // removed.
                if (view.isSelected()) {
                    // 消息记录
                    OkhttpReqRes.reqMessagRecord((Activity) getContext(), paPost.getUserId(), paPost.getPostsId(), "", "", "2", "3");
                }
            }
        });
        // Collect toggles the button and sends the new state, but leaves the shown counts
        // unchanged.
        ibCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reqCollect(!view.isSelected(), paPost.getPostsId());
                view.setSelected(!view.isSelected());
            }
        });

    }

    /**
     * The callback is empty, so a failed request does not undo the toggle already shown.
     */
    private void reqLikePost(boolean isLike, final String postsId) {
        OkHttpReqKzkt.postLike(isLike, postsId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    private void reqCollect(boolean isCollect, final String postsId) {
        OkHttpReqKzkt.collectPost(isCollect, postsId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }
}
