package com.pingan.paimkit.plugins.syncdata;

/**
 * 数据同步结果：type 同步的数据类型，message 结果说明，requestStatus 请求状态码，
 * isSyncFinished 该类型是否同步完毕；返回是否已处理
 */
public interface IMDataSyncListener {
    boolean onIMDataSyncResult(IMDataSyncType type, String message, int requestStatus, boolean isSyncFinished);
}
