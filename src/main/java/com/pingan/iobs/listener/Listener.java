package com.pingan.iobs.listener;

import com.pingan.iobs.Logger;
import com.pingan.iobs.error.ErrorResponse;

/**
 * Callback of one request or task: onSuccess(code, result) for an HTTP reply, onSuccess(result)
 * for a local task (encrypt, compress), onError and onProgress(total, current).
 */
public abstract class Listener<T> {

   public abstract void onSuccess(int code, T result);

   public abstract void onSuccess(T result);

   public void onError(ErrorResponse error) {
      if(Logger.enabled) {
         Logger.log("error:%s", error);
      }
   }

   public void onProgress(double total, double current) {
   }
}
