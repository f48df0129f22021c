package com.pingan.paimkit.plugins.syncdata;

/**
 * 数据同步类型
 *
 */
public enum IMDataSyncType {
    /**
     * Each type is paired with a numeric key and a request class in IMSyncVersion.
     */
    userinfo,//个人信息
    thirdBind,//第三方绑定信息
    friends, //朋友列表
    groupMember, //群成员列表
    groupList, //群列表
    publicAccountInfo, //公众号列表
    attentionPublicList, //关注公众号
    keyword, //搜索关键字
    syncMsgHint, //最近联系人的免打扰信息
    synGroupAllChangeInfo,//同步群动态信息
    syncNoAttentionPublic,//同步默认公众号功能
    
    ;
}
