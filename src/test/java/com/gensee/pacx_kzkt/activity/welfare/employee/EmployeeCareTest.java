/*
 * Drives the employee-care entries of the welfare list under Robolectric against the test backend.
 * Each test logs in, opens the list, taps a care row and follows every activity the app starts
 * from there. The birthday test claims a gift through claimAtWorkplace, then checks the claim on
 * the timeline, in its details, in the reloaded list, and through a refused second claim. The
 * childbirth test shows that the claim is blocked until a certificate is attached, supplies one as
 * a gallery result, then claims by mail and checks which files the backend recorded. Each step
 * needs the screen the previous tap opened, so the order of taps matters.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.open;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.robolectric.shadows.ShadowActivity;

import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareListActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.WelfareApi;

/** A birthday care from the welfare list: its card and gifts, claiming one at a workplace, the claim's details and timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class EmployeeCareTest extends AppTest {
    /** Picks the first workplace of each level and submits. */
    private static void claimAtWorkplace(EmployeeGiftActivity gift) throws Exception {
        // The claim-method and pick-up choices, and the confirm and submit buttons, are searched
        // for from this page view rather than from one container.
        View page = AppRun.root(gift);
        AppRun.tap(page, "领取方式");
        AppRun.tap(page, "职场自取");
        // Tapping the workplace field opens the picker whose confirm button the loop below
        // presses.
        AppRun.tap(gift.findViewById(R.id.gift_select_zhichang_tv));// its hint: 请选择职场
        // Confirm is pressed again on each pass until the commit button becomes enabled, so a
        // first press made before the wheels hold a workplace does not end the claim early.
        waitFor(() -> {
            AppRun.tap(AppRun.exact(page, "确定"));// taken once both wheels hold a workplace
            return gift.findViewById(R.id.gift_commit_iv).isEnabled();
        });
        // The chosen text proves that the first entry of each level was taken.
        assertNotNull(findText(gift.findViewById(R.id.gift_select_zhichang_tv), "上海-陆家嘴职场"));
        AppRun.tap(AppRun.exact(page, "提交"));
    }

    @Test
    public void birthdayGiftClaimedOnce() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class, new Intent(home, WelfareListActivity.class)).setup().get();
        View items = list.findViewById(R.id.ll_container);
        // The list fills its rows after it is set up, so the birthday row must be present before
        // it can be tapped.
        waitFor(() -> findText(items, "「员工关怀」生日关怀") != null);
        AppRun.root(list);
        AppRun.tap(items, "「员工关怀」生日关怀");

        // open is given the list and the class the tap should have started, and returns that
        // screen to drive next.
        EmployCareBirthdayActivity care = open(list, EmployCareBirthdayActivity.class);
        View page = care.findViewById(R.id.gifts_ly);
        // Both a gift name and the greeting are awaited because the gifts and the card text arrive
        // in the same container.
        waitFor(() -> findText(page, "生日蛋糕券") != null && findText(page, "愿你在新的一岁里") != null);
        assertNotNull(findText(page, "亲爱的 张伟："));
        assertNotNull(findText(page, "鲜花礼盒"));
        AppRun.root(care);
        AppRun.tap(page, "生日蛋糕券");

        EmployeeGiftActivity gift = open(care, EmployeeGiftActivity.class);
        claimAtWorkplace(gift);
        // The gift screen finishing is the sign that the submit went through, and the timeline
        // checks below rely on the stored claim.
        waitFor(gift::isFinishing);

        // the care screen's gift timeline shows it waiting for review, and opens its details
        EmployeeCareActivity timeline = Robolectric.buildActivity(EmployeeCareActivity.class, new Intent(home, EmployeeCareActivity.class)).setup().get();
        // The timeline is built as a new activity, so its rows come from the backend and not from
        // the gift screen.
        View flow = timeline.findViewById(R.id.list_rl);
        waitFor(() -> findText(flow, "生日蛋糕券") != null);
        assertNotNull(findText(flow, "待审核"));
        AppRun.root(timeline);
        AppRun.tap(flow, "生日蛋糕券");
        EmployeeGiftDetailsActivity details = open(timeline, EmployeeGiftDetailsActivity.class);
        // The details show the workplace with a space between city and site, while the picker
        // showed it with a hyphen.
        waitFor(() -> findText(details.findViewById(R.id.tv_getAddress), "上海 陆家嘴职场") != null);
        assertNotNull(findText(details.findViewById(R.id.gitft_name_tv), "生日蛋糕券"));

        // the welfare list (longer than the screen), pulled down from its top, reloads: its birthday row now opens the claimed gift, not the gifts to pick from
        AppRun.drag(items.findViewById(R.id.rv_find), 250);
        // The refresh text must be gone before the row is tapped, otherwise the tap could still
        // reach the row from before the claim.
        waitFor(() -> findText(items, "正在刷新") == null);
        AppRun.tap(items, "「员工关怀」生日关怀");
        // After the claim, the same row opens the gift's details instead of the birthday care
        // screen.
        EmployeeGiftDetailsActivity claimed = open(list, EmployeeGiftDetailsActivity.class);
        waitFor(() -> findText(claimed.findViewById(R.id.tv_getAddress), "上海 陆家嘴职场") != null);
        assertNotNull(findText(claimed.findViewById(R.id.gitft_name_tv), "生日蛋糕券"));

        // a second claim is refused
        EmployeeGiftActivity second = Robolectric.buildActivity(EmployeeGiftActivity.class, gift.getIntent()).setup().get();
        // The new screen is built from the first gift screen's intent, so it targets the same gift
        // and welfare.
        claimAtWorkplace(second);
        waitFor(() -> AppRun.dialogShows("您已申领过该福利"));
        // A refused claim leaves the screen open, unlike the successful one above.
        assertFalse(second.isFinishing());
    }

    @Test
    public void childbirthGiftNeedsTheCertificateThenGoesByMail() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class, new Intent(home, WelfareListActivity.class)).setup().get();
        View items = list.findViewById(R.id.ll_container);
        waitFor(() -> findText(items, "「员工关怀」生育关怀") != null);
        AppRun.root(list);
        AppRun.tap(items, "「员工关怀」生育关怀");
        EmployeeCareBearActivity care = open(list, EmployeeCareBearActivity.class);
        View page = care.findViewById(R.id.gifts_ly);
        waitFor(() -> findText(page, "母婴礼包") != null && findText(page, "出生证明") != null);

        // no certificate yet: refused before the claim screen
        View screen = AppRun.root(care);
        AppRun.tap(page, "母婴礼包");
        // Tapping the gift with no attachment gives this dialog instead of the claim screen.
        waitFor(() -> AppRun.dialogShows("请上传所需的全部附件"));
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了"));
        // A null here means no gift screen was started by the refused tap.
        assertNull(started(care, EmployeeGiftActivity.class));

        // the certificate from the gallery
        AppRun.gallery();
        AppRun.tap(findText(care.findViewById(R.id.attachments_ly), "+"));
        AppRun.tap(screen, "从相册选择");
        // The picker request the app started for a result is captured so its intent can be
        // answered below.
        ShadowActivity.IntentForResult pick = shadowOf(care).getNextStartedActivityForResult();
        // A real 40 by 30 JPEG is written to the cache so that the app gets a decodable image from
        // the returned file Uri.
        File picked = new File(care.getCacheDir(), "certificate.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK with the file Uri is how the app receives the chosen picture.
        shadowOf(care).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Pending work runs here so that the attachment is in place before the gift is tapped
        // again.
        AppRun.idle();

        AppRun.tap(page, "母婴礼包");
        EmployeeGiftActivity gift = open(care, EmployeeGiftActivity.class);
        View form = AppRun.root(gift);
        AppRun.tap(gift.findViewById(R.id.gift_select_ssq_tv));// its hint: 省 市 区
        AppRun.tap(AppRun.exact(form, "确定"));
        ((EditText) gift.findViewById(R.id.gif_address_edt)).setText("东城区和平里1号");
        // The commit button is expected to be enabled once the region and the street address are
        // both filled.
        assertTrue(gift.findViewById(R.id.gift_commit_iv).isEnabled());
        AppRun.tap(AppRun.exact(form, "提交"));
        waitFor(gift::isFinishing);
        // The backend records exactly one file, the certificate, for this account's claim on
        // welfare W4.
        assertEquals(Collections.singletonList("出生证明"), backend.area(WelfareApi.class).claimedFiles("ZHANGWEI001", "W4"));
    }
}
