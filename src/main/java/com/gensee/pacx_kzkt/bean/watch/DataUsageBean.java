/*
 * One viewing record: when watching started, how long it lasted, the data consumed, and which
 * webcast and user it belongs to; DataUsageParam sends a list of these.
 */
package com.gensee.pacx_kzkt.bean.watch;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * bean require watch time and consume flow
 */
public class DataUsageBean extends BaseRspBean1 {
    /**
     * Times are longs and usage is an int; no units or conversions are applied here, so the sender
     * and receiver must agree on them.
     */
    private long startTime;
    private long watchTime;
    private int dataUsage;
    private String webcastId;
    private String userId;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public String getWebcastId() {
        return webcastId;
    }

    public void setWebcastId(String webcastId) {
        this.webcastId = webcastId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(int dataUsage) {
        this.dataUsage = dataUsage;
    }
}
