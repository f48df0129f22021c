/*
 * Shows the summary screen after a live broadcast ends. onCreate reads the intent flag and wires
 * the close and share views, then initData fills the user name, room title, attendee count and
 * duration from the RTLive singleton and intent, and deletes any cached share image. onClick acts
 * only on the close view. takeScreenshot grabs the window below the status bar scaled to 640
 * pixels wide, saveToSDCard writes it as PNG, and getScreenShot chains them, temporarily swapping
 * the lower part for the share tip so the capture shows the tip.
 */
package com.gensee.glive.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.glive.BaseActivity;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LiveAchievedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "LIVE_ENTER_FLAG" extra and defaults to false. When it is false, closing also
     * deletes the cached share image before finishing.
     */
    boolean bExitListFlag = false;
    private TextView tv_user_name, tv_room_title, tv_attended_users;
    private TextView tv_duration;
    private View ly_achieve_lower_part;
    private View rlSharTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_live_achieved_layout);
        // If reading the extra throws, an error is shown but setup continues with the flag left
        // false.
        try {
            bExitListFlag = getIntent().getBooleanExtra("LIVE_ENTER_FLAG", false);
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_room_title = (TextView) findViewById(R.id.tv_room_title);
        tv_attended_users = (TextView) findViewById(R.id.tv_attended_users);
        tv_duration = (TextView) findViewById(R.id.tv_duration);

        findViewById(R.id.iv_archive_share_wx).setOnClickListener(this);
        findViewById(R.id.iv_archive_share_sina).setOnClickListener(this);
        findViewById(R.id.iv_archive_share_friend).setOnClickListener(this);
        findViewById(R.id.iv_archive_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_archive_close).setOnClickListener(this);
        ly_achieve_lower_part = findViewById(R.id.ly_achieve_lower_part);
        rlSharTip = findViewById(R.id.share_tip_ly);
        // Must run after the text views are looked up, because it writes into them.
        initData();
    }

    private void initData() {
        String livepalyTime = "";
        try {
            // Stays at its initial value if reading the extra throws, and becomes null if the
            // extra is absent.
            livepalyTime = getIntent().getStringExtra("live_started_time");
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
        // Only the user name depends on the self object being present; the title, attendees and
        // duration are set in every case.
        if (null != RTLive.getIns().getSelf()) {
            tv_user_name.setText(GenseeUtils.formatUserNameLength(RTLive.getIns().getSelf().getName()));
        }
        tv_room_title.setText(GenseeUtils.formatTitleLength(RTLive.getIns().getRoomTitle()));
        tv_attended_users.setText(RTLive.getIns().getAttendees());
        tv_duration.setText(livepalyTime);
        // Removing the old image here matters because getScreenShot returns any existing file as
        // is, which would reuse a capture from an earlier session.
        clearScreenShot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_archive_close) {
            GenseeLog.i(TAG, "tv_archive_close onclick");
            if (bExitListFlag) {
                finish();
            } else {
                clearScreenShot();
                finish();
            }
        }
    }

    /**
     * Deletes the file at the shared image path if it exists; the result of delete is not checked.
     */
    private void clearScreenShot() {
        File screenShotFile = new File(GenseeUtils.getShareImgPath());
        if (null != screenShotFile && screenShotFile.exists()) {
            screenShotFile.delete();
        }
    }

    /**
     * The scale factor maps screen width to 640. For example, width 1080 gives 640/1080 ≈ 0.593,
     * so with a 72-pixel status bar and height 1920 the 1080×1848 region becomes about 640×1095.
     */
    public Bitmap takeScreenshot(Activity context) {
        // View是你需要截图的View
        View view = context.getWindow().getDecorView();
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height, and cropping
        // starts at that row.
        int statusBarHeight = frame.top;
        // 获取屏幕长和高
        @SuppressWarnings("deprecation")
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        view.setDrawingCacheEnabled(true);
        int viewWidth = 640;
        float factory = (float) viewWidth / width;
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postScale(factory, factory);
        bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeight, width, height - statusBarHeight, matrix, true);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Returns false when external storage is not mounted or when creating or writing the file
     * fails. An IOException from the close in finally can still escape, which is why the method
     * declares it. For PNG, Bitmap.compress ignores the quality value 80.
     */
    private boolean saveToSDCard(Bitmap bitmap, String file) throws IOException {
        File f = new File(file);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream os = null;
            try {
                // createNewFile returns false for an existing file, but the stream that follows
                // overwrites it anyway.
                f.createNewFile();
                os = new FileOutputStream(f);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
                    os.flush();
                    os.close();
                } else
                    return false;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the cached path when the file exists. Otherwise it swaps the lower part for the
     * share tip, captures and saves, and restores the views on success. On failure it returns null
     * and leaves the tip showing.
     */
    private String getScreenShot() {
        String filename = GenseeUtils.getShareImgPath();
        File file = new File(filename);
        if (file.exists()) {
            return filename;
        } else {
            ly_achieve_lower_part.setVisibility(View.GONE);
            rlSharTip.setVisibility(View.VISIBLE);
            Bitmap bitmap = takeScreenshot(this);
            try {
                if (saveToSDCard(bitmap, filename)) {
                    ly_achieve_lower_part.setVisibility(View.VISIBLE);
                    rlSharTip.setVisibility(View.GONE);
                    return filename;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


}
