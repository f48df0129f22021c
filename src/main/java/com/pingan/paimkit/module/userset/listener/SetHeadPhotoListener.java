package com.pingan.paimkit.module.userset.listener;

import com.pingan.paimkit.module.userset.bean.InfoUpdateResultBean;

/**
 * 头像上传结果
 */
public interface SetHeadPhotoListener {
    void OnUpdatePhotoFinish(InfoUpdateResultBean result);
}
