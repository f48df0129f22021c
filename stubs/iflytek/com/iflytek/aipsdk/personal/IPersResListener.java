// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.personal;

public interface IPersResListener {
    void onLoginResult(String result, int error);

    void onUploadResult(String result, int error);

    void onDownloadResult(byte[] data, int error);
}
