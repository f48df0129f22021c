/*
 * Paged list response that adds a total count, a total page count and a call time to the base
 * fields, with getters only.
 */
package com.gensee.commonlib.basebean;

/**
 * 分页列表返回：总条数、总页数及服务器时间
 */
public class BaseListRsp extends BaseRspBean {
    private int totalCount;
    private int totalPage;
    private long callTime;

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public long getCallTime() {
        return callTime;
    }
}
