/*
 * Bridges red-packet and tip events from the live routine to application callbacks. Each event is
 * logged and forwarded only when the matching callback is set. reward gets login details either
 * from the shared config or, when none exist, from stored preferences. It then sends a reward
 * request through RewardAction, and the reply reaches the tip callback's onGotoPay as a PayInfo.
 */
package com.gensee.hongbao;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.common.GenseeConfig;
import com.gensee.common.RTSharedPref;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.PayInfo;
import com.gensee.entity.Reward;
import com.gensee.entity.RewardResult;
import com.gensee.net.RewardAction;
import com.gensee.net.StringRes;
import com.gensee.routine.IRTEvent;
import com.gensee.utils.GenseeLog;

import java.util.Arrays;

public class HongbaoEventImpl implements IRTEvent.IHongbaoEvent, IRTEvent.ITipInfoEvent {
    private final static String TAG = "HongbaoEventImpl";
    /**
     * Receives red-packet events; they are dropped while null.
     */
    private IHongbaoCallBack mHongbaoCallBack;
    /**
     * Receives tip events and the onGotoPay result of reward; both are dropped while null.
     */
    private ITipInfoCallBack mTipInfoCallBack;

    public void setHongbaoCallBack(IHongbaoCallBack mHongbaoCallBack) {
        this.mHongbaoCallBack = mHongbaoCallBack;
    }

    @Override
    public void onHongbaoCreate(int result, String hongbaoId) {
        GenseeLog.d("onHongbaoCreate result = " + result + " id = "
                + hongbaoId);
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoCreate(result, hongbaoId);
        }
    }

    @Override
    public void onHongbaoGrabHongbao(int result, String hongbaoId, int rewardAmount) {
        GenseeLog.d("onHongbaoGrabHongbao result = "+result + " id = "
                + hongbaoId + " money = " + rewardAmount);
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoGrabHongbao(result, hongbaoId,rewardAmount);
        }
    }

    @Override
    public void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbaoInfo) {
        GenseeLog.d("onHongbaoQueryHongbaoList infos = "+
                String.valueOf(Arrays.asList(hongbaoInfo)));
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoQueryHongbaoList(hongbaoInfo);
        }
    }

    @Override
    public void onHongbaoQueryHongbaoGrabList(String hongbaoId, GrabInfo[] grabs) {
        GenseeLog.d("onHongbaoQueryHongbaoGrabList id = "+
                hongbaoId + " infos = " + String.valueOf(Arrays.asList(grabs)));
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoQueryHongbaoGrabList(hongbaoId,grabs);
        }
    }

    @Override
    public void onHongbaoQuerySelfGrabList(UserGrabInfo[] infos) {
        GenseeLog.d("onHongbaoQuerySelfGrabList grabs = "+
                String.valueOf(Arrays.asList(infos)));
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoQuerySelfGrabList(infos);
        }
    }

    @Override
    public void onHongbaoQueryBalance(boolean result, int balance) {
        GenseeLog.d("onHongbaoQueryBalance ok = " + result + " balance = " + balance);
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoQueryBalance(result, balance);
        }
    }

    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        GenseeLog.d("onHongbaoComingNotify bhInfo = "+ hongbaoInfo.toString());
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoComingNotify(hongbaoInfo);
        }
    }

    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType) {
        GenseeLog.d("onHongbaoGrabbedNotify id = " + hongbaoId
                + " grabInfo = " + grabInfo.toString()
                + " hongbaoType = " + hongbaoType
        );
        if(mHongbaoCallBack != null){
            mHongbaoCallBack.onHongbaoGrabbedNotify(hongbaoId, grabInfo, hongbaoType);
        }
    }

    public void setOnTipInfoCallBack(ITipInfoCallBack tipInfoCallBack) {
        this.mTipInfoCallBack = tipInfoCallBack;
    }

    @Override
    public void onTipQueryTotalAmount(int code, int totalAmount) {
        GenseeLog.d(TAG, "onTipQueryTotalAmount");
        if(mTipInfoCallBack != null){
            mTipInfoCallBack.onTipQueryTotalAmount(code,totalAmount);
        }
    }

    @Override
    public void onTipQueryTopList(int result, TipInfo[] tips) {
        // Only the number of tips is logged, 0 for a null array.
        GenseeLog.d(TAG, "onTipQueryTopList result = " + result + " tips = " + (tips == null ? 0 : tips.length));
        if(mTipInfoCallBack != null){
            mTipInfoCallBack.onTipQueryTopList(result,tips);
        }
    }

    @Override
    public void onTipNotify(RewardResult tip, int totalAmount) {
        GenseeLog.d(TAG, "onTipResult tip = " + tip + " totalAmount = " + totalAmount);
        if(mTipInfoCallBack != null){
            mTipInfoCallBack.onTipNotify(tip,totalAmount);
        }
    }

    public void onTipComingNotify(TipInfo tip, int totalAmount) {

    }

    /**
     * Returns false without sending anything when Alipay rewards are not enabled. Otherwise it
     * returns the value of RewardAction.reward, and payment details reach the tip callback through
     * the StringRes handlers below.
     */
    public boolean reward(Reward reward) {
        LoginResEntity loginResEntity = GenseeConfig.getIns().getLoginResEntity();
        // A login entity that exists but reports no Alipay support refuses the reward.
        if (loginResEntity != null && !loginResEntity.isAliPaySupport()) {
            GenseeLog.w(TAG, "reward alipay is not support,Asking for help from sales!");
            return false;
        } else if (loginResEntity == null) {
            RTSharedPref pref = RTSharedPref.getIns();

            if (pref == null || pref.getInt("pay.ol.type.1.enable", 0) == 0) {
                GenseeLog.w(TAG, "reward alipay is not support,Asking for help from sales!");
                return false;
            }

            // A new entity is filled from stored preferences. Missing strings become empty and the
            // missing site id becomes 0.
            loginResEntity = new LoginResEntity();
            loginResEntity.setAlbServer(pref.getString("alb.address", ""));
            loginResEntity.setSiteId(pref.getInt("site.id", 0));
            loginResEntity.setWebcastId(pref.getString("training.class.id", ""));
            loginResEntity.setPayNotifyUrl(pref.getString("Interact.url", ""));
            loginResEntity.setNickName(pref.getString("training.user.my.name", ""));
            String previewUtl = pref.getString("url.for.preview.of.webplayer", null);
            // Service type is -1 without a preview URL, and 1 when the URL has the training path
            // but not the webcast path. For example, ".../training/site/s/..." gives 1, while
            // ".../webcast/site/entry/..." or any other URL gives 0.
            int target = 0;
            if (previewUtl == null) {
                target = -1;
            } else if (previewUtl.indexOf("/webcast/site/entry/") == -1
                    && previewUtl.indexOf("/training/site/s/") != -1) {
                target = 1;
            }
            loginResEntity.setServicetype(String.valueOf(target));

            // If the stored user id is not numeric, the stack trace is printed, the user id is
            // left unset and the reward is still sent.
            try {
                loginResEntity.setUserId(Long.valueOf(pref.getString("training.user.my.id", "0")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new RewardAction().reward(reward, loginResEntity, new StringRes() {
            @Override
            public void onRes(String strXmlRes) {
                // The response text is turned into a PayInfo by PayInfo.build before it is handed
                // on.
                pay(PayInfo.build(strXmlRes));
            }

            @Override
            public void onConnectError(int retCode, String result) {
                // A connection error still reaches the callback, as onGotoPay(null), so the
                // receiver must handle null.
                pay(null);
            }

            private void pay(PayInfo payInfo) {
                if (mTipInfoCallBack != null) {
                    mTipInfoCallBack.onGotoPay(payInfo);
                }
            }
        });


    }

}
