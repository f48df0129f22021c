/*
 * Deletes files in srcDir whose last modification lies more than maxAgeMs in the past, limited to
 * names containing nameFilter when one is set. The setters configure it, and PALogUtil then runs
 * it on a new thread. Each pass logs how long it took.
 */
package pingan.speech.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes files in a directory that are older than the given age
 */
public class LogCleaner implements Runnable{

    private static final String TAG = "d";
    /**
     * 3*24*60*60*1000 = 259200000 ms, which still fits in an int before widening to long.
     */
    private long maxAgeMs = 3 * 24 * 60 * 60 * 1000; // default 3 days to delete old files
    private String srcDir = "";
    private String nameFilter = "";

    public LogCleaner() {
    }
    public void setSrcDir(String dir) {
        this.srcDir = dir;
    }
    public void setMaxAge(long maxAge) {
        this.maxAgeMs = maxAge;
    }
    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();

        PALogUtil.d(TAG, "timeToDel:" + maxAgeMs + ",likeTag:" + nameFilter+",srcDir:"+srcDir);
        // A null or empty directory skips deletion, but the elapsed time is still logged.
        if (null != srcDir && !srcDir.equals("")) {
            ArrayList<String> filelist = FileUtil2.listFiles(srcDir,false);
            PALogUtil.d(TAG, "filelist.size:" + filelist.size());
            if (filelist.size() > 0) {
                for (String filePath : filelist) {
                    File file = new File(filePath);
                    long lastModified = FileUtil2.getLastModified(file);
                    // The file must be strictly older than maxAgeMs, and the clock is reread for
                    // each file.
                    if (System.currentTimeMillis() - lastModified > maxAgeMs) {
                        // With no filter, every listed file that is old enough is deleted.
                        if (nameFilter == null || "".equals(nameFilter)) {
                            file.delete();
                        } else {
                            if (file.getName().contains(nameFilter)) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
        long useTime = System.currentTimeMillis() - startTime;
        PALogUtil.i(TAG, "del use time:" + (useTime) + "ms");

    }
}
