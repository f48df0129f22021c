/*
 * Has getters only, so the fields are filled from outside this class and stay null or 0 when
 * missing.
 */
package com.gensee.pacx_kzkt.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 登录(loginUM)返回：token 为服务器签发的登录凭证(客户端 WebCastUtil.checkToken 校验)
 */
public class LoginRsp extends BaseRspBean {
    private String token;
    /** 登录奖励的豆子说明(ScoreAnimDialog 显示) */
    private String rewardBeans;
    /** 1 表示福吧显示员工福利(WelfareFragment)，否则显示商城 */
    private int isCXTop;
    /** 部门编码(存入 sp_dep) */
    private String deptCode;
    /** "1" 表示首页要弹出公告 */
    private String noticeStatus;

    public String getToken() {
        return token;
    }

    public String getRewardBeans() {
        return rewardBeans;
    }

    /**
     * An unset field stays 0, so the mall is shown.
     */
    public int getIsCXTop() {
        return isCXTop;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getNoticeStatus() {
        return noticeStatus;
    }
}
