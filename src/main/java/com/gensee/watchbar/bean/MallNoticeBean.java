package com.gensee.watchbar.bean;

import java.io.Serializable;

/**
 * 首页头条
 */
public class MallNoticeBean implements Serializable {
}
