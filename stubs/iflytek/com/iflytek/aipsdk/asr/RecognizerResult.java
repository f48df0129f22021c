// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.asr;

/**
 * One recognition result: a JSON object whose "result" holds the text.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
