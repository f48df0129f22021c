/*
 * Models a chat with a public account. The contact lookup returns the logged-in user's own
 * information or the public account's details, which come from the chat manager. When the session
 * closes, the template unread count is pushed into the conversation list before the base close
 * runs.
 */
package com.pingan.paimkit.module.chat.chatsession;

import com.pingan.paimkit.common.bean.IContact;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;

public class PublicChatSession extends BaseChatSession {

    public PublicChatSession(String userJid, PMChatBaseManager chatBaseManager) {
        super(userJid, chatBaseManager);
        getContact(getUserName());
    }

    public PublicAccountContact queryPublicAccountInfo() {
        return mChatBaseManager.queryPublicAccountInfo(getUserName());
    }

    @Override
    protected IContact findContactToUserName(String username) {
        PMDataManager dataManager = PMDataManager.getInstance();

        // The logged-in user's name is checked first, so it resolves to their stored profile; a
        // name matching neither gives null.
        if (CommonUtils.isEquUserName(dataManager.getUsername(), username)) {
            return dataManager.getUserInformation();
        } else if (CommonUtils.isEquUserName(getJID(), username)) {
            return queryPublicAccountInfo();
        }

        return null;
    }

    @Override
    public void colseSession() {
        // The count is fetched with the flag true and handed to the conversation manager for this
        // user name.
        int templeteUnreadCount = PMChatBaseManager.getInstace().getTemplateUnreadCount(getUserName(), true);
        PMConversationManager.getInstance().updateUnreadCount(getUserName(), templeteUnreadCount);
        super.colseSession();
    }
}
