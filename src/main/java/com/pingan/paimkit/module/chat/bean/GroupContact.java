/*
 * Holds one group chat's profile and per-group settings as an IContact, and orders groups for
 * display lists. Three settings are stored as "0"/"1" strings and local as an int, and each of
 * these is exposed as a boolean through a getter and setter pair that converts the stored form.
 * Sorting compares sortKey first and falls back to a character-by-character nickname comparison.
 * Both fields should therefore be set before a list of groups is sorted.
 */
package com.pingan.paimkit.module.chat.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pingan.paimkit.common.bean.IContact;
import com.pingan.paimkit.common.util.PinyinUtil;

import java.io.Serializable;

/**
 * 群组联系人
 *
 */
public class GroupContact implements IContact, Serializable, Comparable<GroupContact>{
	private static final long serialVersionUID = 1L;
	/**群号*/
	private String groupId;
	/**群头像地址*/
	private String imagePath;
	/**群名称*/
	private String nickname;
	/**群类型*/
	private String groupType="0";
	/**是否在本地：-1不在，1在*/
	private int local = 1;
	/**群最大人数*/
	private int maxNumber;
	/**群当前人数*/
	private int currentNumber;
	/**是否显示群成员昵称:0(显示)，1(不显示)*/
	private String namestatus = "0";
	/**是否是消息免打扰:0(不免)，1(免打扰)*/
	private String msgswitch = "1";
	/**是否保存到通讯录:0(是),1(不是)*/
	private String addressBook = "1";
	/**聊天类型*/
	private String chatType = "room";
	/**最新成员信息的版本号*/
	private String version;
	/**
	 * Primary sort field in compareTo. An empty value puts the group ahead of every group that has
	 * both sortKey and nickname.
	 */
	private String sortKey;
	private String catalog;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	/**
	 * Only -1 reads as false. Any other stored value, including the default 1, reads as true.
	 */
	public boolean getLocal() {
		return local != -1;
	}

	public void setLocal(boolean local) {
		this.local = local ? 1 : -1;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public int getCurrentNumber() {
		return currentNumber;
	}

	public void setCurrentNumber(int currentNumber) {
		this.currentNumber = currentNumber;
	}

	/**
	 * True whenever the stored string is anything but "0". The default "0" reads as false, and
	 * setNamestatus(true) stores "1".
	 */
	public boolean getNamestatus() {
		return !"0".equals(namestatus);
	}

	public void setNamestatus(boolean namestatus) {
		this.namestatus = namestatus ? "1" : "0";
	}

	/**
	 * Uses the same mapping as getNamestatus, but the field defaults to "1", so a new group reads
	 * true here.
	 */
	public boolean getMsgswitch() {
		return !"0".equals(msgswitch);
	}

	public void setMsgswitch(boolean msgswitch) {
		this.msgswitch = msgswitch ? "1" : "0";
	}

	/**
	 * The encoding is reversed: only "0" reads as true, and setAddressBook(true) stores "0". The
	 * default "1" reads as false.
	 */
	public boolean getAddressBook() {
		if ("0".equals(addressBook)) {
			return true;
		}
		return false;
	}

	public void setAddressBook(boolean addressBook) {
		this.addressBook = addressBook ? "0" : "1";
	}
	public String getChatType() {
		return chatType;
	}
	
	public void setChatType(String chatType) {
		this.chatType = chatType;
	}
	
	/**
	 * 群成员信息的版本号
	 * @return String
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * 群成员信息的版本号
	 * @param v
	 */
	public void setVersion(String v) {
		this.version = v;
	}
	@Override
	public String getUserName() {
		return groupId;
	}
	public String getCatalog() {
		return catalog;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int compareTo(@NonNull GroupContact another) {
		boolean thisEmpty = TextUtils.isEmpty(sortKey) || TextUtils.isEmpty(nickname);
		boolean otherEmpty = TextUtils.isEmpty(another.getSortKey()) || TextUtils.isEmpty(another.getNickname());
		if (thisEmpty || otherEmpty) {
			return thisEmpty == otherEmpty ? 0 : (thisEmpty ? -1 : 1);
		}
		if (sortKey.equals(another.getSortKey())) {
			return compareTo(nickname, another.getNickname());
		}
		return sortKey.compareTo(another.getSortKey());
	}

	/**
	 * An empty first string sorts first, even when both are empty. Equal non-empty strings give 0.
	 */
	private int compareTo(String one, String another) {
		if (TextUtils.isEmpty(one)) {
			return -1;
		} else if (TextUtils.isEmpty(another)) {
			return 1;
		}
		int len = Math.min(one.length(), another.length());
		char mChar1;
		char mChar2;
		for (int i = 0; i < len; ++i) {
			mChar1 = one.charAt(i);
			mChar2 = another.charAt(i);
			if (mChar1 != mChar2) {
				// Example with one="ab" and another="aB": at index 1 the characters are 'b' (98)
				// and 'B' (66). If PinyinUtil.isLetter accepts both, they differ by 0x20 and the
				// result is -1. Letters that are not a case pair fall through to the code
				// comparison below.
				if (PinyinUtil.isLetter(mChar1) && PinyinUtil.isLetter(mChar2)) {
					// same letter in different case: lower case sorts first
					if (Math.abs(mChar1 - mChar2) == 0x20) {
						return mChar1 < mChar2 ? 1 : -1;
					}
				} else if (PinyinUtil.isNumber(mChar1) && mChar2 < '0') {
					return -1;
				} else if (PinyinUtil.isNumber(mChar2) && mChar1 < '0') {
					return 1;
				}
				// The two characters differ here, so this is plain code order: 1 when the first
				// character is larger, otherwise -1.
				return mChar1 >= mChar2 ? 1 : -1;
			}
		}
		// With a shared prefix, the shorter string sorts first. Equal strings give 0.
		int right = one.length() == another.length() ? 0 : (one.length() > another.length() ? 1 : -1);
		return right;
	}

	/**
	 * @return the sortKey
	 */
	public String getSortKey() {
		return sortKey;
	}
	/**
	 * @param sortKey the sortKey to set
	 */
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPinYinNickName(){
		// Converts the nickname through PinyinUtil on every call, since no result is cached in
		// this object.
		return PinyinUtil.change2Pinyin(nickname);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
