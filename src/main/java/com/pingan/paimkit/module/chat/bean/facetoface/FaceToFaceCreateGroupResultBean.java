/*
 * Response to a face-to-face group creation, nested two levels deep to mirror the JSON's
 * value-inside-value layout. The outer value holds the total and the inner value. The inner value
 * carries the temporary group id, the latest update time and the member list. Callers reach the id
 * as getValue().getValue().getTempGroupId(), and each level stays null until it is set.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

import java.util.List;

/**
  * {
	 "resultCode":"1",
	 "resultMsg":"success",
	 "value":
		   {
		   	"value":
		   	   {
			   	"tempGroupId":"ae240b0ac642478b88dac5a306aabcb9",
			   	"maxUpdatetime":"1410939196000",
			   	"members": [{
		                 "username": "c5be7b8db78b42e58ee390dc40e648d4",
		                 "usertype": "0"
		                 }
		            ]
			   },
			 "total":"1"
		  }
	  } 
 */

public class FaceToFaceCreateGroupResultBean extends ResultCodeBean{
	private FaceToFaceCreateGroupResultBeanFirst value;

	public FaceToFaceCreateGroupResultBeanFirst getValue() {
		return value;
	}
	public void setValue(FaceToFaceCreateGroupResultBeanFirst value) {
		this.value = value;
	}
	
	/**
	 * Middle level, standing for the outer "value" object with its total count.
	 */
	public static class FaceToFaceCreateGroupResultBeanFirst extends BaseData{
		private FaceToFaceCreateGroupResultBeanSecond value;
		private long total;

		public FaceToFaceCreateGroupResultBeanSecond getValue() {
			return value;
		}
		public void setValue(FaceToFaceCreateGroupResultBeanSecond value) {
			this.value = value;
		}
		public long getTotal() {
			return total;
		}
		public void setTotal(long total) {
			this.total = total;
		}
		
		/**
		 * Innermost level, standing for the nested "value" object.
		 */
		public static class FaceToFaceCreateGroupResultBeanSecond extends BaseData{
			private String maxUpdatetime;
			/**
			 * Members as sent back by the server. The field stays null, not an empty list, until
			 * setMembers is called.
			 */
			private List<FaceToFaceCreateGroupNumberInfo> members;
			private String tempGroupId;
			public String getTempGroupId() {
				return tempGroupId;
			}
			public void setTempGroupId(String tempGroupId) {
				this.tempGroupId = tempGroupId;
			}
			public List<FaceToFaceCreateGroupNumberInfo> getMembers() {
				return members;
			}
			public void setMembers(List<FaceToFaceCreateGroupNumberInfo> members) {
				this.members = members;
			}
			public String getMaxUpdatetime() {
				return maxUpdatetime;
			}
			public void setMaxUpdatetime(String maxUpdatetime) {
				this.maxUpdatetime = maxUpdatetime;
			}
		}
	}
}
