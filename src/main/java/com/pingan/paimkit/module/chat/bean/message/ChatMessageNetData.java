/*
 * Abstract base for messages whose payload moves over the network. It keeps the remote URL, the
 * local file path, a transfer status code and byte progress counters. The four predicates combine
 * that status with isReceiveMessage from the base class: received messages are treated as
 * downloads and sent ones as uploads. Subclasses pass their content type straight through to the
 * base constructor.
 */
package com.pingan.paimkit.module.chat.bean.message;

/**
 * 网络传输消息基类
 * 
 */
public abstract class ChatMessageNetData extends BaseChatMessage {

	protected String mUrlPath ;
	protected String mLocalPath ;
	/**
	 * Holds one of the MsgNetTransState codes, which the predicates below compare against.
	 */
	protected int mNetTransStatus;

	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the bytes handled so far and the total size; the class sets no relation between
	 * them.
	 */
	private long excuteLength;
	private long sumLength;

	public ChatMessageNetData(int type) {
		super(type);
	}



	public String getmUrlPath() {
		return mUrlPath;
	}

	public void setmUrlPath(String mUrlPath) {
		this.mUrlPath = mUrlPath;
	}

	public String getmLocalPath() {
		return mLocalPath;
	}

	public void setmLocalPath(String mLocalPath) {
		this.mLocalPath = mLocalPath;
	}

	public int getNetTransStatus() {
		return mNetTransStatus;
	}

	public void setNetTransStatus(int msgNetTransStatus) {
		this.mNetTransStatus = msgNetTransStatus;
	}

	public long getExcuteLength() {
		return excuteLength;
	}

	public long getSumLength() {
		return sumLength;
	}

	public void setExcuteLength(long excuteLength) {
		this.excuteLength = excuteLength;
	}

	public void setSumLength(long sumLength) {
		this.sumLength = sumLength;
	}
	public static interface MsgNetTransState {
		int STATUS_FAILED = -1;// 失败
		int STATUS_NO = 0;
		int STATUS_DOING = 2;// 发送中
		int STATUS_SUCCESSFUL = 1;// 已经发送
		int STATUS_NO_PLAY = 3;// 未播放
		int STATUS_HAS_PLAY = 4;// 已经播放
	}

	public boolean isUploadSuccess() {
		// The two inequality checks are implied by the final equality, so the result is true only
		// for a sent message whose status is STATUS_NO (0); for example, status 1 yields false.
		if (!isReceiveMessage() && mNetTransStatus != MsgNetTransState.STATUS_DOING
				&& mNetTransStatus != MsgNetTransState.STATUS_FAILED && mNetTransStatus == MsgNetTransState.STATUS_NO) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDownloadSuccess() {
		// Same test for received messages: true only when the status is STATUS_NO (0).
		if (isReceiveMessage() && mNetTransStatus != MsgNetTransState.STATUS_DOING
				&& mNetTransStatus != MsgNetTransState.STATUS_FAILED && mNetTransStatus == MsgNetTransState.STATUS_NO) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDownloading() {
		// A received message in progress counts as downloading; isUploading below is the
		// sent-message mirror.
		if (isReceiveMessage() && mNetTransStatus == MsgNetTransState.STATUS_DOING) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isUploading() {
		if (!isReceiveMessage() && mNetTransStatus == MsgNetTransState.STATUS_DOING) {
			return true;
		} else {
			return false;
		}
	}

}
