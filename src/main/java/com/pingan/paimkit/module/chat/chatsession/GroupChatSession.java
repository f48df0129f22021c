/*
 * Group chat session: the group's user name from the JID keys member lookups, and any sender other
 * than the logged-in user is resolved as a group member.
 */
package com.pingan.paimkit.module.chat.chatsession;

import com.pingan.paimkit.common.bean.IContact;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

public class GroupChatSession extends BaseChatSession {
    public GroupChatSession(String jid ,PMChatBaseManager baseChatManager) {
        super(jid ,baseChatManager);
    }
    
    protected GroupContact getGroupInfo() {
        return mChatBaseManager.getGroupInfo(getJID());
    }
    
    public GroupMemberContact getGroupMemberInfo(String userName){
        return mChatBaseManager.getGroupMemberInfo(getUserName(), userName);
    }
    
    @Override
    protected IContact findContactToUserName(String userName) {
        PMDataManager pmManager = PMDataManager.getInstance();
        // There is no null branch here, so what an unknown name yields depends on
        // getGroupMemberInfo.
        if (CommonUtils.isEquUserName(pmManager.getUsername(), userName))
            return pmManager.getUserInformation();
        else
            return getGroupMemberInfo(userName);
    }
}
