/*
 * Stores per-user question and answer ids in a private SharedPreferences file, each under the user
 * id plus a fixed suffix. initPref must run before getIns, which returns null until then. Only the
 * first context passed is used; later initPref calls are ignored. Every accessor is synchronized
 * on the instance and returns false, an empty string or nothing when no preferences object is
 * held.
 */
package com.gensee.holder.qa.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class QaSharePerference {

	private final static String PREF_NAME = "qa_gensee_web_cast";
	private SharedPreferences preferences;

	private static QaSharePerference qaSharePreferences;

	private QaSharePerference(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Locks on the class so that two threads calling at once cannot each build an instance.
	 */
	public static void initPref(Context context) {
		synchronized (QaSharePerference.class) {
			if (null == qaSharePreferences) {
				qaSharePreferences = new QaSharePerference(context);
			}
		}
	}

	public static QaSharePerference getIns() {
		return qaSharePreferences;
	}

	public synchronized boolean putAnswerId(String userId, String answerId) {
		if (null == preferences) {
			return false;
		}
		// commit writes synchronously and returns whether the write succeeded. For user "42" the
		// key is "42_answerid".
		return preferences.edit().putString(userId + "_answerid", answerId)
				.commit();
	}

	public synchronized String getAnswerId(String userId) {
		if (null == preferences) {
			return "";
		}
		return preferences.getString(userId + "_answerid", "");
	}

	public synchronized boolean putQuestionId(String userId, String questionId) {
		if (null == preferences) {
			return false;
		}
		return preferences.edit()
				.putString(userId + "_questionid", questionId).commit();
	}

	public synchronized String getQuestionId(String userId) {
		if (null == preferences) {
			return "";
		}
		return preferences.getString(userId + "_questionid", "");
	}

	/**
	 * Removes every key in the file for all users, not just one user's ids.
	 */
	public synchronized void clear() {
		if (null == preferences) {
			return;
		}
		preferences.edit().clear().commit();
	}
}
