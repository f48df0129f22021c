package com.fenrenix.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushServiceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushConfigTest {

    /** The manifest's MPUSH_APPID and MPUSH_GATEWAY pass validateConfig, which enables the boot receiver. */
    @Test
    public void manifestConfigIsValidAndEnablesReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(PushUtils.validateConfig(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, PushServiceReceiver.class)));
        assertTrue(PushManager.checkValid(app, app.getPackageName()));
    }

    /** An app id that is not 24 lowercase hex characters makes the package invalid. */
    @Test
    public void upperCaseAppIdIsRejected() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.other";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putString("MPUSH_APPID", "00000000000000000000000A");
        shadowOf(app.getPackageManager()).installPackage(pi);
        assertFalse(PushManager.checkValid(app, "com.example.other"));
    }
}
