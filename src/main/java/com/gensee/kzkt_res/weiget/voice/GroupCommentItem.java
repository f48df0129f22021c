/*
 * Shows one album or lecture comment as a list row: the author's portrait, nickname, medal, star
 * score, date and text, up to two replies, a reply count and a like toggle. The constructor
 * inflates the layout into this view and caches its children in assignViews. setItem posts all
 * binding to the Handler, so it runs on a later pass of the constructing thread's message loop.
 * Clicks on the counts and the like button go to an optional ItemEvents listener, and a like click
 * also changes the local count and selection state before any response.
 */
package com.gensee.kzkt_res.weiget.voice;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment2;
import com.gensee.kzkt_res.weiget.BigImageDialog;

/**
 * The portrait click casts getContext() to FragmentActivity when type is not 2, so the view needs
 * to be created with such a context.
 */
public class GroupCommentItem extends RelativeLayout {

    private TextView tvCommentContent;
    private CircleRectImage ivCommentPortrait;
    private GroupStar mvGroupStar;
    private TextView tvCommentNick;
    private TextView tvCommentDate;
    private LinearLayout llComment2;
    /**
     * Fields ending in 1 belong to the first reply row and fields ending in 2 to the second;
     * unsuffixed fields such as tvMedal belong to the top-level comment.
     */
    private TextView tvNick1;
    private TextView tvComment2Date1;
    private TextView tvComment2Content1;
    private TextView tvCommentLikeCount;
    private LinearLayout llCommentSecond;
    private TextView tvNick2;
    private TextView tvComment2Date2;
    private TextView tvComment2Content2;
    /**
     * tvComment1Count is the "共N条评论" link shown only when there are more than two comments, while
     * tvComment2Count always shows the bare number.
     */
    private TextView tvComment1Count;
    private TextView tvComment2Count;
    private LinearLayout rootView;
    private TextView tvMedal;
    private TextView tvMedal2;
    private TextView tvMedal1;

    public ItemEvents getItemEvents() {
        return itemEvents;
    }

    public void setItemEvents(ItemEvents itemEvents) {
        this.itemEvents = itemEvents;
    }

    /**
     * May stay null; every click path checks it before calling, so clicks then only change local
     * state.
     */
    private ItemEvents itemEvents;
    /**
     * Has to run after the layout is inflated, because every lookup searches the children that
     * inflate attached; llCommnetFirst is declared further down but assigned here.
     */
    private void assignViews() {
        rootView = (LinearLayout) findViewById(R.id.rootView);
        ivCommentPortrait = (CircleRectImage) findViewById(R.id.ivCommentPortrait);
        tvCommentNick = (TextView) findViewById(R.id.tv_comment_nick);
        mvGroupStar = (GroupStar) findViewById(R.id.mv_group_Star);
        tvCommentDate = (TextView) findViewById(R.id.tv_comment_date);
        tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        llComment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        llCommnetFirst = (LinearLayout) findViewById(R.id.ll_commnet_first);
        tvNick1 = (TextView) findViewById(R.id.tv_nick1);
        tvComment2Date1 = (TextView) findViewById(R.id.tv_comment2_date1);
        tvComment2Content1 = (TextView) findViewById(R.id.tv_comment2_content1);
        llCommentSecond = (LinearLayout) findViewById(R.id.ll_comment_second);
        tvNick2 = (TextView) findViewById(R.id.tv_nick2);
        tvComment2Date2 = (TextView) findViewById(R.id.tv_comment2_date2);
        tvComment2Content2 = (TextView) findViewById(R.id.tv_comment2_content2);
        tvComment1Count = (TextView) findViewById(R.id.tv_comment1_count);
        tvCommentLikeCount = (TextView) findViewById(R.id.tv_comment_like_count);
        tvComment2Count = (TextView) findViewById(R.id.tv_comment2_count);
        tvMedal = (TextView) findViewById(R.id.tv_medal);
        tvMedal2 = (TextView) findViewById(R.id.tv_medal2);
        tvMedal1 = (TextView) findViewById(R.id.tv_medal1);
    }

    private LinearLayout llCommnetFirst;

    public GroupCommentItem(Context context) {
        this(context, null);
    }

    /**
     * new Handler() binds to the Looper of the thread that runs the constructor, which is where
     * setItem's posted work later executes.
     */
    private Handler handler;
    Context context;
    View view;

    public GroupCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        this.context = context;
        // Passing this as root attaches the inflated layout as this view's child, and inflate then
        // returns the root, so view refers to this object.
        view = LayoutInflater.from(context).inflate(
                R.layout.view_item_comment_album, this);
        assignViews();
    }


    /**
     * type 1 means album and 2 means lecture (see ItemEvents); isAllContent raises the line limits
     * of the comment and reply texts. Because binding is posted, the views keep their old values
     * until the Runnable runs, and each call installs new listeners that capture these final
     * arguments.
     */
    public void setItem(final String contentId, final PaAlbumComment paAlbumComment, final int type, final boolean isAllContent, final String speakerId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // pa_icon_user_default is passed to ImageHelper as the fallback drawable for the
                // portrait.
                new ImageHelper(context).display(ivCommentPortrait,
                        paAlbumComment.getHeadImgUrl(),
                        R.drawable.pa_icon_user_default);
                ivCommentPortrait.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For lectures the portrait opens the lecturer details route with the
                        // comment's userId; otherwise it shows the head image full size in a
                        // dialog.
                        if(type == 2){
                            //点击听课讲师的头像，进入详情
                            ARouter.getInstance().build("/watch/lecturer_details")
                                    .withString("intent_param_lecturer_id", paAlbumComment.getUserId())
                                    .navigation();
                        }else{
                            //大图显示
                            BigImageDialog.newInstance(paAlbumComment.getHeadImgUrl())
                                    .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "aaa")
                            ;
                        }


                    }
                });
                tvCommentNick.setText(paAlbumComment.getNickName());
                // For lectures the medal combines case level, live level and high-level name when
                // a high level is present, else uses only the live level; other types use the
                // comments-audio level.
                if(type == 2 ){
                    if(paAlbumComment.getHighLevel() != null){
                        tvMedal.setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(paAlbumComment.getCaseLevel(),
                                paAlbumComment.getLiveLevel(),
                                paAlbumComment.getHighLevel().getHigh_level_name()));
                    }else{
                        tvMedal.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment.getLiveLevel()));
                    }
                }else{
                    tvMedal.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment.getCommentsAudiosLevel()));

                }


                // Only type 1 uses the album score; every other type, including 2, shows the live
                // score.
                mvGroupStar.setItem(type == 1 ? paAlbumComment.getAlbumScore() : paAlbumComment.getLiveScore(), true);
                // The timestamp is formatted as month-day hours:minutes, without a year.
                tvCommentDate.setText(MyDateUtils.timeStamp2Date(paAlbumComment.getCommentTime(), "MM-dd HH:mm"));
                if (isAllContent) {
                    tvCommentContent.setMaxLines(100);
                    tvComment2Content1.setMaxLines(100);
                    tvComment2Content2.setMaxLines(100);
                }
                tvCommentContent.setText(paAlbumComment.getContent());
                paAlbumComment.getUserId();
                // getCommentList2() has to be non-null here. With one reply only the first row
                // shows; with three or more only the first two are shown, and the count link below
                // gives access to the rest.
                if (paAlbumComment.getCommentList2().size() > 0) {
                    llComment2.setVisibility(VISIBLE);
                    llCommnetFirst.setVisibility(VISIBLE);
                    PaAlbumComment2 paAlbumComment2 = paAlbumComment.getCommentList2()
                            .get(0);
                    // Same medal choice as for the top-level comment, applied to the first reply.
                    if(type == 2){
                        if(paAlbumComment2.getHighLevel() != null){
                            tvMedal1.setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(paAlbumComment2.getCaseLevel(),
                                    paAlbumComment2.getLiveLevel(),
                                    paAlbumComment2.getHighLevel().getHigh_level_name()));
                        }else{
                            tvMedal1.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment2.getLiveLevel()));
                        }
                    }else{
                        tvMedal1.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment2.getCommentsAudiosLevel()));
                    }

                    String nick = paAlbumComment2.getNickName();
                    // A speaker's nickname gets a suffix chosen by type: the album label for type
                    // 1, the lecturer label otherwise.
                    if (paAlbumComment2.getIsSpeaker() == 1) {
                        nick += type == 1 ? "(主播)" : "(讲师)";
                    }
                    tvNick1.setText(nick);
                    tvComment2Date1.setText(MyDateUtils.timeStamp2Date(paAlbumComment2.getCommentTime(), "MM-dd HH:mm"));
                    tvComment2Content1.setText(paAlbumComment2.getContent());
                } else {
                    llComment2.setVisibility(GONE);
                    llCommnetFirst.setVisibility(GONE);
                }

                // Runs independently of the block above, so an empty list reaches the else branch
                // here as well and hides the second row.
                if (paAlbumComment.getCommentList2().size() > 1) {
                    llCommentSecond.setVisibility(VISIBLE);
                    PaAlbumComment2 paAlbumComment2 = paAlbumComment.getCommentList2()
                            .get(1);

                    // Same medal rules again, for the second reply.
                    if(type == 2){
                        if(paAlbumComment2.getHighLevel() != null){
                            tvMedal2.setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(paAlbumComment2.getCaseLevel(),
                                    paAlbumComment2.getLiveLevel(),
                                    paAlbumComment2.getHighLevel().getHigh_level_name()));
                        }else{
                            tvMedal2.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment2.getLiveLevel()));
                        }
                    }else{
                        tvMedal2.setBackgroundResource(KzktInfo.getMedalRes(paAlbumComment2.getCommentsAudiosLevel()));
                    }

                    String nick = paAlbumComment2.getNickName();
                    if (paAlbumComment2.getIsSpeaker() == 1) {
                        nick += type == 1 ? "(主播)" : "(讲师)";
                    }
                    tvNick2.setText(nick);
                    tvComment2Date2.setText(MyDateUtils.timeStamp2Date(paAlbumComment2.getCommentTime(), "MM-dd HH:mm"));
                    tvComment2Content2.setText(paAlbumComment2.getContent());
                } else {
                    llCommentSecond.setVisibility(GONE);
                }


                // Decided by getCommentNum(), not by the list size: a count of 5 shows "共5条评论" and
                // a count of 2 hides the link.
                if (paAlbumComment.getCommentNum() > 2) {
                    tvComment1Count.setVisibility(VISIBLE);
                    tvComment1Count.setText("共" + paAlbumComment.getCommentNum() + "条评论");
                    tvComment1Count.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemEvents != null) {
                                itemEvents.onGotoComment2List(type, paAlbumComment);
                            }
                        }
                    });
                } else {
                    tvComment1Count.setVisibility(GONE);
                }
                // Unlike the link above, this count is always shown and always clickable, whatever
                // the number.
                tvComment2Count.setText("" + paAlbumComment.getCommentNum());
                tvComment2Count.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemEvents != null) {
                            itemEvents.onGotoComment2List(type, paAlbumComment);
                        }
                    }
                });

                // The selected state mirrors isUpvote == 1, and the click handler below reads it
                // as "currently liked".
                tvCommentLikeCount.setSelected(paAlbumComment.getIsUpvote() == 1);
                tvCommentLikeCount.setText("" + paAlbumComment.getUpvoteNum());
                tvCommentLikeCount.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isSelected() still holds the state before this click, so its negation is
                        // the requested new state; both request methods forward to the same onlike
                        // callback.
                        if (type == 1) {
                            reqLikeCommnetALbum(contentId,
                                    paAlbumComment.getCommentId(),
                                    !tvCommentLikeCount.isSelected());
                        } else {
                            reqLikeCommnetWatch(contentId,
                                    paAlbumComment.getCommentId(),
                                    !tvCommentLikeCount.isSelected());
                        }

                        // Updates the count optimistically before the selection flips at the next
                        // steps: a liked comment at 10 drops to 9 and an unliked one at 10 rises
                        // to 11. Flipping the selection first would invert this arithmetic.
                        if (tvCommentLikeCount.isSelected()) {
                            paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum()-1);
                        } else {
                            paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum()+1);
                        }
                        tvCommentLikeCount.setText("" + paAlbumComment.getUpvoteNum());
                        tvCommentLikeCount.setSelected(!tvCommentLikeCount.isSelected());
                        // 0 becomes 1 and any other value becomes 0, keeping the model in line
                        // with the flipped selection.
                        paAlbumComment.setIsUpvote(paAlbumComment.getIsUpvote() == 0 ? 1:0);


                    }
                });

            }
        });
    }

    /**
     * Keeps the default line limits by passing isAllContent as false.
     */
    public void setItem(final String contentId, final PaAlbumComment paAlbumComment, final int type,final String speakerId) {
        setItem(contentId,paAlbumComment,type,false,speakerId);
    }

    /**
     * Used for album comments (type 1); it only forwards to the listener when one is set.
     */
    private void reqLikeCommnetALbum(String albumId, String commnetId, boolean isLike) {
        if (itemEvents != null) {
            itemEvents.onlike(albumId, commnetId, isLike);
        }
    }

    /**
     * Used for all non-album comments and forwards exactly like the album variant.
     */
    private void reqLikeCommnetWatch(String albumId, String commnetId, boolean isLike) {
        if (itemEvents != null) {
            itemEvents.onlike(albumId, commnetId, isLike);
        }
    }

    /**
     * Implemented by the host list to perform the like request and to open a comment's full reply
     * list.
     */
    public interface ItemEvents {
        /**
         * isLike is the state the user asked for, so true means add a like and false means remove
         * it.
         */
        void onlike(String albumId, String commnetId, boolean isLike);

        //评论的二级列表 type 1 是 专辑，2是是听课
        void onGotoComment2List(int type, PaAlbumComment paAlbumComment);
    }


}
