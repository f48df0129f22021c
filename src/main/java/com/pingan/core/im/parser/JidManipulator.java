/*
 * Contract for splitting jids into user, server and resource parts, building them for friends,
 * groups or public accounts, and classifying strings by their '@' and '/' characters.
 * Factory.create hands every caller the same JidManipulatorImpl, made once when Factory is first
 * loaded.
 */
package com.pingan.core.im.parser;

public interface JidManipulator {
	enum UserType {
		Friend, Group, PublicAccount
	}

	/**
	 * 提取Jid
	 *
	 * @return
	 */
	public String getJid(String jid);

	/**
	 * 提取userName
	 *
	 * @return
	 */
	public String getUsername(String jid);

	/**
	 * 提取serverName
	 *
	 * @return
	 */
	public String getServerName(String jid);

	/**
	 * 提取资源Id
	 *
	 * @return
	 */
	public String getResource(String jid);

	/**
	 * 拼接自己的Jid
	 *
	 * @return
	 */
	public String splitJointJid(String username, UserType type);

	/**
	 * 拼接自己的Fulljid
	 *
	 * @return
	 */
	public String splitJointFullJid(String username, UserType type);

	/**
	 * 拼接自己的Fulljid
	 *
	 * @return
	 */
	public String splitJointFullJid(String username);

	public boolean isJid(String str);

	public boolean isFullJid(String str);

	public boolean isUsername(String str);

	public static class Factory {
		private final static  JidManipulator impl = new JidManipulatorImpl();

		public static JidManipulator create() {
		return impl;
		}

		}
}
