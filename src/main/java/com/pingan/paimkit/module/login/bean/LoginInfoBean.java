/*
 * Holds the values returned by a successful login as a plain mutable bean: the five-argument
 * constructor fills the session fields at once, while the last-device and last-login fields can
 * only be filled through their setters afterwards.
 */
package com.pingan.paimkit.module.login.bean;

/**
 * 登录SDK登录成功后返回的信息实体数据
 */
public class LoginInfoBean {

    private String username;

    private String accesstoken;

    private String jsession;

    private String encryptkey;

    private boolean pull;

    /**
     * 上次登录的设备ID
     */
    private String lastDeviceId;

    /**
     * last logged-in device
     */
    private String lastDevice;

    /**
     * last logged-in time
     */
    private String lastLoginTime;

    /**
     * Leaves every string field null and pull false until setters are called.
     */
    public LoginInfoBean(){
    }
    /**
     * Does not touch lastDeviceId, lastDevice or lastLoginTime, so they stay null after this
     * constructor.
     */
    public LoginInfoBean(String username , String accesstoken , String jsession , String encryptkey , boolean pull){
        this.username    = username;
        this.accesstoken = accesstoken;
        this.jsession    = jsession;
        this.encryptkey  = encryptkey;
        this.pull        = pull;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getJsession() {
        return jsession;
    }

    public void setJsession(String jsession) {
        this.jsession = jsession;
    }

    public String getEncryptkey() {
        return encryptkey;
    }

    public void setEncryptkey(String encryptkey) {
        this.encryptkey = encryptkey;
    }

    public boolean isPull() {
        return pull;
    }

    public void setPull(boolean pull) {
        this.pull = pull;
    }

    public String getLastDeviceId() {
        return lastDeviceId;
    }

    public void setLastDeviceId(String lastDeviceId) {
        this.lastDeviceId = lastDeviceId;
    }

    public String getLastDevice() {
        return lastDevice;
    }

    public void setLastDevice(String lastDevice) {
        this.lastDevice = lastDevice;
    }

    /**
     * Returned exactly as stored; no date parsing or formatting is done, so its format is whatever
     * the setter received.
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * The text covers only the five constructor fields; the three last-login fields are left out,
     * so two beans that differ only there print the same.
     */
    @Override
    public String toString() {
        return "LoginInfoBean{" +
                "username='" + username + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", jsession='" + jsession + '\'' +
                ", encryptkey='" + encryptkey + '\'' +
                ", pull=" + pull +
                '}';
    }
}
