/*
 * Wraps the welfare list response: the list of WelfareBean items plus, for birthday care, the
 * user's own application id and gift id.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import com.gensee.commonlib.basebean.BaseListRsp;
import java.util.ArrayList;

/**
 * 福利列表；生日关怀时带本人的申请和礼品
 */
public class WelfareListRsp extends BaseListRsp {
    private ArrayList<WelfareBean> welfareList;
    /**
     * Sit on the response rather than on each item; WelfareBean.setApplyId and setGiftId can copy
     * them onto an item.
     */
    private String applyId;
    private String giftId;

    public ArrayList<WelfareBean> getWelfareList() {
        return welfareList;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getGiftId() {
        return giftId;
    }
}
