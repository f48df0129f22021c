/*
 * An empty serializable base; subclasses add the fields and inherit Serializable.
 */
package com.pingan.paimkit.module.chat.bean.facetoface;

import java.io.Serializable;

/**
 * 面对面建群接口数据的基类（请求体与返回的 value 层）
 */
public class BaseData implements Serializable {

	private static final long serialVersionUID = 1L;
}
