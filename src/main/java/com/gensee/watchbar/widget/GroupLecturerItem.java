/*
 * A lecturer row that shows rank, portrait, name, department and medal, opens the lecturer details
 * screen for a result, and lets the user follow or unfollow the lecturer. The follow button starts
 * an asynchronous request whose result is posted back to the main thread. The reqinng flag blocks
 * further taps until that result arrives. The button's tag holds the bound lecturer id, so a late
 * result changes the button only if it still shows the same lecturer. The host context must be a
 * BaseActivity, because the result handler casts to it.
 */
package com.gensee.watchbar.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveLikeResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

public class GroupLecturerItem extends RelativeLayout {

    private View view;

    private TextView tvRank;
    private CircleRectImage ivPortrait;
    private TextView tvName;
    private TextView tvDept;
    private TextView tvCount;
    private TextView tvMedal;
    private TextView tvFollow;
    private RelativeLayout rlRoot;

    /**
     * True while a follow request is outstanding; the click handler sets it, and every branch of
     * the response handler clears it.
     */
    private boolean reqinng;

    public void setShowRankNum(boolean showRankNum) {
        this.showRankNum = showRankNum;
    }

    private boolean showRankNum;


    private void assignViews() {
        tvRank = findViewById(R.id.tv_rank);
        ivPortrait =  findViewById(R.id.iv_portrait);
        tvName = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_dept);
        tvCount = findViewById(R.id.tv_count);
        tvMedal = findViewById(R.id.tv_medal);
        tvFollow = findViewById(R.id.tv_follow);
        rlRoot = findViewById(R.id.rl_root);
    }

    public GroupLecturerItem(Context context) {
        this(context, null);
    }

    public GroupLecturerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLecturerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so assignViews can find the children through this
        // view's own findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.view_lecturer_list, this);
        assignViews();
    }

    public void setItem(final LecturerInfo lecturerInfo, int rank, final int position,final Activity activity) {
        tvDept.setText(lecturerInfo.getDeptName());
        tvName.setText(lecturerInfo.getLecturerName());
        // The rank text comes from the lecturer's ranking, not from the rank argument, which only
        // controls the layout and the root click below.
        tvRank.setText(lecturerInfo.getRanking() + "");
        // The tag ties the button to the lecturer it shows; it is checked when a follow response
        // arrives.
        tvFollow.setTag(lecturerInfo.getLecturerId());
        tvFollow.setSelected(lecturerInfo.getHasFllow() == 1);
        // With a high level present, the medal is picked from case level, live level and the
        // high-level name; otherwise only live level is used.
        if(lecturerInfo.getHighLevel() != null){
            tvMedal.setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(lecturerInfo.getCaseLevel(),lecturerInfo.getLiveLevel(),lecturerInfo.getHighLevel().getHigh_level_name()));
        }else{
            tvMedal.setBackgroundResource(KzktInfo.getMedalRes(lecturerInfo.getLiveLevel()));
        }
        // For rank 1 the rank text is removed and the portrait gets a left margin of 10 dp
        // converted to pixels, e.g. 30 px at density 3.0.
        if (rank == 1) {
            tvRank.setVisibility(GONE);
            LayoutParams params = (LayoutParams) ivPortrait.getLayoutParams();
            params.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().density);
            ivPortrait.setLayoutParams(params);
        }
        // Makes the follow button invisible, keeping its space, when the upper-cased lecturer id
        // equals ReqMultiple.userId; otherwise it is shown.
        if(ReqMultiple.userId.equals(lecturerInfo.getLecturerId().toUpperCase())){
            tvFollow.setVisibility(INVISIBLE);
        }else{
            tvFollow.setVisibility(VISIBLE);
        }
        tvFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a request is in flight.
                if (reqinng) {
                    return;
                }
                // Requests the opposite of the current selected state: a selected button means
                // followed, so tapping it asks for unfollow (0).
                reqFollow(!tvFollow.isSelected(), tvFollow, lecturerInfo, position);
                // Set after the request is issued; the response is handled later through
                // view.post, so it can only clear the flag after this line has set it.
                reqinng = true;
            }
        });
        // Clicks on the whole row open details only for rank 1; other ranks open details only
        // through the portrait.
        if(rank == 1){
            rlRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens details through the given activity with request code 1000, so that
                    // activity receives the result when the screen closes.
                    ARouter.getInstance().build("/watch/lecturer_details")
                            .withString("intent_param_lecturer_id", lecturerInfo.getLecturerId())
                            .navigation(activity,1000);
                    // Sends a report keyed only by the lecturer id; the response is ignored.
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar,null,null,
                            null,lecturerInfo.getLecturerId(), new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase respBase) {
                        }
                    });
                }
            });
        }
        ivPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/watch/lecturer_details")
                        .withString("intent_param_lecturer_id", lecturerInfo.getLecturerId())
                        .navigation(activity,1000);
                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar,null,null,
                        null,lecturerInfo.getLecturerId(), new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {
                            }
                        });
            }
        });
        // Loads the portrait, passing the default user drawable as the third argument.
        new ImageHelper(getContext()).display(ivPortrait, lecturerInfo.getLecturerImgUrl(), R.drawable.wt_icon_user_default);
    }

    /**
     * Sends follow (1) or unfollow (0) for the lecturer and applies the result on the main thread.
     * The model is updated and a success toast is shown only when the response passes the
     * activity's check, carries a LiveLikeResp and has followStatus 1. Any other followStatus
     * shows a failure toast, and all paths clear reqinng.
     */
    private void reqFollow(final boolean checked, final View view, final LecturerInfo mLecturerInfo, final int position) {
        OkhttpReqWatch.setAPI_100_followOrCancel(mLecturerInfo.getLecturerId(), checked ? 1 : 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting through this item's view moves the handling to the main thread, where
                // views and toasts may be touched.
                GroupLecturerItem.this.view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) getContext()).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof LiveLikeResp) {

                                if (((LiveLikeResp) respBase.getResultData()).getFollowStatus() == 1) {
                                    // Updates the button only if its tag still holds this lecturer
                                    // id, for example after the row was rebound to another
                                    // lecturer while the request ran; the model object is updated
                                    // either way.
                                    if (mLecturerInfo.getLecturerId().equals(view.getTag())) {
                                        view.setSelected(checked);
                                    }
                                    mLecturerInfo.setHasFllow(checked ? 1 : 0);
                                    Toast.makeText(getContext(), checked ? "关注成功！" : "取消关注成功！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(view.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                                }

                                reqinng = false;
                            } else {
                                reqinng = false;
                            }
                        } else {
                            reqinng = false;
                        }
                    }
                });
            }
        });
    }

}
