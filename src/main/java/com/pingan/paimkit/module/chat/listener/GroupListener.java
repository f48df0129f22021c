package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.ChatProcessResult;

/**
 * Group events of the listener.
 * 聊天组相关事件接口.
 * @see ChatProcessResult 
 * **/
public interface GroupListener {

    /**
     * -1 marks a request whose result state is unknown. The other constants below are request-type
     * codes that come back as groupRequestType in onExecuteSuccess and onExecuteError, so the
     * caller can tell which operation finished. Compare these codes by value; they are not a
     * contiguous range.
     */
    int GROUP_ERROR_VALUE = -1;//执行状态未知
    //群组请求类型
    int GROUP_CREATE_GROUP = 0;//创建群组(返回群GID)
    int GROUP_INVITE_MEMBER = 2;//邀请好友加入群组
    int GROUP_JOIN_GROUP = 3; //入群(主动) 
    int GROUP_KICK_MEMBER = 4;//踢人 
    int GROUP_EXIT_GROUP = 5;//群成员主动退出群 
    int GROUP_UPDATE_GROUPNAME = 6;//修改群组名称 
    int GROUP_UPDATE_MEMBER_NICKNAME = 7;//修改群成员昵称 
    int GROUP_UPDATE_HEADIMAGE = 8;//修改群组头像 
    int GROUP_UPDATE_NEWMSGNOTIFY = 9;//修改群组来消息是否通知

    int GROUP_SAVEGROUP = 10;//保存群到通讯录 
    int GROUP_GETMEMBERINFO_BYGROUPID = 11;//通过群GID获取成员列表信息 
    int GROUP_GETGROUPLIST = 12;//取群列表信息 
    int GROUP_GETGROUPANDMEMBERINFO = 13;//获取群信息和群成员信息 
    int GROUP_DELETEGROUPFROMCONTACT = 14;//从通讯录中删除群 
    int GROUP_GETGROUPSETTINGINFO = 15;//群设置界面通过群GID获取群设置信息 
    int GROUP_GETGROUPVERSION = 16;//加群后查看群信息，查看是否有更新 
    int GROUP_ACTIVE_DATA = 17;//群信息上报(获取群最新状态)
    int GROUP_DISMISS_GROUP = 18;//群主解散群
    int GROUP_SET_OWNNER = 19;//设置群主
    int GROUP_BANNED = 20;//禁言

    //CALLBACK
    /**
     * 群相关操作成功回调.
     * @param groupRequestType
     * 			群相关操作包括{@code #GROUP_CREATE_GROUP}, {@code #GROUP_INVITE_MEMBER},
     * 			{@code #GROUP_KICK_MEMBER}, {@code #GROUP_UPDATE_GROUPNAME}, {@code GROUP_UPDATE_MEMBER_NICKNAME}
     */
    void onExecuteSuccess(int groupRequestType);

    /**
     * 群相关操作失败回调.
     * @param groupRequestType
     * 			群相关操作包括{@code #GROUP_CREATE_GROUP}, {@code #GROUP_INVITE_MEMBER},
     * 			{@code #GROUP_KICK_MEMBER}, {@code #GROUP_UPDATE_GROUPNAME}, {@code GROUP_UPDATE_MEMBER_NICKNAME}
     * @param result
     * 			事件处理结果类.
     * @see com.pingan.paimkit.module.chat.bean.ChatProcessResult 
     */
    void onExecuteError(int groupRequestType, ChatProcessResult result);
}
