package pingan.speech.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records from the microphone into getFilePath() until stopRecord, to find out whether recording
 * is allowed: without the permission the file stays missing (size -1) or empty (size 0).
 */
public class RecorderProbe {
    private static final String TAG = "RecorderProbe";
    private static final int SAMPLE_RATE = 16000;
    private static RecorderProbe instance;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public static synchronized RecorderProbe getInstance() {
        if (instance == null) {
            instance = new RecorderProbe();
        }
        return instance;
    }

    public static String getFilePath() {
        return FileUtil2.getTempDir() + "recorder_probe.pcm";
    }

    /**
     * Returns 0 once recording runs; otherwise the negative buffer-size error, or -1 when the
     * recorder could not be set up and -2 when it would not start.
     */
    public synchronized int startRecord() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return bufferSize == 0 ? -1 : bufferSize;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return -2;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(getFilePath())) {
                    while (recording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    PALogUtil.e(TAG, "---record---" + e);
                }
            }
        });
        thread.start();
        return 0;
    }

    public synchronized void stopRecord() {
        recording = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    // -1 when the probe wrote no file
    public long getFileSize() {
        File file = new File(getFilePath());
        return file.exists() ? file.length() : -1;
    }
}
