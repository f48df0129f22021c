/*
 * A read-only serializable pair of welfare id and title. Both are null until they are set from
 * outside this class.
 */
package com.gensee.pacx_kzkt.bean.welfare;

import java.io.Serializable;

/**
 * 福利轮播图一项，点击打开福利详情
 */
public class WelfareBannerBean implements Serializable {
    private String welfareId;
    private String welfareTitle;

    public String getWelfareId() {
        return welfareId;
    }

    public String getWelfareTitle() {
        return welfareTitle;
    }
}
