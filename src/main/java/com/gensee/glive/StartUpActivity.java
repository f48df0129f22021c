/*
 * On creation, checks the write-storage permission and either reports it granted at once or asks
 * the user. Both paths end in dispatchPermission, which finds and runs the matching annotated
 * method of the subclass.
 */
package com.gensee.glive;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gensee.permission.PermissionFail;
import com.gensee.permission.PermissionSucceed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 启动页基类：先申请存储权限（请求码 1000），结果交给子类用 @PermissionSucceed / @PermissionFail
 * 标注的方法；子类在那里调用 go()。
 */
public abstract class StartUpActivity extends BaseActivity {

    protected static final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Before Android 6.0 permissions are granted at install time, so no prompt is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            dispatchPermission(PERMISSION_REQUEST_CODE, true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as denied; otherwise
        // every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        dispatchPermission(requestCode, granted);
    }

    /**
     * Runs the method of this class tree that carries the matching annotation and request code.
     */
    private void dispatchPermission(int requestCode, boolean granted) {
        // Walks from the runtime class up through its superclasses and stops before
        // StartUpActivity, so only subclass methods are searched, the nearest class first.
        for (Class<?> cls = getClass(); cls != null && cls != StartUpActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                Annotation annotation = granted ? method.getAnnotation(PermissionSucceed.class)
                        : method.getAnnotation(PermissionFail.class);
                // A method without the annotation being looked for gets -1, which does not match
                // the request code 1000.
                int code = annotation instanceof PermissionSucceed ? ((PermissionSucceed) annotation).requestCode()
                        : annotation instanceof PermissionFail ? ((PermissionFail) annotation).requestCode() : -1;
                // Only the first match runs, and getDeclaredMethods has no fixed order, so with
                // two matching methods in one class it is not fixed which one runs. The method is
                // invoked with no arguments, so one that takes parameters fails, and the exception
                // is only printed.
                if (annotation != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    /** 权限处理完后进入下一步 */
    protected abstract void go();
}
