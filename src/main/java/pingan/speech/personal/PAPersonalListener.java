package pingan.speech.personal;

/**
 * Results of PAPersonalManager, on a worker thread. Delete also reports through onUploadResult.
 */
public interface PAPersonalListener {
    void onUploadResult(String result, int errorCode);

    void onDownloadResult(byte[] data, int errorCode);
}
