/*
 * Serializable carrier for a third-party site login: a site domain, user name and password, plus
 * an int status that says whether the attached account is new, the same as before, or changed.
 * ATTACHPARAMS is a public key name for passing the object around. Every field is read and written
 * through plain accessors that do no checks.
 */
package com.gensee.glive.manage.entity;

import java.io.Serializable;

public class AttachParams implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 通过参数传递是否已附带第三方账号登录参数，如果存在，则采用该账号进行登录
     */
    public static final String ATTACHPARAMS = "ATTACHPARAMS";

    /**
     * 第一次附带第三方账号登录时的状态
     */
    public static final int ATTACH_FIRST = 0;
    /**
     * 再次附带第三方账号登录时的状态，且账号与之前的登录账号相同时
     */
    public static final int ATTACH_HAVE = 1;
    /**
     * 再次附带第三方账号登录时的状态，且账号与之前的登录账号不同时
     */
    public static final int ATTACH_MODIFY = 2;

    /**
     * Holds ATTACH_FIRST, ATTACH_HAVE or ATTACH_MODIFY. An int field starts at 0, so a new object
     * reads as ATTACH_FIRST until it is set. The setter accepts any int without checking the
     * range.
     */
    private int attachStatus;

    private String siteDomain;
    private String siteUserName;
    private String siteUserPassword;

    public int getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(int attachStatus) {
        this.attachStatus = attachStatus;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public String getSiteUserName() {
        return siteUserName;
    }

    public void setSiteUserName(String siteUserName) {
        this.siteUserName = siteUserName;
    }

    public String getSiteUserPassword() {
        return siteUserPassword;
    }

    public void setSiteUserPassword(String siteUserPassword) {
        this.siteUserPassword = siteUserPassword;
    }

    @Override
    public String toString() {
        return "AttachParams [attachStatus=" + attachStatus + ", siteDomain=" + siteDomain
                + ", siteUserName=" + siteUserName + ", siteUserPassword=" + siteUserPassword
                + "]";
    }

}
