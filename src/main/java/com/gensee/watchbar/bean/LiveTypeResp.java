package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 回放分类（一级与二级）
 */
public class LiveTypeResp extends BaseListRsp {

    public static class LiveType {
    }
}
