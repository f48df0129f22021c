/*
 * Plain serializable holder of three strings with getters and setters and no logic. The fixed
 * serialVersionUID means Java serialization does not reject older copies after compatible field
 * changes.
 */
package com.pingan.paimkit.module.chat.bean.message.model;

import java.io.Serializable;

/**
 * 模板消息中的一个链接：地址、名称、颜色
 */
public class ChatTemplateMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private String urlnew;
	private String linkname;
	private String color;

	public String getUrlnew() {
		return urlnew;
	}

	public void setUrlnew(String urlnew) {
		this.urlnew = urlnew;
	}

	public String getLinkname() {
		return linkname;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
