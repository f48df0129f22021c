/*
 * Holds one recording's fields and turns its encrypted ones into an InitParam for playback.
 * getVodParam decrypts recordUrl, recordPassword and recordId, takes the domain and service type
 * from the URL's slash-separated parts, and picks a nickname, preferring KzktInfo.paUser's
 * nickname over ReqMultiple.userId. getDecodeUrl returns only the decrypted URL.
 */
package com.gensee.watchbar.bean;

import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.entity.InitParam;
import com.gensee.kzkt_res.KzktInfo;

public class PaVodParam extends PlayBean {
    private String rowNo;
    private String recordId;
    private long startTime;
    private long endTime;
    private int length;
    private int recordSize;
    private String recordPassword;
    private String recordUrl;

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

    /**
     * Returns null when the decrypted URL splits into fewer than four parts, that is, when no path
     * segment follows the host. Each call decrypts again and builds a new InitParam.
     */
    public InitParam getVodParam() {
        String url = AesAndMd5.decrypt(recordUrl);
        String password = AesAndMd5.decrypt(recordPassword);
        String recordID = AesAndMd5.decrypt(recordId);
        InitParam initParam = new InitParam();
        String[] dataArr = url.split("/");
        if (dataArr.length < 4) {
            return null;
        }

        initParam.setDomain(dataArr[2]);
        // As in the live case, only an exact webcast segment gives ServiceType.WEBCAST, and every
        // other segment gives ServiceType.TRAINING.
        initParam.setServiceType(dataArr[3].equals("webcast") ? ServiceType.WEBCAST : ServiceType.TRAINING);
        initParam.setLiveId(recordID);
        String userId = ReqMultiple.userId;
        // The paUser nickname replaces ReqMultiple.userId only when paUser exists and its nickname
        // is non-empty.
        if (KzktInfo.paUser != null && !TextUtils.isEmpty(KzktInfo.paUser.getNickName())) {
            userId = KzktInfo.paUser.getNickName();
        }
        initParam.setNickName(userId);
        initParam.setVodPwd(password);
        LogUtils.e("点播URL:" + url + "-vodID-----:" + recordID);
        return initParam;
    }

    /**
     * A null recordUrl gives an empty string without calling decrypt, and any other value goes
     * through AesAndMd5.decrypt.
     */
    public String getDecodeUrl() {
        return recordUrl != null ? AesAndMd5.decrypt(recordUrl) : "";
    }
}
