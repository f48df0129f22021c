package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 猜你喜欢栏目
 */
public class LoveModuleResp extends BaseListRsp {

    public static class DataBean implements Serializable {
    }
}
