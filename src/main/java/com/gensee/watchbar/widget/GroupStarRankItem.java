/*
 * Shows one lecturer in a star ranking: setItem binds the name with a medal, the portrait on a
 * rank-specific background and a follow toggle, then wires two click paths. A tap on the item goes
 * to the registered StarClickInterface or, if none is set, to the lecturer details route, and both
 * paths send a view report. A tap on the follow toggle calls reqFollow, which asks the server to
 * follow or unfollow and updates the toggle on the main thread. The reqinng flag allows one such
 * request at a time per item.
 */
package com.gensee.watchbar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveLikeResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

public class GroupStarRankItem extends RelativeLayout {


    private View view;
    private CircleRectImage tvPortrait;
    private TextView tvName;
    private View tvFollow;
    /**
     * Set once a follow request starts and cleared on every outcome of its response; while it is
     * true, further taps on the follow toggle are ignored.
     */
    private boolean reqinng;//请求关注数据的控制参数
    /**
     * The lecturer last bound by setItem; reqFollow reads it when the request starts and again
     * when the response arrives, to tell whether the item was rebound in between.
     */
    private LecturerInfo lecturerInfo;

    /**
     * Optional; when it is null, a tap on the item falls back to navigating to the lecturer
     * details screen.
     */
    private StarClickInterface starClickInterface;
    public void setStarClickInterface(StarClickInterface starClickInterface) {
        this.starClickInterface = starClickInterface;
    }

    private ImageView tvPortraitBg;

    private void assignViews() {
        tvFollow = (View) view.findViewById(R.id.tv_follow);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPortrait = (CircleRectImage) view.findViewById(R.id.tv_portrait);
        tvPortraitBg = (ImageView) view.findViewById(R.id.tv_portrait_bg);
    }

    public GroupStarRankItem(Context context) {

        this(context, null);

    }

    public GroupStarRankItem(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public GroupStarRankItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so the returned view is this layout itself and
        // assignViews finds the children inside it.
        view = LayoutInflater.from(context).inflate(R.layout.view_wt_star_item,this,true);
        assignViews();
    }


    public void setItem(final LecturerInfo lecturerInfo, int index){
        this.lecturerInfo = lecturerInfo;
        int iconId = 0;
        // High-level lecturers get a medal from case level, live level and high-level name; all
        // others only from live level. An iconId of 0 means no medal, and the name's drawables are
        // cleared.
        if(lecturerInfo.getHighLevel() !=null){
            iconId = KzktInfo.getCaseOrLiveMedalRes(lecturerInfo.getCaseLevel(),lecturerInfo.getLiveLevel(),lecturerInfo.getHighLevel().getHigh_level_name());
        }else{
            iconId = KzktInfo.getMedalRes(lecturerInfo.getLiveLevel());
        }
        if(iconId != 0){
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(iconId),null);
        }else{
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        tvName.setText(lecturerInfo.getLecturerName()+"");
        // The toggle's selected state mirrors getHasFllow() == 1; any other value shows the
        // lecturer as not followed.
        tvFollow.setSelected(lecturerInfo.getHasFllow() == 1 );


        //当前登录账号即讲师本人时隐藏关注按钮
        if((Common.getCommon().getSp()).getString("sp_login_account", "").toUpperCase()
                .equals(lecturerInfo.getLecturerId())){
            tvFollow.setVisibility(INVISIBLE);
        }else{
            tvFollow.setVisibility(VISIBLE);
        }
        // Index 0 to 4 picks the background for ranks one to five; any other index leaves the
        // background as it was, which on a reused item is the previous rank's.
        if(index == 0){
            tvPortraitBg.setBackgroundResource(R.drawable.wt_bg_start1);
        }else if(index == 1){
            tvPortraitBg.setBackgroundResource(R.drawable.wt_bg_start2);
        }else if(index == 2){
            tvPortraitBg.setBackgroundResource(R.drawable.wt_bg_start3);
        }else if(index == 3){
            tvPortraitBg.setBackgroundResource(R.drawable.wt_bg_start4);
        }else if(index == 4){
            tvPortraitBg.setBackgroundResource(R.drawable.wt_bg_start5);
        }
        LayoutParams layoutParams = (LayoutParams) tvPortrait.getLayoutParams();
        // Copies the width into the height so the portrait is square, e.g. a width of 60 px gives
        // a height of 60 px.
        layoutParams.height = layoutParams.width;
        tvPortrait.setLayoutParams(layoutParams);
        new ImageHelper(tvFollow.getContext()).display(tvPortrait, lecturerInfo.getLecturerImgUrl(), R.drawable.wt_icon_user_default);
        tvFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Requests the opposite of what the toggle shows, so a selected (followed)
                    // toggle sends an unfollow. The response is handled in a posted runnable, so
                    // it runs after this handler has set the flag.
                    if(!reqinng){
                        reqFollow(!tvFollow.isSelected());
                        reqinng = true;
                    }
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
             // Both branches send the same report with the onLineStar source and the lecturer id;
             // only where the tap leads differs.
             if(starClickInterface !=null){
                 starClickInterface.onClick(lecturerInfo.getLecturerId());
                 OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar,null,null,null, lecturerInfo.getLecturerId(), new IHttpProxyResp() {
                     @Override
                     public void onResp(RespBase respBase) {
                     }
                 });
             }else{
                 ARouter.getInstance().build("/watch/lecturer_details")
                         .withString("intent_param_lecturer_id", lecturerInfo.getLecturerId()).navigation();
                 OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar,null,null,null, lecturerInfo.getLecturerId(), new IHttpProxyResp() {
                     @Override
                     public void onResp(RespBase respBase) {
                     }
                 });
             }

            }
        });


    }
    private void reqFollow(final boolean follow) {
        // Keeps the lecturer this request is for, since setItem may replace lecturerInfo before
        // the response comes back.
        final LecturerInfo info = lecturerInfo;
        // Sends 1 to follow and 0 to unfollow.
        OkhttpReqWatch.setAPI_100_followOrCancel(info.getLecturerId(), follow?1:0,    new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        // Posts the handling to the toggle's message queue so the view updates and
                        // the flag change run on the main thread.
                        tvFollow.post(new Runnable() {
                            @Override
                            public void run() {
                                // Requires the item to sit in a BaseActivity. A failed check, or a
                                // result that is not a LiveLikeResp, ends the request with nothing
                                // changed.
                                if (!((BaseActivity) tvFollow.getContext()).checkRespons(respBase, false)) {
                                    reqinng = false;
                                return;
                                }
                                if(!(respBase.getResultData() instanceof LiveLikeResp)){
                                    reqinng = false;
                                    return;
                                }

                                LiveLikeResp liveLikeResp  = (LiveLikeResp)respBase.getResultData();
                                // Only followStatus 1 counts as success. On success the requested
                                // lecturer's model flips, and the button too while this entry still
                                // shows that lecturer; otherwise both stay unchanged.
                                if(liveLikeResp.getFollowStatus() == 1){
                                    info.setHasFllow(follow?1:0);
                                    Toast.makeText(tvFollow.getContext(), follow?"关注成功！":"取消关注成功！", Toast.LENGTH_SHORT).show();
                                    if(info.getLecturerId().equals(lecturerInfo.getLecturerId())){
                                        tvFollow.setSelected(follow );
                                    }
                                }else{
                                    Toast.makeText(tvFollow.getContext(), "操作失败", 0).show();
                                }
                                reqinng = false;
                            }
                        });

                    }
                }
        );
    }

    public interface  StarClickInterface{
        void onClick(String lecturerId);
    }

}
