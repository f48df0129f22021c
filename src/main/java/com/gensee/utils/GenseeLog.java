/*
 * Writes SDK messages to logcat. After initLog has created its directory on external storage, it
 * also appends every d, i, w and e message to a log file there; v goes to logcat only. initLog
 * also installs a default uncaught-exception handler that saves the crash stack to a stack file
 * and then passes the crash on. For diagnosis, reportDiagonse reads the saved room details from
 * LogProperty, zipFile packs an info entry plus the log and stack files into one zip, and rtReport
 * posts that zip as multipart form data and returns the server's reply. All shared state is the
 * static logDir and inited.
 */
package com.gensee.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.utils.upload.LogProperty;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * SDK 日志：输出到 logcat，initLog 之后同时写入日志目录；崩溃堆栈写入 stack 文件，
 * 诊断时把日志目录打成 zip 上传到 diagnose.upload.url
 */
public class GenseeLog {

	private static final String TAG = "GenseeLog";
	/**
	 * Returned by rtReport when there is no zip to send, so callers can tell "nothing to upload"
	 * apart from a failed upload, which returns null.
	 */
	public static final String REPORT_NO_FILE = "REPORT_NO_FILE";
	private static final String STACK_FILE = "stack.txt";
	private static final String LOG_FILE = "gensee.log";
	private static final String ZIP_FILE = "gensee_log.zip";

	/**
	 * Holds the log, stack and zip files. It is null until initLog runs, and zip(),
	 * containsStackFile and zipFile check for that.
	 */
	private static File logDir;
	/**
	 * Gates toFile. It is set last in initLog, so it becomes true only once the directory exists
	 * and the crash handler is installed.
	 */
	private static boolean inited = false;

	/**
	 * The method is synchronized and checks inited, so repeated calls install the crash handler
	 * only once.
	 */
	public static synchronized void initLog() {
		if (inited) {
			return;
		}
		// logDir is assigned before the directory check. After a failed mkdirs it is non-null
		// while the directory is missing.
		logDir = new File(Environment.getExternalStorageDirectory(), "gensee" + File.separator + "log");
		// On failure inited stays false, so file logging stays off and a later initLog call tries
		// again.
		if (!logDir.exists() && !logDir.mkdirs()) {
			Log.w(TAG, "initLog can't create " + logDir);
			return;
		}
		// The previous default handler is chained, not replaced, so the crash still reaches it
		// after the stack is saved.
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// write appends and is synchronized, so each crash adds a header with time and
				// thread name to the same stack file.
				write(new File(logDir, STACK_FILE), now() + " " + t.getName() + "\n" + stack(e));
				if (null != old) {
					old.uncaughtException(t, e);
				}
			}
		});
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		// toFile is a no-op before initLog, so early messages reach logcat only and are never
		// saved later.
		toFile("D", tag, msg);
	}

	/** 多段消息依次拼接 */
	public static void d(String tag, String msg, String... more) {
		// The parts are joined with no separator: d(tag, "a", "b", "c") logs "abc".
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (String m : more) {
			sb.append(m);
		}
		d(tag, sb.toString());
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		toFile("I", tag, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		toFile("W", tag, msg);
	}

	public static void w(String tag, Throwable e) {
		// The full stack trace is logged as text; a null Throwable logs an empty message.
		w(tag, stack(e));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(Throwable e) {
		e(TAG, e);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		toFile("E", tag, msg);
	}

	public static void e(String tag, Throwable e) {
		e(tag, stack(e));
	}

	public static boolean containsStackFile() {
		// This only sees the loose stack file. zipFile deletes that file after packing, so
		// afterwards this returns false and containsZipStackFile must be asked instead.
		return null != logDir && new File(logDir, STACK_FILE).exists();
	}

	/** 已打好的日志包里是否带有崩溃堆栈 */
	public static boolean containsZipStackFile() {
		// The existing zip is only inspected, never built here. Any read error, such as a damaged
		// zip, counts as no stack.
		File zip = zip();
		if (null == zip || !zip.exists()) {
			return false;
		}
		try {
			ZipFile zf = new ZipFile(zip);
			boolean has = null != zf.getEntry(STACK_FILE);
			zf.close();
			return has;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 把日志目录打包成 zip（替换上一次的包），打包后删除堆栈文件。
	 * isUser 为 true（用户手动上报）时同时清空当前日志
	 */
	public static synchronized void zipFile(boolean isUser, String siteId, String confId, String userId,
			String nickName) {
		// There is nothing to pack before initLog has assigned logDir.
		if (null == logDir) {
			return;
		}
		File zip = zip();
		ZipOutputStream out = null;
		try {
			// FileOutputStream truncates, so each call replaces the previous zip.
			out = new ZipOutputStream(new FileOutputStream(zip));
			// info.txt comes first, with key=value lines in UTF-8; a null argument is written as
			// "null".
			out.putNextEntry(new ZipEntry("info.txt"));
			out.write(("site=" + siteId + "\nconf=" + confId + "\nuser=" + userId + "\nname=" + nickName + "\n")
					.getBytes("UTF-8"));
			out.closeEntry();
			// The log file and then the stack file are added, each only if it exists; read loads
			// the whole file into memory.
			for (String name : new String[] { LOG_FILE, STACK_FILE }) {
				File f = new File(logDir, name);
				if (f.exists()) {
					out.putNextEntry(new ZipEntry(name));
					out.write(read(f));
					out.closeEntry();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "zipFile " + e);
			// The partial zip is removed, and the early return skips the deletions below, so the
			// log and stack stay for a later try.
			zip.delete();
			return;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		// Runs only after a complete zip. The stack file is always cleared, so a crash is packed
		// once. The log is cleared only for a user report; otherwise it keeps growing and is
		// packed again next time.
		new File(logDir, STACK_FILE).delete();
		if (isUser) {
			new File(logDir, LOG_FILE).delete();
		}
	}

	/**
	 * 上传日志包：domain 为上报地址（为空时用 address），loadMap、strMap 为表单参数。
	 * report 为 false 时只检查日志包。返回服务器应答，没有日志包时返回 REPORT_NO_FILE
	 */
	public static String rtReport(String domain, String address, Map<String, String> loadMap,
			Map<String, String> strMap, boolean report, boolean deleteAfter) {
		// Returns REPORT_NO_FILE when no zip exists, including before initLog. Returns null when
		// no URL is set or on any error. Otherwise returns the reply body.
		File zip = zip();
		if (null == zip || !zip.exists()) {
			return REPORT_NO_FILE;
		}
		// A non-blank domain wins and address is the fallback; isEmpty treats whitespace-only as
		// empty.
		String url = StringUtil.isEmpty(domain) ? address : domain;
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		// The boundary includes the current time, so it differs per call.
		String boundary = "----gslog" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = new DataOutputStream(conn.getOutputStream());
			// strMap is copied after loadMap, so a key in both takes strMap's value. "report" is
			// put last and overrides any caller value.
			Map<String, String> all = new HashMap<String, String>();
			if (null != loadMap) {
				all.putAll(loadMap);
			}
			if (null != strMap) {
				all.putAll(strMap);
			}
			// report only sets this field to "1" or "0"; the zip is posted either way.
			all.put("report", report ? "1" : "0");
			// Each map entry becomes one text part. HashMap order means the parts arrive in no
			// fixed order.
			for (Map.Entry<String, String> e : all.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// The zip is sent whole as the part named "file", with its own file name.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + zip.getName()
					+ "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
			out.write(read(zip));
			// The closing boundary, which ends with "--", terminates the multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			in = conn.getInputStream();
			// The reply is read only after the full body is written. getInputStream throws on HTTP
			// error statuses, which lands in the catch and returns null.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			// With deleteAfter set, the zip is removed only after a reply was read; on any failure
			// it stays for a retry.
			if (deleteAfter) {
				zip.delete();
			}
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "rtReport " + e);
			return null;
		} finally {
			// This cleanup matters on the error path; on success the streams and connection were
			// already closed above.
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/** 用保存的房间信息打包并上报日志 */
	public static String reportDiagonse(Context context, String desc, ServiceType serviceType, boolean isUser) {
		// getPropertyList returns null until setProperty has saved a siteid. An empty map is then
		// used, so the form still carries servicetype.
		Map<String, String> loadMap = LogProperty.getIns().getPropertyList(context);
		if (null == loadMap) {
			loadMap = new HashMap<String, String>();
		}
		// A null serviceType sends an empty value; otherwise its numeric value is sent as text.
		loadMap.put("servicetype", null == serviceType ? "" : serviceType.getValue() + "");
		// Must follow getPropertyList, which reloads the saved user name into LogProperty when the
		// in-memory one is empty.
		Map<String, String> strMap = LogProperty.getIns().getTextList(desc);
		// The zip is rebuilt from the current files before each report.
		zipFile(isUser, loadMap.get("siteid"), loadMap.get("confid"), loadMap.get("userid"), strMap.get("username"));
		RTSharedPref pref = RTSharedPref.getIns();
		// The upload address comes from the shared preference "diagnose.upload.url", with
		// "web.api.url" as fallback. Without a pref object both are empty, and rtReport then
		// returns null if a zip exists.
		String domain = null == pref ? "" : pref.getString("diagnose.upload.url", "");
		String address = null == pref ? "" : pref.getString("web.api.url", "");
		// report is true and deleteAfter is false, so the zip stays on disk after the upload.
		return rtReport(domain, address, loadMap, strMap, true, false);
	}

	private static File zip() {
		return null == logDir ? null : new File(logDir, ZIP_FILE);
	}

	private static void toFile(String level, String tag, String msg) {
		if (inited) {
			write(new File(logDir, LOG_FILE), now() + " " + level + "/" + tag + ": " + msg + "\n");
		}
	}

	/**
	 * Synchronized on the class so appends from logging threads and the crash handler don't
	 * interleave. A write failure is swallowed and never reaches the caller.
	 */
	private static synchronized void write(File f, String text) {
		try {
			FileWriter w = new FileWriter(f, true);
			w.write(text);
			w.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the whole file into memory. An IOException reaches zipFile or rtReport, which treat it
	 * as a failure.
	 */
	private static byte[] read(File f) throws java.io.IOException {
		FileInputStream in = new FileInputStream(f);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static String now() {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. The stamp
		// has month, day and milliseconds but no year.
		return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	private static String stack(Throwable e) {
		StringWriter sw = new StringWriter();
		// A null throwable yields an empty string.
		if (null != e) {
			e.printStackTrace(new PrintWriter(sw));
		}
		return sw.toString();
	}
}
