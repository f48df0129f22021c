/*
 * Notice that carries which user's speaking ban changed and whether that user is now banned or
 * released, kept as two plain fields.
 */
package com.pingan.paimkit.module.chat.bean.message;

/**禁言被解除或禁言通知*/
public class ChatMessageBannedNotice extends ChatMessageNotice {
    private String bannedUserName;
    private boolean isBanned;

    public String getBannedUserName() {
        return bannedUserName;
    }

    public void setBannedUserName(String bannedUserName) {
        this.bannedUserName = bannedUserName;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }
}
