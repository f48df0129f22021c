/*
 * Response that extends BaseRspBean1 with one int scoreNum, which is zero until set.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class AlbumScoreRsp extends BaseRspBean1 {
    private int scoreNum;

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }
}
