package com.pingan.core.im.client.db;

import android.net.Uri;

import com.pingan.core.im.db.BaseDbHelper;

/**
 * A DAO per table: it gives the table name, column names and types, and the content URI. Change
 * notices go through the resolver and reach each OnDbEventListener via dispatchDbListener.
 */
public interface IMClientDaoInterface {

    /**
     * Description: 获取数据表的名称
     */
    String getTableName();

    /**
     * Description: 获取数据表的各个字段
     */
    String[] getFieldName();

    /**
     * Description: 获取数据表的各个字段类型
     */
    String[] getFieldType();

    /**
     * Description: 通知表的数据发生了改变
     */
    void notifyDBChange();

    /**
     * Description: 有新的数据库相关的事件监听器被注册
     */
    void addDbEventListener(OnDbEventListener listener);

    /**
     * Description: 某个数据库相关的监听器被移除
     */
    void removeDbEventListener(OnDbEventListener listener);

    /**
     * Description: 将数据表发生改变的消息派发给所有的数据表事件监听器
     */
    void dispatchDbListener();

    /**
     * Description:获取当前表的ContentUri
     */
    Uri getContentUri();

    /**
     * Description: 数据表事件监听器
     */
    interface OnDbEventListener {
        /**
         * Description: 数据表发生了改变
         *
         * @param helper    当前的数据库访问类
         * @param tableName 改变的数据表表名
         */
        public void onDatabaseChange(BaseDbHelper helper, String tableName);
    }
}
