/*
 * Walks the experience release flow against the shared test backend: the blacklist refusal, the
 * release screen, a cover from a simulated gallery and crop app, text and photo steps, and the
 * configure screen with category, visibility and approvers, ending in the submit. Robolectric
 * records started activities instead of running them, so each hop takes the Intent with next(),
 * builds that activity, drives it, and hands its result back with receiveResult in the order the
 * screens return. device() runs before any photo is picked, because it grants the permissions and
 * registers the gallery and crop handlers. Uploads are checked by the bytes the backend serves
 * back.
 */
package com.gensee.librarybar.activity;

import static com.gensee.pacx_kzkt.AppRun.dialogWith;
import static com.gensee.librarybar.InteractRun.kuBa;
import static com.gensee.pacx_kzkt.AppRun.exact;
import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.gensee.librarybar.InteractRun;
import com.gensee.librarybar.http.HttpEngine;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import backend.LibraryApi;
import me.iwf.photopicker.PhotoPickerActivity;

/** Publishing an experience from the interact tab: the blacklist check, photos uploaded, category, listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class ReleaseExperienceActivityTest extends AppTest {
    /**
     * Draws one diagonal line in the given colour on a black image, so each size and colour gives
     * its own JPEG bytes. x * height / width maps a column to a row: for 500x200, x = 250 lands on
     * row 100. x stays below width, so the row stays below height.
     */
    static File photo(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, x * height / width, rgb);
        }
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void blacklistedUserIsRefused() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        AppRun.root(home);
        AppRun.tap(kuBa(home).getView(), "发经验");
        // A blacklisted user gets the refusal dialog instead of the release screen.
        waitFor(() -> dialogWith("您当前被禁止发经验，请联系管理员") != null);// the home guide may show over it
        // started returning null means the release screen was never asked for.
        assertNull(started(home, ReleaseExperienceActivity.class));
    }

    /** The device: storage and camera granted, a gallery and a crop app installed. */
    static void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first app it saw; each test has its own app and folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Common keeps the folders of the first app the JVM started; this test's app has its own
        com.gensee.commonlib.Common.saveImageDir = android.os.Environment.getExternalStorageDirectory() + "/skyClass/image";
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery.example";
        gallery.activityInfo.name = "Pick";
        // With an ACTION_PICK handler for images registered, the release screen finds a gallery it
        // can start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        ComponentName crop = new ComponentName("gallery.example", "Crop");
        // The crop app has to exist as an activity before an intent filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        // An implicit Intent only resolves to filters that include CATEGORY_DEFAULT, so without it
        // the crop action would find no handler.
        cropFilter.addCategory(Intent.CATEGORY_DEFAULT);
        cropFilter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(crop, cropFilter);
    }

    /** The release screen opened from the interact tab, title and introduction typed. */
    static ReleaseExperienceActivity release(HomeActivity home, String title, String introduction) throws Exception {
        AppRun.root(home);
        AppRun.tap(kuBa(home).getView(), "发经验");
        Intent[] next = new Intent[1];
        // The one-element array carries the Intent out of the lambda; the release screen may start
        // only after the tap's work finishes, so the start is polled.
        waitFor(() -> (next[0] = started(home, ReleaseExperienceActivity.class)) != null);
        ReleaseExperienceActivity release = Robolectric.buildActivity(ReleaseExperienceActivity.class, next[0]).setup().get();
        ((EditText) release.findViewById(R.id.edit_name)).setText(title);
        ((EditText) release.findViewById(R.id.edit_experience)).setText(introduction);
        return release;
    }

    /** The cover picked from the gallery, cropped and uploaded. */
    static void cover(ReleaseExperienceActivity release, File cover) throws Exception {
        pickCover(release, cover);
        // The cover counts as uploaded once the album view no longer shows the add-photo drawable.
        waitFor(() -> shadowOf(((android.widget.ImageView) release.findViewById(R.id.iv_album)).getDrawable()).getCreatedFromResId() != R.drawable.icon_add_photo);
    }

    /** The cover picked from the gallery and cropped; its upload starts. */
    static void pickCover(ReleaseExperienceActivity release, File cover) throws Exception {
        AppRun.root(release);
        AppRun.tap(release.findViewById(R.id.iv_album));// the cover's add-photo icon
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The screen starts the gallery for a result, and the picked photo's file Uri goes back as
        // its data.
        Intent pick = next(release, Intent.ACTION_PICK);
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        Intent cropping = next(release, "com.android.camera.action.CROP");
        // The crop Intent names in EXTRA_OUTPUT where the cropped image must go; the test acts as
        // the crop app and copies the cover there unchanged, so the uploaded bytes equal the
        // file's.
        Uri out = cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream cropApp = release.getContentResolver().openOutputStream(out)) {// the crop app writes through the Uri it was granted
            Files.copy(cover.toPath(), cropApp);
        }
        // RESULT_OK with an empty Intent, because the image is already written at the output Uri.
        shadowOf(release).receiveResult(cropping, Activity.RESULT_OK, new Intent());
    }

    /** A text step typed in. */
    static void textStep(ReleaseExperienceActivity release, String text) throws Exception {
        // 添加文字 sits below the steps list, so scrollTo brings it into view before the tap.
        AppRun.tap(AppRun.scrollTo(AppRun.root(release), "添加文字"));
        RecyclerView steps = release.findViewById(R.id.recy_experience);
        // The new row is added asynchronously, so the wait is needed before its box can be typed
        // into.
        waitFor(() -> steps.findViewById(R.id.edit_steps) != null);
        EditText box = steps.findViewById(R.id.edit_steps);
        box.requestFocus();// typed into
        box.setText(text);
    }

    /** The configure screen's category set to 营销技能 / 客户开发 / 转介绍. */
    static void category(ExperienceConfigureActivity configure) throws Exception {
        AppRun.tap(AppRun.root(configure), "经验分类");
        // The category chooser is started for a result; once confirmed, its result is forwarded to
        // configure.
        Intent categoryIntent = next(configure, CategoryInfoActivity.class.getName());
        CategoryInfoActivity category = Robolectric.buildActivity(CategoryInfoActivity.class, categoryIntent).setup().get();
        View tree = AppRun.root(category);
        waitFor(() -> findText(tree, "营销技能") != null);
        AppRun.tap(exact(tree, "营销技能"));
        waitFor(() -> findText(tree, "转介绍") != null);
        // 转介绍 appears only after 营销技能 is tapped, which is why the tree is waited on a second time.
        AppRun.tap(exact(AppRun.root(category), "转介绍"));
        AppRun.tap(exact(category.findViewById(R.id.topTitle), "确定"));
        // The chooser's own code and Intent are forwarded unchanged, just as the system would
        // deliver them.
        shadowOf(configure).receiveResult(categoryIntent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
    }

    @Test
    public void publishWithCoverAndStepPhotosThenItIsListed() throws Exception {
        device();
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        ReleaseExperienceActivity release = release(home, "客户回访的三个时机", "成交后、节日前、理赔后各回访一次。");
        // A 500x200 red cover, used later for a byte-for-byte comparison.
        File cover = photo(500, 200, 0xff0000);
        cover(release, cover);

        // a text step and a photo step (picked with the photo picker)
        textStep(release, "成交后一周内回访，确认保单已收到。");
        File step = photo(300, 300, 0x00ff00);
        // The step photo's bytes are read now so they can be compared with what the backend serves
        // back.
        byte[] stepBytes = Files.readAllBytes(step.toPath());
        AppRun.tap(AppRun.scrollTo(AppRun.root(release), "添加图片"));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pickerIntent = next(release, PhotoPickerActivity.class.getName());
        // The photo picker asks for content in its turn; its result goes back to the picker, and
        // the picker's own result then goes back to the release screen.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        shadowOf(picker).receiveResult(next(picker, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(step)));// the phone's gallery
        shadowOf(release).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView steps = release.findViewById(R.id.recy_experience);
        waitFor(() -> steps.getAdapter().getItemCount() == 3);// the text step, the photo step, the add row

        AppRun.tap(exact(AppRun.root(release).findViewById(R.id.topTitle), "下一步"));
        // 下一步 starts the configure screen for a result; its Intent is built into the activity
        // below.
        Intent configureIntent = next(release, ExperienceConfigureActivity.class.getName());
        ExperienceConfigureActivity configure = Robolectric.buildActivity(ExperienceConfigureActivity.class, configureIntent).setup().get();
        category(configure);
        AppRun.tap(exact(AppRun.root(configure).findViewById(R.id.topTitle), "提交"));
        LibraryApi library = backend.area(LibraryApi.class);
        waitFor(() -> library.experienceIdByTitle("客户回访的三个时机") != null);

        // its photos are stored and served back; the list shows it
        List<String> images = library.experienceImages(library.experienceIdByTitle("客户回访的三个时机"));
        assertEquals(2, images.size());
        assertArrayEquals(Files.readAllBytes(cover.toPath()), read(images.get(0)));
        assertArrayEquals(stepBytes, read(images.get(1)));
        // Filed under 营销技能, so it must show up in that column of the interact tab.
        AppRun.scrollTo(InteractRun.column(home, "营销技能"), "客户回访的三个时机");// where it was filed
    }

    @Test
    public void coverComesFromTheAlbumWithoutCameraPermission() throws Exception {
        device();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);// storage allowed, the camera not
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // cover() finishing means the album path worked without the camera permission.
        cover(release(home, "客户回访的三个时机", "成交后、节日前、理赔后各回访一次。"), photo(500, 200, 0xff0000));
    }

    @Test
    public void aFailedUploadTokenRequestEndsTheUploadWait() throws Exception {
        device();
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        ReleaseExperienceActivity release = release(home, "客户回访的三个时机", "成交后、节日前、理赔后各回访一次。");
        // The engine is swapped after the release screen is open, so only the upload's token
        // request reaches the dead address.
        java.lang.reflect.Field engine = HttpManager.class.getDeclaredField("mHttpEngine");
        engine.setAccessible(true);
        Object reachable = engine.get(HttpManager.getInstance());
        engine.set(HttpManager.getInstance(), new HttpEngine() {
            @Override
            protected String getURLPrefix() {
                return "http://127.0.0.1:1/?";// the knowledge gateway out of reach
            }
        });
        // finally restores the real engine even when a wait fails, since later tests share the
        // singleton.
        try {
            pickCover(release, photo(500, 200, 0xff0000));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());// 图片上传中
            // The progress dialog has to close once the token request fails, instead of staying
            // open.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            engine.set(HttpManager.getInstance(), reachable);
        }
    }

    @Test
    public void visibilityAndApproversChosenGoWithTheExperience() throws Exception {
        device();
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");// a sharer who may recommend
        ReleaseExperienceActivity release = release(home, "转介绍话术三句", "先感谢，再说明，最后请求。");
        cover(release, photo(400, 200, 0x0000ff));
        textStep(release, "感谢客户的信任，再请他推荐一位朋友。");
        AppRun.tap(exact(AppRun.root(release).findViewById(R.id.topTitle), "下一步"));
        ExperienceConfigureActivity configure = Robolectric.buildActivity(ExperienceConfigureActivity.class,
                next(release, ExperienceConfigureActivity.class.getName())).setup().get();
        // AppRun.field reads the configure screen's private flag; the wait ends when the sharer
        // check has set it to true.
        waitFor(() -> (Boolean) AppRun.field(configure, "isExcellentExpAuth"));// the sharer check answered: the category's approvers then include the second level
        category(configure);
        waitFor(() -> !configure.findViewById(R.id.linear_record).isShown());// the category's chain answered: not recommended, no approvers
        AppRun.tap(AppRun.root(configure), "设为推荐");// recommended: it needs its approvers
        waitFor(() -> configure.findViewById(R.id.linear_secocontract).isShown());// the approval chain answered: both levels asked

        AppRun.tap(AppRun.root(configure), "可见人群");
        Intent peopleIntent = next(configure, VisiblePopulationLibActivity.class.getName());
        VisiblePopulationLibActivity people = Robolectric.buildActivity(VisiblePopulationLibActivity.class, peopleIntent).setup().get();
        View list = people.findViewById(R.id.recycle_population);
        AppRun.root(people);
        // A person is chosen by tapping the row's text, then confirmed with 确定.
        AppRun.tap(AppRun.scrollTo(list, "李娜(LINA002)"));
        AppRun.tap(AppRun.root(people), "确定");
        shadowOf(configure).receiveResult(peopleIntent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());

        AppRun.tap(AppRun.root(configure), "可见机构");
        Intent deptsIntent = next(configure, VisibleMechanismLibActivity.class.getName());
        VisibleMechanismLibActivity depts = Robolectric.buildActivity(VisibleMechanismLibActivity.class, deptsIntent).setup().get();
        View deptList = depts.findViewById(R.id.refresh_visible);
        AppRun.root(depts);
        AppRun.scrollTo(deptList, "北京分公司");
        // Departments are chosen by the row's iv_select icon, which inRowOf finds from the name.
        AppRun.tap(InteractRun.inRowOf(deptList, "北京分公司", R.id.iv_select));
        AppRun.tap(AppRun.root(depts), "确定");
        shadowOf(configure).receiveResult(deptsIntent, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());

        // Each pair holds the label tapped on configure and the person to pick in the list it
        // opens; both levels use RecordPersonActivity.
        String[][] approvers = {{"一级审批人员", "张伟(ZHANGWEI001)"}, {"二级审批人员", "WANGQIANG003(WANGQIANG003)"}};
        for (String[] approver : approvers) {
            AppRun.tap(AppRun.root(configure), approver[0]);
            Intent pickIntent = next(configure, RecordPersonActivity.class.getName());
            RecordPersonActivity pick = Robolectric.buildActivity(RecordPersonActivity.class, pickIntent).setup().get();
            View chain = pick.findViewById(R.id.recy_persion);
            AppRun.root(pick);
            AppRun.scrollTo(chain, approver[1]);
            AppRun.tap(InteractRun.inRowOf(chain, approver[1], R.id.iv_select));
            AppRun.tap(exact(pick.findViewById(R.id.topTitle), "确定"));
            shadowOf(configure).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        }
        // The chosen person and department show on configure by name before the submit.
        assertEquals("李娜", ((android.widget.TextView) configure.findViewById(R.id.tv_person_kan)).getText().toString());
        assertEquals("北京分公司", ((android.widget.TextView) configure.findViewById(R.id.tv_deptId)).getText().toString());

        AppRun.tap(exact(AppRun.root(configure).findViewById(R.id.topTitle), "提交"));
        LibraryApi library = backend.area(LibraryApi.class);
        waitFor(() -> library.experienceIdByTitle("转介绍话术三句") != null);
        // The backend's summary of the pending submission: first- and second-level approvers, then
        // the visible people and visible departments, all by id.
        assertEquals("PENDING ZHANGWEI001/WANGQIANG003 [LINA002] [D100]", library.publishing(library.experienceIdByTitle("转介绍话术三句")));
    }

    @Test
    public void aStepDraggedDownIsTheOneDeleted() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // This test needs no photos, so device() is not called.
        ReleaseExperienceActivity release = release(home, "回访", "两步。");
        textStep(release, "第一步");
        AppRun.tap(AppRun.scrollTo(AppRun.root(release), "添加文字"));
        RecyclerView steps = release.findViewById(R.id.recy_experience);
        waitFor(() -> steps.getAdapter().getItemCount() == 3);
        // The second text step is at adapter position 1 and is typed into separately from the
        // first.
        EditText second = steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_steps);
        second.requestFocus();// typed into
        second.setText("第二步");

        // the first step held by its delete icon, then dragged below the second
        View first = AppRun.onScreen(steps.findViewHolderForAdapterPosition(0).itemView);
        View held = first.findViewById(R.id.iv_del_text);
        // The drag starts at the centre of the delete icon and ends 1.5 row heights lower, past
        // the middle of the second step.
        float x = held.getWidth() / 2f, y = held.getHeight() / 2f;
        AppRun.drag(held, x, y, x, y + first.getHeight() * 1.5f, java.time.Duration.ofMillis(800));// after a long press
        // After the move, the first step's text sits at position 1.
        EditText moved = steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_steps);
        assertEquals("第一步", moved.getText().toString());

        // Deletes through the icon in the moved row itself, so the deleted step must be the one
        // that was dragged.
        AppRun.tap(((View) moved.getParent()).findViewById(R.id.iv_del_text));
        AppRun.tap(exact(dialogWith("确定删除该步骤吗？").getWindow().getDecorView(), "删除"));
        // Two items remain: the second text step and the add row.
        waitFor(() -> steps.getAdapter().getItemCount() == 2);
        AppRun.root(release);
        // The remaining step moved up to position 0 and still holds its own text.
        assertEquals("第二步", ((EditText) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_steps)).getText().toString());
    }

    /** The next activity started for a result with that action or class (earlier starts are skipped). */
    static Intent next(Activity from, String actionOrClass) {
        // Each getNextStartedActivityForResult call consumes an entry, so any Intent skipped here
        // is gone for later calls.
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            // && binds tighter than ||, so the component is only checked when the action did not
            // match, and a null component is skipped.
            if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Running out of recorded starts without a match fails the test.
        throw new AssertionError("not started: " + actionOrClass);
    }

    static byte[] read(String url) throws Exception {
        // Opens the served image URL and reads the whole body into memory for the byte comparison.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
