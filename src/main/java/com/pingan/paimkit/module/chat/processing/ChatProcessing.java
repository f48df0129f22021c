/*
 * Adds text search over one conversation's stored messages to the BaseProcessing operations,
 * opening a ChatMessgeDao for the given jid on each call; the two methods differ only in which DAO
 * query they run.
 */
package com.pingan.paimkit.module.chat.processing;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;

import java.util.List;

public class ChatProcessing extends BaseProcessing {


    public List<BaseChatMessage> searchChatMsg(String jid, String msg) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), jid);
        return dao.searchMsg(msg);
    }

    public List<BaseChatMessage> searchTemplateMsg(String jid, String msg) {
        ChatMessgeDao dao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), jid);
        return dao.searchTemplateMsg(msg);
    }
}
