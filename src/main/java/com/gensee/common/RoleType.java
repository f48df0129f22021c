/*
 * Role bit flags with a test for each; one role value may combine several bits.
 */
package com.gensee.common;

/**
 * 角色位：组织者 1，主讲 2，嘉宾 4，学员 8，web 学员 16
 */
public class RoleType {
	public static final int ROLE_HOST = 0x01;
	public static final int ROLE_PRESENTOR = 0x02;
	public static final int ROLE_PANELIST = 0x04;
	public static final int ROLE_ATTENDEE = 0x08;
	public static final int ROLE_ATTENDEE_WEB = 0x10;

	/**
	 * Each test checks only its own bit. Role 3 (host plus presenter) passes isHost and
	 * isPresentor and fails isPanelist, and role 0 fails every test.
	 */
	public static boolean isHost(int role) {
		return (role & ROLE_HOST) == ROLE_HOST;
	}

	public static boolean isPresentor(int role) {
		return (role & ROLE_PRESENTOR) == ROLE_PRESENTOR;
	}

	public static boolean isPanelist(int role) {
		return (role & ROLE_PANELIST) == ROLE_PANELIST;
	}

	public static boolean isAttendee(int role) {
		return (role & ROLE_ATTENDEE) == ROLE_ATTENDEE;
	}

	public static boolean isAttendeeWeb(int role) {
		return (role & ROLE_ATTENDEE_WEB) == ROLE_ATTENDEE_WEB;
	}
}
