/*
 * Greeting card response: a card type, the recipient's user name, a message text, a signature line
 * and a background image URL, each behind a getter and setter.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class EmployeeGreetingCardBeanResp extends BaseRspBean1 {

    // 贺卡类型
    private int cardType1;
    // 被接收人用户名
    private String userName;
    // 寄语内容
    private String careLanguage;
    // 落款
    private String inscribe;
    // 贺卡底图
    private String backImgUrl;

    public int getCardType1() {
        return cardType1;
    }

    public void setCardType1(int cardType1) {
        this.cardType1 = cardType1;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCareLanguage() {
        return careLanguage;
    }

    public void setCareLanguage(String careLanguage) {
        this.careLanguage = careLanguage;
    }

    public String getInscribe() {
        return inscribe;
    }

    public void setInscribe(String inscribe) {
        this.inscribe = inscribe;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }
}
