/*
 * List response whose nested LiveColumn type is Serializable, so a column can travel in a Bundle.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目列表
 */
public class LiveColumnListResp extends BaseListRsp {

    public static class LiveColumn implements Serializable {
    }
}
