/*
 * Extends WelfareBean with the voting state of one welfare item: the vote end date, the vote
 * options, the voting mode, whether the user has voted and which options that user picked. Every
 * field is a plain value that its accessors set and read with no checks.
 */
package com.gensee.pacx_kzkt.bean.welfare.welfare;

import java.util.ArrayList;

public class WelfareDatailsBean extends WelfareBean{
    private long welfareVoteEndDate;
    /**
     * Package-private, unlike the other fields, so code in the same package can reach it without
     * the getter.
     */
    ArrayList<VoteBean> voteList;
    private int welfareVoteType;//是否可以多选
    private int welfareVoteOrNo;//是否参与投票
    private String[] welfareVoteSeleted;//当前用户已选中投票项目

    public long getWelfareVoteEndDate() {
        return welfareVoteEndDate;
    }

    public void setWelfareVoteEndDate(long welfareVoteEndDate) {
        this.welfareVoteEndDate = welfareVoteEndDate;
    }

    public ArrayList<VoteBean> getVoteList() {
        return voteList;
    }

    public void setVoteList(ArrayList<VoteBean> voteList) {
        this.voteList = voteList;
    }

    public int getWelfareVoteType() {
        return welfareVoteType;
    }

    public void setWelfareVoteType(int welfareVoteType) {
        this.welfareVoteType = welfareVoteType;
    }

    public int getWelfareVoteOrNo() {
        return welfareVoteOrNo;
    }

    public void setWelfareVoteOrNo(int welfareVoteOrNo) {
        this.welfareVoteOrNo = welfareVoteOrNo;
    }

    public String[] getWelfareVoteSeleted() {
        return welfareVoteSeleted;
    }

    public void setWelfareVoteSeleted(String[] welfareVoteSeleted) {
        this.welfareVoteSeleted = welfareVoteSeleted;
    }
}
