/*
 * Keeps one conversation's shown message page, in-flight sends and listeners in step with the chat
 * manager that stores and transmits messages. The typed send helpers build a message and pass it
 * to sendChatMessage, which stamps ids, addresses, state and time through fillingChatMessage,
 * hands it to the manager, records it in mSendingMap and shows it. processingTheMessage applies
 * send results, pushes, deletes and clears by action code, then dispatches to billing, notice or
 * update listeners. Paging methods refill or extend mChatMessagesList in pages of mPageSize,
 * anchored on the creation time of the first or last shown message.
 */
package com.pingan.paimkit.module.chat.chatsession;

import android.text.TextUtils;

import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.bean.IContact;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.FileKitUtil;
import com.pingan.paimkit.module.chat.ChatUtil;
import com.pingan.paimkit.module.chat.bean.ChatMessageList;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageAudio;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustom;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageExtend;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLocation;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageMenuEvent;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTietu;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.bean.message.SendMessageAudio;
import com.pingan.paimkit.module.chat.listener.IChatBillingMsgListener;
import com.pingan.paimkit.module.chat.listener.IChatSessionListener;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChatSession {
    /**
     * Action codes for processingTheMessage; MSG_UPDATE_STATE has no case there, so it only
     * reaches the billing, notice and refresh steps after the switch.
     */
    public static final int MSG_RECEIV = 0;
    public static final int MSG_SEND_SUCCES = 1;
    public static final int MSG_SEND_FAILURE = 2;
    public static final int MSG_FILE_TRANSMISSION_SUCC = 3;
    public static final int MSG_FILE_TRANSMISSION_FAIL = 4;
    public static final int MSG_UPDATE_STATE = 5;
    public static final int MSG_UPDATE_HASREAD = 6;
    public static final int MSG_DELETE = 7;
    public static final int MSG_CLEAR = 8;
    
    private static final String TAG = BaseChatSession.class.getSimpleName();
    
    protected PMChatBaseManager mChatBaseManager;
    /**
     * Number of messages fetched per page by lastMessage, next and previous.
     */
    private int mPageSize = 10;
    /**
     * The shown page, where previous inserts before index 0 and next appends at the end; the load
     * methods return this same object, so callers holding it see later changes.
     */
    private ChatMessageList mChatMessagesList = new ChatMessageList();
    // 发送中的消息
    private final Map<String, BaseChatMessage> mSendingMap = new HashMap<String, BaseChatMessage>(2);
    /**
     * Contact cache keyed by user name and filled by getContact; a null lookup is stored but reads
     * back as a miss, so it is looked up again on every call.
     */
    private final Map<String, IContact> mContactMap = new HashMap<String, IContact>(2);
    /**
     * Messages staged by sendChatMessage with isTransferData false, keyed by packet id, so a later
     * transferring send with the same id can drop the staged entry from the shown list first.
     */
    private Map<String, BaseChatMessage> mAudioMessageList = new HashMap<String, BaseChatMessage>();
    /**
     * JID of the peer or group; it is the recipient of sent messages and the key passed to the
     * manager's queries.
     */
    private String mJID_Str;
    
    protected List<IChatSessionListener> mListeners = new ArrayList<IChatSessionListener>();
    /**
     * Created by the first addBillingListener call and null until then; both billing dispatch
     * methods check for null.
     */
    protected List<IChatBillingMsgListener> mBillingListeners;

    public BaseChatSession(String chatId, PMChatBaseManager chatManager) {
        this.mJID_Str = chatId;
        this.mChatBaseManager = chatManager;
    }

    /********************************************************************************************************
     * 关闭ChatSession <br>
     * (关闭后将从管理器中移除该session)
     ********************************************************************************************************/

    public void colseSession() {
        // Unregisters from the manager, then wipes listeners, the shown list, the sending map and
        // the contact cache.
        if (mChatBaseManager != null) {
            mChatBaseManager.removeChatSession(this);
        }

        mListeners.clear();
        clearChatMessage();

        mSendingMap.clear();
        mContactMap.clear();
    }
    
    public void clearMsgState(){
        // Marks as read only the received unread messages on the loaded page, through
        // updateMessageStateRead.
        if(null != mChatMessagesList){
            updateMessageStateRead(mChatMessagesList);
        }
    }

    public String getJID() {
        return mJID_Str;
    }

    public String getUserName() {
        // The bare user name taken from the JID is the conversation key used by updateLastMsg and
        // by both subclasses' info lookups.
        return JidManipulator.Factory.create().getUsername(mJID_Str);
    }

    public IContact getContact(String userName) {
        // Example: the first call for "bob" misses, asks the subclass and stores the result; the
        // next call reads it from the map. If the lookup gave null, get still returns null and the
        // subclass is asked again.
        IContact contact = mContactMap.get(userName);
        if (contact == null) {
            contact = findContactToUserName(userName);
            mContactMap.put(userName, contact);
        }
        return contact;
    }

    /**
     * Resolves a user name to a contact for getContact; FriendChatSession returns null for names
     * it does not know.
     */
    protected abstract IContact findContactToUserName(String userName);

    public boolean sendChatMessage(BaseChatMessage message) {
        return sendChatMessage(message, true);
    }

    /**
     * 发送消息
     * @param message
     * @param isTransferData 是否传输数据，true为传输，false为不传输
     * @return
     */
    public boolean sendChatMessage(BaseChatMessage message, boolean isTransferData) {
        // An existing packet id is kept unless it is empty.
        return sendChatMessage(message, isTransferData, false);
    }

    /**
     * 发送消息
     * @param message
     * @param isTransferData 是否传输数据，true为传输，false为不传输
     * @param resetPacketId 是否重置msgPacketId，true为重置，false为不重置
     * @return
     */
    public boolean sendChatMessage(BaseChatMessage message, boolean isTransferData ,boolean resetPacketId) {
        // Null is rejected before any state changes.
        if (message == null) {
            return false;
        }

        // 补充消息对象的必要内容
        fillingChatMessage(message ,resetPacketId);
        // From here the message carries a packet id, which keys both mSendingMap and
        // mAudioMessageList.
        PALog.i(TAG, "sendChatMessage,msgId = " + message.getMsgPacketId());

        // With transfer, the message goes to the manager and is tracked in mSendingMap so
        // processingTheMessage can find it by id and set its state; without transfer it is only
        // staged in mAudioMessageList and shown, never sent.
        if(isTransferData){
            // 从本地消息列表删除
            if (mAudioMessageList.containsKey(message.getMsgPacketId())) {
                // A staged copy with the same id, which the audio path produces by reusing
                // getMsgId, is removed from the list so the add below does not show it twice.
                mChatMessagesList.remove(mAudioMessageList.get(message.getMsgPacketId()));
            }

            mChatBaseManager.sendChatMessage(message);
            mSendingMap.put(message.getMsgPacketId(), message);
        }else{
            mAudioMessageList.put(message.getMsgPacketId(), message);
        }
        
        // DisplayMode
        if(-1 != message.getIsDisplay()){
            // 显示消息
            mChatMessagesList.add(message);
        }

        // Listeners are notified even when the message is hidden with display mode -1 and was not
        // added.
        onUpdate();

        return true;
    }
    
    public boolean insertSendMessage(BaseChatMessage message) {
        if (message == null) {
            return false;
        }
        // Records a message as sent without transmitting: it always gets a fresh packet id and
        // state 1, the value a send success sets in processingTheMessage, and is then stored and
        // shown.
        message.setMsgPacketId(ChatUtil.getChatPacketId());
        message.setMsgTo(mJID_Str);
        message.setMsgFrom(PMDataManager.getInstance().getJid());
        message.setMsgProto(0);
        message.setMsgState(1);
        message.setMsgCreateCST(PMDataManager.getServerTime());
        
        mChatBaseManager.insertMessage(message);
        mChatMessagesList.add(message);

        onUpdate();

        return true;
    }
    
    public boolean insertReceiveMessage(BaseChatMessage message) {
        if (message == null) {
            return false;
        }
        // Counterpart of insertSendMessage for an incoming message: from and to are swapped, and
        // proto 1 and state 2 are written instead of 0 and 1; it is stored and shown, never sent.
        message.setMsgPacketId(ChatUtil.getChatPacketId());
        message.setMsgTo(PMDataManager.getInstance().getJid());
        message.setMsgFrom(mJID_Str);
        message.setMsgProto(1);
        message.setMsgState(2);
        message.setMsgCreateCST(PMDataManager.getServerTime());
        
        mChatBaseManager.insertMessage(message);
        mChatMessagesList.add(message);

        onUpdate();

        return true;
    }    

    public void deleteMessage(String currentId, BaseChatMessage message) {
        // Computed before removal, since removing shifts the size. Example: with 5 shown messages
        // one at index 4 gives 4 + 1 == 5, so it is last; a message not in the list gives -1 + 1
        // == 0, which is true only for an empty list.
        boolean isLastMessage = (mChatMessagesList.indexOf(message) + 1) == mChatMessagesList.size() ? true : false;
        // Removes it from the shown list and refreshes listeners before the store delete runs.
        processingTheMessage(message.getMsgPacketId(), message, MSG_DELETE, true);
        mChatBaseManager.deleteChatMessage(currentId, message.getMsgPacketId());
        // Only deleting the last shown entry can change the conversation's last message, so only
        // then is it re-read from the store.
        if(isLastMessage){
            // 更新会话最后一条消息
            updateLastMsg();
        }
    }

    /**
     * Used by sendChatMenuEvent and keeps any existing packet id.
     */
    private BaseChatMessage fillingChatMessage(BaseChatMessage message) {
        return fillingChatMessage(message ,false);
    }

    private BaseChatMessage fillingChatMessage(BaseChatMessage message ,boolean isNewId){
        // A new id is made when none is set or isNewId is true; otherwise the caller's id
        // survives, which lets an audio message keep one id across staging and sending.
        if(TextUtils.isEmpty(message.getMsgPacketId()) || isNewId){
            message.setMsgPacketId(ChatUtil.getChatPacketId());
        }
        // Addresses, proto, state and creation time are overwritten on every call, so a reused
        // message object gets a fresh timestamp here.
        message.setMsgTo(mJID_Str);
        message.setMsgFrom(PMDataManager.getInstance().getJid());
        message.setMsgProto(0);
        // 初始化消息发送状态为 0
        message.setMsgState(0);
        message.setMsgCreateCST(PMDataManager.getServerTime());
        return message;
    }
    
    /**
     * 重发消息
     * @param message
     * @return
     */
    public boolean resendChatMessage(BaseChatMessage message){
        if(null == message){
            return false;
        }
        // Unlike sendChatMessage, a resend keeps the original id, addresses and creation time;
        // only the state is reset to 0, and the message is registered in mSendingMap again so the
        // next send result for its id updates it.
        message.setMsgState(0);
        mChatBaseManager.resendChatMessage(message);
        mSendingMap.put(message.getMsgPacketId(), message);
        
        // Puts the message back at its shown position if found; a message that is not shown is not
        // added.
        int position = mChatMessagesList.indexOf(message);
        if(position >= 0){
            mChatMessagesList.set(position, message);
        }
        
        onUpdate();
        return true;
    }
    
    /**
     * 重新下载文件
     * @param message
     * @return
     */
    public boolean reDownloadChatMessage(BaseChatMessage message){
        if(null == message){
            return false;
        }
        // Upload flag 2 is set before the manager starts the download, and the message is
        // registered in mSendingMap under its id as a send would be.
        message.setIsUpload(2);
        mChatBaseManager.reDownloadChatMessage(message);
        mSendingMap.put(message.getMsgPacketId(), message);
        
        int position = mChatMessagesList.indexOf(message);
        if(position >= 0){
            mChatMessagesList.set(position, message);
        }
        
        onUpdate();
        return true;
    }

    public boolean sendChatMenuEvent(BaseChatMessage message){
        if (message == null) {
            return false;
        }

        // Menu events are filled and sent straight to the servers: they are not tracked in
        // mSendingMap, not shown and trigger no refresh.
        fillingChatMessage(message);
        mChatBaseManager.sendChatMessageToServers(message);

        return true;
    }

    /**
     * Applies one event to the shown list by action: send results find the message by id in
     * mSendingMap, the other actions match chatMsg in the list. Afterwards billing messages go to
     * billing listeners, notices to onCommandUpdate, and hidden messages with display -1 stop
     * without a refresh.
     */
    public void processingTheMessage(String id, BaseChatMessage chatMsg, int action, boolean isNeedFlesh) {
        int position;
        BaseChatMessage sendingMsg;
        switch (action) {
            case MSG_SEND_SUCCES: // 消息发送成功
                sendingMsg = mSendingMap.get(id);
                // The id stays in mSendingMap after success or failure, so a later result for the
                // same id updates the same object again.
                if (sendingMsg != null) {
                    sendingMsg.setMsgState(1);
                    mChatMessagesList.update(sendingMsg);
                    PALog.e(TAG, "消息发送成功，id = " + sendingMsg.getMsgPacketId() + ",time = " + System.currentTimeMillis());
                }
                break;
            case MSG_SEND_FAILURE: // 消息发送失败
                sendingMsg = mSendingMap.get(id);
                if (sendingMsg != null) {
                    // -1 is the state written on failure; resendChatMessage sets it back to 0.
                    sendingMsg.setMsgState(-1);
                    mChatMessagesList.update(sendingMsg);
                    PALog.e(TAG, "消息发送成功，id = " + sendingMsg.getMsgPacketId() + ",time = " + System.currentTimeMillis());
                }
                break;
            case MSG_RECEIV: // 接收推送
                // Null messages and billing type 2 (see isGroupNoticeMsg) are kept out of the
                // list, though a type 2 message still reaches billing listeners below; contains
                // keeps a repeated push from being added twice.
                if (!(chatMsg == null || isGroupNoticeMsg(chatMsg))) {
                    // DisplayMode
                    if (-1 != chatMsg.getIsDisplay()) {
                        // 显示消息
                        if (!mChatMessagesList.contains(chatMsg)) {
                            mChatMessagesList.add(chatMsg);
                        }
                    }
                }
                break;
            case MSG_FILE_TRANSMISSION_SUCC: // 消息文件传输成功
            case MSG_FILE_TRANSMISSION_FAIL: // 消息文件传输失败
            case MSG_UPDATE_HASREAD: // 已读
                // These three actions only replace an entry that is already shown; unknown
                // messages are ignored, never added.
                position = mChatMessagesList.indexOf(chatMsg);
                if (position >= 0) {
                    mChatMessagesList.set(position, chatMsg);
                }
                break;
            case MSG_DELETE: // 删除
                position = mChatMessagesList.indexOf(chatMsg);
                if (position >= 0) {
                    mChatMessagesList.remove(position);
                }
                break;
            case MSG_CLEAR: // 清空会话
            	// Empties only the shown list; the store is not touched here.
            	clearChatMessage();
                break;
            default:
                break;
        }

        // Runs for every action, so a send result, update or delete carrying a billing or notice
        // message also dispatches it to the matching listeners.
        boolean isBilling = chatMsg instanceof ChatMessageBilling;

        if(isBilling){
            // 广播计费消息
            ChatMessageBilling chatBillingMsg = (ChatMessageBilling) chatMsg;
            onBillingMsgUpdate(chatBillingMsg);

            // Example: billing type 1 with isNeedFlesh true refreshes here and again at the end,
            // two onUpdate calls; type 2 with isNeedFlesh true returns before the final refresh,
            // so none.
            if (1 == chatBillingMsg.getBillingType()) {
                onUpdate();
            }
        }else if(chatMsg instanceof ChatMessageNotice){
            // 广播普通指令
            onCommandUpdate((ChatMessageNotice) chatMsg);
        }else if(null != chatMsg && -1 == chatMsg.getIsDisplay()){
            // 不显示的消息：无需更新 UI 跟监听
            return;
        }

        // A null chatMsg passes every type check above and still reaches this refresh.
        if (isNeedFlesh) {
            if (isBilling) {
                // 非类型1的计费消息不刷新监听
                if (1 != ((ChatMessageBilling) chatMsg).getBillingType()) {
                    return;
                }
            }

            PALog.e(TAG, "刷新消息监听回调时间：time = " + System.currentTimeMillis());
            onUpdate();
        }
    }
    
    private boolean isGroupNoticeMsg(BaseChatMessage chatMsg) {
        // Billing type 2 is the one MSG_RECEIV keeps out of the shown list.
        if (chatMsg instanceof ChatMessageBilling && 2 == ((ChatMessageBilling) chatMsg).getBillingType()) {
            return true;
        }
        return false;
    }
    
    
    private void updateLastMsg(){
        // Looks up the newest stored message through the manager singleton by user name; if none
        // is left, the conversation's last message is left as it is.
        BaseChatMessage lastMsg = PMChatBaseManager.getInstace().getLastMsgSortByCST(getUserName());
        if (lastMsg != null) {
            boolean result = PMConversationManager.getInstance().updateConversationLastMsg(getUserName(), lastMsg);
            PALog.i("updateLastMsg" ,"result:" + result);
        }
    }
    
    public boolean sendTextMessage(String body ,String privateJid){
        // Empty text is refused; privateJid is passed on without any check.
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        ChatMessageText chatMessageText = new ChatMessageText();
        chatMessageText.setMsgContent(body);
        // 设置私密消息
        chatMessageText.setPrivateJid(privateJid);
        
        return sendChatMessage(chatMessageText);
    }
    
    public boolean sendExtendMessage(String content){
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        ChatMessageExtend chatMessageExtend = new ChatMessageExtend(content);
        return sendChatMessage(chatMessageExtend);
    }
    
    public boolean sendCustomMessage(String body ,String subType){
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        ChatMessageCustom chatMessageCustom = new ChatMessageCustom(body);
        // subType is set only when non-empty; otherwise the message keeps its constructor value.
        if(!TextUtils.isEmpty(subType)){
            chatMessageCustom.setSubType(subType);
        }
        return sendChatMessage(chatMessageCustom);
    }
    
    public boolean sendCustomMessageHide(String body ,String subType){
        // Goes straight to the manager with the JID: no message object, no shown-list entry, no
        // refresh, and it returns true whatever the outcome.
        mChatBaseManager.sendCustomChatMsgHide(mJID_Str ,body ,subType);
        return true;
    }

    public List<BaseChatMessage> loadChatMessage() {
        // Loads the first page lazily: only an empty list triggers lastMessage, otherwise the
        // current list, including pages added by next or previous, is returned as it is.
        if (mChatMessagesList.size() == 0)
            lastMessage();
        return mChatMessagesList;
    }

    public List<BaseChatMessage> loadChatMessage(boolean mCleanMessage) {
        // mCleanMessage forces the reload even when messages are shown, dropping any pages added
        // by next or previous.
        if (mChatMessagesList.size() == 0 || mCleanMessage)
            lastMessage();
        return mChatMessagesList;
    }

    public void clearChatMessage() {
        if(null != mChatMessagesList){
            mChatMessagesList.clear();
        }
    }
    
    public void clearContact(){
        if(null != mContactMap){
            mContactMap.clear();
        }
    }

    protected void lastMessage() {
        // Fetches one page with anchor time 0 and replaces the shown list with it rather than
        // merging.
        List<BaseChatMessage> msgList = getMessageList(mPageSize ,0 ,true);
        mChatMessagesList.clear();
        mChatMessagesList.addAll(msgList);
    }
    
    public List<BaseChatMessage> loadMessageById(int id){
        // A negative id returns null instead of the list; an empty or null store result leaves the
        // current list in place.
        if(id < 0){
            return null;
        }
         
        List<BaseChatMessage> msgList = mChatBaseManager.getMessageListById(mJID_Str, id, true);
        if (msgList != null && msgList.size() > 0) {
            mChatMessagesList.clear();
            mChatMessagesList.addAll(msgList);
        }
        
        return mChatMessagesList;
    }
    
    public List<BaseChatMessage> loadMessageByCST(long cst){
        // Works like loadMessageById but anchored on a creation time; a negative cst returns null.
        if(cst < 0){
            return null;
        }
         
        List<BaseChatMessage> msgList = mChatBaseManager.getMessageListByCST(mJID_Str, cst, true);
        if (msgList != null && msgList.size() > 0) {
            mChatMessagesList.clear();
            mChatMessagesList.addAll(msgList);
        }
        
        return mChatMessagesList;
    }

    public void next() {
        // Example: with 10 shown messages, the creation time of the message at index 9 anchors the
        // next page of mPageSize, which is appended; an empty list loads the first page instead.
        int size = mChatMessagesList.size();
        if(size == 0){
            // 第一次加载
            lastMessage();
        }else{
            long cst = mChatMessagesList.get(size - 1).getMsgCreateCST();
            List<BaseChatMessage> msgList = getMessageList(mPageSize ,cst, true);
            mChatMessagesList.addAll(msgList);
        }
        onUpdate();
    }

    public boolean previous() {
        int size = mChatMessagesList.size();
        // An empty list loads the first page and returns true even when the store has nothing.
        if(size == 0){
            lastMessage();
        }else{
	    	// The first shown message's creation time anchors the page, fetched with the flag
	    	// false where next passes true, and inserted at index 0.
	    	long cst = mChatMessagesList.get(0).getMsgCreateCST();
	    	// A creation time of 0 or less cannot anchor a page, so false is returned with nothing
	    	// loaded.
	    	if(cst > 0){
    	        List<BaseChatMessage> msgList = getMessageList(mPageSize ,cst, false);
    	        int count = msgList.size();
    	        
                mChatMessagesList.addAll(0 ,msgList);
                
    	        // false tells the caller the store returned no more messages; listeners are
    	        // refreshed on every path.
    	        if(count <= 0){
                    onUpdate();
                    return false;
                }
	    	}else{
	    	    onUpdate();
                return false;
	    	}
        }

        onUpdate();
        return true;
    }

    public void updateMessageAll(String currentId,BaseChatMessage message){
        // isNeedFlesh is false, so the shown entry is replaced but listeners are not refreshed,
        // apart from billing or notice dispatch.
        processingTheMessage(message.getMsgPacketId(), message, MSG_UPDATE_HASREAD, false);
        mChatBaseManager.updateMessageAll(currentId ,message);
    }
    
    public List<BaseChatMessage> getMessageList(int size ,long timeCST , boolean isFilterMsgProto){
        return mChatBaseManager.getMessageList(mJID_Str ,size ,timeCST ,isFilterMsgProto);
    }
    
    public List<BaseChatMessage> getMessageListByType(String type ,String subtype ,int size ,long timeCST ,boolean isFilterMsgProto){
        return mChatBaseManager.getMessageListByType(mJID_Str ,type ,subtype ,size, timeCST ,isFilterMsgProto);
    }

    public boolean updateMessageStateRead(List<BaseChatMessage> messagesList){
        // Only received messages in state 3 are collected; if none match, the manager is still
        // called with an empty id list.
        if(messagesList == null || messagesList.size() == 0)
            return false;
        
        boolean updateResult = false;
        List<String> msgPacketIds = new ArrayList<String>();
        for(BaseChatMessage message : messagesList){
            // 状态3：接收未读
            if(message.isReceiveMessage() && 3 == message.getMsgState()){
                msgPacketIds.add(message.getMsgPacketId());
            }
        }
        
        updateResult = mChatBaseManager.updateMessageStateRead(mJID_Str ,msgPacketIds);
        return updateResult;
    }
    
    
    public boolean updateMessageStateReadExceptTemplate(List<BaseChatMessage> messagesList){
        if(messagesList == null || messagesList.size() == 0)
            return false;
        
        boolean updateResult = false;
        List<String> msgPacketIds = new ArrayList<String>();
        for(BaseChatMessage message : messagesList){
            // Same selection as updateMessageStateRead; only the manager method called differs.
            if(message.isReceiveMessage() && 3 == message.getMsgState()){
                msgPacketIds.add(message.getMsgPacketId());
            }
        }
        
        updateResult = mChatBaseManager.updateMessageStateReadExceptTemplate(mJID_Str ,msgPacketIds);
        return updateResult;
    }
    
    public List<BaseChatMessage> searchChatMsg(String key) {
        return mChatBaseManager.searchChatMsg(mJID_Str, key);
    }

    public boolean deleteChatMessage(String msgId){
        return mChatBaseManager.deleteChatMessage(mJID_Str, msgId);
    }

    public void addListener(IChatSessionListener listener) {
        // No duplicate check: a listener added twice gets each callback twice, and one remove
        // takes out only one occurrence.
        mListeners.add(listener);
    }

    public void removeListener(IChatSessionListener listener) {
        mListeners.remove(listener);
    }

    public void addBillingListener(IChatBillingMsgListener listener){
        if (mBillingListeners == null) {
            mBillingListeners = new ArrayList<IChatBillingMsgListener>();
        }
        mBillingListeners.add(listener);
    }

    public void removeBillingListener(IChatBillingMsgListener listener){
        if (mBillingListeners != null && listener != null) {
            mBillingListeners.remove(listener);
        }
    }

    public void onUpdate() {
        // Iterates the live ArrayList, so a listener must not add or remove listeners from inside
        // its callback.
        for (IChatSessionListener listener : mListeners) {
            if (listener != null)
                listener.onUpdate();
        }
    }

    public void onReceivedOfflineMsgList(int msgProtoType, List<BaseChatMessage> msgList){
        // Only protocol type 23 is handled; every other type is ignored.
        switch (msgProtoType) {
            case 23: // 计费消息
                onReceivedBillingMsgList(msgList);
                break;
        }
    }
    
    
    /** 收到离线消息且处理完成调用此方法 */
    public void updateAfterProcessMsgList(){
        // Clearing makes the next loadChatMessage reload from the store, so the processed offline
        // messages appear.
        clearChatMessage();
        onUpdate();
    }

    protected void onCommandUpdate(final ChatMessageNotice chatMessage) {
        for (IChatSessionListener iChatSessionListener : mListeners) {
            if (iChatSessionListener != null) {
                iChatSessionListener.onChatMessageNotice(chatMessage);
            }
        }
    }

    private void onBillingMsgUpdate(final ChatMessageBilling chatMessage){
        if(null != mBillingListeners){
            for (IChatBillingMsgListener iChatSessionListener : mBillingListeners) {
                if (iChatSessionListener != null) {
                    iChatSessionListener.onReceivedBillingMsg(chatMessage);
                }
            }
        }
    }
    
    private void onReceivedBillingMsgList(final List<BaseChatMessage> billingMsgList){
        if(null != mBillingListeners){
            for (IChatBillingMsgListener iChatSessionListener : mBillingListeners) {
                if (iChatSessionListener != null) {
                    iChatSessionListener.onReceivedOfflineBillingMsgList(billingMsgList);
                }
            }
        }
    }

    public boolean sendImageMessage(String imageUrlPath){
        if (TextUtils.isEmpty(imageUrlPath))
            return false;
        ChatMessageImage imageMessage = new ChatMessageImage();
        // A path naming an existing file is set as the local path; anything else is stored as a
        // URL.
        if (FileUtil.isFile(imageUrlPath)) {
            imageMessage.setmLocalPath(imageUrlPath);
        } else {
            imageMessage.setmUrlPath(imageUrlPath);
        }

        return sendChatMessage(imageMessage);
    }
    
    /**
     * 发送贴图消息
     * @param gifName
     * @param fileName
     * @param url
     * @param exContent
     * @return
     */
    public boolean sendTietuMessage(String gifName, String fileName, String url ,String exContent){
        ChatMessageTietu chatMsgTietu = new ChatMessageTietu();
        chatMsgTietu.setGifName(gifName);
        chatMsgTietu.setFileName(fileName);
        chatMsgTietu.setUrl(url);
        // No other input is checked here; exContent is set only when non-empty.
        if(exContent != null && !TextUtils.isEmpty(exContent)){
            chatMsgTietu.setExContent(exContent);
        }

        return sendChatMessage(chatMsgTietu);
    }

    public boolean sendAudioMessage(SendMessageAudio sendMessageAudio) {
        // getText holds the local file path, which must name an existing file.
        if (TextUtils.isEmpty(sendMessageAudio.getText()) || !FileUtil.isFile(sendMessageAudio.getText())){
            return false;
        }
        // The packet id comes from getMsgId, and sendChatMessage keeps a non-empty id, so a staged
        // copy with the same id is replaced when this is sent.
        sendMessageAudio.setMsgPacketId(sendMessageAudio.getMsgId());
        sendMessageAudio.setmLocalPath(sendMessageAudio.getText());
        return sendChatMessage(sendMessageAudio, true);
    }

    public boolean sendAudioMessage(SendMessageAudio sendMessageAudio, int totalTime, boolean isSend) {
        // Besides an empty or missing file path, a zero totalTime is refused.
        if (TextUtils.isEmpty(sendMessageAudio.getText()) || totalTime == 0 || !FileUtil.isFile(sendMessageAudio.getText()))
            return false;

        sendMessageAudio.setMsgPacketId(sendMessageAudio.getMsgId());

        sendMessageAudio.setmTotalTime(totalTime);

        // isSend false only stages the message in mAudioMessageList; a later call with isSend true
        // and the same msg id sends it and drops the staged entry. The local path and, with
        // isPageUpload, the URL are set only on the sending call.
        if (isSend) {
            sendMessageAudio.setmLocalPath(sendMessageAudio.getText());
            if (sendMessageAudio.isPageUpload) {
                sendMessageAudio.setmUrlPath(sendMessageAudio.uploadFileName);
            }
        }

        return sendChatMessage(sendMessageAudio, isSend);
    }

    public boolean sendAudioMessage(String path, int totalTime) {
        // Refuses an empty path, a file that does not exist or a zero duration.
        if (TextUtils.isEmpty(path) || totalTime == 0 || !FileUtil.isFile(path))
            return false;

        ChatMessageAudio chatMessageAudio = new ChatMessageAudio();
        chatMessageAudio.setmLocalPath(path);

        chatMessageAudio.setmTotalTime(totalTime);

        return sendChatMessage(chatMessageAudio);
    }


    public boolean sendVideoMessage(String videoPath){
        if (TextUtils.isEmpty(videoPath) || !FileUtil.isFile(videoPath))
            return false;

        ChatMessageVideo chatMessageVideo = new ChatMessageVideo();
        chatMessageVideo.setmLocalPath(videoPath);
        // Size and duration are read from the file at send time.
        chatMessageVideo.setmTotalSize(FileKitUtil.getVideoSize(videoPath));
        chatMessageVideo.setmTotalTime(FileKitUtil.getVideoDuration(videoPath));

        return sendChatMessage(chatMessageVideo);
    }


    public boolean sendLocationMessage(double longitude ,double latitude ,double zoomSize ,String addressInfo){
        // Any coordinate or zoom exactly 0.0, or an empty address, is refused.
        if (0.0 == longitude || 0.0 == latitude || 0.0 == zoomSize || TextUtils.isEmpty(addressInfo))
            return false;

        ChatMessageLocation chatMessageLocation = new ChatMessageLocation();

        chatMessageLocation.setmLongitude(longitude);
        chatMessageLocation.setmLatitude(latitude);
        chatMessageLocation.setmAdressInfo(addressInfo);
        chatMessageLocation.setmZoomSize(zoomSize);

        return sendChatMessage(chatMessageLocation);
    }

    /**
     * 发送菜单快捷消息
     * @param msgContent
     * @return
     */
    public boolean sendMenueventMessage(String msgContent){
    	if (TextUtils.isEmpty(msgContent))
            return false;
    	
    	ChatMessageMenuEvent chatMessageMenuEvent = new ChatMessageMenuEvent();
    	chatMessageMenuEvent.setMsgContent(msgContent);
    	// Goes through sendChatMenuEvent, so the message is neither shown nor tracked.
    	return sendChatMenuEvent(chatMessageMenuEvent);
    }

    public List<BaseChatMessage> getBillingMsgList(){
        return mChatBaseManager.getBillingMsgList(mJID_Str);
    }

    public List<BaseChatMessage> getUnReadBillingList(){
        return mChatBaseManager.getUnreadBillingMsgList(mJID_Str);
    }


    public boolean setBillingMsgIsRead(String content){
        return mChatBaseManager.setBillingMsgIsRead(mJID_Str ,content);
    }

    public boolean setAllBillingMsgIsRead(){
        return mChatBaseManager.setAllBillingMsgIsRead(mJID_Str);
    }
}
