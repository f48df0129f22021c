package com.gensee.watchbar.bean;

import java.io.Serializable;

/**
 * 一个专题
 */
public class LiveNormalBean implements Serializable {
}
