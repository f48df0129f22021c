package pingan.speech.personal;

public interface PAPersonalManagerInterface {
    void uploadData(String useId, byte[] data, PAPersonalListener listener);

    void deleteData(String useId, byte[] data, PAPersonalListener listener);

    void downloadData(String useId, PAPersonalListener listener);
}
