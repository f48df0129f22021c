/*
 * Declares the operations of a speech understanding component: starting, stopping, cancelling and
 * destroying listening, setting string parameters, feeding raw audio after a prepare call,
 * analysing plain text and recognising a file, with results delivered through the listener types
 * passed in.
 */
package pingan.speech.nlp;

import pingan.speech.asr.SessionListener;

public interface PAUnderstanderInterface {
    public boolean isListening();
    public boolean setParams(String key, String value);
    public int startListening(PAUnderstanderListener listener);
    public void cancel();
    public void stopListening();
    public void destroy();
    public int writeAudio(byte[] buffer, int offset, int length);
    public int prepareWriteAudio(PAUnderstanderListener listener);
    public void stopWriteAudio();
    public void setOnMidResultListener(PAUnderstanderMidResultListener listener);
    public void setSessionListener(SessionListener listener);
    public int analyseText(String textString, PAUnderstanderResultListener listener);
    public int fileRecognizer(String filePath, PAUnderstanderListener listener);
}
