/*
 * Request body sent to join an existing face-to-face group, mirroring the "data" object in the
 * class comment. It repeats the create request's entry code and location fields. It adds the
 * target tempGroupId, a group name and a portrait path.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

/**
 * 发送到后台以期加入群聊的具体对象数值如下：
	{
	  "data":
	  {
	  	"entryNum" : "3",
	  	"tempGroupId" : "3183bd820e9f4d12b0bb4b2e3e7d05c4",
	  	"portraiturl" : "app3/user/63cb3e3530054afd95a5d0c8c8dac76f.jpg",
	  	"updatetime" : 0,
	  	"latitude":"22.56417",
		"longitude":"123.22544"
		}
	 }
 */

public class JoinFaceToFaceGroupRequestBean extends BaseData{
	private String entryNum;
    /**
     * Identifies the group to join, using the same field name as the id in the create result.
     */
    private String tempGroupId;
    /**
     * groupname and portraiturl start as empty strings, and updatetime starts as "0". Their
     * getters return null only if a setter has been passed null.
     */
    private String groupname = "";
    private String portraiturl = "";
    private String updatetime = "0";
    private String latitude;
    private String longitude;
    private String grouptype;
    private String sourcesys;
    
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getEntryNum() {
		return entryNum;
	}
	public void setEntryNum(String entryNum) {
		this.entryNum = entryNum;
	}
	public String getTempGroupId() {
		return tempGroupId;
	}
	public void setTempGroupId(String tempGroupId) {
		this.tempGroupId = tempGroupId;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getPortraiturl() {
		return portraiturl;
	}
	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getGrouptype() {
		return grouptype;
	}
	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}
	public String getSourcesys() {
		return sourcesys;
	}
	public void setSourcesys(String sourcesys) {
		this.sourcesys = sourcesys;
	}
}
