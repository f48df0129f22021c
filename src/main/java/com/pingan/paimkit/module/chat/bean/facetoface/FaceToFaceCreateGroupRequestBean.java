/*
 * Request body sent to create a face-to-face group, mirroring the "data" object in the class
 * comment. It carries the shared entry code, an update time and the caller's latitude and
 * longitude. It also has grouptype and sourcesys fields beyond the keys in that example.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

/**
 * 发送到创建当面聊组时候的json结构具体数值如下：
 * {
 *	 "data":
 *	 {
 *	   	"entryNum":"123456",  //房间看对暗号口令
 *	   	"updatetime":0, //更新时间
 *	   	"latitude":"22.56417",
 *	   	"longitude":"123.22544"
 *	}
 */

public class FaceToFaceCreateGroupRequestBean extends BaseData{
	private String entryNum;
    /**
     * Starts as the string "0", so the getter returns "0" rather than null when setUpdatetime is
     * never called.
     */
    private String updatetime = "0";
    /**
     * Both coordinates are held as decimal strings, as in the example.
     */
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
