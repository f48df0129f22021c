package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * buyAlbum（码豆兑换专辑）的结果：result 为 1 表示兑换成功，否则 reMsg 为失败原因。
 */
public class AlbumBuyBean extends BaseRspBean {
    private int result;
    private String reMsg;

    public int getResult() {
        return result;
    }

    /**
     * 兑换结果，同 getResult()：部分调用方按 getResultCode() == 1 判断兑换成功（基类的 resultCode 是 http 结果码）
     */
    @Override
    public int getResultCode() {
        return result;
    }

    public String getReMsg() {
        return reMsg;
    }
}
