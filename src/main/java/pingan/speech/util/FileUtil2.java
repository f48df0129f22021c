package pingan.speech.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's directories under external storage (each returned with a trailing '/', created on
 * demand), times for the log records, and PCM to WAV.
 */
public class FileUtil2 {
    private static final String TAG = "FileUtil2";

    private static String dir(String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PASpeechSDK/" + name + "/";
        new File(path).mkdirs();
        return path;
    }

    // engine and SDK log files
    public static String getLogDir() {
        return dir("log");
    }

    public static String getDefaultLogDir() {
        return getLogDir();
    }

    // scratch files, cleaned at each initialSDK
    public static String getTempDir() {
        return dir("temp");
    }

    // recorded audio of the recognition sessions
    public static String getOutputDir() {
        return dir("output");
    }

    // synthesised audio
    public static String getCacheDir() {
        return dir("cache");
    }

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * Paths of the files in dir, and in its subdirectories when recursive.
     */
    public static ArrayList<String> listFiles(String dir, boolean recursive) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getPath());
                } else if (recursive && file.isDirectory()) {
                    paths.addAll(listFiles(file.getPath(), true));
                }
            }
        }
        return paths;
    }

    public static long getLastModified(File file) {
        return file.lastModified();
    }

    /**
     * Writes the 16-bit PCM file inPath as a WAV file at outPath, copying bufferSize bytes at a
     * time; mono when mono is true, else stereo. Returns false when it could not.
     */
    public static boolean pcmToWav(String inPath, String outPath, int bufferSize, int sampleRate, boolean mono) {
        int channels = mono ? 1 : 2;
        long byteRate = 16L * sampleRate * channels / 8;
        try (FileInputStream in = new FileInputStream(inPath); FileOutputStream out = new FileOutputStream(outPath)) {
            long dataLength = in.getChannel().size();
            byte[] header = new byte[44];
            writeAscii(header, 0, "RIFF");
            writeInt(header, 4, dataLength + 36);
            writeAscii(header, 8, "WAVEfmt ");
            writeInt(header, 16, 16);
            header[20] = 1; // PCM
            header[22] = (byte) channels;
            writeInt(header, 24, sampleRate);
            writeInt(header, 28, byteRate);
            header[32] = (byte) (channels * 16 / 8);
            header[34] = 16;
            writeAscii(header, 36, "data");
            writeInt(header, 40, dataLength);
            out.write(header);
            byte[] buffer = new byte[bufferSize];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            PALogUtil.e(TAG, "---pcmToWav---" + e);
            return false;
        }
    }

    private static void writeAscii(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    // little-endian
    private static void writeInt(byte[] header, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            header[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
