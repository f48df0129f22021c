package com.gensee.kzkt_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_live.activity.CurriculumClassActivity;
import com.gensee.kzkt_live.activity.EstablishTeacherActivity;
import com.gensee.kzkt_live.activity.MyEstablishActivity;
import com.gensee.kzkt_live.activity.MyEstablishListActivity;
import com.gensee.kzkt_live.activity.MyLecturerListActivity;
import com.gensee.kzkt_live.activity.VisibleMechanismActivity;
import com.gensee.kzkt_live.bean.LiveTypeResp;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;
import com.gensee.kzkt_live.bean.SpeakerResp;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.entity.JoinParams;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * My lives from the watch tab's entries: a user who may create lives creates one (the form's own
 * checks first), sees it listed and edits it; its lecturer starts it as host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class MyLivesTest extends AppTest {
    @Test
    public void aCreatedLiveIsListedEditedAndHostedByItsLecturer() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        Activity list = AppRun.open(new Intent(home, MyEstablishListActivity.class));
        list.findViewById(R.id.frame_estab).performClick();
        MyEstablishActivity form = (MyEstablishActivity) AppRun.open(AppRun.started(list, MyEstablishActivity.class));

        form.findViewById(R.id.tv_function).performClick();
        assertEquals("培训名称不能为空", ShadowToast.getTextOfLatestToast());// the form's own check

        Gson gson = new Gson();
        type(form, R.id.edit_name, "车险新规解读");
        type(form, R.id.edit_livetype_name, "培训");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        type(form, R.id.edit_startime, day + " 10:00:00");
        type(form, R.id.edit_endtime, day + " 11:00:00");
        type(form, R.id.edit_pwd, "kz2024");
        type(form, R.id.edit_person_number, "200");
        // what the pickers hand back
        pick(form, CurriculumClassActivity.class, 1007, new Intent().putExtra("liveType",
                gson.fromJson("{\"typeId\":\"C12\",\"typeName\":\"车险\"}", LiveTypeResp.LiveType2.class)));
        pick(form, EstablishTeacherActivity.class, 1003, new Intent().putExtra("userInfoList",
                gson.fromJson("{\"userId\":\"CHENJING004\",\"userName\":\"陈静\",\"mobile\":\"13800000004\",\"maxScore\":100}", SpeakerResp.UserInfoList.class)));
        ArrayList<LiveVisibleOrgResp.DeptList> orgs = new ArrayList<>();
        orgs.add(gson.fromJson("{\"deptId\":\"D100\",\"deptName\":\"北京分公司\",\"select\":true}", LiveVisibleOrgResp.DeptList.class));
        pick(form, VisibleMechanismActivity.class, 1006, new Intent().putExtra("liveVisibleSelectList", orgs));
        File cover = File.createTempFile("cover", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(50, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", cover);
        set(form, "imageFile", cover);// the cropped photo

        form.findViewById(R.id.tv_function).performClick();
        AppRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        Activity listed = AppRun.open(new Intent(home, MyEstablishListActivity.class));
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(listed), "车险新规解读") != null);
        View row = AppRun.findText(AppRun.root(listed), "车险新规解读");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MyEstablishActivity edit = (MyEstablishActivity) AppRun.open(AppRun.started(listed, MyEstablishActivity.class));
        assertEquals("车险新规解读", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        type(edit, R.id.edit_name, "车险新规解读（第二期）");
        AppRun.waitFor(() -> {// once the cover is loaded again, the edit goes through
            edit.findViewById(R.id.tv_function).performClick();
            return "修改成功".equals(ShadowToast.getTextOfLatestToast());
        });

        Activity relisted = AppRun.open(new Intent(home, MyEstablishListActivity.class));
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(relisted), "车险新规解读（第二期）") != null);

        HomeActivity lecturerHome = AppRun.login(backend, "CHENJING004", "Cj%2024");
        Activity lectures = AppRun.open(new Intent(lecturerHome, MyLecturerListActivity.class));
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(lectures), "车险新规解读（第二期）") != null);
        View lecture = AppRun.findText(AppRun.root(lectures), "车险新规解读（第二期）");
        while (!lecture.hasOnClickListeners()) {
            lecture = (View) lecture.getParent();
        }
        lecture.performClick();
        Intent host = AppRun.started(lectures, BridgeMainActivity.class);
        assertTrue(host.getBooleanExtra("GS_PARAMS_IS_HOST", false));
        JoinParams join = (JoinParams) host.getSerializableExtra("GS_PARAMS_LIVE");
        assertEquals("live.example", join.getDomain());
        assertEquals(host.getStringExtra("GS_PARAMS_LIVE_ID"), join.getLiveId());
        assertNotNull(join.getPwd());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The picker's result as the form receives it (the picker screens are their own jobs). */
    private static void pick(Activity form, Class<?> picker, int requestCode, Intent result) throws Exception {
        java.lang.reflect.Method received = MyEstablishActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        received.setAccessible(true);
        received.invoke(form, requestCode, Activity.RESULT_OK, result.setClass(form, picker));
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
