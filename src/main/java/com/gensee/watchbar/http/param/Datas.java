/*
 * Wrapper holding a typed list of reported items under datas.
 */
package com.gensee.watchbar.http.param;

import java.util.List;

/**
 * 推送上报的数据列表
 */
public class Datas<T> {
    private List<T> datas;
}
