/*
 * Response holding the score rules as one string stored under the name ruleHtml and returned
 * unchanged by its getter.
 */
package com.gensee.pacx_kzkt.bean.user;

import com.gensee.commonlib.basebean.BaseRspBean1;

/**
 * score rule
 */
public class ScoreRuleRsp extends BaseRspBean1 {
    private String ruleHtml;

    public String getRuleHtml() {
        return ruleHtml;
    }

    public void setRuleHtml(String ruleHtml) {
        this.ruleHtml = ruleHtml;
    }
}
