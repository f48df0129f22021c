/*
 * Lazily created singleton holding an LRU cache that maps a contact key to an image path and an
 * id. updateCacheByContact adds or replaces entries and clearCache empties the whole cache.
 */
package com.pingan.paimkit.module.chat.manager;

import android.util.LruCache;

import com.pingan.paimkit.module.chat.bean.MessageCacheInfo;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNetData;

public class MessagePreProcessor {
    private LruCache<String, MessageCacheInfo> mContactCache;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MessagePreProcessor nMessagePreProcessorInstance;
    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this caps the cache at
     * 1,048,576 entries, not bytes.
     */
    private static final int MAX = 1024 * 1024;

    private MessagePreProcessor() {
        mContactCache = new LruCache<String, MessageCacheInfo>(MAX);
    }

    public static MessagePreProcessor getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (nMessagePreProcessorInstance == null) {
            synchronized (MessagePreProcessor.class) {
                if (nMessagePreProcessorInstance == null) {
                    nMessagePreProcessorInstance = new MessagePreProcessor();
                }
            }
        }
        return nMessagePreProcessorInstance;
    }

    public void processMessage(BaseChatMessage baseChatMessage) {
    }
    
    public void downMessageFile(ChatMessageNetData baseChatMessage , DownloadStateListener l) {
    	baseChatMessage.getMsgContentType();
    }

    public void updateCacheByContact(String contact, String imagePath, String umId) {
        MessageCacheInfo cacheInfo = new MessageCacheInfo();
        cacheInfo.setImagePath(imagePath);
        cacheInfo.setUmId(umId);
        // An existing entry for the same contact is replaced and becomes most recently used, and a
        // null contact makes LruCache throw NullPointerException.
        mContactCache.put(contact, cacheInfo);
    }

    public void clearCache() {
        mContactCache.evictAll();
    }
    
    public interface DownloadStateListener{
    	void notify(BaseChatMessage p);
    }
    
}
