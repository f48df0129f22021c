/*
 * Response that adds a single image string field with a getter.
 */
package com.gensee.commonlib.basebean;

/**
 * 图片接口返回：imageCode 为图片的 base64 内容
 */
public class PaImageCode extends BaseRspBean {
    private String imageCode;

    public String getImageCode() {
        return imageCode;
    }
}
