/*
 * Invisible activity that gets screen-capture permission for AsSendService. It binds the service
 * in onCreate. Once the binder arrives, it keeps the service and opens the system capture prompt.
 * onActivityResult then hands an approval, with the screen density and default display, to
 * startMediaProjection, or reports a refusal through asAuthorizationFailure. The activity finishes
 * after the result, and onDestroy drops the binding.
 */
package com.gensee.as;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class AsTransparentActivity extends Activity {

    /**
     * Tags the capture prompt so onActivityResult acts only on its own result.
     */
    private final static int REQUEST_CODE = 100;
    /**
     * Set in onServiceConnected; the null checks in onActivityResult cover a result that arrives
     * while this is still unset.
     */
    private AsSendService mAsSendService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty transparent view, so the activity draws nothing of its own over the screen.
        TextView textView = new TextView(this);
        textView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(textView);

        Intent intent = new Intent(this, AsSendService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the capture prompt waits
        // until the connection callback fires.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding made in onCreate is released here, whether or not onServiceConnected has
        // already been called.
        if(conn != null){
            unbindService(conn);
            conn = null;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mAsSendService = ((AsSendService.AsServiceBinder) binder).getService();
            // The prompt opens only after the binder is stored, so a result normally finds
            // mAsSendService set.
            MediaProjectionManager mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
               if(mAsSendService != null) {
                   DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                   mAsSendService.startMediaProjection(resultCode,data,displayMetrics.densityDpi,getWindowManager().getDefaultDisplay());
               }
            } else {
                if(mAsSendService != null) {
                    mAsSendService.asAuthorizationFailure();
                }
            }
        }
        // Runs for every request code and result, so the activity lives for a single prompt.
        finish();
    }
}
