package com.pingan.paimkit.module.chat.manager;

import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.listener.PublicAccountListener;
import com.pingan.paimkit.module.chat.listener.PublicAccountResponseListener;
import com.pingan.paimkit.module.chat.processing.PublicAccountProcessing;

import java.util.List;

/**
 * The class manage public account module.
 * 公众号功能集合处理类.
 */
public class PMPublicAccountManager extends BaseManager {
    
    /**
     * Public and non-final, so code outside this class can read or replace the shared instance
     * directly.
     */
    public static PMPublicAccountManager publicAccountManager;
    
    /**
     * Construction function.
     */
    private PMPublicAccountManager(IBaseProcessor iBaseProcessor){
        super(iBaseProcessor);
    } 
    
    public static synchronized PMPublicAccountManager getInstance(){
        // Lazily created with a null IBaseProcessor. This check is synchronized, like the
        // other managers' getInstance.
        if(publicAccountManager == null){
            publicAccountManager = new PMPublicAccountManager(null);
        }
        return publicAccountManager;
    }
    
    /**
     * 获取消息列表.
     * @param  公众号ID、加载的数量、lastMessageID、标记是否拉取一整页
     * @return List<BaseChatMessage>
     */
    public List<BaseChatMessage> getMessageList(String accountID, int index, long lastMessageID, boolean ignoreLocal){
        // lastMessageID anchors the page that is loaded, and ignoreLocal marks whether a whole
        // page is pulled.
        return new PublicAccountProcessing().getMessageList(accountID, index, lastMessageID, ignoreLocal);
    }
    
    /**
     * 删除一条消息.
     * @param  accountID 公众号ID
     * @param  time 消息标识
     * @return true表示成功
     */
    public boolean deleteChatMessage(String accountID, String time){
        // time is the message identifier used to pick the message to delete. A true result means
        // it was deleted.
        return new PublicAccountProcessing().deleteChatMessage(accountID, time);
    }
    
    /**
     * 查询本地公众号列表.
     * @return List<PublicAccountContact>
     * @see PublicAccountContact
     */
    public List<PublicAccountContact> getPublicAccountContactList(){
        return new PublicAccountProcessing().getPublicAccountContactList();
    }
    
    
    /**
     * 根据搜索关键字查找公众号列表.
     * @param  搜索关键字
     * @return List<PublicAccountContact>
     * @see PublicAccountContact
     */
    public List<PublicAccountContact> getPublicAccountListByKey(String key){
        return new PublicAccountProcessing().getPublicAccountListByKey(key);
    }
    
    /**
     * 根据搜索关键字，分页查找公众号列表.
     * @param  搜索关键字，页码
     * @return List<PublicAccountContact>
     * @see PublicAccountContact
     */
    public List<PublicAccountContact> getPublicAccountListByKeyLimited(String key, int page){
        return new PublicAccountProcessing().getPublicAccountListByKeyLimited(key, page);
    }
    
    /**
     * 关注公众号.
     * @param  accountID 公众号ID
     * @param listener 监听
     */
    public void attentionPublicAccount(String accountID, PublicAccountListener listener){
        // The result comes back only through the listener. Like every method here, it uses a new
        // PublicAccountProcessing per call.
        new PublicAccountProcessing().attentionPublicAccount(accountID,listener);
    }
    
    /**
     * 批量关注公众号
     * @param accountIDs 公众号IDs
     * @param listener 监听
     */
    public void batchSubscribePublicAccount(String accountIDs, PublicAccountListener listener) {
    	// accountIDs is one string holding several IDs, passed on unchanged.
    	new PublicAccountProcessing().batchSubscribePublicAccount(accountIDs,listener);
    }

    
    /**
     * 取消关注公众号.
     * @param  accountID 公众号ID
     * @param listener 监听
     * @see PublicAccountListener
     */
    public void unsubscribePublicAccount(String accountID, PublicAccountListener listener){
        new PublicAccountProcessing().unsubscribePublicAccount(accountID,listener);
    }
    
    /**
     * 查询公众号详情.
     * @param  accountID 公众号ID
     * @param listener 监听  
     * @see PublicAccountResponseListener
     */
    public void queryPublicAccountInfo(String accountID, PublicAccountResponseListener listener){
        new PublicAccountProcessing().queryPublicAccountInfo(accountID, listener);
    }
        
    /**
     * 根据搜索关键字，分页查找公众号列表，请求服务器接口.
     * @param name 搜索关键字
     * @param index 页码
     * @param listener 监听
     * @see PublicAccountResponseListener
     */
    public void searchPublicAccountList(String name, int index, PublicAccountResponseListener listener){
        // Queries the server, and the results arrive only through the listener.
        // getPublicAccountListByKeyLimited runs a paged search on the local list instead.
        new PublicAccountProcessing().searchPublicAccountList(name, index, listener);
    }
    
    /**
     * 对外公开的 查询公众号详情.
     * @param  accountID 公众号ID 
     * @see PublicAccountContact
     */
    public PublicAccountContact getPublicAccount(String accountID){
        // Synchronous lookup of one account, as opposed to queryPublicAccountInfo, which reports
        // through a listener.
        return new PublicAccountProcessing().getPublicAccount(accountID);
    }
}
