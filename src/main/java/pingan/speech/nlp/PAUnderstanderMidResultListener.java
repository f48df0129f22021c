package pingan.speech.nlp;

/**
 * The recognised text while the user speaks.
 */
public interface PAUnderstanderMidResultListener {
    void onResult(String result, boolean isLast);
}
