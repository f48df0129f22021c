/*
 * Response to a join request. Its value object holds the joined group's id and entry code,
 * mirroring the JSON in the class comment.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

/**
 * 最总加入返回结果的json数据如下：
 * {
	  "resultCode" : "1",
	  "resultMsg" : "success",
	  "value" : {
	    "groupID" : "ba0c4b529aab4dfc855d317cce3ce8be",
	    "entryNum" : "788888"
	  }
	}
 */

public class JoinFaceToFaceGroupResultBean extends ResultCodeBean{
	private JoinFaceToFaceGroupResultBeanInfo value;

	public JoinFaceToFaceGroupResultBeanInfo getValue() {
		return value;
	}
	public void setValue(JoinFaceToFaceGroupResultBeanInfo value) {
		this.value = value;
	}
	
	public static class JoinFaceToFaceGroupResultBeanInfo extends BaseData{
		/**
		 * Unlike the create result, the id field here is named groupID, not tempGroupId.
		 */
		private String groupID;
		private String entryNum;
		
		public String getGroupID() {
			return groupID;
		}
		public void setGroupID(String groupID) {
			this.groupID = groupID;
		}
		public String getEntryNum() {
			return entryNum;
		}
		public void setEntryNum(String entryNum) {
			this.entryNum = entryNum;
		}
	}
}
