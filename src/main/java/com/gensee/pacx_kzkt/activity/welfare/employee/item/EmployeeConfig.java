package com.gensee.pacx_kzkt.activity.welfare.employee.item;

/**
 * 人文关怀静态值
 */
public class EmployeeConfig {
    /**
     * 获取礼品卡请求码
     */
    public static final int GET_GIFT = 500;
}
