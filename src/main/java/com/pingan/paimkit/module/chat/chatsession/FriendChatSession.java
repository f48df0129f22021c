/*
 * Chat session with one friend, resolving contacts to either the logged-in user or the friend.
 */
package com.pingan.paimkit.module.chat.chatsession;

import com.pingan.paimkit.common.bean.IContact;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

public class FriendChatSession extends BaseChatSession {
    
    public FriendChatSession(String jid ,PMChatBaseManager baseChatManager) {
        super(jid ,baseChatManager);
        // Fills the contact cache for the peer's user name at construction.
        getContact(getUserName());
    }
    
    public FriendsContact getFriendInfo() {
        return mChatBaseManager.getFriendInfo(getUserName());
    }
    
    @Override
    protected IContact findContactToUserName(String userName) {
        PMDataManager pmManager = PMDataManager.getInstance();
        // Names matching neither the logged-in user nor the session's JID yield null, so
        // getContact asks again each time.
        if (CommonUtils.isEquUserName(pmManager.getUsername(), userName)){
            return pmManager.getUserInformation();
        }else if (CommonUtils.isEquUserName(getJID(), userName))
            return getFriendInfo();
        else
            return null;
    }

}
