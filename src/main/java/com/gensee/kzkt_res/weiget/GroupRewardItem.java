/*
 * Shows one gift tile, with image, name and price, for a reward picker. A tap marks the tile,
 * tells the OnClick listener with false, and asks for confirmation. On confirm, one reward request
 * is sent; a success notifies the listener again with true. isReqing drops further confirms while
 * a request is pending.
 */
package com.gensee.kzkt_res.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.kzkt_res.bean.VoiceBuyResp;
import com.gensee.kzkt_res.net.OkhttpReqRes;

public class GroupRewardItem extends RelativeLayout{

    private View view;
    private LinearLayout llReward;
    private void assignViews() {
        llReward = findViewById(R.id.ll_reward);
        ivGiftImg = findViewById(R.id.iv_gift_img);
        tvGiftName = findViewById(R.id.tv_gift_name);
        tvGiftScore = findViewById(R.id.tv_gift_score);
        tvFrame = findViewById(R.id.tv_select_frame);
    }
    private ImageView ivGiftImg;
    private TextView tvGiftName;
    private TextView tvGiftScore;
    public TextView tvFrame;
    public GroupRewardItem(Context context) {
        this(context, null);
    }

    public GroupRewardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRewardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.view_reward_item, this);
        assignViews();
    }

    /**
     * Binds the gift to the tile. The account, course and type values are captured for the request
     * sent on confirm.
     */
    public void setItem(final RewardGift rewardGift, final String accountid, final String courseId, final int type,int i){
        ImageHelper imageHelper=new ImageHelper(getContext());
        imageHelper.display(ivGiftImg, rewardGift.getCommodityImgUrl(), 0);
        tvGiftName.setText(rewardGift.getCommodityName() + "");
        tvGiftScore.setText(rewardGift.getCommodityPrice() + "码豆");
        llReward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame is shown and the listener told before the dialog opens, so the tile
                // stays marked even if the user cancels.
                tvFrame.setVisibility(VISIBLE);
                if (click!=null) {
                    click.onClick(rewardGift,false, GroupRewardItem.this);
                }
                // scanForActivity gets the hosting activity from the view context, and it must be
                // a BaseActivity. Only the confirm button sends the request; cancel and dismiss do
                // nothing.
                BaseActivity baseActivity= (BaseActivity) MultipleUtils.scanForActivity(llReward.getContext());
                baseActivity.showErrMsg("","确定使用"+rewardGift.getCommodityPrice()+"码豆打赏","取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                },
                        "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        reqReward(rewardGift,accountid,courseId,type);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });
            }
        });

    }

    /**
     * Set before sending and cleared on the UI thread when any response arrives, so repeated
     * confirms during a request are ignored.
     */
    boolean isReqing;

    private void reqReward(final RewardGift rewardGift, String accountid, String courseId, final int type) {
        if (isReqing) {
            return;
        }
        isReqing = true;
        OkhttpReqRes.setAPI_123_Reward(accountid, courseId, type, rewardGift.getCommodityId(),
                rewardGift.getCommodityPrice(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                llReward.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing=false;
                        // Any other result type counts as a failure and shows a toast.
                        if (!(respBase.getResultData() instanceof VoiceBuyResp)) {
                            Toast.makeText(getContext(), "打赏失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        VoiceBuyResp resultData = (VoiceBuyResp) respBase.getResultData();
                        // A result of 1 means success; any other value shows the message returned
                        // with the response.
                        if (resultData.getResult()!=1){
                            BaseActivity baseActivity= (BaseActivity) MultipleUtils.scanForActivity(getContext());
                            baseActivity.showErrMsg(resultData.getReMsg());
                            return;
                        }
                        Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                        // This second notification, with true, is the only signal that the reward
                        // went through.
                        if(click!=null) {
                            click.onClick(rewardGift, true, GroupRewardItem.this);
                        }
                    }
                });
            }
        });
    }

    public OnClick getClick() {
        return click;
    }

    public void setClick(OnClick click) {
        this.click = click;
    }

    private OnClick click;
    /**
     * Called with false on each tap and with true after a successful reward; the tile itself is
     * passed as the third argument.
     */
    public interface OnClick{
        void onClick(RewardGift rewardGift, boolean isRse, GroupRewardItem groupRewardItem);
    }
}
