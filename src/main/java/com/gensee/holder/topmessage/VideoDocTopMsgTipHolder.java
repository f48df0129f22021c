/*
 * Adds skin switching to the top tip holder. When the context is a LiveAcitivity, the holder
 * registers itself in that activity's skin list. onSwitchSkin then looks up colors, drawables and
 * view ids by name through ResManager and reapplies them to both strips, their texts, a title text
 * view and two divider views.
 */
package com.gensee.holder.topmessage;

import android.view.View;
import android.widget.TextView;

import com.gensee.glive.live.LiveAcitivity;
import com.gensee.util.ResManager;

public class VideoDocTopMsgTipHolder extends TopMsgTipHolder {


    public VideoDocTopMsgTipHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        // Registers after super.initComp, so the strip fields are set before any skin switch
        // reaches them. In any other context the holder never registers and gets no skin changes.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity)getContext()).addToSkinSwitchList(this);
        }
    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        // The strip backgrounds use the color named gs_msg_tip_bg, and both scroll texts use
        // gs_msg_content.
        lySysMsg.setBackgroundResource(ResManager.getColorId("gs_msg_tip_bg"));
        tvSysMsg.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gs_msg_content")));

        lyQaMsg.setBackgroundResource(ResManager.getColorId("gs_msg_tip_bg"));
        tvQaMsg.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gs_msg_content")));

        ((TextView) findViewById(ResManager.getId("msg_top_tip_tv"))).setTextColor(getContext().getResources().getColor(ResManager.getColorId("gs_msg_other")));
        // The two divider views use a drawable resource with the same name as the strip background
        // color.
        findViewById(ResManager.getId("iv_msg_tip_line")).setBackgroundResource(ResManager.getDrawableId("gs_msg_tip_bg"));
        findViewById(ResManager.getId("iv_sys_msg_tip_line")).setBackgroundResource(ResManager.getDrawableId("gs_msg_tip_bg"));
    }
}
