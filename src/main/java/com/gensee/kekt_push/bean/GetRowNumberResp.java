/*
 * Response bean with read-only getters for pageNum and num, filled by deserialisation; both stay 0
 * when absent.
 */
package com.gensee.kekt_push.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * messagePush/getRowNumber 的结果：某条推送消息在列表中的页码 pageNum 和页内序号 num。
 */
public class GetRowNumberResp extends BaseRspBean {
    private int pageNum;
    private int num;

    public int getPageNum() {
        return pageNum;
    }

    public int getNum() {
        return num;
    }
}
