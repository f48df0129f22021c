/*
 * Streams a file to a listener in 5 KB chunks on whichever thread runs it, pausing 160 ms after
 * each chunk, until end of file or cancel. An empty path, a missing file or any exception is
 * reported through onError. onFinish is called at the end of every run, including after cancel or
 * an error.
 */
package pingan.speech.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Read files
 * <pre>
 *     ReadFile readFile = new ReadFile(filePath);
 *
 *     readFile.setListener(new ReadFileListener(){
 *         public void onData(byte[] data, int len) {
 *
 *         }
 *         public void onError(int err, String msg) {
 *           Log.e("---readFile出错", msg);
 *      	}
 *         public void onFinish() {
 *
 *         }
 *     });
 *     new Thread(readFile).start();
 * </pre>
 *
 *
 */
public class ReadFile implements Runnable {

    /**
     * volatile so that a cancel from another thread is seen by the read loop between chunks.
     */
    private volatile boolean stopped;
    private final String filePath;
    private ReadFileListener listener;

    public ReadFile(String filePath) {
        this.filePath = filePath;
    }
    /**
     * Stop reading files
     */
    public void cancel() {
        this.stopped = true;
    }
    public void setListener(ReadFileListener listener) {
        this.listener = listener;
    }
    public interface ReadFileListener {
        void onData(byte[] data, int len);
        void onError(int err, String msg);
        void onFinish();
    }
    @Override
    public void run() {
        // A cancel before run starts skips reading, but onFinish still fires.
        if (!stopped) {
            try {
                if (filePath != null && !"".equals(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
                        try {
                        // The same array goes to onData for every chunk. Only the first len bytes
                        // are valid, and the next read overwrites them, so the listener must copy
                        // what it keeps.
                        byte[] buffer = new byte[1024 * 5];// 5kb
                        int len = 0;
                        while (!stopped && (len = bis.read(buffer)) != -1) {
                            if (listener != null) {
                                listener.onData(buffer, len);
                            }
                            int sleepMs = 160;
                            // An interrupt during the sleep reaches the catch below as onError(-1,
                            // ...), followed by onFinish.
                            Thread.sleep(sleepMs);
                        }
                        } finally {
                            bis.close();
                        }
                    }else{
                        if (listener != null) {
                            listener.onError(30002, "文件不存在");
                        }
                    }
                }else{
                    if (listener != null) {
                        listener.onError(30001, "文件路径不能为空");
                    }
                }
            }catch(Exception e){
                if (listener != null) {
                    listener.onError(-1, e.getMessage());
                }
            }
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

}
