/*
 * Static logging facade that wraps Android Log and can also append the same lines to one log file.
 * Each level method prefixes the message with the thread name and the caller's line number. It
 * prints to logcat when printFlag is on and the print threshold passes, and writes through
 * writeFile when saveFlag is on and the file threshold passes. setSaveFlag opens the file once via
 * openFile, and setAutoClean starts a LogCleaner thread over the log directory. All state is
 * static and shared; only file writes are serialized by lock.
 */
package pingan.speech.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PALogUtil {
    private static final String TAG = PALogUtil.class.getSimpleName();
    private static final String LOGFILE_HEAD = "PASpeechSDK_android_Log_";
    private static final String DEVIDER = "/";
    private static boolean printFlag = false;//Whether print log
    private static boolean saveFlag = false;//Whether save log
    private static boolean debugFlag = false;//Debug mode
    private static boolean autoCleanFlag = true;//Whether automatically delete old logs
    private static String mLogPath;//log path
    /**
     * File threshold: a message of rank R (ERROR 0 to VERBOSE 4) is written only when mlogLevel >
     * R, so the default of 5 writes every level.
     */
    private static int mlogLevel = 5;//default level
    /**
     * Logcat threshold, with the same rule; the default of 2 prints only ERROR, WARN and the s
     * methods.
     */
    private static int mprintLevel = 2;//default level
    /**
     * openFile opens this once, and this class never closes it; writeFile does nothing while it is
     * null.
     */
    private static RandomAccessFile mFileAccess;

    /**
     * These ranks are compared against the thresholds. INFO ranks above DEBUG, so a threshold of 3
     * prints debug messages but not info messages.
     */
    private static final int ERROR = 0;
    private static final int WARN = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int VERBOSE = 4;
    private static final Object lock = new Object();


    public static void setPrintLog(boolean enable) {
        printFlag = enable;
    }

    /**
     * Set whether to log and set the level
     *
     * @param enable
     * @param level   1:ERROR 2:WARN 3:DEBUG 4:INFO 5:VERBOSE
     */
    public static void setPrintLog(boolean enable, int level) {
        setPrintLog(enable);
        // Level N enables messages ranked below N, which matches the javadoc numbering, where each
        // value also includes the levels listed before it.
        mprintLevel = level;
    }


    public static void setDebugFlag(boolean flag) {
        debugFlag = flag;
    }

    /**
     * To write a log to a file, you need to specify the log directory
     *
     * @param enable
     */
    public static void setSaveFlag(boolean enable, String path, int level) {
        // A level of 0 or less ignores the whole call, including enable and path.
        if (level > 0) {
            mlogLevel = level;
            setSaveFlag(enable, path);
        }
    }

    public static void setSaveFlag(boolean enable, String path) {
        saveFlag = enable;
        mLogPath = path;
        // Only the first enabling call opens a file. A later path updates mLogPath, which openFile
        // and setAutoClean read, but writes keep going to the file already open. Disabling leaves
        // the file open.
        if (saveFlag && mFileAccess == null) { // Initialize log storage
            openFile();
        }
    }

    /**
     * If not, the default log path is used.
     * @param enable
     */
    public static void setSaveFlag(boolean enable) {
        setSaveFlag(enable, FileUtil2.getDefaultLogDir());
    }





    /**
     * V-level logs
     */
    public static int v(String tag, String msg) {
        // Every level method has this shape: the message gets the thread name and caller line,
        // then is printed and/or written depending on the flags and thresholds. It returns Log's
        // result, or 0 when nothing was printed.
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            // Printing needs mprintLevel of 5 or more, so VERBOSE never prints at the default of
            // 2.
            if(mprintLevel > VERBOSE){
                result = Log.v(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > VERBOSE) {
            writeFile(tag, msg, "v");
        }
        return result;
    }

    /**
     * D-level logs
     *
     * @param tag
     * @param msg
     */
    public static int d(String tag, String msg) {
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > DEBUG){
                result = Log.d(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > DEBUG) {
            writeFile(tag, msg, "d");
        }
        return result;
    }

    /**
     *
     * @param tag
     * @param msg
     */
    public static int i(String tag, String msg) {
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > INFO){
                result = Log.i(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > INFO) {
            writeFile(tag, msg, "i");
        }
        return result;
    }

    /**
     * W-level logs
     */
    public static int w(String tag, String msg) {
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > WARN){
                result = Log.w(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > WARN) {
            writeFile(tag, msg, "w");
        }
        return result;
    }

    /**
     *
     * @param tag
     * @param msg
     */
    public static int e(String tag, String msg) {
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > ERROR){
                result = Log.e(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > ERROR) {
            writeFile(tag, msg, "e");
        }
        return result;
    }

    /**
     * SDK-level logs
     *
     * @param tag
     * @param msg
     */
    public static int s(String tag, String msg) {
        String id = "[Thread:" + Thread.currentThread().getName() + "]"
                + "[Line:" + getLine() + "]";
        msg = id + "---" + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > ERROR){
                // Printed at warning priority but gated like ERROR, and labelled s in the file.
                result = Log.w(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > ERROR) {
            writeFile(tag, msg, "s");
        }
        return result;
    }

    /**
     * open file
     */
    private static void openFile() {
        String savePath = "";
        // Falls back to the default directory and records it in mLogPath, so setAutoClean cleans
        // the same place.
        if (!TextUtils.isEmpty(mLogPath)) {
            savePath = mLogPath;
        } else {
            savePath = FileUtil2.getDefaultLogDir();
            mLogPath = FileUtil2.getDefaultLogDir();
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the prefix, then a 14-digit timestamp to the second, then .txt.
        savePath = savePath + DEVIDER + LOGFILE_HEAD + getDateTime() + ".txt";

        File saveFile = new File(savePath);
        try {
            if (!saveFile.exists()) {
                saveFile.createNewFile();// create a new file
            }
            // A new RandomAccessFile starts at offset 0 and nothing here seeks, so each write
            // follows the previous one from the start of the file.
            mFileAccess = new RandomAccessFile(saveFile, "rw");
        } catch (Exception e) {
            // e() reaches writeFile, which returns at once because mFileAccess is still null, so
            // this does not recurse.
            e(TAG, "---create log file fail,err：" + Log.getStackTraceString(e));
        }
    }

    /**
     * Writes the log to the file
     *
     * @param tag   Label
     * @param msg   Content
     * @param level Log level
     */
    private static void writeFile(String tag, String msg, String level) {
        if (mFileAccess == null) {
            return;
        }
        synchronized (lock) {// Locked to prevent problems caused by multiple threads using
            String head = rebuildLogData(tag, msg, level);//Rebuild log
            try {
                byte[] buffer = head.getBytes(StandardCharsets.UTF_8);// Text is saved in UTF-8 format
                int len = buffer.length;
                mFileAccess.write(buffer, 0, len);
            } catch (IOException e) {
                Log.e(TAG,"---exception：" + Log.getStackTraceString(e));
            }
        }
    }

    public static String getDateTime(){
        Date date = new Date();
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between logging threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return dateFormat.format(date);
    }


    private static String rebuildLogData(String tag, String msg, String level) {
        String logTime = getLogTime();
        // The line layout is [time][tag][level]msg, then CRLF and a space, so every line after the
        // first starts with a space.
        String log = "[" + logTime + "]" + "[" + tag + "]" + "["
                + level + "]" + msg + "\r\n ";
        return log;
    }

    private static String getLogTime() {
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        return dateFormat.format(date);
    }





    /**
     * print exception, in order to find the cause
     *
     * @param tr
     */
    public static void e(Throwable tr) {
        // Only prints to standard error; neither flag nor the log file is involved.
        if (tr != null) {
            tr.printStackTrace();
        }
    }

    /**
     * Generate the TAG
     *
     * @param humanReadable
     * @return
     */
    private static String generateTag(String humanReadable) {
        // The fixed depth 4 reads a frame relative to this method, which s(String) calls. Adding
        // or removing a call between them changes which frame is described.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callerClazzName = caller.getClassName();
        // Keeps only the text after the last dot; for a nested class, this still includes the $
        // part.
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        String tag = String.format(Locale.getDefault(), "[%s][%s](Line:%d)",
                callerClazzName, caller.getMethodName(),
                caller.getLineNumber());
        if (!TextUtils.isEmpty(humanReadable)) {
            tag = humanReadable + " " + tag;
        }
        return tag;
    }

    /**
     * return current line number
     * @return
     */
    public static int getLine(){
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The fixed index ties the result to call depth. The level methods call this directly, and
        // calling it through another helper would report a different frame's line.
        return elements[4].getLineNumber();
    }

    /**
     * return this line number
     * @return
     */
    public static int getThisLine(){
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Reads one frame shallower than getLine.
        return elements[3].getLineNumber();
    }

    /**
     * SDK-level logs
     *
     * @param msg
     */
    public static int s(String msg) {
        String tag = generateTag("[java-sdk]");
        // Unlike s(tag, msg), only the thread name is prefixed; class, method and line go into the
        // generated tag instead.
        String id = "[" + Thread.currentThread().getName() + "] ";
        msg = id + msg;
        int result = 0;
        if (printFlag) {
            if(mprintLevel > ERROR){
                result = Log.w(tag, msg);
            }
        }
        if (saveFlag && mlogLevel > ERROR) {
            writeFile(tag, msg, "s");
        }
        return result;
    }

    /**
     * get debugFlag
     *
     * @return
     */
    public static boolean getDebugFlag() {
        return debugFlag;
    }


    /**
     *
     * @param autoCleanFlag
     * @param timeToStore
     */
    public static void setAutoClean(boolean autoCleanFlag, int timeToStore) {
        if (autoCleanFlag) {
            // Converts days to milliseconds in long: 30 days gives 2592000000, more than an int
            // can hold.
            long timeToDel = (long) timeToStore * 24 * 60 * 60 * 1000;// When to delete, unit: ms
            try {
                LogCleaner cleaner = new LogCleaner();
                // mLogPath is null until a save path is set or openFile runs; in that case
                // LogCleaner skips deletion.
                cleaner.setSrcDir(mLogPath);
                cleaner.setMaxAge(timeToDel);
                // Only files whose names contain the log file prefix are deleted.
                cleaner.setNameFilter(LOGFILE_HEAD);
                // Cleaning runs on its own thread, so this method returns before any file is
                // deleted.
                new Thread(cleaner).start();
            } catch (Exception e) {
                e(TAG,"delete log file error:" + Log.getStackTraceString(e));
            }
        }
    }
}
