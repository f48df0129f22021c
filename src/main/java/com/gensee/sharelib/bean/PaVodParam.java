/*
 * Describes one recording of a live session and builds the SDK's on-demand playback parameters
 * from it. recordUrl, recordPassword and recordId are stored encrypted. getVodParam decrypts all
 * three with AesAndMd5, reads the domain and service type from the URL path, and adds a display
 * name from ReqMultiple.userId or the KzktInfo.paUser nickname. getDecodeUrl returns just the
 * decrypted URL. Through PlayBean it also carries the vod flag and the local source value.
 */
package com.gensee.sharelib.bean;

import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.entity.InitParam;
import com.gensee.kzkt_res.KzktInfo;

public class PaVodParam extends PlayBean{

    private String recordId;//	直播ID
    private long startTime;//	开始时间
    private long endTime;//	结束时间
    private int length;//	视频时长
    private int recordSize;//	视频大小
    /**
     * Stored encrypted; getVodParam decrypts it into the playback password.
     */
    private String recordPassword;
    /**
     * Stored encrypted; both getVodParam and getDecodeUrl decrypt it before use.
     */
    private String recordUrl;
    private String rowNo;

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(int recordSize) {
        this.recordSize = recordSize;
    }

    public String getRecordPassword() {
        return recordPassword;
    }

    public void setRecordPassword(String recordPassword) {
        this.recordPassword = recordPassword;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public InitParam getVodParam() {
        String url = AesAndMd5.decrypt(recordUrl);
        String pwd = AesAndMd5.decrypt(recordPassword);
        String id = AesAndMd5.decrypt(recordId);

        InitParam param = new InitParam();
        String [] data = url.split("/");
        if (data.length<4)
            return null;
        param.setDomain(data[2]);
        // Only an exact "webcast" segment selects WEBCAST; any other value falls to TRAINING.
        param.setServiceType(data[3].equals("webcast")?ServiceType.WEBCAST:ServiceType.TRAINING);
        param.setLiveId(id);

        String nickName = ReqMultiple.userId;
        if(KzktInfo.paUser != null && !TextUtils.isEmpty(KzktInfo.paUser.getNickName())){
            nickName = KzktInfo.paUser.getNickName();
        }
        param.setNickName(nickName);
        // The decrypted record password is set as is, with no empty check.
        param.setVodPwd(pwd);

        LogUtils.e("点播URL:"+url+"-vodID-----:"+id);

        return param;
    }

    /**
     * Returns an empty string when recordUrl is null; otherwise returns whatever decryption
     * yields.
     */
    public String getDecodeUrl(){
        if (recordUrl!=null) {
            String url = AesAndMd5.decrypt(recordUrl);
            return url;
        }else {
            return "";
        }
    }
}
