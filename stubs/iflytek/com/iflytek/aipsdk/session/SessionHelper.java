// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.session;

import java.util.UUID;

/**
 * Makes the id of a new engine session.
 */
public class SessionHelper {

    public String initSession(String params, String extra) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
