package pingan.speech.util;

public interface UploadListener {
    // success: whether the audio was saved; filePath: where
    void onOutputFile(boolean success, String filePath);
}
