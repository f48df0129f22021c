/*
 * Static Android logger that filters messages by level and by a security switch, echoes them to
 * logcat, and can append them to dated files on external storage. initLog must run first to choose
 * the storage root and load settings from PAConfig. Until it does, the defaults apply, and because
 * security mode is on by default every level method returns at once. Each level method builds the
 * message and passes it to saveLog, which stamps the time and hands the line to a five-thread
 * pool; that pool resolves the file through getLogFile and adds the line to a shared per-path
 * buffer in printLogLine. After more than 100 buffered lines, a snapshot is written by a
 * single-thread executor, so lines reach disk in batches.
 */
package com.pingan.core.im.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.http.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PALog {
	private static final String TAG = "PALog";

	/** 是否开启调试模式,如果开启,则输出调试日志 */
	public static boolean IS_DEBUG = true;
	/** 是否安全模式，安全模式下不输出日志 */
	public static boolean IS_SECURITY_LOG = true;
	/** 日志级别 */
	public static int DEBUG_LEVEL = 1;
	/** 日志全局设置Tag */
	public static String LOG_TAG = null;
	/** 日志输出文件的写入级别 */
	public static boolean IS_SAVE_LOG_E = false;
	/**
	 * These flags are always set together by setLogSaveLevel and control file output only,
	 * separately from logcat output.
	 */
	public static boolean IS_SAVE_LOG_W = false;
	public static boolean IS_SAVE_LOG_I = false;
	public static boolean IS_SAVE_LOG_D = false;
	public static boolean IS_SAVE_LOG_V = false;
	/**
	 * Levels are ordered so a message reaches logcat when DEBUG_LEVEL is at most its level; for
	 * example DEBUG_LEVEL 3 (I) lets I, W and E through and drops D and V.
	 */
	public static final int LEVEL_E = 5;
	public static final int LEVEL_W = 4;
	public static final int LEVEL_I = 3;
	public static final int LEVEL_D = 2;
	public static final int LEVEL_V = 1;
	/** 日志存储目录的名称 */
	public static String LOG_DIR = "LogDir";
	public static String LOG_FILE_NAME = "mo_app_log";
	public static String LOG_FILE_SUFFIX = ".log";
	/**
	 * LOG_ABS_PATH_PRE is the storage root set by initLog; while it is null, the root is the
	 * writable volume with the most free space. LOG_ABS_PATH is recomputed by both getLogPath and
	 * isEnoughFreeSize.
	 */
	public static String LOG_ABS_PATH_PRE = null;
	public static String LOG_ABS_PATH = null;
	public static String LOG_PRE = "PALog:";
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; a log file larger than this is cleared before its next
	 * write.
	 */
	private static long MAX_SINGLE_LOG_LENGTH = 5 * 1024 * 1024;
	/**
	 * SAVE_MODE_2 is chosen by the config value "day" and names the default file by date only.
	 */
	public static int SAVE_MODE = 1;
	public static final int SAVE_MODE_1 = 1;
	public static final int SAVE_MODE_2 = 2;
	public static boolean IS_LOG_POSITION = false;
	public static final String FILE_NAME_DEFAULT = null;
	public static final String FILE_NAME_SESSION = "txt_session";
	public static final String FILE_NAME_SOCKET = "txt_socket";
	/**
	 * A null entry means the default file, so passing one of these arrays writes the same line to
	 * a named file and to the default file.
	 */
	public static final String[] FILE_NAME_SESSION_AND_DEFAULT = {
			FILE_NAME_SESSION, FILE_NAME_DEFAULT };
	public static final String[] FILE_NAME_SOCKET_AND_DEFAULT = {
			FILE_NAME_SOCKET, FILE_NAME_DEFAULT };
	// 缓存的日志超过此条数后写入文件
	private static final int CACHE_MAX_LOG_FOR_PRINT = 100;
	private static final String LOG_SPLIT = "  \t<||>  ";
	/**
	 * With five workers, saveLog tasks can run concurrently, so lines may reach the buffer
	 * slightly out of call order.
	 */
	public static ExecutorService mPAExecutorService = Executors.newFixedThreadPool(5);
	/**
	 * SimpleDateFormat is not thread-safe; in this class both formats are used only inside static
	 * synchronized methods, which share the class lock.
	 */
	private static SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat(
	        "yyyy-MM-dd_HH-mm-ss");
	public static SimpleDateFormat LOG_FILE_FORMAT = new SimpleDateFormat(
	        "yyyy-MM-dd");
	/**
	 * Keyed by log file path, with the pending text as the value; this map and mCurCacheLogCount
	 * are guarded together by the map's monitor.
	 */
	private static final ArrayMap<String, StringBuffer> mPrintLogMap = new ArrayMap<String, StringBuffer>();
	private static int mCurCacheLogCount = 0;
	private static final ExecutorService mSingleTaskExecutor = Executors.newSingleThreadExecutor();
	/**
	 * The i call below still runs under the earlier settings, because initLogConfig is only
	 * applied after it.
	 */
	public static void initLog(Context applicationContext) {
        LOG_ABS_PATH_PRE = PALog.getAppStorageDir(applicationContext);
        i(TAG, "日志保存路径：" + LOG_ABS_PATH_PRE);
        PALog.initLogConfig(applicationContext.getPackageName());
    }

	/**
	 * 初始化日志配置
	 * 
	 * @param packageName
	 *            应用的包名
	 */
	private static void initLogConfig(String packageName) {
		// Each setting is compared against literals, so a null or unknown value drops to the else
		// branch of its check.
		String LOG_DEBUG = PAConfig.getConfig("LOG_DEBUG");
		String LOG_LEVEL = PAConfig.getConfig("LOG_LEVEL");

		String LOG_TAG = PAConfig.getConfig("LOG_TAG");

		String IS_SECURITY_LOG = PAConfig.getConfig("IS_SECURITY_LOG");

		String LOG_SAVE_LEVEL = PAConfig.getConfig("LOG_SAVE_LEVEL");

		String LOG_DIR = PAConfig.getConfig("LOG_DIR");
		
		String LOG_SAVE_MODE = PAConfig.getConfig("LOG_SAVE_MODE");
		
		String IS_LOG_POSITION = PAConfig.getConfig("IS_LOG_POSITION");

		if ("true".equalsIgnoreCase(LOG_DEBUG)) {
			IS_DEBUG = true;
		} else {
			IS_DEBUG = false;
		}

		// An absent or unrecognised LOG_LEVEL falls back to V, so all levels print when debug
		// output is on.
		if ("v".equalsIgnoreCase(LOG_LEVEL)) {
			DEBUG_LEVEL = LEVEL_V;
		} else if ("d".equalsIgnoreCase(LOG_LEVEL)) {
			DEBUG_LEVEL = LEVEL_D;
		} else if ("i".equalsIgnoreCase(LOG_LEVEL)) {
			DEBUG_LEVEL = LEVEL_I;
		} else if ("w".equalsIgnoreCase(LOG_LEVEL)) {
			DEBUG_LEVEL = LEVEL_W;
		} else if ("e".equalsIgnoreCase(LOG_LEVEL)) {
			DEBUG_LEVEL = LEVEL_E;
		} else {
			DEBUG_LEVEL = LEVEL_V;
		}

		if (LOG_TAG == null || "".equalsIgnoreCase(LOG_TAG.trim())) {
			PALog.LOG_TAG = null;
		} else {
			PALog.LOG_TAG = LOG_TAG;
		}

		// The security switch also sets the packet-exception flag in PAIMApi, so both always hold
		// the same value.
		if ("true".equalsIgnoreCase(IS_SECURITY_LOG)) {
			PALog.IS_SECURITY_LOG = true;
			PAIMApi.setIS_CATCH_PROCESS_PACKET_EXCEPTION(true);
		} else {
			PALog.IS_SECURITY_LOG = false;
			PAIMApi.setIS_CATCH_PROCESS_PACKET_EXCEPTION(false);
		}

		// Without a recognised LOG_SAVE_LEVEL, level 0 clears every save flag and nothing is
		// written to files.
		if ("v".equalsIgnoreCase(LOG_SAVE_LEVEL)) {
			setLogSaveLevel(LEVEL_V);
		} else if ("d".equalsIgnoreCase(LOG_SAVE_LEVEL)) {
			setLogSaveLevel(LEVEL_D);
		} else if ("i".equalsIgnoreCase(LOG_SAVE_LEVEL)) {
			setLogSaveLevel(LEVEL_I);
		} else if ("w".equalsIgnoreCase(LOG_SAVE_LEVEL)) {
			setLogSaveLevel(LEVEL_W);
		} else if ("e".equalsIgnoreCase(LOG_SAVE_LEVEL)) {
			setLogSaveLevel(LEVEL_E);
		} else {
			setLogSaveLevel(0);
		}

		// For example, package com.example.app gives the directory name "com.example.app_log".
		if (LOG_DIR == null || "".equalsIgnoreCase(LOG_DIR.trim())) {
			PALog.LOG_DIR = packageName + "_log";
		} else {
			PALog.LOG_DIR = LOG_DIR;
		}
		
		// Only "day", after trimming and ignoring case, selects mode 2; any other value selects
		// mode 1.
		if(LOG_SAVE_MODE == null || !"day".equalsIgnoreCase(LOG_SAVE_MODE.trim())) {
			PALog.SAVE_MODE = SAVE_MODE_1;
		} else {
			PALog.SAVE_MODE = SAVE_MODE_2;
		}
		
		if ("true".equalsIgnoreCase(IS_LOG_POSITION)) {
		    PALog.IS_LOG_POSITION = true;
		} else {
		    PALog.IS_LOG_POSITION = false;
		}
	}

	/**
	 * 显示定义错误信息
	 */
	public static void e(String tag, String msg) {
		e(tag, msg, (String[]) null);
	}

	/**
	 * Security mode is checked first and suppresses everything. The global tag replaces the
	 * caller's tag, a null msg becomes empty so saveLog's contains check cannot fail, and the
	 * position prefix is added before both outputs. File saving depends only on IS_SAVE_LOG_E, not
	 * on IS_DEBUG or DEBUG_LEVEL.
	 */
	public static void e(String tag, String msg, String... fileNames) {
		if (IS_SECURITY_LOG) {
			return;
		}
		if (LOG_TAG != null) {
			tag = LOG_TAG;
		}

		if (msg == null) {
			msg = "";
		}

		if (IS_LOG_POSITION) {
		    msg = getPositionInfo() + LOG_SPLIT + msg;
		}
		
		if (IS_DEBUG && DEBUG_LEVEL <= LEVEL_E) {
			Log.e(LOG_PRE + tag, msg);
		}

		if (IS_SAVE_LOG_E) {
			saveLog(tag, msg, "E", fileNames);
		}
	}

	/**
	 * 显示警告信息
	 */
	public static void w(String tag, String msg) {
		w(tag, msg, (String[]) null);
	}

	/**
	 * Same steps as e, with LEVEL_W as the logcat threshold and IS_SAVE_LOG_W for files.
	 */
	public static void w(String tag, String msg, String... fileNames) {
		if (IS_SECURITY_LOG) {
			return;
		}
		if (LOG_TAG != null) {
			tag = LOG_TAG;
		}

		if (msg == null) {
			msg = "";
		}

		if (IS_LOG_POSITION) {
		    msg = getPositionInfo() + LOG_SPLIT + msg;
		}
        
		if (IS_DEBUG && DEBUG_LEVEL <= LEVEL_W) {
			Log.w(LOG_PRE + tag, msg);
		}

		if (IS_SAVE_LOG_W) {
			saveLog(tag, msg, "W", fileNames);
		}
	}

	/**
	 * 显示一般信息
	 */
	public static void i(String tag, String msg) {
		i(tag, msg, (String[]) null);
	}

	/**
	 * Same steps as e, with LEVEL_I as the logcat threshold and IS_SAVE_LOG_I for files.
	 */
	public static void i(String tag, String msg, String... fileNames) {
		if (IS_SECURITY_LOG) {
			return;
		}
		if (LOG_TAG != null) {
			tag = LOG_TAG;
		}

		if (msg == null) {
			msg = "";
		}

		if (IS_LOG_POSITION) {
		    msg = getPositionInfo() + LOG_SPLIT + msg;
		}
        
		if (IS_DEBUG && DEBUG_LEVEL <= LEVEL_I) {
			Log.i(LOG_PRE + tag, msg);
		}

		if (IS_SAVE_LOG_I) {
			saveLog(tag, msg, "I", fileNames);
		}
	}

	/**
	 * 显示调试信息
	 */
	public static void d(String tag, String msg) {
		d(tag, msg, (String[]) null);
	}

	/**
	 * Same steps as e, with LEVEL_D as the logcat threshold and IS_SAVE_LOG_D for files.
	 */
	public static void d(String tag, String msg, String... fileNames) {
		if (IS_SECURITY_LOG) {
			return;
		}
		if (LOG_TAG != null) {
			tag = LOG_TAG;
		}

		if (msg == null) {
			msg = "";
		}

		if (IS_LOG_POSITION) {
            msg = getPositionInfo() + LOG_SPLIT + msg;
        }
		
		if (IS_DEBUG && DEBUG_LEVEL <= LEVEL_D) {
			Log.d(LOG_PRE + tag, msg);
		}

		if (IS_SAVE_LOG_D) {
			saveLog(tag, msg, "D", fileNames);
		}
	}

	/**
	 * 显示冗余信息
	 */
	public static void v(String tag, String msg) {
		v(tag, msg, (String[]) null);
	}

	/**
	 * Same steps as e; since LEVEL_V is the lowest level, any DEBUG_LEVEL from initLogConfig lets
	 * V through when IS_DEBUG is on.
	 */
	public static void v(String tag, String msg, String... fileNames) {
		if (IS_SECURITY_LOG) {
			return;
		}
		if (LOG_TAG != null) {
			tag = LOG_TAG;
		}

		if (msg == null) {
			msg = "";
		}

		if (IS_LOG_POSITION) {
            msg = getPositionInfo() + LOG_SPLIT + msg;
        }
		
		if (IS_DEBUG && DEBUG_LEVEL <= LEVEL_V) {
			Log.v(LOG_PRE + tag, msg);
		}
		if (IS_SAVE_LOG_V) {
			saveLog(tag, msg, "V", fileNames);
		}
	}

	private static String getPositionInfo() {
        // Frame 0 is this method and frame 1 is the level method that called it. Any further
        // frames of this class (such as the two-argument overloads) are skipped, so the reported
        // position is the first frame outside this class.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int idx = 2;
        // The length - 1 bound stops the loop at the last frame, so the index cannot run past the
        // array.
        while (idx < stack.length - 1 && PALog.class.getName().equals(stack[idx].getClassName())) {
            idx++;
        }
        StackTraceElement ste = stack[idx];
        String info = ste.getFileName() + " : Line " + ste.getLineNumber();
        return info;
    }
	
	/**
	 * 日志文件记录
	 */
	private synchronized static void saveLog(String tag, String msg,
			String level, String[] fileNames) {

		// A null array, which the two-argument overloads pass, writes once to the default file.
		// Otherwise the line is written once per entry, so duplicate names write it twice.
		if (fileNames != null) {

			for (String fileName : fileNames) {
				saveLog(tag, msg, level, fileName);
			}

		} else {
			saveLog(tag, msg, level, FILE_NAME_DEFAULT);
		}
	}

	/**
	 * 日志文件记录
	 */
	private synchronized static void saveLog(final String tag,
			final String msg, final String level, final String fileName) {
	    
	    // 过滤掉包含LoadImageResource的日志
	    if(msg.contains("LoadImageResource")) {
	        return;
	    }
		// Both strings come from one Date taken on the caller's thread, so the file date and the
		// line time agree and show when the call was made, not when a worker ran.
		final Date date = new Date(System.currentTimeMillis());
		final String curTime = LOG_TIME_FORMAT.format(date);
		final String curTime2 = LOG_FILE_FORMAT.format(date);
		// File lookup, disk checks and buffering run on the pool, keeping storage work off the
		// calling thread.
		mPAExecutorService.execute(new Runnable() {
			public void run() {
				File file = getLogFile(curTime2, fileName);
				if (file != null) {
					if (file.isFile()) {
						// Lines look like "<yyyy-MM-dd_HH-mm-ss> : E / tag  \t<||>  message" and
						// end with CRLF.
						String line = curTime + " : " + level + " / " + tag
								+ LOG_SPLIT + msg + "\r\n";
						printLogLine(file.getPath(), line);
					}
				}
			}
		});
	}

	/**
	 * 获取日志文件记录
	 */
	private synchronized static File getLogFile(String date, String fileName) {
		File file = null;
		try {

			// Both checks recompute LOG_ABS_PATH; getLogPath also creates the directory.
			if (isSDCardEnable() && isEnoughFreeSize()) {
				String filePath = getLogPath();
				if (filePath != null && !filePath.trim().equals("")) {
					String logFilePath = null;
					// Named files become "<date><name>.log" with no separator; default files
					// become "<date>.log" in mode 2 or "mo_app_log_<date>.log" in mode 1.
					if (fileName != null && !(fileName.trim().equals(""))) {
						logFilePath = filePath + File.separator + date
								+ fileName + LOG_FILE_SUFFIX;
					} else {
						
						if(SAVE_MODE == SAVE_MODE_2) {
							logFilePath = filePath + File.separator + date + LOG_FILE_SUFFIX;
						} else if(LOG_FILE_NAME != null && !(LOG_FILE_NAME.trim()
								.equals(""))) {
							logFilePath = filePath + File.separator
									+ LOG_FILE_NAME + "_" + date
									+ LOG_FILE_SUFFIX;
						}
					}

					if (logFilePath == null) {
						return null;
					}

					file = new File(logFilePath);
					if (!file.exists()) {
						if (!file.createNewFile()) {
							file = null;//创建失败
						}
					} else {
						// The oversized file is emptied in place and kept; the nested i call
						// re-enters the class lock this thread already holds.
						if (file.length() > MAX_SINGLE_LOG_LENGTH) {
							FileUtil.clearInfoForFile(logFilePath);
							i("log_owner", "log 文件过大 开始清理");
						}
					}
					// 文件成功创建或已经存在时
					if (file != null) {
						if (!file.isFile()) {
							file = null;
						}
					}
				}
			} else {
				// The 2MB in this message matches the threshold in isEnoughFreeSize.
				Log.e(LOG_PRE + TAG, "SDCard 不可用 或者 SDCard 空间不足2MB");
			}

		} catch (Exception e) {
			// After an exception the current value of file is returned, and saveLog writes only if
			// isFile() is true.
			Log.e(LOG_PRE + TAG, e.toString());
		}
		return file;
	}

	/**
	 * 获取日志文件存放的绝对路径
	 */
	public static String getLogPath() {
		// The root comes from initLog if it was set, otherwise from the volume with the most free
		// space.
		if (LOG_ABS_PATH_PRE == null) {
			LOG_ABS_PATH = getSDCardDir() + File.separator + LOG_DIR;
		} else {
			LOG_ABS_PATH = LOG_ABS_PATH_PRE + File.separator + LOG_DIR;
		}

		File file = new File(LOG_ABS_PATH);
		if (file.exists()) {
			// A plain file sitting at the directory path is deleted and replaced with a directory.
			if (!file.isDirectory()) {
				file.delete();
				if (!new File(LOG_ABS_PATH).mkdirs()) {
					return null;
				}
			}
		} else {
			// Returning null makes getLogFile skip the write.
			if (!file.exists() && !file.mkdirs()) {
				return null;
			}
		}
		return LOG_ABS_PATH;
	}

	/**
	 * 判断SD卡是否可用
	 */
	private static boolean isSDCardEnable() {
		String external_storage_state = null;
		try {
			external_storage_state = Environment.getExternalStorageState();
		} catch (Exception e) { // 获取存储状态可能抛出异常
			i(TAG, "getExternalStorageState error!");
		}
		// Only MEDIA_MOUNTED counts as usable; a read-only state, any other state or a failed
		// query returns false.
		if (!TextUtils.isEmpty(external_storage_state)) {
			if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase(external_storage_state)) {
				return false;
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Order of choice: the app-specific external files dir; else the storage root plus the package
	 * name if the root is writable; else the freest writable volume plus the package name; else
	 * the internal cache dir.
	 */
	private static String getAppStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (null == dir) {
			String root = Environment.getExternalStorageDirectory().toString();
			File root_file = new File(root);
			if (!root_file.canWrite()) {
				// 根目录不可写时，改用可用空间最大的存储目录或缓存目录

				String sdCardDir = getSDCardDir();
				if (null != sdCardDir) {
					return sdCardDir + File.separator
							+ context.getApplicationInfo().packageName;
				}
				dir = context.getCacheDir();
				return dir.toString();
			}
			return root + File.separator
					+ context.getApplicationInfo().packageName;

		} else {
			return dir.getAbsolutePath();
		}
	}

	/**
	 * 得到可用空间最大的那个sdcard路径
	 * 
	 * @return 路径
	 */
	@SuppressWarnings("deprecation")
	private static String getSDCardDir() {
		// Scans the siblings of the primary external storage directory, which are candidate
		// volumes.
		File parent_file = Environment.getExternalStorageDirectory()
				.getParentFile();
		long max_free_size = 0;
		String max_FreeSize_path = null;

		File[] files = parent_file.listFiles();
		if (null != files) {
			for (File file : files) {
				if (file.canWrite()) {
					String path = file.getAbsolutePath();
					long free_size = getSDFreeSize(path);
					// The strict > keeps the first volume on ties, never picks a volume with zero
					// free space, and leaves null when no writable volume has space.
					if (free_size > max_free_size) {
						max_free_size = free_size;
						max_FreeSize_path = path;
					}
				}
			}
		}
		return max_FreeSize_path;
	}

	/**
	 * 获取SD卡可用空间
	 * 
	 * @param dir
	 *            分卷目录
	 * @return 空间大小
	 */
	@SuppressWarnings("deprecation")
	private static long getSDFreeSize(String dir) {
		StatFs sf = new StatFs(dir);
		long blockSize = sf.getBlockSize();// 返回数据块大小

		long availCount = sf.getAvailableBlocks();// 返回空闲数据块数量
		// For example, 4096-byte blocks times 1,000 available blocks gives 4,096,000 bytes; the
		// product is a long.
		return availCount * blockSize;
	}

	private static boolean isEnoughFreeSize() {
		if (LOG_ABS_PATH_PRE == null) {
			LOG_ABS_PATH = getSDCardDir() + File.separator + LOG_DIR;
		} else {
			LOG_ABS_PATH = LOG_ABS_PATH_PRE + File.separator + LOG_DIR;
		}
		try {
			long currSize = getSDFreeSize(LOG_ABS_PATH);
			// The threshold is 2,097,152 bytes; exactly that amount still counts as not enough.
			if (currSize <= 2 * 1024 * 1024) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// If StatFs fails on the path, space is treated as sufficient and the write goes
			// ahead.
			return true;
		}
	}

	/**
	 * 设置日志存储等级
	 */
	public static void setLogSaveLevel(int level) {
		// Each level turns on its own flag and every more severe one; any other value, such as 0,
		// turns all of them off.
		if (LEVEL_V == level) {
			IS_SAVE_LOG_V = true;
			IS_SAVE_LOG_D = true;
			IS_SAVE_LOG_I = true;
			IS_SAVE_LOG_W = true;
			IS_SAVE_LOG_E = true;
		} else if (LEVEL_D == level) {
			IS_SAVE_LOG_V = false;
			IS_SAVE_LOG_D = true;
			IS_SAVE_LOG_I = true;
			IS_SAVE_LOG_W = true;
			IS_SAVE_LOG_E = true;
		} else if (LEVEL_I == level) {
			IS_SAVE_LOG_V = false;
			IS_SAVE_LOG_D = false;
			IS_SAVE_LOG_I = true;
			IS_SAVE_LOG_W = true;
			IS_SAVE_LOG_E = true;
		} else if (LEVEL_W == level) {
			IS_SAVE_LOG_V = false;
			IS_SAVE_LOG_D = false;
			IS_SAVE_LOG_I = false;
			IS_SAVE_LOG_W = true;
			IS_SAVE_LOG_E = true;
		} else if (LEVEL_E == level) {
			IS_SAVE_LOG_V = false;
			IS_SAVE_LOG_D = false;
			IS_SAVE_LOG_I = false;
			IS_SAVE_LOG_W = false;
			IS_SAVE_LOG_E = true;
		} else {
			IS_SAVE_LOG_V = false;
			IS_SAVE_LOG_D = false;
			IS_SAVE_LOG_I = false;
			IS_SAVE_LOG_W = false;
			IS_SAVE_LOG_E = false;
		}

	}

	/**
	 * 提取异常的具体错误信息
	 */
	public static String getExceptionAllinformation(Exception ex) {
		// The output is the exception's toString, then one "\tat <frame>" line per stack frame;
		// the first line ends in LF and the frame lines end in CRLF.
		String ret = ex.toString() + "\n";
		StackTraceElement[] messages = ex.getStackTrace();
		int length = messages.length;
		for (int i = 0; i < length; i++) {
			ret = ret + "\tat " + messages[i] + "\r\n";
		}
		return ret;
	}
	
	/**
	 * 缓存日志行，超过100条时交给后台线程写入文件
	 * 
	 * @param key
	 *            日志文件路径
	 * @param value
	 *            日志内容
	 */
	private static void printLogLine(String key, String value) {
		// The lookup, append, count and flush run as one step under the map monitor, so concurrent
		// pool threads cannot lose lines or start a flush twice.
		synchronized (mPrintLogMap) {
			StringBuffer sb = mPrintLogMap.get(key);
			if (null == sb) {
				sb = new StringBuffer();
				mPrintLogMap.put(key, sb);
			}
			sb.append(value);
			mCurCacheLogCount++;
			
			// Because the test is >, the 101st buffered line triggers the flush; until then lines
			// stay only in memory.
			if (mCurCacheLogCount > CACHE_MAX_LOG_FOR_PRINT) {
				// Copying and then clearing gives the writer a private snapshot while new lines go
				// into the emptied map; the single-thread executor writes batches in the order
				// they were queued.
				ArrayMap<String, StringBuffer> cacheLogMap = new ArrayMap<String, StringBuffer>(mPrintLogMap);
				mPrintLogMap.clear();
				mCurCacheLogCount = 0;
				mSingleTaskExecutor.execute(new PrintRunnable(cacheLogMap));
			}
		}
	}
	
	/**
	 * Writes one snapshot of buffered lines, one append per file path.
	 */
	private static class PrintRunnable implements Runnable {

		private final ArrayMap<String, StringBuffer> logMap;

		PrintRunnable(ArrayMap<String, StringBuffer> logMap) {
			this.logMap = logMap;
		}

		@Override
		public void run() {
			if (logMap.size() == 0) {
				return;
			}
			for (Map.Entry<String, StringBuffer> entry : logMap
					.entrySet()) {
				printLog(entry);
			}
			logMap.clear();
		}

		private void printLog(Map.Entry<String, StringBuffer> entry) {
			File file = new File(entry.getKey());
			FileWriter writer = null;
			try {
				if (file.isFile()) {

					// Opens in append mode; if the path is no longer a regular file, that file's
					// batch is dropped.
					writer = new FileWriter(file, true);

					writer.append(entry.getValue());
					writer.flush();
				}
			} catch (FileNotFoundException e) {
				Log.e(LOG_PRE + TAG, e.toString());
			} catch (IOException e) {
				Log.e(LOG_PRE + TAG, e.toString());
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						Log.e(LOG_PRE + TAG, e.toString());
					}
				}
			}

		}
	}
	
	private static synchronized String getYestDayTime() {
		// Yesterday is now minus 86,400,000 ms, formatted as yyyy-MM-dd.
		Date date = new Date(new Date().getTime() - 1000L * 3600 * 24);
		String time = LOG_FILE_FORMAT.format(date);
		return time;
	}

	/**
	 * 获得前天的时间，精确到天
	 * 
	 * @return 时间
	 */
	private static synchronized String getBeforeYestDayTime() {
		// Subtracts two days, 172,800,000 ms, from now and uses the same yyyy-MM-dd format.
		Date date = new Date(new Date().getTime() - 1000L * 3600 * 24 * 2);
		String time = LOG_FILE_FORMAT.format(date);
		return time;
	}
}
