/*
 * Pulls jids apart by splitting on '/' and '@', and builds them from a username plus host and
 * resource values read from IMClientConfig at each call. For example, "alice@host/res" gives jid
 * "alice@host", username "alice", server "host" and resource "res". The getters return null or
 * empty input unchanged.
 */
package com.pingan.core.im.parser;

import android.text.TextUtils;

import com.pingan.core.im.client.IMClientConfig;

/**
 * jid操作工具类，用于拼接jid和处理jid的
 *
 */
class JidManipulatorImpl implements JidManipulator {

	/**
	 * 提取Jid
	 *
	 * @return
	 */
	public String getJid(String fulljid) {
		if (TextUtils.isEmpty(fulljid)) {
			return fulljid;
		}
		String[] userInfo = fulljid.split("/");
		return userInfo[0];
	}

	/**
	 * 提取userName
	 *
	 * @return
	 */
	public String getUsername(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return jid;
		}
		String[] userInfo = jid.split("@");
		return userInfo[0];
	}

	public String getServerName(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return jid;
		}
		jid = getJid(jid);
		String[] userInfo = jid.split("@");
		// Without '@' the bare jid itself is returned as the server name.
		if (userInfo.length > 1) {
			return userInfo[1];
		} else {
			return jid;
		}
	}

	/**
	 * 提取资源Id
	 *
	 * @return
	 */
	public String getResource(String fulljid) {
		if (fulljid == null) {
			return null;
		}
		int i = fulljid.indexOf("/");
		int j = i + 1;
		// i < 0 means there is no '/', giving ""; a trailing '/' also yields "" through substring.
		if (j > fulljid.length() || i < 0) {
			return "";
		} else {
			return fulljid.substring(j);
		}
	}

	/**
	 * 拼接自己的Jid
	 *
	 * @return
	 */
	public String splitJointJid(String username, UserType type) {
		if (username == null) {
			return null;
		}
		// This default is what a null type ends up with; for example "bob" with Group gives "bob@"
		// followed by the conference host.
		String serverName = IMClientConfig.getInstance().getServerName();
		if (UserType.Friend == type) {
			serverName = IMClientConfig.getInstance().getServerName();
		} else if (UserType.Group == type) {
			serverName = IMClientConfig.getInstance().getConferenceHost();
		} else if (UserType.PublicAccount == type) {
			serverName = IMClientConfig.getInstance().getPublicSpaceName();
		}
		return username + "@" + serverName;
	}

	/**
	 * 拼接自己的Fulljid
	 *
	 * @return
	 */
	public String splitJointFullJid(String username, UserType type) {
		String fulljid = splitJointJid(username, type) + "/"
				+ IMClientConfig.getInstance().getResource();
		return fulljid;
	}

	public String splitJointFullJid(String jid) {
		String fulljid = jid + "/" + IMClientConfig.getInstance().getResource();
		return fulljid;
	}

	public boolean isJid(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return false;
		}
		// These three checks look only for the presence of '@' and '/', not at the text around
		// them.
		if (txt.contains("@") && !txt.contains("/")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFullJid(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return false;
		}
		if (txt.contains("@") && txt.contains("/")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isUsername(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return false;
		}
		if (txt.contains("@") || txt.contains("/")) {
			return false;
		} else {
			return true;
		}
	}
}
