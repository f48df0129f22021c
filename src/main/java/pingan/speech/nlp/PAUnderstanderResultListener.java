package pingan.speech.nlp;

/**
 * Passed to analyseText; the result and errors of the text analysis arrive through the
 * PAUnderstanderListener of the last start, so this only marks that a caller waits for them.
 */
public interface PAUnderstanderResultListener {
}
