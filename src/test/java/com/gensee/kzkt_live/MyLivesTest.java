package com.gensee.kzkt_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_live.activity.CurriculumClassActivity;
import com.gensee.kzkt_live.activity.EstablishTeacherActivity;
import com.gensee.kzkt_live.activity.MyEstablishActivity;
import com.gensee.kzkt_live.activity.MyEstablishListActivity;
import com.gensee.kzkt_live.activity.MyLecturerListActivity;
import com.gensee.kzkt_live.activity.VisibleMechanismActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * My lives from the watch tab's entries: a user who may create lives fills the form through its
 * pickers (the form's own checks first), sees the live listed and edits it within its price limit;
 * a seeded live's lecturer starts it as host from 我主讲的.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class MyLivesTest extends AppTest {
    /** Each test is a new start of the app: its storage is this test's (Common keeps the first start's paths in statics). */
    @Before
    public void storageOfThisStart() {
        Common.saveImageDir = Environment.getExternalStorageDirectory() + File.separator + Common.APP_DIR_NAME + File.separator + "image";
    }

    @Test
    public void aLiveCreatedThroughItsPickersIsListedAndEditedWithinItsPrice() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        MyEstablishActivity form = newLiveForm(home);

        tap(form, "提交");
        assertEquals("培训名称不能为空", ShadowToast.getTextOfLatestToast());// the form's own check

        type(form, R.id.edit_name, "车险新规解读");
        tap(form, "直播类型");
        AppRun.tap(dialog("会议"), "培训");

        tap(form, "课程分类");
        CurriculumClassActivity classes = picker(form, CurriculumClassActivity.class);
        AppRun.waitFor(() -> AppRun.exact(AppRun.root(classes), "车险") != null);
        AppRun.tap(AppRun.exact(AppRun.root(classes), "车险"));
        returned(form, classes);

        // today from 23:58 to 23:59 (the wheels' last hour; the minute before their last, then their
        // last): the form dates every day in this year, so a later day may be January, in the past
        tap(form, "开始时间");
        wheel(dialog("确定"), R.id.wheelview_hours, 23);
        wheel(dialog("确定"), R.id.wheelview_minute, 59);
        wheel(dialog("确定"), R.id.wheelview_minute, -1);
        AppRun.tap(dialog("确定"), "确定");
        tap(form, "结束时间");
        wheel(dialog("确定"), R.id.wheelview_hours, 23);
        wheel(dialog("确定"), R.id.wheelview_minute, 59);
        AppRun.tap(dialog("确定"), "确定");

        tap(form, "授课讲师");
        EstablishTeacherActivity lecturers = picker(form, EstablishTeacherActivity.class);
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(lecturers), "陈静") != null);
        AppRun.tap(AppRun.root(lecturers), "陈静");
        returned(form, lecturers);
        type(form, R.id.edit_price, "30");// 陈静's lives may cost up to 100 beans

        tap(form, "可见机构");
        VisibleMechanismActivity orgs = picker(form, VisibleMechanismActivity.class);
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(orgs), "北京分公司") != null);
        AppRun.tap(((View) AppRun.findText(AppRun.root(orgs), "北京分公司").getParent()).findViewById(R.id.iv_select));
        AppRun.tap(AppRun.root(orgs), "确定");
        returned(form, orgs);

        AppRun.gallery();
        AppRun.root(form);
        AppRun.tap(form.findViewById(R.id.iv_photo));
        AppRun.tap(dialog("从相册选择"), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(50, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream cropApp = form.getContentResolver().openOutputStream(cropped)) {// the crop app's result
            java.nio.file.Files.copy(photo.toPath(), cropApp);
        }
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);

        tap(form, "提交");
        AppRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        Activity listed = entry(home, "创建直播", MyEstablishListActivity.class);
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(listed), "车险新规解读") != null);
        AppRun.tap(AppRun.root(listed), "车险新规解读");
        MyEstablishActivity edit = AppRun.open(listed, MyEstablishActivity.class);
        assertEquals("30", ((EditText) edit.findViewById(R.id.edit_price)).getText().toString());
        type(edit, R.id.edit_name, "车险新规解读（第二期）");
        AppRun.waitFor(() -> AppRun.field(edit, "defImageFile") != null);// the cover, loaded again
        tap(edit, "提交");
        AppRun.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity relisted = entry(home, "创建直播", MyEstablishListActivity.class);
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(relisted), "车险新规解读（第二期）") != null);
    }

    @Test
    public void aSeededLiveIsHostedByItsLecturer() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        Activity lectures = entry(home, "讲师授课", MyLecturerListActivity.class);
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(lectures), "保险营销实战") != null);
        assertFalse(backend.store().clearRequests.contains("/open/appsvr/property/webcast/skyclassroom/live/myLecturerList"));// asked over TLS
        AppRun.tap(AppRun.root(lectures), "保险营销实战");
        Intent host = AppRun.started(lectures, BridgeMainActivity.class);
        assertTrue(host.getBooleanExtra("GS_PARAMS_IS_HOST", false));
        JoinParams join = (JoinParams) host.getSerializableExtra("GS_PARAMS_LIVE");
        assertEquals("live.example", join.getDomain());
        assertEquals("wc5a1001", join.getLiveId());
        assertEquals("880123", join.getPwd());// the live site's organizer token of that room
    }

    @Test
    public void aPriceTooLongForANumberIsToldOverTheLimit() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        MyEstablishActivity form = newLiveForm(home);
        AppRun.root(form);
        AppRun.onScreen(form.findViewById(R.id.edit_price)).requestFocus();
        type(form, R.id.edit_price, "30000000000");// more digits than an int holds
        AppRun.onScreen(form.findViewById(R.id.edit_name)).requestFocus();// the user goes on to the name
        AppRun.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("码豆超出上限"));
    }

    @Test
    public void theLecturerPickerListsEachLecturerOnceWhenTheUserComesBack() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        MyEstablishActivity form = newLiveForm(home);
        tap(form, "授课讲师");
        ActivityController<EstablishTeacherActivity> picker = pickerScreen(form, EstablishTeacherActivity.class);
        EstablishTeacherActivity lecturers = picker.get();
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(lecturers), "陈静") != null);
        assertEquals(1, shown(AppRun.root(lecturers), "陈静("));

        picker.pause().stop();// the user switches to another app and back
        picker.restart().start().resume();
        AppRun.waitFor(() -> !(Boolean) AppRun.field(lecturers, "isReqing"));
        assertEquals(1, shown(AppRun.root(lecturers), "陈静("));
    }

    /** How many shown texts under root contain the text. */
    private static int shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = root instanceof TextView && ((TextView) root).getText().toString().contains(text) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += shown(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return count;
    }

    /** The watch tab's entry (创建直播, 讲师授课) tapped: the screen its route opens. */
    private static <T extends Activity> T entry(HomeActivity home, String word, Class<T> type) throws Exception {
        AppRun.tap(AppRun.exact(AppRun.root(home), "看吧"));
        AppRun.waitFor(() -> AppRun.exact(AppRun.root(home), word) != null);
        AppRun.tap(AppRun.exact(AppRun.root(home), word));
        return AppRun.open(home, type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the form's shown text (a row's label, the submit word). */
    private static void tap(Activity form, String text) {
        AppRun.tap(AppRun.exact(AppRun.root(form), text));
    }

    /** The showing dialog that holds the text. */
    private static View dialog(String text) {
        Dialog dialog = AppRun.dialogWith(text);
        assertNotNull(text, dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Drags the dialog's wheel up (down if negative) by that many rows, at most four of the five it shows a drag; it stops at its ends. */
    private static void wheel(View dialog, int id, int rows) {
        View wheel = dialog.findViewById(id);
        for (int left = rows; left != 0; left -= Math.max(-4, Math.min(4, left))) {
            float drag = wheel.getHeight() / 5f * (Math.max(-4, Math.min(4, left)) + Math.signum(left) * 0.5f);
            AppRun.drag(wheel, wheel.getWidth() / 2f, (wheel.getHeight() + drag) / 2f, wheel.getWidth() / 2f, (wheel.getHeight() - drag) / 2f);
        }
    }

    /** The picker screen the form started for its result, opened as the system opens it. */
    private static <T extends Activity> T picker(Activity form, Class<T> type) throws Exception {
        return pickerScreen(form, type).get();
    }

    private static <T extends Activity> ActivityController<T> pickerScreen(Activity form, Class<T> type) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitFor(() -> (started[0] = shadowOf(form).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0].intent).setup();
    }

    /** 创建直播 → 创建: the form for a new live. */
    private static MyEstablishActivity newLiveForm(HomeActivity home) throws Exception {
        Activity list = entry(home, "创建直播", MyEstablishListActivity.class);
        AppRun.tap(AppRun.exact(AppRun.root(list), "创建"));
        return AppRun.open(list, MyEstablishActivity.class);
    }

    /** The picker closed with its result, which the system hands the form. */
    private static void returned(Activity form, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
    }
}
