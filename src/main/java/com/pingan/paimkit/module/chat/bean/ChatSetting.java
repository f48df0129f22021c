/*
 * Holds one conversation's display settings, keyed by username: pinning, background image,
 * nickname display, draft text and input style. It is Serializable with a fixed serialVersionUID
 * of 1, so stored instances keep loading as long as the fields stay compatible.
 */
package com.pingan.paimkit.module.chat.bean;

import java.io.Serializable;

/**
 * 会话设置类
 */
public class ChatSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;

    private boolean stick;// 是否置顶

    private String backgroundPath;// 背景图

    /**
     * Stored as the string "1" or "0" but exposed as a boolean; it starts as "1", so a new setting
     * shows nicknames.
     */
    private String showNickname = "1";// 是否显示昵称

    private String draft;// 草稿箱

    private int inputStyle;// 输入框风格

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public boolean getShowNickname() {
        // Any value other than exactly "1" reads as false.
        return "1".equals(showNickname) ? true : false;
    }

    public void setShowNickname(boolean display) {
        this.showNickname = display ? "1" : "0";
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
