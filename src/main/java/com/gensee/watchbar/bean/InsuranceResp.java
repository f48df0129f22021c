package com.gensee.watchbar.bean;

/**
 * 学习历程的险种筛选项
 */
public class InsuranceResp {
}
