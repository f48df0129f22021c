/*
 * Receives file-transfer events: the join result, setting changes, files added or removed by id,
 * and upload and download progress as floats.
 */
package com.gensee.callback;

/**
 * 文件传输回调
 */
public interface IFtCallBack {

	void onFtJoinConfirm(boolean ok);

	void onFtSettingUpdate(short opt, int enable);

	void onFtNewFile(int fileId, String path, long size, long time);

	void onFtRemoveFile(int fileId);

	void onFtUploadProgress(int fileId, float progress);

	void onFtDownloadProgress(int fileId, float progress);
}
