/*
 * Parses an upload token of three colon-separated parts, whose third part is a URL-safe Base64
 * JSON policy. parse returns an UploadToken only when that policy has a non-empty scope and a
 * non-zero deadline; every other case yields null. The raw string is kept unchanged for headers
 * and URLs.
 */
package com.pingan.iobs.http;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadToken {
   private String returnUrl;
   public final String token;

   private UploadToken(JSONObject policy, String token) {
      this.returnUrl = null;
      // optString gives "" when the policy has no returnUrl.
      this.returnUrl = policy.optString("returnUrl");
      this.token = token;
   }

   public static UploadToken parse(String token) {
      UploadToken parsed = null;

      String[] parts;
      try {
         // A null token throws here and the catch turns it into null.
         parts = token.split(":");
      } catch (Exception e) {
         return parsed;
      }

      // Example: "a:b:c" passes; "a:b" and "a:b:c:d" return null. Empty parts still count, since
      // split keeps inner empty strings.
      if(parts.length != 3) {
         return null;
      } else {
         byte[] decoded;
         try {
            decoded = Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_WRAP);
         } catch (IllegalArgumentException e) {
            return null;
         }

         JSONObject policy;
         try {
            policy = new JSONObject(new String(decoded));
         } catch (JSONException e) {
            return parsed;
         }

         // A missing scope reads as "" and a missing or non-numeric deadline reads as 0, so both
         // reject the token.
         if(policy.optString("scope").equals("")) {
            parsed = null;
         } else if(policy.optInt("deadline") == 0) {
            parsed = null;
         } else {
            parsed = new UploadToken(policy, token);
         }

         return parsed;
      }
   }

   @Override
   public final String toString() {
      return this.token;
   }
}
