/*
 * Static helpers for an IM client. They compare users by the username part of a JID, some of them
 * against the logged-in user read from the PMDataManager singleton. They check strings for blank
 * or the literal "null", convert full-width characters to half-width, and read fields out of a
 * JSON "lifesingle" string. They also map group types and member roles between server codes and
 * client names. The methods are independent and hold no state of their own.
 */
package com.pingan.paimkit.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.StringUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class CommonUtils {
	
	private static final String TAG = CommonUtils.class.getSimpleName();
	
	/**
	 * 根据Jid 判断两人是否一致
	 * @param userJid
	 * @param loginJid
	 */
	public static boolean isEquUserName(String userJid,String loginJid) {

		JidManipulator jidManipulator = JidManipulator.Factory.create();
		String username1 = jidManipulator.getUsername(userJid);
		String username2 = jidManipulator.getUsername(loginJid);
		
		// Only the first username is checked for emptiness, so an empty first name returns false
		// even when both names are empty.
		if (TextUtils.isEmpty(username1)) {
			return false;
		}
		
		if (username1.equals(username2)) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 判断字符串是否为空，包含值为"";
	 * @param str 
	 * @return
	 */
	public static boolean StringIsNull(String str) {
		// Because of the trim, a string of only whitespace also counts as empty.
		return str==null || "".equals(str.trim());
	}
	
	/**
	 * 判断字符串是否为空，包含字符串"null";
	 * @param str
	 * @return
	 */
	public static boolean StringReplaceNull(String str) {
		// StringIsNull short-circuits, so str is non-null by the time equals runs; the "null"
		// match is exact and case-sensitive, and the string is not trimmed.
		return StringIsNull(str)||str.equals("null");
	}
	
	/**
	 * 过滤 null值和key为null的情况
	 * @param key
	 * @param value
	 * @return
	 */
	public static String getStringFilteNull(String key ,String value) {
		// Key is returned unless it is blank or "null", in which case value is the fallback; for
		// example, key "null" with value "abc" gives "abc".
		if (CommonUtils.StringReplaceNull(key)) {
			key = value;
		}
		return key;
	}
	/**
	 * 从Jid中取出@之前的用户名
	 * @param jid
	 * @return
	 */
	public static String getUsernameByJid(String jid) {
		if(TextUtils.isEmpty(jid)) return "";
		if(jid.contains("@")){
			// The string is cut at the first "@", so "alice@host/res" gives "alice"; a non-empty
			// JID without "@" is returned unchanged.
			return jid.substring(0,jid.indexOf("@"));
		}else{
			return jid;
		}
		
	}
	
	/**
	 * 检查当前好友是否是已登录的用戶
	 * @param friendJid
	 * @return
	 */
	public static boolean checkIsLoginUser(String friendJid) {
		
		JidManipulator jm = JidManipulator.Factory.create();
		String friendUsername = jm.getUsername(friendJid);
		
		// A blank or "null" username returns false before any comparison with the login name.
		if(StringReplaceNull(friendUsername)) return false;
		
		String loginUsername = PMDataManager.getInstance().getUsername();
		
		// Calling equals on friendUsername means a null login username simply yields false.
		if (friendUsername.equals(loginUsername)) {
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * 全角转半角
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		
        // Input must be non-null, because toCharArray is called on it directly.
        char[] c = input.toCharArray();
        
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, which becomes an ordinary ASCII space.
            if (c[i] == 12288) 
            {
                c[i] = (char) 32;
                continue;
            }
            
            // Full-width forms 65281 to 65374 are shifted down by 65248 into ASCII 33 to 126; for
            // example, 65313 becomes 65. All other characters are kept as they are.
            if (c[i]> 65280&& c[i]< 65375) {
               c[i] = (char) (c[i] - 65248);
            }  
        }
       return new String(c);
	}
	
	/**
	 *  解析livesingle 中的 type 字段
	 *
	 */
	public static String getLifeSingleType(String lifesingle) {
		if(!TextUtils.isEmpty(lifesingle)) {
			try{
				JSONObject lifesingleObj = new JSONObject(lifesingle);
				if(lifesingleObj != null){
					// A missing "type" key yields "1", while empty or unparseable input falls
					// through to "".
					String resultType = lifesingleObj.optString("type","1");
					return resultType;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return "";
	}
	
	
	/**
	 * 解析lifesingle 中 usernames 字段
	 */
	public static Set<String> getLifeSingleUsernames(String lifesingle){
		final Set<String> usernames = new HashSet<String>();
		if(!TextUtils.isEmpty(lifesingle)) {
			try {
				JSONObject lifesingleObj = new JSONObject(lifesingle);
				String usernamesStr = lifesingleObj.optString("usernames");
				if (!TextUtils.isEmpty(usernamesStr)) {
					// Names are split on commas without trimming, and duplicates collapse in the
					// set. A parse failure leaves the set empty, so the result is never null.
					String[] usersTemp = usernamesStr.split(",");
					for (String user : usersTemp) {
						usernames.add(user);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return usernames;
	}


	
	/**
	 *  解析livesingle 中的 content 字段
	 *
	 */
	public static String getLifeSingleContent(String lifesingle) {
		if(!TextUtils.isEmpty(lifesingle)) {
			try{
				JSONObject lifesingleObj = new JSONObject(lifesingle);
				if(lifesingleObj != null){
					// Empty input, invalid JSON or a missing "content" key all give "".
					return lifesingleObj.optString("content","");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return "";
	}

	
	/**
	 * 根据服务端Type返回Client type
	 * @param serverType
	 * @return
	 */
	public static String getGroupType(String serverType) {
		
		// This is the inverse of getGroupServerType; codes with no mapping, including null, pass
		// through unchanged.
		if ("0".equals(serverType)) {
			return "room";//聊天室
		}else if("2".equals(serverType)){
			return "work";//工作组
		}else if ("3".equals(serverType)) {
			return "personnel";//人事
		}else if ("5".equals(serverType)) {
			return "secret";//SecretGroup
		}
		return serverType;
	}
	
	/**
	 * 根据client type 将其转化为 serverType
	 * @param type
	 * @return
	 */
	public static String getGroupServerType(String type) {
		
		if ("room".equals(type)) {
			return "0";
		}else if("work".equals(type)){
			return "2";
		}else if ("personnel".equals(type)) {
			return "3";
		}else if ("secret".equals(type)) {
			return "5";
		}
		
		return type;
	}
	/**根据后台的用户角色定义 将其转化为client 对应的类型
	 * @param roleCode
	 * @return
	 */
	public static String getGroupMemberRole(String roleCode){
		
		// Defaulting to "member" means unknown or null role codes are treated as ordinary members.
		String role = "member";
		
		if("20".equals(roleCode)){
			role = "member";
		}else if("10".equals(roleCode)){
			role = "owner";
		}else if("30".equals(roleCode)){
			role = "manager";
		}
		
		return role;
		
	}
	/**
	 * conversion chat type .
	 * @param jid
	 * @return
	 */
	public static String getChatType(String jid){
		
		if(TextUtils.isEmpty(jid)){
			return null ;
		}
		
		JidManipulator jidManipulator = JidManipulator.Factory.create();
		
		String serverUrlAtTheEnd = jidManipulator.getServerName(jid);
		
		// Order matters: the domain is checked against the conference host, then the public space,
		// then the server name. The "self" test is only reached when none of these match, so a JID
		// of your own on the main server returns "friends".
		if(PMDataManager.getInstance().getConferenceHost().equals(serverUrlAtTheEnd)){
			return "room";
		}else if(PMDataManager.getInstance().getPublicSpaceName().equals(serverUrlAtTheEnd)){
			return "public";
		}else if(PMDataManager.getInstance().getServerName().equals(serverUrlAtTheEnd)){
			return "friends";
		}else if( PMDataManager.getInstance().getUsername() != null && (PMDataManager.getInstance().getUsername()).equals(JidManipulator.Factory.create().getUsername(jid))){
			return "self";
		}else {
			return null;
		}
	}
	
	
	
	@Deprecated
	/**
	 * 获取随机的Packetid
	 * @return
	 */
	public static String getPacketId(){
		// The ID is the result of StringUtils.randomString(8), a dash, and one digit from 0 to 8,
		// since nextInt(9) excludes 9.
		Random random = new Random();
		int nextInt = random.nextInt(9);
		return StringUtils.randomString(8) + "-" +String.valueOf(nextInt);
	}
}
