// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.personal;

import java.util.HashMap;
import java.util.Map;

/**
 * Personal-resource store stand-in, kept in memory for the process. login takes "uid=" from its
 * comma-separated params; upload with subcmd=upload stores the data for that user, subcmd=delete
 * removes it, and download returns it (null when there is none). Error 0 is success; -1 means
 * no login or an unknown subcmd.
 */
public class PersRes {
    private static final Map<String, byte[]> STORE = new HashMap<>();
    private String uid;

    private static String param(String params, String key) {
        for (String pair : params.split(",")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    public void login(String params, String extra, IPersResListener listener) {
        uid = param(params, "uid");
        listener.onLoginResult(uid == null ? "no uid" : "", uid == null ? -1 : 0);
    }

    public void upload(String params, byte[] data, String extra, IPersResListener listener) {
        String subcmd = param(params, "subcmd");
        synchronized (STORE) {
            if (uid != null && "upload".equals(subcmd)) {
                STORE.put(uid, data);
            } else if (uid != null && "delete".equals(subcmd)) {
                STORE.remove(uid);
            } else {
                listener.onUploadResult("failed", -1);
                return;
            }
        }
        listener.onUploadResult("", 0);
    }

    public void download(String params, String extra, IPersResListener listener) {
        byte[] data;
        synchronized (STORE) {
            data = uid == null ? null : STORE.get(uid);
        }
        listener.onDownloadResult(data, uid == null ? -1 : 0);
    }
}
