package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.userset.bean.CollectMessage;

import java.util.List;

/**
 * 收藏同步接口相关回调接口
 */
public interface CollectCommonListener
{
    /** 单条增加同步操作 **/
    public static final int COLLECT_TYPE_ADD = 1;

    /** 批量增加同步操作 **/
    public static final int COLLECT_TYPE_ADD_LIST = 2;

    /** 单条删除同步操作 **/
    public static final int COLLECT_TYPE_DELETE = 3;

    /** 批量删除同步操作 **/
    public static final int COLLECT_TYPE_DELETE_LIST = 4;

    /** 全部删除同步操作 **/
    public static final int COLLECT_TYPE_DELETE_ALL = 5;

    /** 收藏同步操作 **/
    public static final int COLLECT_TYPE_SYNC = 6;

    /**
     * 返回 collectType 收藏同步请求类型 COLLECT_TYPE_ADD 单条增加同步操作
     * COLLECT_TYPE_ADD_LIST 批量增加同步操作 COLLECT_TYPE_DELETE 单条删除同步操作
     * COLLECT_TYPE_DELETE_LIST 批量删除同步操作 COLLECT_TYPE_DELETE_ALL 全部删除同步操作
     * COLLECT_TYPE_SYNC 收藏同步操作
     * */
    void onExecuteSuccess(final int collectType, CollectMessage collectMessage);

    /**
     * @param collectType
     *            收藏同步请求类型 COLLECT_TYPE_ADD 单条增加同步操作 COLLECT_TYPE_ADD_LIST
     *            批量增加同步操作 COLLECT_TYPE_DELETE 单条删除同步操作 COLLECT_TYPE_DELETE_LIST
     *            批量删除同步操作 COLLECT_TYPE_DELETE_ALL 全部删除同步操作 COLLECT_TYPE_SYNC 收藏同步操作
     * @param collectMessages
     *            批量操作成功的消息集合
     * */
    void onExecuteSuccess(final int collectType, List<CollectMessage> collectMessages);

    /**
     * @param collectType
     *            收藏同步请求类型 COLLECT_TYPE_ADD 单条增加同步操作 COLLECT_TYPE_ADD_LIST
     *            批量增加同步操作 COLLECT_TYPE_DELETE 单条删除同步操作 COLLECT_TYPE_DELETE_LIST
     *            批量删除同步操作 COLLECT_TYPE_DELETE_ALL 全部删除同步操作 COLLECT_TYPE_SYNC 收藏同步操作
     * @param errorCode
     *            错误码
     * */
    void onExecuteError(final int collectType, int errorCode);
}
