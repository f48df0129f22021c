/*
 * Static helpers for an Android chat module. They cover network and foreground checks, toasts and
 * the soft keyboard, app version lookup, and string cleanup and truncation. They also parse
 * journal JSON, route audio, check permissions and SDK levels, and read feature values from the
 * response map held by the CheckVersionUtil singleton. The only shared state is a static list of
 * activities: add and remove maintain it, and finishProgram walks it. The audio methods chain:
 * hasAudioPermission calls setSpeakerphone, which confirms its switch through isSpeakerPhoneMode.
 */
package com.gensee.kzkt_chat.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.core.im.http.util.PAHashMap;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class CommonUtils {

	/**
	 * Process-wide registry of activities. It holds a strong reference to each activity until
	 * remove is called for it, and it has no synchronization.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	public static final String SHARED_CONFIG_FILE_NAME = "shared_config";
	
	
	
	
	/**
	 * Checks every network that getAllNetworkInfo reports, not only the active one, and returns
	 * true at the first one in the CONNECTED state. A missing service or a null array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) {
	    } else {
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	/**
	 * 检查是否是wifi网络.
	 *
	 * @param context the context
	 * @return true, if is wifi network
	 */
	public static boolean isWifiNetwork(Context context){
		
		// Only the active network is examined. With no active network, or with a mobile or other
		// non-WiFi type, the result stays false.
		boolean isWifiNetwork = false;
		//ConnectivityManager是android提供管理类.网络服务
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//得到网络类型
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
		    return isWifiNetwork;
		}else{
			 int netType = networkInfo.getType();
	        if (netType == ConnectivityManager.TYPE_WIFI) {
	            //wifi网络
	            isWifiNetwork = true;
	        }
			
		}
		return isWifiNetwork;
	}
	
	
	
	/**
	 * <p>移除指定的activity</p>
	 * <p>系统退出时，用于移除自身activity</p>
	 * @param activity 退出时，指定的activity
	 */
	public static void remove(Activity activity){
		// Removes the first matching entry. Removing an activity that was never added does
		// nothing.
		activityList.remove(activity);
	}
	
	
	/**
	 * <p>增加指定的activity</p>
	 * <p>系统退出时，用于记录存活的activity</p>
	 * @param activity 退出时，指定的activity
	 */
	public static void add(Activity activity){
		// There is no duplicate check, so adding the same activity twice leaves two entries, and a
		// single remove then leaves one behind.
		activityList.add(activity);
	}
	
	/**
	 * <p>返回存活的Activity列表</p>
	 * @return 存活Activity列表
	 */
	public static List<Activity> getActivityList(){
		// Returns the live list itself, not a copy, so changes made by callers affect what
		// finishProgram later finishes.
		return activityList;
	}
	
	/**
	 * <p>结束整个程序</p>
	 *
	 */
	public static void finishProgram(){
        
		// Calls finish on each registered activity but leaves the list as it is; entries go only
		// through remove.
		for(Activity activity:activityList){
            activity.finish();
        }
		
	}
	
	/**
	 * ToastMsg
	 * @param ctx
	 * @param msg
	 * @param duration
	 */
	public static void ShowToastMsg(Context ctx, String msg, int duration){
		// Null or whitespace-only messages are ignored, so no empty toast is shown.
		if (!StringIsNull(msg))
			Toast.makeText(ctx, msg, duration).show();
	}
	
	public static void ShowToastMsg(Context ctx, int res, int duration){
		// The string resource is resolved first, so an unknown id throws before any toast is
		// built.
		ShowToastMsg(ctx, ctx.getString(res), duration);
	}
	
	public static void ShowToastMsg(Context ctx){
		String msg = "";
		if (!StringIsNull(msg))
			Toast.makeText(ctx, msg, 3).show();
	}
	 
	/*
	 * MSG_SHOW_ALERTDIALOG 提醒信息处理常数
	 */
	public static final int MSG_SHOW_ALERTDIALOG = 1;
	public static void ShowToastMsg(final Context ctx , final String msg , final int duration, Handler handler){
		

		 Runnable runnable = new Runnable() {

			 @Override
			 public void run() {

				 CommonUtils.ShowToastMsg(ctx, msg, duration);
			 }
			 
	     };
		 
		 // The toast is built and shown on the handler's thread, so a background thread can call
		 // this as long as the handler is bound to a looper thread such as the main one.
		 handler.post(runnable);
	}
	
	public static boolean StringIsNull(String ret){
		// Trims before comparing, so "   " counts as empty just like null and "".
		return ret == null || "".equals(ret.trim());
	}
	public static boolean StringReplaceNull(String ret){
		// Also treats the exact text "null" as empty, but with no trimming: " null " passes
		// neither test and is not treated as empty.
		return StringIsNull(ret) || ret.equals("null");
	}
	
	public static String getStringFilteNull(String ret, String msg){
		// Falls back to msg for empty or "null" input, e.g. getStringFilteNull("null", "-")
		// returns "-".
		return StringReplaceNull(ret)?msg:ret;
	}
	
	/*
	 * 返回手机版本 代码名
	 * */
	public static int getVersionCode(Context context){
		// Stays 0 if the package lookup fails.
		int code=0;
	    PackageManager manager = context.getPackageManager();
	     //getPackageName()是你当前类的包名，0代表是获取版本信息
	    try {
			// Flag 0 requests only the basic package info, which already holds versionCode.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/*
	 * 返回手机版本 代码名
	 * */
	public static String getVersionName(Context context){
		// Stays null if the package lookup fails.
		String versionName=null;
	    PackageManager manager = context.getPackageManager();
	     //getPackageName()是你当前类的包名，0代表是获取版本信息
	    try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/*
	 * 如果截取一段字符串中有汉字的话会出现问题，会出现乱码，解决方案如下：
	 * */
	public static String splitIt(String str,int byteNum){ 
		byte[] bt = null; 
		// Encodes with the platform default charset, so the byte count and the cut point depend on
		// it. A string no longer than byteNum bytes comes back unchanged.
		bt = str.getBytes(); 
		System.out.println("Length of this String ===>" + bt.length); 
		if(bt.length > byteNum){ 
		// For byteNum below 1 the message is printed and the string is returned without truncation
		// or ellipsis.
		if(byteNum < 1){ 
		System.out.println("输入错误！！！请输入大于零的整数："); 
		}else if(byteNum==1){ 
		// Same rule as the general branch. At byteNum 1 a non-ASCII next byte backs the cut off to
		// zero bytes, giving just "...".
		if(bt[byteNum]<0){ 
		str = new String(bt,0,byteNum-1) + "..."; 
		System.out.println(str); 
		}else{ 
		str = new String(bt,0,byteNum) + "..."; 
		System.out.println(str); 
		} 
		}else{ 
		// bt[byteNum] is the first byte past the cut, and a negative value marks a non-ASCII byte,
		// so the cut moves back one byte. Example in UTF-8: "ab中" is the five bytes 61 62 E4 B8
		// AD. With byteNum 3 the byte at index 3 is B8, so bytes 0–1 are kept, giving "ab...".
		if(bt[byteNum]<0){ 
		pBinInt("bt[byteNum]",bt[byteNum]); 
		str = new String(bt,0,byteNum-1) + "..."; 
		System.out.println(str); 
		}else{ 
		str = new String(bt,0,byteNum) + "..."; 
		System.out.println(str); 
		} 
		} 
		}
		// A cut that still splits a multi-byte character decodes to U+FFFD replacement characters,
		// which are removed here. With byteNum 4 the kept bytes 61 62 E4 B8 decode to "ab" plus
		// replacement characters, so the result becomes "ab...".
		if(str.contains("\ufffd")){
			str = str.replace("\ufffd", "");
		}
		return str; 
		} 
	
	/**
	 * Prints i as 32 bits, most significant first. A negative byte passed in is sign-extended, so
	 * its upper 24 bits print as 1s.
	 */
	static void pBinInt(String name, int i){ 
		System.out.println(name+", int: "+ i + ", binary: "); 
		System.out.print("   "); 
		for(int pos = 31; pos>=0; pos--){ 
		if((i & (1<<pos))!=0){ 
		System.out.print("1"); 
		}else{ 
		System.out.print("0"); 
		} 
		} 
		System.out.println(); 
		}
	
	public final static String IP_FLAG_REC = "0";	// 接待外部IP
	public final static String IP_FLAG_PAY = "1";	// 缴费外部IP
	
	/**
	 * Returns -1 when the response map is missing, the key is absent or the value is not an
	 * integer.
	 */
	public static int getMicrophoneVolume() {
		
		int rst = -1;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				// A null or non-numeric value makes parseInt throw; the catch below turns that
				// into the -1 default.
				rst = Integer.parseInt(map.getStringBykey(Tools.getKey("Application", "MicrophoneVolume")));
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		return rst;
	}
	
	/**
	 * Same lookup and -1 default as getMicrophoneVolume, for the LoudspeakerVolume key.
	 */
	public static int getLoudspeakerVolume() {
		
		int rst = -1;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				rst = Integer.parseInt(map.getStringBykey(Tools.getKey("Application", "LoudspeakerVolume")));
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		return rst;
	}
	
	/**
	 * Same lookup and -1 default as getMicrophoneVolume, for the HeadphonesVolume key.
	 */
	public static int getHeadphonesVolume() {
		
		int rst = -1;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				rst = Integer.parseInt(map.getStringBykey(Tools.getKey("Application", "HeadphonesVolume")));
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		return rst;
	}
	
	public static int getEnrollSwitch() {
		
		// Stays 0 when the map is missing or the value cannot be parsed.
		int enrollSwitch = 0;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {

			try {

				String showSingleEntranceStr = map.getStringBykey(Tools.getKey("Application", "EnrollSwitch"));
				enrollSwitch = Integer.parseInt(showSingleEntranceStr);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return enrollSwitch;
	}
	
	public static boolean getVideoCallControlEnable() {
		
		// Starts true, so a missing map, missing key or blank value leaves video calls enabled.
		// Any non-blank value other than "true" in any case, such as "yes", gives false.
		boolean enable = true;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				String str = map.getStringBykey(Tools.getKey("Application", "VideoCallEnable"));
				
				if (str != null && !str.trim().equals("")) {
					
					enable = Boolean.parseBoolean(map.getStringBykey(Tools.getKey("Application", "VideoCallEnable")));
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		return enable;
	}
	
	public static boolean getSoundCallControlEnable() {
		
		// Same rules as getVideoCallControlEnable: blank or missing keeps true, and anything but
		// "true" in any case gives false.
		boolean enable = true;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				String str = map.getStringBykey(Tools.getKey("Application", "SoundCallEnable"));
				
				if (str != null && !str.trim().equals("")) {
					
					enable = Boolean.parseBoolean(map.getStringBykey(Tools.getKey("Application", "SoundCallEnable")));
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		return enable;
	}

	public static void savePhoto(Context c, String VideoCallCancelled) {
		
	}
	
	/**
     * 隐藏键盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
	 * 判断手机品牌
	 * */
	private static final String TAG = "CommonUtils";
	public static boolean checkMobilePhoneBrand() {
		android.os.Build bd = new android.os.Build();
		PALog.i(TAG, "品牌="+Build.BRAND+"   "+Build.DEVICE+"    "+Build.BOARD);
		// Compares Build.BRAND, a static field read here through an instance, with one fixed brand
		// name, ignoring case. Every other brand gives false.
		if (bd.BRAND.equalsIgnoreCase("meizu")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 
	 * @Description  获取系统版本号
	 * @return
	 */
	public static int getSDKVersionValue() {
	        return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
     * 全角转换为半角
     * 
     * @param input
     * @return
     */
	public static String ToDBC(String input) {
        // U+3000 (12288), the ideographic space, becomes an ASCII space. Characters U+FF01–U+FF5E
        // (65281–65374) move down by 65248 into ASCII 33–126, e.g. '０' (65296) becomes '0' (48).
        // All other characters are kept.
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
          if (c[i] == 12288) {
            c[i] = (char) 32;
            continue;
          }if (c[i]> 65280&& c[i]< 65375)
              c[i] = (char) (c[i] - 65248);
          }
          return new String(c);
       }
	
	    /**
		 * 判定当前程序是否在前台运行
		 *
		 * @param ctx
		 * @return true 前台  false 后台
		 */
	    public static boolean isAppOnForeground(Context ctx) {
			// The application context supplies both the service and the package name, so any
			// context may be passed.
			ActivityManager activityManager = (ActivityManager) ctx.getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = ctx.getApplicationContext().getPackageName();

			List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// A null process list is treated as being in the background.
			if (appProcesses == null) {
				return false;
			}

			// Only a process whose name equals the package name counts, and only with
			// IMPORTANCE_FOREGROUND.
			for (RunningAppProcessInfo appProcess : appProcesses) {
				// The name of the process that this object is associated with.
				if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
			return false;
		}
		
		/*
		 * 获取当前系统时间
		 */
		public static String getTime() {
			// Formats the current date as eight digits, year then month then day, in the default
			// time zone.
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
			return dataFormat.format(new Date());
		}
		
		 /**
		  * 将一个InputStream流转换成字符串
		  *
		  * @param in
		  * @return
		  */
		 public static String InputStreamTOString(InputStream in,String encoding) throws Exception{
		     
		     // Buffers the whole stream in memory and reads until read returns -1. The stream is
		     // not closed here; the caller owns it.
		     ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		     byte[] data=new byte[1024];     
		     int count=-1;
		     while((count=in.read(data,0,1024))!=-1)
		      outStream.write(data, 0, count);
		     data=null;
		     // Decoding runs once over all the bytes, so a multi-byte character split across two
		     // 1024-byte reads still decodes correctly.
		     return new String(outStream.toByteArray(),encoding);
		    }
		
		/**
		 * 创建24位的SessionKey算法
		 * @param sessionKey 原始字符串
		 * @return 创建后的24位的SessionKey
		 */
		public static String buildSessionKey(String sessionKey) {

			// 处理
			if (sessionKey == null || sessionKey.isEmpty()) {
				// Null or empty input gives "" rather than a key.
				return "";
			}
			StringBuilder sessionKeyBuilder = new StringBuilder(sessionKey);
			// Appends the reversal, e.g. "abc" becomes "abccba".
			sessionKey += sessionKeyBuilder.reverse();

			// 非等于48位时重复相加
			while (sessionKey.length() < 48) {
				// Doubles until at least 48 characters: "abccba" grows 6 → 12 → 24 → 48. A length
				// of 10 overshoots (10 → 20 → 40 → 80), and input over 24 characters skips the
				// loop; in both cases only the first 48 characters are used.
				sessionKey += sessionKey;
			}

			// 生成24位sessionKey
			StringBuilder tempSessionKey = new StringBuilder();
			// Takes the 24 even-indexed characters. For "abc", the repeated "abccba" yields "acb"
			// eight times.
			for (int i = 0; i < 48; i += 2) {
				tempSessionKey.append(sessionKey.charAt(i));
			}
			return tempSessionKey.toString();
		}
		
		/**
		 *  获取journal中的内容
		 * @param journal
		 * @return
		 */
		public static String getLifeSingleContent(String journal) {
            String content = "";
            // Empty or unparseable journal text gives "".
            if (!TextUtils.isEmpty(journal)) {
                try {
                    JSONObject jsonObject = new JSONObject(journal);
                    // optString returns a nested object as its JSON text, which is what lets
                    // getLinkMesssageTitle parse it again.
                    content = jsonObject != null ? jsonObject.optString("content", "") : "";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return content;
        }

        /**
         *  获取journal中的昵称
         * @param journal
         * @return
         */
		public static String getLinkMesssageTitle(String journal) {
		    // The content value is itself parsed as JSON to read "name". Plain-text content fails
		    // to parse and gives "".
		    String content = getLifeSingleContent(journal);
		    String name = "";
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject contentjo = new JSONObject(content);
                    name = contentjo != null ? contentjo.optString("name", "") : "";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return name;
        }

        /**
         *  获取journal中的type
         * @param journal
         * @return
         */
		public static String getLifeSingleType(String journal) {
		    // "1" is the default only when the journal parses but has no "type". An empty or
		    // unparseable journal gives "".
		    String type = "";
            if (!TextUtils.isEmpty(journal)) {
                try {
                    JSONObject jsonObject = new JSONObject(journal);
                    type = jsonObject != null ? jsonObject.optString("type", "1") : "1";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return type;
        }

        /**
         *  获取journal中的用户名
         * @param journal
         * @return
         */
		public static Set<String> getLifeSingleUsernames(String journal) {
		    Set<String> jids = new HashSet<>();
            if (!TextUtils.isEmpty(journal)) {
                try {
                    JSONObject jsonObject = new JSONObject(journal);
                    String names = jsonObject.optString("usernames");
                    if (!TextUtils.isEmpty(names)) {
                        // Splits on commas without trimming, so "a, b" yields "a" and " b", and
                        // "a,,b" also adds an empty string. Duplicates collapse in the set.
                        String[] array = names.split(",");
                        for (int i = 0; array != null && i < array.length; i++) {
                            jids.add(array[i]);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return jids;
        }
    
    /**
     *	隐藏输入法
     * @param context
     * @param view
     */
    public static void hideSoftKeyBoardView(Context context, EditText view) {
        // A null context or view is ignored.
        if (null == context || null == view)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    /**
     *	显示输入法
     * @param context
     * @param view
     */
    public static void showSoftKeyBoardView(Context context, EditText view) {
        if (null == context || null == view)
            return;
        // The view is made focusable and given focus first, because showSoftInput acts only on the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        //获取焦点 
        InputMethodManager inputManager =
                (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);
    }

    /**
     *	切换扬声器/听筒
     * @param context
     * @param open
     * @return
     */
	public static boolean setSpeakerphone(Context context, boolean open) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 获取AudioManager引用
		if (open) {
			// Speaker routing pairs setSpeakerphoneOn(true) with MODE_NORMAL, the mode
			// isSpeakerPhoneMode reads as speaker.
			audioManager.setSpeakerphoneOn(true);
			// 使用扬声器外放，即使 已经插入耳机
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// Earpiece routing uses MODE_IN_COMMUNICATION from API 20 up (isHeightVersion) and
			// MODE_IN_CALL below that.
			audioManager.setMode(isHeightVersion() ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL);
		}
		// True only when the mode read back matches the request: MODE_NORMAL for speaker, any
		// other mode for earpiece.
		return open != isSpeakerPhoneMode(context) ? false : true;
	}

    /**
     *	切换扬声器/听筒 模式判定
     * @param context
     * @return
     */
    public static boolean isSpeakerPhoneMode(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Judged by the audio mode alone, not by isSpeakerphoneOn.
        return audioManager.getMode() == AudioManager.MODE_NORMAL;
    }


	public static boolean hasAudioPermission(Context context) {
		// Probes by switching to the opposite route and then back, returning true only if both
		// switches are confirmed. If the first switch is not confirmed, no switch back is
		// attempted.
		boolean speakerphoneMode = isSpeakerPhoneMode(context);
		if (setSpeakerphone(context,!speakerphoneMode)){
			return setSpeakerphone(context,speakerphoneMode);
		}
		return false;
	}
    
    /**
     *	数字判定
     * @param string
     * @return
     */
    public static boolean isNumeric(String string){
		// "*" also matches the empty string, so isNumeric("") is true. Only ASCII digits count,
		// with no sign or decimal point.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(string);
		if(!isNum.matches() ){
			return false;
		} 
		return true;
	}
    
    /**
     *	检测系统版本 
     * @return
     */
    public static boolean isHeightVersion(){
    	int currentapiVersion = Build.VERSION.SDK_INT;
    	// True for API level 20 and above.
    	return currentapiVersion >= 20;
    }
    
    public static String getStringById(int id) {
    	
    	// Relies on PMDataManager already holding a context.
    	return PMDataManager.getInstance().getContext().getResources().getString(id);
    }
    
    public static boolean is233Version(){
    	
    	// True for API level 10 and below.
    	return Build.VERSION.SDK_INT <= 10;
    }
    
    /**
     * 判断apk是否可以安装
     * 
     * @param apkFile
     * @return
     */
    public static boolean isApkCanInstall(String apkFile, Context mContext) {
    	try {
    		
    		// An empty path gives false without touching the package manager.
    		if (Tools.isEmpty(apkFile)) {
    			return false;
    		}
    		PackageManager pm = mContext.getPackageManager();
    		// A file that cannot be parsed as a package gives a null info. Any exception also ends
    		// in false.
    		PackageInfo info = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
    		return info != null;
    	} catch (Exception ex) {
    		return false;
    	}
    }
    
    public static int getUmVesion(){
    	int umversion = 0;
		PAHashMap<String, Object> map = CheckVersionUtil.getInstance().getResponseData();
		
		if (map != null) {
			
			try {
				
				String showSingleEntranceStr = map.getStringBykey(Tools.getKey("Application", "umversion"));
				// A blank value keeps the default 0, and a non-numeric one is caught below.
				if (showSingleEntranceStr != null && !showSingleEntranceStr.trim().equals("")) {
					
					umversion = Integer.parseInt(showSingleEntranceStr);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return umversion;
    }

    public static String getContactTypeByJid(String jid) {
        if(TextUtils.isEmpty(jid)){
            return null;
        }
        // Only the server part of the JID decides. The conference host is checked first, then the
        // public space, then the user's own server; no match or an empty jid gives null.
        String domain = JidManipulator.Factory.create().getServerName(jid);
        if(PMDataManager.getInstance().getConferenceHost().equals(domain)){
            return "room";
        }else if(PMDataManager.getInstance().getPublicSpaceName().equals(domain)){
            return "public";
        }else if(PMDataManager.getInstance().getServerName().equals(domain)){
            return "friends";
        }
        return null;
    }

	public static String getContactMarkOrNickName(FriendsContact contact) {
		if (contact == null) {
			return "";
		}
		// The remark name wins; the nickname is used only when the remark is null or empty.
		String markOrNick = contact.getRemarkName();
		if (TextUtils.isEmpty(markOrNick)) {
			markOrNick = contact.getNickname();
		}
		return markOrNick;
	}

	public static <T> boolean isEmptyList(List<T> list){
        return list == null || list.size() == 0;
    }
	
	public static boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

    //权限检查
    public static boolean lacksPermissions(Context context, String... permission) {
        boolean lacksPermission = false;
        // Stops at the first denied permission. Calling with no permissions gives false.
        for (String permis : permission) {
            if(lacksPermission(context, permis)) {
                lacksPermission = true;
                break;
            }
        }
        return lacksPermission;
    }
    
    // 判断是否缺少权限
    public static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
    
    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getStyleNameByWidth(int width) {
        // Thresholds are checked from the top down, and the 600 test is strict: width 600 gives
        // "small480", while 601 gives "small600". Anything under 160, including 0 or a negative
        // width, gives "small".
        if (width >= 810) {
            return "small810";
        } else if (width > 600) {
            return "small600";
        } else if (width >= 480) {
            return "small480";
        } else if (width >= 360) {
            return "small360";
        } else if (width >= 160) {
            return "small160";
        } else if (width >= 100) {
            return "small";
        } else {
            return "small";
        }
    }
}
