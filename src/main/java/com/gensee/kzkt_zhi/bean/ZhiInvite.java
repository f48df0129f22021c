package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * An invitation to PK: the code to give a colleague and the same as a QR image (base64).
 */
public class ZhiInvite implements Serializable {
    private String code;
    private String imgBase64;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
