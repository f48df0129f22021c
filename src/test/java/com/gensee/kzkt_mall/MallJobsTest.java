package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.kzkt_mall.activity.MallActivity;
import com.gensee.kzkt_mall.activity.MallGoodConvertActivity;
import com.gensee.kzkt_mall.activity.MallGoodDetailActivity;
import com.gensee.kzkt_mall.activity.MallMessageDetailActivity;
import com.gensee.kzkt_mall.activity.MallMyActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.MallApi;

/**
 * The points mall from its route and a good's details: exchanges take the beans and the stock and
 * stop at the good's limits as the stand-in's rules (stubs/backend/mall.json) and state say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class MallJobsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void mallHomeShowsBannersOffersAndColumns() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        Activity mall = AppRun.open(new Intent(home, MallActivity.class));
        waitShown(mall, "生活好物");
        assertNotNull(AppRun.findText(AppRun.root(mall), "本周特惠"));
        assertNotNull(AppRun.findText(AppRun.root(mall), "折叠雨伞"));
        assertTrue(backend.area(MallApi.class).visits.size() > 0);// the visit is logged

        Activity notice = AppRun.open(new Intent(home, MallMessageDetailActivity.class).putExtra("noticeId", "N01"));// a headline's tap
        waitShown(notice, "码豆商城本周上新");
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) AppRun.root(notice)).findViewById(R.id.webview);
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("本周新上架保温杯"));
    }

    @Test
    public void exchangesTakeBeansAndStockAreListedAndStopAtTheTotalLimit() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");// 305 beans with today's login
        for (int exchange = 1; exchange <= 2; exchange++) {
            Activity detail = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, "G01"));
            waitShown(detail, "保温杯");
            detail.findViewById(R.id.bt_duihuan).performClick();
            Activity convert = AppRun.open(AppRun.started(detail, MallGoodConvertActivity.class));
            EditText name = convert.findViewById(R.id.get_name_edt);
            if (exchange == 2) {// the address of the first exchange comes back
                AppRun.waitFor(() -> "陈静".equals(name.getText().toString()));
            } else {
                name.setText("陈静");
                ((EditText) convert.findViewById(R.id.get_phone_edt)).setText("13800000004");
                convert.findViewById(R.id.gift_pca_ly).performClick();
                convert.findViewById(R.id.gift_ssq_sure_tv).performClick();
                ((EditText) convert.findViewById(R.id.gif_address_edt)).setText("科技园1号");
            }
            convert.findViewById(R.id.gift_commit_iv).performClick();
            AppRun.waitFor(() -> dialogShows("兑换成功！"));
        }
        assertEquals(105, backend.store().score("CHENJING004"));

        Activity records = AppRun.open(new Intent(home, MallMyActivity.class));
        waitShown(records, "保温杯");

        Activity detail = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, "G01"));
        waitShown(detail, "保温杯");
        detail.findViewById(R.id.bt_duihuan).performClick();
        assertTrue(dialogShows("您已达到兑换上限！"));
        assertNull(AppRun.started(detail, MallGoodConvertActivity.class));
    }

    @Test
    public void tooFewBeansAndAnotherDepartmentsGoodAreRefused() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");// 85 beans, department D100
        Activity cup = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, "G01"));
        waitShown(cup, "保温杯");
        cup.findViewById(R.id.bt_duihuan).performClick();
        assertTrue(dialogShows("用户码豆不足！"));
        Activity book = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, "G03"));
        waitShown(book, "核保专业书籍");
        book.findViewById(R.id.bt_duihuan).performClick();
        assertTrue(dialogShows("没有兑换权限！"));
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(activity), text) != null);
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
