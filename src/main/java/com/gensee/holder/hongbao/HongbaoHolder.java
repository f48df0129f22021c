/*
 * Shows a popup for the latest red packet and sends a grab for it. Arrival and grab-result
 * callbacks from HongbaoImpl are posted to the UI thread. An arrival stores the packet id in
 * curHongbaoId, resets the popup to its grab state and marks the more button and the top float
 * record as new; the grab button then sends that id. A result of 0 shows the amount and adds a
 * line to chat through ChatImpl, and any other result shows the failure text. A reconnect clears
 * the id and hides the popup.
 */
package com.gensee.holder.hongbao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.topfloat.AbstractViewTopFloatHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

/**
 * 红包：有红包到来时弹出（发红包人、祝福语），点"抢"去抢；抢到后显示金额，并在聊天里记一条。
 * 有新红包时"更多"按钮显示红点。第一次进入直播间时显示一次红包引导。
 */
public class HongbaoHolder extends BaseHolder implements HongbaoImpl.OnHongbaoListener {

    private ChatImpl chatImpl;
    private HongbaoImpl hongbaoImpl;
    private View firstGuideLayout;
    private ImageView popMoreImage;
    private AbstractViewTopFloatHolder topFloatHolder;
    private TextView tvSender;
    private TextView tvDesc;
    private TextView tvResult;
    private View btnGrab;
    private View lyList;
    /**
     * Id of the packet in the popup. It is null before any arrival and after a reconnect, and then
     * the grab button does nothing.
     */
    private String curHongbaoId;

    public HongbaoHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        if (args instanceof ChatImpl) {
            // Any other args leaves chatImpl null, and the chat line is skipped.
            chatImpl = (ChatImpl) args;
        }
        tvSender = (TextView) findViewById(R.id.hongbao_sender_tv);
        tvDesc = (TextView) findViewById(R.id.hongbao_desc_tv);
        tvResult = (TextView) findViewById(R.id.hongbao_result_tv);
        lyList = findViewById(R.id.hongbao_content_ly);
        btnGrab = findViewById(R.id.hongbao_grab_btn);
        btnGrab.setOnClickListener(this);
        findViewById(R.id.hongbao_close_iv).setOnClickListener(this);
    }

    public void setHongbaoImpl(HongbaoImpl hongbaoImpl) {
        this.hongbaoImpl = hongbaoImpl;
        // HongbaoImpl skips a listener that is already registered, so repeated calls do not double
        // the callbacks.
        hongbaoImpl.addOnHongbaoListener(this);
    }

    public void setFirstGuildLayout(View firstGuideLayout) {
        this.firstGuideLayout = firstGuideLayout;
        if (firstGuideLayout != null) {
            firstGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the guide hides it.
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setPopMoreImage(ImageView popMoreImage) {
        this.popMoreImage = popMoreImage;
    }

    public void setTopFloatHolder(AbstractViewTopFloatHolder topFloatHolder) {
        this.topFloatHolder = topFloatHolder;
    }

    /** 横屏时内容区矮一些 */
    public void setListViewHeight(boolean landscape) {
        ViewGroup.LayoutParams lp = lyList.getLayoutParams();
        // 200 dp in landscape and 300 dp in portrait, converted to pixels.
        lp.height = GenseeUtils.dp2px(getContext(), landscape ? 200 : 300);
        lyList.setLayoutParams(lp);
    }

    /** 开启红包的直播间才显示引导 */
    public void showFirstGuide() {
        // Needs both a guide view and red packets enabled for the room.
        if (firstGuideLayout != null && RTLive.getIns().isHongbaoEnable()) {
            firstGuideLayout.setVisibility(View.VISIBLE);
            firstGuideLayout.bringToFront();
        }
    }

    public void onRoomJoinSuccess() {
    }

    public void onRoomReconneting() {
        post(new Runnable() {
            @Override
            public void run() {
                // Cleared before hiding so no grab can be sent for a packet from before the
                // reconnect.
                curHongbaoId = null;
                show(false);
            }
        });
    }

    @Override
    public void onHongbaoComing(final HongbaoInfo hongbaoInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                // A new packet replaces the previous one in the popup.
                curHongbaoId = hongbaoInfo.getId();
                tvSender.setText(hongbaoInfo.getCreatorName());
                tvDesc.setText(hongbaoInfo.getComment());
                // Hides a result left from an earlier packet and shows the grab button again.
                tvResult.setVisibility(View.GONE);
                btnGrab.setVisibility(View.VISIBLE);
                show(true);
                // Raised so the popup is drawn above its siblings.
                rootView.bringToFront();
                if (popMoreImage != null) {
                    popMoreImage.setImageResource(R.drawable.gs_icon_more_new);
                }
                if (topFloatHolder != null) {
                    topFloatHolder.showHongbaoRecordRed();
                }
            }
        });
    }

    @Override
    public void onGrabResult(final int result, final String hongbaoId, final int rewardAmount) {
        post(new Runnable() {
            @Override
            public void run() {
                // The button gives way to the result text for either outcome, so no second grab
                // can be sent from this popup.
                btnGrab.setVisibility(View.GONE);
                tvResult.setVisibility(View.VISIBLE);
                if (result == 0) {
                    // The same formatted amount is used for the popup text and the chat line.
                    String money = GenseeUtils.getRMBText(rewardAmount);
                    tvResult.setText(getString(R.string.gs_hongbao_grab_ok, money));
                    if (chatImpl != null) {
                        chatImpl.addHongbaoMsg(getString(R.string.gs_hongbao_grab_msg, money));
                    }
                } else {
                    tvResult.setText(R.string.gs_hongbao_grab_fail);
                }
            }
        });
    }

    @Override
    public void onHongbaoGrabbed(String hongbaoId, GrabInfo grabInfo) {
    }

    @Override
    public void onSelfGrabList(UserGrabInfo[] infos) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hongbao_grab_btn) {
            if (curHongbaoId != null && hongbaoImpl != null) {
                hongbaoImpl.grab(curHongbaoId);
            }
        } else if (id == R.id.hongbao_close_iv) {
            // Only hides the popup; curHongbaoId is kept.
            show(false);
        }
    }
}
