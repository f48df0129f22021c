package com.pingan.paimkit.module.chat.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.util.PinyinUtil;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.listener.GroupMemberListener;
import com.pingan.paimkit.module.chat.listener.GroupResponseListener;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;
import com.pingan.paimkit.module.contact.listener.HttpResultListener;
import com.pingan.paimkit.module.contact.listener.ResultListener;

import java.util.Collections;
import java.util.List;

/**
 * The class manage group module.
 * 群聊操作功能集合处理类.
 * 
 */
public class PMGroupManager extends PMChatBaseManager {
	
	/**
	 * Every public method builds a new GroupProcessing per call, so the manager itself holds no
	 * per-group state.
	 */
	private static PMGroupManager groupManager;
	
	private PMGroupManager(IBaseProcessor processor){
		super(processor);
	}
	
	private PMGroupManager(){
		super(null);
	}
	
    /**
     * Only one instance.
     * @return {@code PMGroupManager} instance.
     * @see PMGroupManager
     */
    public static synchronized PMGroupManager getInstance(){
        // synchronized lazy creation. Both constructors are private, so this is the only way to
        // get an instance, and it always uses the null processor.
        if(groupManager == null){
            groupManager = new PMGroupManager();
        }
        return groupManager;
    }
    
    /**
     * 获取群内所有成员，包括已离开或被请出群的群成员（无昵称）.
     * @param groupID
     *          群id
     * @return List<GroupMemberContact> 
     * @see com.pingan.paimkit.module.chat.bean.GroupMemberContact
     */
    public List<GroupMemberContact> getAllMembersFilterLeave(String groupID) {
        return new GroupProcessing().getAllMembersFilterLeave(groupID);
    }
    
    /**
     * 获取群内所有成员，包括已离开或被请出群的群成员(可选择返回群成员昵称数据).
     * @param groupID
     *          群id
     * @return List<GroupMemberContact>
     * @see com.pingan.paimkit.module.chat.bean.GroupMemberContact
     */
    public List<GroupMemberContact> getAllMembersFilterLeave(String groupID, boolean isOrderByNickName) {
        return new GroupProcessing().getAllMembersFilterLeave(groupID,isOrderByNickName);
    }
    

    /**
     * 获取群内除自己外的所有成员（无昵称）.
     * @param groupID
     *          群id
     * @return List<GroupMemberContact>
     * @see com.pingan.paimkit.module.chat.bean.GroupMemberContact
     */
    public List<GroupMemberContact> getAllMembers(String groupID) {
        return new GroupProcessing().getAllMembers(groupID);
    }
    

    /**
     * 通过群ID返回一个群私聊的成员列表.
     * @param groupID
     *          群id
     * @return List<GroupMemberContact>
     * @see com.pingan.paimkit.module.chat.bean.GroupMemberContact
     */
    public List<GroupMemberContact> getPrivateMembers(String groupID) {
        return new GroupProcessing().getPrivateMembers(groupID);
    }
    
    /**
     * 根据groupID查询groupContact.
     * @param groupID
     *          群id
     * @return GroupContact
     * @see com.pingan.paimkit.module.chat.bean.GroupContact
     */
    @Override
    public GroupContact getGroupInfo(String groupID) {
        return new GroupProcessing().getGroupInfo(groupID);
    }
    
    /**
     * 保存群信息到通讯录.
     * @param groupID
     *          聊天组ID
     * @param listener
     *          所事件状态回调接口 <code>GroupListener</code>
     * @see GroupListener
     */
    public void saveGroupToContact(String groupID, GroupListener listener) {
        // Passes "0", the same value the boolean overload sends for isSave == true.
        new GroupProcessing().saveGroupToContact(groupID, "0", listener); 
    }
    
    /**
     * 删除聊天组.
     * @param groupID
     *          群id
     * @param listener
     *          所事件状态回调接口 <code>GroupListener</code>
     * @see GroupListener
     */
    public void deleteGroup(String groupID, GroupListener listener) {
        // Same as memberQuitGroup(groupID, listener). Deleting a group here means the current
        // member quits it.
        new GroupProcessing().memberQuitGroup(groupID,listener);
    }
    
    
    public void deleteGroup(String groupID,GroupListener queitListener,String type) {
        new GroupProcessing().memberQuitGroup(groupID,queitListener,type);
    }
    
    /**
     * 获取指定groupID和MemberID的昵称
     * @param ownerID
     * @param mid
     * @return String
     */
    public String getGroupMemberNickanme(String ownerID, String mid){
        return new GroupProcessing().getOneMemberNickName(ownerID, mid);
    }
    
    /**
     * 查询一个群的多个成员信息.
     * @param ownerID
     *          群id
     * @param list
     *          成员ID列表
     * @param listener
     *          GroupMemberListener
     */
     public void getGroupMemberInfo(String ownerID, List<String> list, GroupMemberListener listener){
         new GroupProcessing().getGroupMemberInfo(ownerID, list, listener);
     }
     
     public GroupMemberContact getGroupMemberContact(String groupId, String uId) {
         return new GroupProcessing().getGroupMemberContact(groupId, uId);
     }
     
     public String getMemberNickName(String groupId, String mId){
         return new GroupProcessing().getMemberNickName(groupId, mId);
     }
     
     /**
      * 设置群保存到通讯录.
      * 
      * @param groupId
      * @param isSave
      * @param listener
      */
     public void saveGroupToContact(String groupId, boolean isSave, GroupListener listener){
         // Mapping to the processing layer: isSave true gives "0" and false gives "1".
         new GroupProcessing().saveGroupToContact(groupId, isSave ? "0" : "1", listener);
     }
     
     /**
      * 获取群信息和群成员列表.
      * @param groupId
      * @param listener
      */
     public void getGroupListAndMemberList(String groupId, GroupListener listener){
         new GroupProcessing().getGroupListAndMemberList(groupId, listener);
     }
     
     /**
      * 获取所有群列表
     * @return
     */
    public List<GroupContact> getAllGroupList(){
         return new GroupProcessing().getAllGroupList();
     }
    
    public List<GroupContact> getAllGroupListOrdered() {
    	// The list is sorted in place by orderGroupContactList after the sort keys and catalogs
    	// are set.
    	return orderGroupContactList(getAllGroupList());
    }
    
    /**
     * Returns the same list object it was given. A null or empty list comes back unchanged and is
     * not sorted.
     */
    private List<GroupContact> orderGroupContactList(List<GroupContact> list) {
        // Every contact's sort key must be set before sorting, because the sort relies on
        // GroupContact's natural ordering.
        if(list != null && list.size() > 0) {
            for(GroupContact gc : list){
                String nickname = gc.getPinYinNickName();
                processContact(gc, nickname);
            }
            // Sorts the caller's list directly and makes no copy.
            Collections.sort(list);
        }
        return list;
    }
    
    // 设置排序键和分组字母，非字母开头的排在最后并归入'#'
    private void processContact(GroupContact contact , String nickname){
        
        // Default key is "1" followed by the pinyin nickname. For example, pinyin "zhang" gives
        // sort key "1zhang" and catalog "z".
        contact.setSortKey("1"+nickname);
        char c = '#';
        // When there is no usable pinyin name, the display nickname is used instead, behind
        // (char)255. The catalog then stays '#'.
        if(nickname == null || nickname.trim().length() == 0){
            nickname = contact.getNickname();
            if(!TextUtils.isEmpty(nickname)){
                contact.setSortKey("1"+((char)255)+nickname);
            }
        }else{
            // Only the first character of the pinyin nickname decides the catalog.
            c = nickname.charAt(0);
            if(!PinyinUtil.isLetter(c)){
                contact.setSortKey("1"+((char)255)+nickname);
                c = '#';
            }
        }
        
        // The catalog is always a single character: the first pinyin letter, or '#'.
        contact.setCatalog(String.valueOf(c));
    }
    
    /**
     * 获取群设置是否显示群昵称.
     * @param groupId
     * @return
     */
    public boolean isShowGroupNickname(String groupId){
        return new GroupProcessing().isShowGroupNickname(groupId);
    }
    
    /**
     * 设置群昵称是否显示
     * @param groupId
     * @param isShow
     * @return
     */
    public boolean setGroupNicknameisShow(String groupId, boolean isShow){
        return new GroupProcessing().setGroupNicknameisShow(groupId, isShow);
    }
    
    /**
     * 群聊是否提醒.
     * @param groupId
     * @return
     */
    public boolean isNotifyMessage(String groupId){
        return new GroupProcessing().isNotifyMessage(groupId);
    }

    /**
     * 设置群聊是否提醒.
     * @param loginId
     * @param groupId
     * @param isNotify
     * @return
     */
    public boolean setNotifyMessage(String loginId, String groupId, boolean isNotify, GroupListener listener) {
        // This passes the fixed value "1" where setMsgRemindSwitch passes the caller's user name.
        return new GroupProcessing().setNotifyMessage(groupId, isNotify, "1", listener);
    }
    
    /**
     * 根据关键字搜索群列表（联系人界面显示有关关键字的群列表）.
     * @param keyword
     * @return 
     */
    public List<GroupContact> getGroupsListByKeyword(String keyword){
        return new GroupProcessing().getGroupsListByKeyword(keyword);
    }
    
    /**
     * 根据关键字搜索群列表-页数（联系人界面显示有关关键字的群列表）.
     * @param keyword
     * @param page
     * @return
     */
    public List<GroupContact> getGroupsListByKeywordLimited(String keyword, int page){
        return new GroupProcessing().getGroupsListByKeywordLimited(keyword, page);
    }
    
    /**
     * 根据搜索关键字返回群联系人列表（联系人选择界面）.
     * @param keyword
     * @return
     */
    public List<GroupContact> getGroupsListByKeywordAddress(String keyword){
    	return new GroupProcessing().getGroupsListByKeywordAddress(keyword);
    }
    
    public List<GroupContact> getGroupsListByKeywordAddressOrdered(String keyword) {
    	// Same ordering as getAllGroupListOrdered, applied to the keyword search result.
    	return orderGroupContactList(getGroupsListByKeywordAddress(keyword));
    }
    
    /**
     * 根据关键字搜索群聊天记录.
     * @param groupId
     *          群id
     * @param msgFrom
     *          消息来源
     * @param key
     *          关键字
     * @return List<BaseChatMessage> 符合条件的消息列表
     */
    public List<BaseChatMessage> getMsgByContent(String groupId, String msgFrom, String key) {
        return new GroupProcessing().getMsgByContent(groupId, msgFrom, key);
    }
    
    
    
    /**
     * 创建群组，并把自己添加到群组.
     * 增加一个type来区分普通创建群组还是面对面创建群组
     * 
     * @param groupName
     *            创建群名称
     * @param headImage
     *            群头像
     * @param members
     *            拉群成员
     * @param type
     *            创建群类型
     * @param listener
     *            所事件状态回调接口 <code>GroupResponseListener</code>
     * @see GroupResponseListener             
     */
    public void createGroup(String groupName, String headImage, List<GroupMemberContact> members, String type, GroupResponseListener listener) {
        new GroupProcessing().createGroup(groupName,headImage,members,type,listener);
    }
    
    /**
     *  邀请成员入群.
     * @param groupId 
     *  需要邀请的群id
     * @param members  
     * 	邀请入群的成员列表
     * @param listener 
     * 	所事件状态回调接口 <code>GroupListener</code>
     * @see GroupListener             
     */

    public void inviteJoinGroup(String groupId,
	    List<GroupMemberContact> members, GroupListener listener) {
	new GroupProcessing().inviteJoinGroup(groupId, members, listener);
    }
    
    /**
     * 群成员主动入群。
     * @param groupID
     *          群id
     * @param listener
     *          所事件状态回调接口 <code>GroupListener</code>
     * @see GroupListener             
     */
     public void memberJoinGroup(String groupID, GroupListener listener) {
         new GroupProcessing().memberJoinGroup(groupID,listener);
     }

     /**
      * 群主踢人.
      * @param groupID
      * 	群id
      * @param familiarID   
      * 	要被踢人的ID
      * @param listener
      * 	所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener             
      */
     public void kickMember(String groupID, String familiarID, GroupListener listener) {
         new GroupProcessing().kickMember(groupID,familiarID,listener);
     }
     
     /**
      * 群成员主动退出群。
      * @param groupID
      *          群id
      * @param listener
      *          所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener             
      */
      public void memberQuitGroup(String groupID, GroupListener listener,String type) {
          new GroupProcessing().memberQuitGroup(groupID,listener, type);
      }
      
      /**
       * 群成员主动退出群。
       * @param groupID
       *          群id
       * @param listener
       *          所事件状态回调接口 <code>GroupListener</code>
       * @see GroupListener             
       */
       public void memberQuitGroup(String groupID, GroupListener listener) {
           new GroupProcessing().memberQuitGroup(groupID,listener);
       }
     /**
      * 群主解散群。
      * @param groupID
      *          群id
      * @param listener
      *          所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener             
      */    
     public void dismissGroup(String groupID, GroupListener listener) {
         new GroupProcessing().dismissGroup(groupID,listener);
     }
     
     /**
      * 群详情.
      * @param groupID
      *          群id
      * @param listener
      *          所事件状态回调接口 <code>GroupResponseListener</code>
      * @see GroupResponseListener             
      */     
     public void getGroupInfo(String groupID, GroupResponseListener listener) {
         new GroupProcessing().queryGroupInfo(groupID,listener);
     }
     
     /**
      * 修改群名称.
      * @param groupID
      *         群id
      * @param groupNikename
      *         群名称
      * @param listener
      *         所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener             
      */
     public void setGroupNickName(String groupID, String groupNikename, GroupListener listener) {
         new GroupProcessing().updateGroupNickName(groupID,groupNikename,listener);
     }

     /**
      * 修改群成员群昵称.
      * 
      * @param groupID 
      *         群id
      * @param groupMembernickname
      *         群成员昵称
      * @param listener
      *         所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener             
      */
     
     public void setMemberNickName(String groupID, String groupMembernickname, GroupListener listener) {
         new GroupProcessing().updateMemberNickName(groupID,groupMembernickname,listener);
     }
     
     /**
      * 修改群头像.
      * @param context
      *          上下文对象
      * @param groupID
      *          群id
      * @param headImageUrl
      *          群头像
      * @param listener
      *          所事件状态回调接口 <code>GroupResponseListener</code>
      * @see GroupResponseListener            
      */
     public void setGroupHeadImage(Context context, String groupID, String headImageUrl, GroupResponseListener listener) {
         new GroupProcessing().updateGroupHeadImage(context,groupID,headImageUrl,listener); 
     }
     
     /**
      * 群设置-消息提醒开关（群聊是否提醒）.
      * 
      * @param username
      *          用户名
      * @param familiarID	
      * 			群id
      * @param isOpened
      * 			设置消息提醒的开关状态
      * @param listener	
      * 			所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener         
      */
     public void setMsgRemindSwitch(String username, String familiarID, boolean isOpened, GroupListener listener) {
         // Argument order differs from this method's own: the group id goes first and the user
         // name third.
         new GroupProcessing().setNotifyMessage(familiarID, isOpened, username, listener);
     }
     
     /**
      * 加群后打开群信息界面后，调用 当前用户提交当前组版本，用于同服务器上版本比对，判断用户加群前后的group信息是否有变化.
      * @param familiarID 
      * 		群id
      * @param listener 
      * 		所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener        
      */
     public void matchGroupInfo(String familiarID, GroupListener listener){
     	GroupProcessing gpp = new GroupProcessing(); 
     	// The listener is called only when the local version check returns true. Otherwise nothing
     	// is fetched and the listener is never called.
     	if(gpp.matchVersion(familiarID)){
     		PALog.i("version", "版本号比对，有更新...");
     		gpp.getGroupListAndMemberList(familiarID, listener);
     	}
     }
     
     /**
      * 加群后打开群信息界面后，调用
      *  当前用户提交当前组版本，用于同服务器上版本比对，
      *  判断用户加群前后的group数据是否有变化.
      * @param familiarID 
      * 		群id
      * @param listener 
      * 		所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener        
      */
     public void updateGroupMemberFromServerWithGroupID(String familiarID, GroupListener listener){
     	new GroupProcessing().matchVersionByServer(familiarID, listener);
     }
     
     /**
      * 数据上报.
      * @param msgFrom			
      * 				
      * @param groupID		
      * 				群id
      * @param actionType
      * 				数据上报类型
      * @param listener		
      * 				所事件状态回调接口 <code>GroupListener</code>
      * @see GroupListener
      */
     public void uploadActionData(String msgFrom, String groupID, long actionType, GroupListener listener) {
         new GroupProcessing().uploadActionData(msgFrom, groupID, actionType,listener);
     }
     
     /**
      * 
      * @param values
      * @return
      */
     public boolean updateGroup(ContentValues values){
     	return new GroupProcessing().updateGroup(values);
     }
     
     /**
      * 验证群中是否存在该成员.
      * @param familiarID 	群id
      * @param memberId	  群成员ID
      * @return  true为存在，相反false
      */
     public boolean isExistMember(String familiarID,String memberId){
    	// An empty or null id returns false straight away, without any lookup.
    	if(TextUtils.isEmpty(familiarID)||TextUtils.isEmpty(memberId)){
    		return false;
    	}
     	return new GroupProcessing().isExistMember(familiarID, memberId);
     }
     
     public String getGroupHeadImg(String groupID){
     	
     	return new GroupProcessing().getGroupHeadImg(groupID);
     }
     
    /**
     * 获取群名称
     * @param groupID  群ID
     * @return
     */
     public String getGroupName(String groupID){
     	return new GroupProcessing().getGroupName(groupID);
     }
     
    /**
     * 设置群公告
     * 
     * @param version 群公告版本
     * @param groupId 群ID
     * @param content 群公告内容
     * @param listener
     */
    public void setGroupAnnouncement(String version, String groupId, String content, ResultListener listener){
        new GroupProcessing().setGroupAnnouncement(version, groupId, content, listener);
    }
    
    /**
     * 获取群公告
     * 
     * @param version 群公告版本
     * @param groupId 群ID
     * @param content 群公告内容
     * @param listener
     */
    public void getGroupAnnouncement(String version, String groupId, String content, ResultListener listener){
        new GroupProcessing().getGroupAnnouncement(version, groupId, content, listener);
    }
    
    /**
     * 添加群管理
     * @param familiarID	GID
     * @param mid			UID
     * @param listener
     * 
     */
    public void addGroupManager(String familiarID, String mid, HttpResultListener listener){
    	new GroupProcessing().addGroupManager(familiarID,mid, listener);
    }
    
    /**
     * 删除群管理
     * @param familiarID	GID
     * @param mid
     * @param listener
     */
    public void delGroupManager(String familiarID, String mid, HttpResultListener listener){
    	new GroupProcessing().delGroupManager(familiarID, mid, listener);
    }
    
    /**
     * 更改成员角色
     * @param member
     * @return
     */
    public boolean updateMemberRole(GroupMemberContact member){
    	return new GroupProcessing().updateMemberRole(member);
    }
    
    /**
     * 禁言群中的某个人
     * @param groupId  群Id
     * @param memberId 成员Id
     * @param state  true禁言, false解除禁言
     * @param listener 事件监听
     */
    public void updateGroupMemberBannedState(String groupId,String memberId,boolean state,GroupListener listener){
    	new GroupProcessing().updateGroupMemberBannedState(groupId, memberId, state, listener);
    }
    
    /**
     * 禁言群成员
     * @param groupId  群ID
     * @param members  
     * @param listener
     */
    public void updateGroupMemberListBanned(String groupId,List<String> members,GroupListener listener){
    	// Same call as the unban method below, except the state is fixed to true.
    	new GroupProcessing().updateGroupMemberListBannedState(groupId, members, true,listener);
    }
    /**
     * 解禁群成员
     * @param groupId 群ID
     * @param members
     * @param listener
     */
    public void updateGroupMemberListUnBanned(String groupId,List<String> members,GroupListener listener){
    	// The state is fixed to false, which lifts the ban for every id in members.
    	new GroupProcessing().updateGroupMemberListBannedState(groupId, members, false,listener);
    }
    
    
    /**
     * state selects the members to return: true gives the banned members, false the members who
     * are not banned.
     */
    public List<GroupMemberContact> getGroupMemberListByBannedState(String groupId,boolean state){
    	return new GroupProcessing().getGroupMemberListByBannedState(groupId, state);
    }
    
    /**
     * Reports the stored banned state of one member of the group.
     */
    public boolean getBannedStateByUserName(String groupId,String mId){
    	return new GroupProcessing().getBannedStateByUserName(groupId, mId);
    }
    
    /**
     * 设置群主
     * @param groupId
     * @param userId
     * @param listener
     */
    public void setGroupOwner(String groupId,String userId,GroupListener listener){
    	new GroupProcessing().setGroupOwner(groupId, userId, listener);
    }
}
