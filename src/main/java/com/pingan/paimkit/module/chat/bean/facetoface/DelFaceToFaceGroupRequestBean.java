/*
 * Request body naming, by its tempGroupId, the temporary face-to-face group to delete.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

public class DelFaceToFaceGroupRequestBean extends BaseData{
	private String tempGroupId;

	public String getTempGroupId() {
		return tempGroupId;
	}

	public void setTempGroupId(String tempGroupId) {
		this.tempGroupId = tempGroupId;
	}
	
}
