/*
 * Takes the PCM file at sourcePath and delivers it at outPath. It moves the file when outPath ends
 * in .pcm, or converts it with FileUtil2.pcmToWav when outPath ends in .wav; any other extension
 * moves it to a .pcm name. run waits two seconds and parses outPath into targetDir, fileName and
 * fileExtension via setAudioFilePath. It then branches on the extension and reports the resulting
 * path to the listener. setSourcePath and setOutPath must be called before run.
 */
package pingan.speech.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * TTS Depository output process
 *
 *
 *
 * <pre>
 *          TTSGetFileTask mFileTask = new TTSGetFileTask();
 *         mFileTask.setSourcePath(sourceFilePath);
 *         mFileTask.setOutPath(outFilePath);
 *         TTSGetFileTask.TTSGetFileListener listener = new TTSGetFileTask.TTSGetFileListener() {
 *             @Override
 *             public void onFinish(String result) {
 *                 PALogUtil.e(TAG,"---FILE FINISH：" + result);
 *             }
 *         };
 *         mFileTask.setListener(listener);
 *         new Thread(mFileTask).start();
 *
 * </pre>
 *
 */
public class TTSGetFileTask implements Runnable{
    private static final String TAG = TTSGetFileTask.class.getSimpleName();

    private String sourcePath = "";
    private String outPath = "";
    /**
     * setAudioFilePath fills these three from outPath on each run; callers do not set them.
     */
    private String targetDir = "";
    private String fileName = "";
    private String fileExtension = "";

    private TTSGetFileListener listener;

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setListener(TTSGetFileListener listener) {
        this.listener = listener;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    /**
     * Produces the file named by outPath from sourcePath and reports its path to onFinish. The
     * result is "" when a path is empty or unusable, and "error" after an exception or a failed
     * move.
     */
    @Override
    public void run() {
        String targetFile = "";
        try {
            // If either path is missing, nothing is done and the listener receives an empty
            // string.
            if (null == sourcePath || sourcePath.equals("") || null == outPath || outPath.equals("")) {
                PALogUtil.d(TAG, "---doInBackground---sourceFilePath:" + sourcePath + ",outFilePath:" + outPath);
            } else {
                PALogUtil.w(TAG, "---doInBackground---sourceFilepath:" + sourcePath + ",outFilePath:" + outPath);
                try {
                    // Waits two seconds before touching the source; an interrupt is only logged
                    // and the task carries on.
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    PALogUtil.e(TAG,"---doInBackground---err:" + Log.getStackTraceString(e));
                }
                setAudioFilePath(outPath);//Initialize the output path

                File sourceFile = new File(sourcePath);
                // targetDir stays empty when outPath could not be parsed, for example when it has
                // no '/'. A missing source file also ends here with an empty result.
                if (null == targetDir || targetDir.equals("") || !sourceFile.exists()) {
                    PALogUtil.d(TAG, "---doInBackground---targetDir:" + targetDir + "---no targetFile err");
                } else {
                    File dir = new File(targetDir);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    // The extension test is case-sensitive, so .PCM or .WAV fall through to the
                    // last branch.
                    if (".pcm".equals(fileExtension)) {
                        // Save original PCM file
                        targetFile = targetDir + "/" + fileName + ".pcm";
                        // renameTo moves the file, so the source is gone afterwards;
                        // setAudioFilePath has already created an empty file at this target.
                        if (!sourceFile.renameTo(new File(targetFile))) {
                            PALogUtil.e(TAG, "---doInBackground---move failed:" + targetFile);
                            targetFile = "error";
                        }
                        PALogUtil.d(TAG, "---doInBackground---pcm");
                    } else if (".wav".equals(fileExtension)) {
                        // convert PCM data to a WAV file

                        targetFile = targetDir + "/" + fileName
                                + ".wav";
                        File wavFile = new File(targetFile);
                        if (!wavFile.exists()) {
                            if (!wavFile.getParentFile().exists()) {
                                wavFile.getParentFile().mkdirs();
                            }
                            try {
                                wavFile.createNewFile();
                            } catch (IOException e) {
                                PALogUtil.e(TAG, "---doInBackground err:" + Log.getStackTraceString(e));
                            }
                        }

                        // Fixed values passed to FileUtil2.pcmToWav; in this branch the source
                        // file is left in place.
                        int bufferSize = 3072;
                        int tmpFreq = 16000;
                        boolean channelFlag = true;
                        FileUtil2.pcmToWav(sourceFile.getPath(), wavFile.getPath(), bufferSize, tmpFreq, channelFlag);
                        PALogUtil.d(TAG, "---doInBackground---wav");
                    } else {
                        // file exception
                        PALogUtil.e(TAG, "---doInBackground---文件错误，暂不支持该格式");
                        // fileName is empty when outPath had a '/' but no '.' after it. The name
                        // is then taken from the source; for example, /a/b/tts.pcm gives tts.
                        String name = fileName;
                        if (name == null || "".equals(name)) {
                            // Throws when sourcePath has no '.' after its last '/'; the outer
                            // catch turns that into the error result.
                            name = sourcePath.substring(sourcePath.lastIndexOf('/') + 1, sourcePath.lastIndexOf('.'));
                        }
                        targetFile = targetDir + "/" + name
                                + ".pcm";
                        if (!sourceFile.renameTo(new File(targetFile))) {
                            PALogUtil.e(TAG, "---doInBackground---move failed:" + targetFile);
                            targetFile = "error";
                        }
                    }
                }
            }
        }catch(Exception e){
            targetFile = "error";
            PALogUtil.e(TAG,"---doInBackground---exception:" + Log.getStackTraceString(e));
        }
        // Without a listener, the result is dropped.
        if(listener != null){
            PALogUtil.d(TAG,"---doInBackground---onFinish---result："+targetFile);
            listener.onFinish(targetFile);
        }

    }

    /**
     * Initialize the output path
     * @param audioPath
     *
     */
    private void setAudioFilePath(String audioPath) {
        // Cleared first, so a parse that throws partway leaves the fields empty, except targetDir
        // when only the name part fails.
        targetDir = "";
        fileName = "";
        fileExtension = "";
        try {
            if (audioPath != null && !audioPath.equals("")) {
                // For example, /a/b/out.wav yields targetDir /a/b, fileName out and fileExtension
                // .wav. Without any '/', lastIndexOf gives -1 and substring throws, which the
                // catch below handles.
                targetDir = audioPath.substring(0,
                        audioPath.lastIndexOf('/'));
                fileName = audioPath.substring(
                        audioPath.lastIndexOf('/') + 1,
                        audioPath.lastIndexOf('.'));
                fileExtension = audioPath
                        .substring(audioPath.lastIndexOf('.'),
                                audioPath.length());
                // Pre-creates the file that run will write: the .wav name for WAV output,
                // otherwise the .pcm name. These match the names run builds when fileName is set.
                String targetFilePath = ".wav".equals(fileExtension) ? targetDir + "/" + fileName + ".wav" : targetDir + "/" + fileName + ".pcm";
                File targetFile = new File(targetFilePath);
                if (!targetFile.exists()) {
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }

					try {
						targetFile.createNewFile();
					} catch (IOException e) {
						PALogUtil.e(TAG,"---setAudioFilePath---exception:" + Log.getStackTraceString(e));
					}
                }
            }
        }catch(Exception e){
            PALogUtil.e(TAG,"---setAudioFilePath---exception:" + Log.getStackTraceString(e));
        }
        PALogUtil.d(TAG,"---setAudioFilePath="    + audioPath  + "--targetDir="
                +  targetDir + "--targetFileName=" +  fileName
                + "--isPCM=" + fileExtension);

    }

    public interface TTSGetFileListener{
        void onFinish(String filePath);
    }
}
