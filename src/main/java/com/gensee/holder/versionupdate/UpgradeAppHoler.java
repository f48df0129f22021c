/*
 * Handles app upgrades. When onUpgradeApp receives a URL, it shows a dialog that back and outside
 * taps cannot dismiss. Confirming downloads the apk on a new thread under a progress dialog, saves
 * it to the cache folder, and starts the system installer. A failed download or a failed install
 * start, and also the exit button of a forced upgrade, report ongradeAppFailure. setForceUpdate
 * and setMsg are read only when the dialog is built, so they must be set before onUpgradeApp.
 */
package com.gensee.holder.versionupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：询问后下载 apk 并交给系统安装。强制升级时不能取消，取消或下载失败都回调 ongradeAppFailure。
 * 直播间（RTLive 的升级通知）和登录、我的页面共用这一个类。
 */
public class UpgradeAppHoler extends BaseHolder implements RTLive.OnUpgradeListener {

    private OngradeAppDownloadListener listener;
    /**
     * Forced by default: the negative button means exit and reports a failure.
     */
    private boolean bForceUpdate = true;
    private String sMsg;
    private ProgressDialog progressDialog;

    public UpgradeAppHoler(View rootView, Object args) {
        super(rootView, args);
    }

    public void setOngradeAppDownloadListener(OngradeAppDownloadListener listener) {
        this.listener = listener;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.bForceUpdate = forceUpdate;
    }

    public void setMsg(String msg) {
        this.sMsg = msg;
    }

    @Override
    public void onUpgradeApp(final String url) {
        // Built inside post because the call may come from a non-UI thread; sMsg and bForceUpdate
        // are read when this runs.
        post(new Runnable() {
            @Override
            public void run() {
                // A null or empty message falls back to the default upgrade text.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.gs_upgrade_title)
                        .setMessage(sMsg == null || sMsg.isEmpty() ? getString(R.string.gs_upgrade_msg) : sMsg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.gs_upgrade_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(url);
                            }
                        });
                // A forced upgrade's exit reports a failure; a normal upgrade's cancel only closes
                // the dialog, with no callback.
                if (bForceUpdate) {
                    builder.setNegativeButton(R.string.gs_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onFailure();
                        }
                    });
                } else {
                    builder.setNegativeButton(R.string.gs_cancel, null);
                }
                builder.show();
            }
        });
    }

    private void download(final String url) {
        // A new progress dialog, 0 to 100, that cannot be cancelled, is made for each download.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.gs_upgrade_downloading));
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
        // Network work runs on a plain thread, and the result returns to the UI through post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = downloadApk(getContext(), url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is closed before either the install or the failure
                        // report.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (apk == null) {
                            onFailure();
                        } else {
                            install(apk);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return the saved apk, or null when the url gives no 200 or the copy fails
     */
    private File downloadApk(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 seconds to connect and 30 seconds between reads.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 returns null, which becomes a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // External cache is preferred; internal cache is used when none is available.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            // The fixed name means each download overwrites the previous file.
            File apk = new File(dir, "upgrade.apk");
            // -1 when the server sends no length; then progress never moves.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            try {
                FileOutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    long done = 0;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0 && progressDialog != null) {
                            // Example: 4 MB of 8 MB gives 50; computing in long keeps done * 100
                            // from overflowing.
                            progressDialog.setProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    // Output closes before input, and both close even when the copy throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            return apk;
        } catch (Exception e) {
            // Any exception, whether in URL, connection or write, returns null, which becomes a
            // failure.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed so the installer can start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If starting the installer throws, a failure is reported and onInstallApk is not
            // called.
            getContext().startActivity(intent);
        } catch (Exception e) {
            onFailure();
            return;
        }
        // This only means the intent was handed to the system, not that installation finished.
        if (listener != null) {
            listener.onInstallApk();
        }
    }

    private void onFailure() {
        if (listener != null) {
            listener.ongradeAppFailure();
        }
    }

    public interface OngradeAppDownloadListener {
        /** 取消强制升级或下载失败 */
        void ongradeAppFailure();

        /** 已交给系统安装 */
        void onInstallApk();
    }
}
