package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

/**
 * 旧版接口：机构简称列表
 */
public class LibaryShortDeptListRsp extends BaseListRsp {
}
