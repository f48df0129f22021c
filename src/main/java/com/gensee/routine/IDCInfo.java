/*
 * Holds a data-center entry's id and name; the no-argument constructor leaves both null, and
 * toString prints both fields.
 */
package com.gensee.routine;

/**
 * 机房（IDC）信息，由底层 roomIDCGetList 创建并按字段名填充
 */
public class IDCInfo {
	private String id;
	private String name;

	public IDCInfo() {
	}

	public IDCInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "IDCInfo [id=" + id + ", name=" + name + "]";
	}
}
