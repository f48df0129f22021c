/*
 * Holds resultObject as a list of untyped Objects, with a getter only.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 黑名单查询：列表非空即已被禁言
 */
public class BlacklistBO extends BaseLibaryResp {
    List<Object> resultObject;

    public List<Object> getResultObject() {
        return resultObject;
    }
}
