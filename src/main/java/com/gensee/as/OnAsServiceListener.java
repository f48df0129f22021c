/*
 * Callbacks for screen-share rotation changes and the stop-confirmation dialog.
 */
package com.gensee.as;

import android.content.Context;

public interface OnAsServiceListener {

    void onAsRotationChanged(int rotation);

    void showAsStopConfirmDialog(Context context);
}
