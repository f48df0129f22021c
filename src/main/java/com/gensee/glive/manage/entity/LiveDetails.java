/*
 * Live subclass that adds a normal-user token, which is passed through GenseeUtils.checkStr on
 * every read.
 */
package com.gensee.glive.manage.entity;

import com.gensee.util.GenseeUtils;

//房间具体信息
public class LiveDetails extends Live {

    private String normalUserToken;


    public String getNormalUserToken() {
        return GenseeUtils.checkStr(normalUserToken);
    }

    public void setNormalUserToken(String normalUserToken) {
        this.normalUserToken = normalUserToken;
    }

}
