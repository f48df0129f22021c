/*
 * Holds one option of a welfare vote: its id, title, image address and share of the votes, all
 * exposed through getters only.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import java.io.Serializable;

/**
 * 福利投票的一个选项，votePercentge 为得票比例(0-1)
 */
public class VoteBean implements Serializable {
    private String voteId;
    private String voteTitle;
    private String voteImgUrl;
    /**
     * A fraction rather than a percent, so 0.25 means a quarter of the votes and needs multiplying
     * by 100 for a percent label.
     */
    private float votePercentge;

    public String getVoteId() {
        return voteId;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public String getVoteImgUrl() {
        return voteImgUrl;
    }

    public float getVotePercentge() {
        return votePercentge;
    }
}
