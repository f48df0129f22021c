package com.gensee.watchbar.bean;

/**
 * Retrofit 接口的返回包装，结构同 ResultBase
 */
public class BaseResp<T> extends ResultBase<T> {
}
