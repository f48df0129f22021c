/*
 * Writes tagged log lines to logcat and appends them to a text file on external storage. The v
 * methods apply the static switches in order: security mode, an optional caller-position prefix,
 * the debug level for logcat, and the per-level save flag for the file. saveLog then resolves a
 * file through getLogFile and getLogPath and appends a timestamped line through printLogLine. All
 * settings are mutable static fields, so a change affects every caller at once, and the
 * file-writing helpers are static synchronized, so writes are serialized on the class lock. It
 * also builds readable ping and socket status strings stamped with the current time.
 */
package com.pingan.core.im.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DemoLog {

	public static final String FILE_NAME_SOCKET = "socket_demo";
	/**
	 * Separator placed between the position prefix and the message, and between the tag and the
	 * message in each file line.
	 */
	private static final String LOG_SPLIT = "  \t<||>  ";
	private static final String TAG = "DemoLog";

	/**
	 * Prepended to the tag only for logcat output; the file line uses the tag without this prefix.
	 */
	public static String LOG_PRE = "";

	public static final int LEVEL_V = 1;
	public static final int LEVEL_D = 2;
	public static final int LEVEL_I = 3;
	public static final int LEVEL_W = 4;
	public static final int LEVEL_E = 5;



	/**
	 * A null name makes getLogFile fall back to the SAVE_MODE naming rules instead of an explicit
	 * file name.
	 */
	public static final String FILE_NAME_DEFAULT = null;

	/**
	 * 设置日志生成方式
	 */
	public static final int SAVE_MODE_1 = 1;	// 指定文件名方式
	public static final int SAVE_MODE_2 = 2;	// 时间文件名方式
	/** 该参数设置日志生成方式，只有在没有指定文件名方式时有效 */
	public static int SAVE_MODE = SAVE_MODE_1;

	/** 需要保存在SDCard中的日志文件路径的绝对前缀 */
	private static String LOG_ABS_PATH_PRE = null;
	/** 日志文件夹的绝对路径 */
	private static String LOG_ABS_PATH;
	/** 保存在SDCard中的日志文件夹名称（系统会在SDCard根目录创建该文件夹名称） */
	public static String LOG_DIR = "LogDir";
	/**	日志文件名 */
	public static String LOG_FILE_NAME = "android";
	/**	日志文件后缀 */
	public static String LOG_FILE_SUFFIX = ".log";
	/**	是否开启日志打印 */
	public static boolean IS_DEBUG = true;
	/**	日志TAG,null：默认，非null指定 */
	public static String LOG_TAG = null;
	/**	设置开启日志级别，小于该级别的日志不会打印 */
	public static int DEBUG_LEVEL = LEVEL_V;

	/** 是否保存VERBOSE日志 */
	public static boolean IS_SAVE_LOG_V = true;
	/** 是否保存DEBUG日志 */
	public static boolean IS_SAVE_LOG_D = true;
	/** 是否保存INFO日志 */
	public static boolean IS_SAVE_LOG_I = true;
	/** 是否保存WARN日志 */
	public static boolean IS_SAVE_LOG_W = true;
	/** 是否保存ERROR日志 */
	public static boolean IS_SAVE_LOG_E = true;

	/**
	 * When true, every message is prefixed with the caller's source file and line taken from a
	 * stack trace.
	 */
	public static boolean IS_LOG_POSITION = false;
	/**
	 * When true, v returns before any logcat or file output happens.
	 */
	public static boolean IS_SECURITY_LOG = false;
	/**
	 * Stamps each file line; LOG_FILE_FORMAT below names the daily file when SAVE_MODE_2 is
	 * active.
	 */
	private static SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	public static SimpleDateFormat LOG_FILE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Passes a null array so the message is written only to the default file.
	 */
	public static void v(String tag, String msg) {
		DemoLog.v(tag, msg, (String[])null);
	}
	/**
	 * 打印日志
	 * @param tag 日志标签
	 * @param msg 日志内容
	 * @param fileNames 保存到日志文件名称数组（当fileNames为null时，使用默认的fileName）
	 */
	public static void v(String tag, String msg, String ...fileNames) {
		if(IS_SECURITY_LOG){
			return;
		}

		// A non-null LOG_TAG overrides the caller's tag for both logcat and the file.
		tag = (null == LOG_TAG)? tag:LOG_TAG;
		// Null becomes empty so the concatenation below and the contains check in saveLog work on
		// a real string.
		msg = (null == msg)? "":msg;

		if(IS_LOG_POSITION){//定位日志，影响性能
			// The prefix is added before both outputs, so logcat and the file show the same
			// position.
			msg = getPositionInfo() + LOG_SPLIT + msg;
		}

		// LEVEL_V is the lowest level, so any DEBUG_LEVEL above 1 hides these calls from logcat
		// while they can still be saved.
		if(IS_DEBUG && DEBUG_LEVEL <= DemoLog.LEVEL_V) {
			Log.v(LOG_PRE + tag, msg);
		}
		if(IS_SAVE_LOG_V) {
			saveLog(tag, msg, "V", fileNames);
		}
	}

	private static String getPositionInfo(){
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = sts[2];
		for(int i = 1; i < sts.length; i++) {
			if(!DemoLog.class.getName().equals(sts[i].getClassName())) {
				st = sts[i];
				break;
			}
		}
		return st.getFileName() + " : Line " + st.getLineNumber();
	}

	/**
	 * A null array writes once to the default file, and an empty array writes nothing. A null
	 * element inside the array is treated like the default, because getLogFile handles a null name
	 * the same way.
	 */
	private static synchronized void saveLog(String tag, String msg, String level, String[] fileNames) {
		if(fileNames != null) {
			for(int i = 0; i < fileNames.length; i++) {
				saveLog(tag, msg, level, fileNames[i]);
			}
		} else {
			saveLog(tag, msg, level, FILE_NAME_DEFAULT);
		}
	}

	private static synchronized void saveLog(String tag, String msg, String level, String fileName) {
		// Messages containing this marker are dropped from the file, though they have already gone
		// to logcat.
		if(msg.contains("LoadImageResource")){
			return;
		}
		// One timestamp feeds both formats, so a line's time and its daily file name always agree.
		Date nowTime = new Date(System.currentTimeMillis());
		String dateformat = LOG_TIME_FORMAT.format(nowTime);
		String fileformat = LOG_FILE_FORMAT.format(nowTime);

		File logFile = getLogFile(fileformat, fileName);
		// When no usable file can be resolved, the line is silently discarded.
		if(logFile == null || !logFile.isFile()) return;
		// Produces a line such as "<time> : V / Tag  \t<||>  message" followed by CRLF.
		String printlog = dateformat + " : " + level + " / " + tag + LOG_SPLIT + msg + "\r\n";
		printLogLine(new LogLine(logFile.getPath(), printlog));
	}

	/**
	 * Returns null when storage is not mounted, free space is 2 MB or less, the log directory
	 * cannot be made, or no name resolves. A non-blank fileName always wins, for example
	 * "socket_demo" gives <dir>/socket_demo.log. A blank name uses the date under SAVE_MODE_2, or
	 * LOG_FILE_NAME otherwise.
	 */
	private static synchronized File getLogFile(String fileformat, String fileName) {
		File ret = null;
		try {
			// The space check runs before getLogPath, so on the very first write it measures a
			// directory that may not exist yet.
			if(!isSDCardEnable() || !isEnoughFreeSize()) {
				Log.e(LOG_PRE + TAG, "SDCard 不可用 或者 SDCard 空间不足2MB");
				return ret;
			}
			String logpath = getLogPath();
			if((null == logpath) || logpath.trim().equals("")) {
				return ret;
			}

			String fulllogpath = null;
			if(null == fileName || fileName.trim().equals("")) {//使用默认名称方式
				if(SAVE_MODE == SAVE_MODE_2) {//使用时间文件名方式
					fulllogpath = logpath + File.separator + fileformat + LOG_FILE_SUFFIX;
				} else {//使用指定文件名方式
					if(null == LOG_FILE_NAME || LOG_FILE_NAME.trim().equals("")) {
						return ret;
					} else {
						fulllogpath = logpath + File.separator + LOG_FILE_NAME + LOG_FILE_SUFFIX;
					}
				}
			} else {//使用多文件名方式
				fulllogpath = logpath + File.separator + fileName + LOG_FILE_SUFFIX;
			}

			if(null == fulllogpath) return ret;

			ret = new File(fulllogpath);

			// The file is created if it is missing, and a false result from createNewFile yields
			// null. The isFile check then rejects a directory sitting at that path.
			if(!(null != ret && ret.exists())) {
					if(!ret.createNewFile()) {
					ret = null;
				}
			}
			if(null == ret || !ret.isFile()) {
				ret = null;
			}
		} catch (IOException e) {
			Log.e(LOG_PRE + TAG, e.toString());
		}

		return ret;
	}

	/**
	 * Builds <base>/LOG_DIR. If a plain file occupies that path, it is deleted and replaced by a
	 * directory. Returns null whenever mkdirs fails.
	 */
	private static String getLogPath() {

		if(null == LOG_ABS_PATH_PRE) {
			LOG_ABS_PATH = getSDCardDir() + File.separator + LOG_DIR;
		} else {
			LOG_ABS_PATH = LOG_ABS_PATH_PRE + File.separator + LOG_DIR;
		}

		File LOG_ABS_FILE = new File(LOG_ABS_PATH);
		if(LOG_ABS_FILE.exists() && !LOG_ABS_FILE.isDirectory()) {
			LOG_ABS_FILE.delete();
			if(!(new File(LOG_ABS_PATH)).mkdirs()) {
				return null;
			}
		} else if (null != LOG_ABS_FILE && !LOG_ABS_FILE.exists()) {
			if(!LOG_ABS_FILE.mkdirs()) {
				return null;
			}
		}

		return LOG_ABS_PATH;
	}

	/**
	 * 检测SDCard是否可用
	 */
	private static boolean isSDCardEnable() {
		// Only the fully mounted state counts; a read-only mount is rejected.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SDCard的目录路径功能
	 */
	private static String getSDCardDir() {
		// Lists the siblings of the external storage directory, keeps those that are writable, and
		// returns the one with the most free bytes. Because the comparison is strict, a tie keeps
		// the first candidate. Returns null when nothing is writable or every candidate reports
		// zero free space.
		File sdcardDir = Environment.getExternalStorageDirectory().getParentFile();
		String sdcardDirString = null;
		long maxFreeSize = 0, sdFreeSize = 0;
		File[] files = sdcardDir.listFiles();
		if (null != files) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].canWrite()) {
					sdcardDir = files[i];
					sdFreeSize = getSDFreeSize(sdcardDir.getAbsolutePath());
					if (sdFreeSize > maxFreeSize) {
						maxFreeSize = sdFreeSize;
						sdcardDirString = sdcardDir.getAbsolutePath();
					}
				}
			}
		}
		return sdcardDirString;
	}

	/**
	 * 获取SDCard剩余存储空间
	 */
	private static long getSDFreeSize(String sdcardDirString) {
		StatFs sf = new StatFs(sdcardDirString);
		// For example, 1000 available blocks of 4096 bytes give 4,096,000 free bytes.
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize);	/** 返回值为：Byte */
	}

	/**
	 * 检测SDCard是否有足够的剩余空间
	 */
	private static boolean isEnoughFreeSize() {
		// Needs strictly more than 2 MB (2,097,152 bytes). Any exception while measuring the path,
		// such as on a directory not yet created, counts as enough space, so the write continues
		// and getLogPath can create the directory.
		long freeSize = 0;
		if(null == LOG_ABS_PATH_PRE) {
			LOG_ABS_PATH = getSDCardDir() + File.separator + LOG_DIR;
		} else {
			LOG_ABS_PATH = LOG_ABS_PATH_PRE + File.separator + LOG_DIR;
		}
		try {
			freeSize = getSDFreeSize(LOG_ABS_PATH);
		} catch(Exception e) {
			return true;
		}
		if(freeSize > 2 * 1024 * 1024) {//该参数设置SDCard保持空间,这里设置为2MB
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pairs the destination path with the fully formatted text so printLogLine needs nothing else.
	 */
	private static class LogLine {
		private String mFilePath = null;
		private String mPrintMessage = null;


		private LogLine(String filePath, String printMessage) {
			this.mFilePath = filePath;
			this.mPrintMessage = printMessage;
		}

		public String getFilePath() {
			return this.mFilePath;
		}

		public String getPrintMessage() {
			return this.mPrintMessage;
		}
	}


	/**
	 * 向日志文件中写入一行日志内容
	 * @param logLine LogLine类
	 */
	private static void printLogLine(LogLine logLine) {
		// Checks the path again because the file could have been removed after getLogFile
		// returned. Append mode adds the line at the end of the file.
		File logFile = new File(logLine.getFilePath());
		boolean isLogFileWritable = false;
		if(null != logFile && logFile.isFile()) {
			isLogFileWritable = true;
		} else {
			return;
		}
		if(!isLogFileWritable) return;
		//初始化
		FileWriter fileWriter = null;

		try {
			//创建FileWriter对象，用来写入字符流。第二个参数：如果为true，则将字节写入文件末尾处，而不是写入到开始处
			fileWriter = new FileWriter(logFile, true);
			fileWriter.append(logLine.getPrintMessage());
			fileWriter.flush();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			//释放fileWriter
			if(null != fileWriter) {
				try {
					fileWriter.close();
				} catch (IOException e) {

				}
			}
		}
	}


	/**
	 * 根据状态包生成ping日志
	 * @param packet
	 * @return
	 */
	public static String getPingLog(PAPacket packet){
		// A packet that is not a StatusPacket yields an empty string. Otherwise its five status
		// values are read and formatted by the overload below.
		String info = "";
		if(packet instanceof StatusPacket){
			String event = ((StatusPacket) packet).getStatusValue("event");
			String max = ((StatusPacket) packet).getStatusValue("max");
			String count = ((StatusPacket) packet).getStatusValue("count");
			String time = ((StatusPacket) packet).getStatusValue("time");
			String result = ((StatusPacket) packet).getStatusValue("result");


			info = getPingLog(event,max,count,time,result);
		}
		return info;
	}

	public static String getPingLog(String event,String max,String count,String time,String result){
		String info = "";
		// An empty max always yields an empty string. Event "start" is checked before result, then
		// result "ok" or "fail" is used, and any other combination stays empty.
		if(!TextUtils.isEmpty(max)){
			//发起ping
			if("start".equals(event)){
				info =getDateToString() + " 正在发送ping包  当前次数:"+count;
			}else if("ok".equals(result)){//发交互成功
				info = getDateToString() +" ping发交互成功  当前次数:"+count+"  消耗时间:"+time;
			}else if("fail".equals(result)){//发交互失败
				info = getDateToString() +" ping发交互失败  当前次数:"+count+"  消耗时间:"+time;
			}
		}

		return  info;
	}


	/**
	 * Each listed event code maps to a fixed message. Codes 7 and 10 branch again on errorCode,
	 * and any unmatched errorCode falls to the timeout message. Codes not listed, such as 1 or 11,
	 * return an empty string.
	 */
	public static String getSocketLog(int event,int errorCode){
		String info = "";

		switch (event){
			case 2:
				info = getDateToString() + " 正在创建Socket";
				break;
			case 3:
				info = getDateToString() + " 创建Socket成功";
				break;
			case 4:
				info = getDateToString() + " 创建Socket失败";
				break;
			case 5:
				info = getDateToString() + " 正在执行loginSession登陆";
				break;
			case 6:
				info = getDateToString() + " 执行loginSession登陆成功";
				break;
			case 7:
				if(errorCode == 5){
					info = getDateToString() + " loginSession失效";
				}else if(errorCode == 6){
					info = getDateToString() + " loginSession不存在";
				}else{
					info = getDateToString() + " 执行loginSession登陆超时";
				}

				break;
			case 8:
				info = getDateToString() + " 正在执行持续登陆";
				break;
			case 9:
				info = getDateToString() + " 执行持续登陆成功";
				break;
			case 10:
				if(errorCode == 8){
					info = getDateToString() + " 持续登陆token不存在";
				}else if(errorCode == 7){
					info = getDateToString() + " 持续登陆token失效";
				}else{
					info = getDateToString() + " 执行持续登陆token超时";
				}
				break;

			case 12:
				info = getDateToString() + " socket被断开";
				break;
		}

		return info;
	}


	public static String getDateToString(){
		 // A new formatter is built on each call. The output gives month, day, hours, minutes and
		 // seconds with no year.
		 SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		 Date date = new Date();
		 String date_string = formatter.format(date).toString();
		 return date_string;
	 }
}
