/*
 * Holds the two status strings of a face-to-face group reply and turns the code into a yes-or-no
 * result.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

/**
 * 面对面建群接口返回的外层："resultCode"("1" 为成功) 与 "resultMsg"
 */
public class ResultCodeBean extends BaseData {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultMsg;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * Comparing from the literal side keeps a null code from throwing, so a missing code simply
	 * reads as failure.
	 */
	public boolean isSuccess() {
		return "1".equals(resultCode);
	}
}
