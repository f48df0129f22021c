/*
 * Decrypts a string with a key and parses the result as an address to get a domain, a live id and
 * an optional password. Each intercept method returns its parsed value when there is one, and
 * otherwise returns the caller's argument.
 */
package com.gensee.core;

import android.text.TextUtils;

import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;

public class JoinIntercept {

    private static final String TAG = "JoinIntercept";
    private String domain;
    private String liveId;
    private String pwd;

    public JoinIntercept(String desStr, String key) {
        if (TextUtils.isEmpty(desStr) || TextUtils.isEmpty(key)) {
            GenseeLog.i(TAG, "JoinIntercept() no need");
            return;
        }
        try {
            String originStr = GenseeUtils.decrypt(desStr, key);
            GenseeLog.i(TAG, "originStr decrypted");
            // expected form: scheme://domain/.../liveId[?...=pwd]
            String tempStr = originStr.substring(originStr.indexOf("://") + "://".length());
            domain = tempStr.substring(0, tempStr.indexOf("/"));
            if (tempStr.contains("?")) {
                liveId = tempStr.substring(tempStr.lastIndexOf("/") + 1, tempStr.lastIndexOf("?"));
                if (tempStr.lastIndexOf("=") > tempStr.lastIndexOf("?")) {
                    pwd = tempStr.substring(tempStr.lastIndexOf("=") + 1, tempStr.length());
                }
            } else {
                liveId = tempStr.substring(tempStr.lastIndexOf("/") + 1);
            }

            // Keeps only the piece after the first dash, so abc-123 becomes 123.
            if (liveId.contains("-")) {
                liveId = liveId.split("-")[1];
            }

        } catch (Exception e) {
            // A failure leaves any fields already parsed in place and the rest null.
            GenseeLog.e("decrypt Exception:" + e);
            e.printStackTrace();
        }
    }

    public String interceptDomain(String reDomain) {
        return TextUtils.isEmpty(domain) ? reDomain : domain;
    }

    public String interceptLiveId(String liveId) {
        return TextUtils.isEmpty(this.liveId) ? liveId : this.liveId;
    }

    public String interceptPwd(String pwd) {
        return TextUtils.isEmpty(this.pwd) ? pwd : this.pwd;
    }

    @Override
    public String toString() {
        return "JoinIntercept{" +
                "domain='" + domain + '\'' +
                ", liveId='" + liveId + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
