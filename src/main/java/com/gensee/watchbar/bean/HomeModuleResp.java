package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 看吧首页的模块配置：moduleType 决定模块种类，orderIndex 决定顺序
 */
public class HomeModuleResp extends BaseListRsp {

    public static class Module {
    }
}
