package com.pingan.paimkit.module.chat.manager;

import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.processing.ChatProcessing;

import java.util.List;

/**
 * The class manage chat module.
 * 聊天逻辑功能集合处理类.
 */
public class PMChatManager extends PMChatBaseManager {

    /**
     * A single shared instance, created on first getInstance call with a null IBaseProcessor.
     */
    private static PMChatManager chatManager;

    /**
     * Construction function.
     */
    public PMChatManager(IBaseProcessor iBaseProcessor) {
        super(iBaseProcessor);
    }

    public static synchronized PMChatManager getInstance() {
        if (chatManager == null) {
            chatManager = new PMChatManager(null);
        }
        return chatManager;
    }

    /**
     * 
     * Search message by keyword, return baseChatMessage list.
     * 
     * @param id
     *            contact id
     * @param key
     *            search key
     * @return the search result,
     *         which type of the list was <code>List</code><{@code BaseChatMessage}>.
     * @see com.pingan.paimkit.module.chat.bean.message.BaseChatMessage
     */
    @Override
    public List<BaseChatMessage> searchChatMsg(String id, String key){
    	// Each search builds a fresh ChatProcessing, so this manager keeps no search state between
    	// calls.
    	return new ChatProcessing().searchChatMsg(id, key);
    }

    /**
     * Search template message by keyword, return baseChatMessage list.
     * 
     * @param id
     *            contact id
     * @param key
     *            search key
     * @return the search result,
     *         which type of the list was <code>List</code><{@code BaseChatMessage}>.
     * @see com.pingan.paimkit.module.chat.bean.message.BaseChatMessage
     */
    public List<BaseChatMessage> searchTemplateMsg(String id, String key){
    	return new ChatProcessing().searchTemplateMsg(id, key);
    }
    
}
