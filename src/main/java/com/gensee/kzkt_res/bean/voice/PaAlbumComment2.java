/*
 * A reply under a course comment: the author's nickname, the text and time, a speaker flag, and
 * the author's levels and badge.
 */
package com.gensee.kzkt_res.bean.voice;

import com.gensee.kzkt_res.bean.HighLevelBean;

import java.io.Serializable;

/**
 * 课程评论的回复（PaAlbumComment.commentList2 中的一项）
 */
public class PaAlbumComment2 implements Serializable {
    private String nickName;
    private String content;
    private long commentTime;
    /** 1：回复人是主播/讲师 */
    private int isSpeaker;
    private int caseLevel;
    private int liveLevel;
    private int commentsAudiosLevel;
    private HighLevelBean highLevel;

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public int getIsSpeaker() {
        return isSpeaker;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    /**
     * Worked values: commentsAudiosLevel 0 with liveLevel 3 returns 3, and commentsAudiosLevel 2
     * returns 2 whatever liveLevel is. Negative values also fall back to liveLevel.
     */
    public int getCommentsAudiosLevel() {
        // 与 PaAlbumComment 相同：没有音频等级时用直播等级
        return commentsAudiosLevel > 0 ? commentsAudiosLevel : liveLevel;
    }

    public HighLevelBean getHighLevel() {
        return highLevel;
    }
}
