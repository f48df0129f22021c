package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.kzkt_mall.activity.MallActivity;
import com.gensee.kzkt_mall.activity.MallGoodConvertActivity;
import com.gensee.kzkt_mall.activity.MallGoodDetailActivity;
import com.gensee.kzkt_mall.activity.MallGoodSearchActivity;
import com.gensee.kzkt_mall.activity.MallMessageDetailActivity;
import com.gensee.kzkt_mall.activity.MallMyActivity;
import com.gensee.kzkt_mall.activity.MallSpecialOddsActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.MallApi;

/**
 * The points mall from its tab and route: search, columns, offers, a good's details and notices;
 * exchanges take the beans and the stock and stop at the good's limits as the stand-in's rules
 * (stubs/backend/mall.json) and state say.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the offer row is on the mall tab's first screen, as the tab rebinds only rows it shows
@Config(application = KzktApplication.class)
public class MallJobsTest extends AppTest {
    @Test
    public void mallHomeShowsBannersOffersAndColumns() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        Activity mall = AppRun.open(new Intent(home, MallActivity.class));
        waitShown(mall, "生活好物");
        assertNotNull(AppRun.findText(AppRun.root(mall), "本周特惠"));
        assertNotNull(AppRun.findText(AppRun.root(mall), "折叠雨伞"));
        assertTrue(backend.area(MallApi.class).visits.size() > 0);// the visit is logged
    }

    @Test
    public void searchColumnAndOfferListTheirGoodsAndClicksAreLogged() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "福吧");// the mall tab
        waitShown(home, "生活好物");
        AppRun.tap(AppRun.root(home), "搜索商品");
        Activity search = AppRun.open(home, MallGoodSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("伞");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);// the keyboard's search key
        waitShown(search, "折叠雨伞");
        assertNull(AppRun.findText(AppRun.root(search), "保温杯"));

        AppRun.tap((View) AppRun.findText(AppRun.root(home), "生活好物").getParent(), "更多");
        Activity column = AppRun.open(home, MallGoodSearchActivity.class);
        waitShown(column, "保温杯");
        AppRun.scrollTo(AppRun.root(column), "蓝牙耳机");
        assertNull(AppRun.findText(AppRun.root(column), "核保专业书籍"));// another column's
        EditText inColumn = column.findViewById(R.id.et_search);
        inColumn.setText("杯");
        inColumn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitShown(column, "保温杯");
        assertNull(AppRun.findText(AppRun.root(column), "蓝牙耳机"));

        AppRun.tap(AppRun.scrollTo(AppRun.root(home), "本周特惠"));// the first offer
        Activity offer = AppRun.open(home, MallSpecialOddsActivity.class);
        waitShown(offer, "折叠雨伞");
        assertNotNull(AppRun.findText(AppRun.root(offer), "本周特惠"));
        assertNotNull(AppRun.findText(AppRun.root(offer), "保温杯"));
        assertNull(AppRun.findText(AppRun.root(offer), "蓝牙耳机"));

        List<String> clicks = new ArrayList<>();
        for (Map<String, String> visit : backend.area(MallApi.class).visits) {
            clicks.add(visit.get("kind") + " " + visit.get("module") + " " + visit.get("columnId") + " " + visit.get("preferenceId"));
        }
        assertTrue(clicks.toString(), clicks.containsAll(Arrays.asList("mall null null null", "fuba search null null", "fuba columnList M1 null", "fuba preference null P1")));
    }

    @Test
    public void goodDetailsCountDownToTheSaleAndShowTheStock() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        Activity detail = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, "G04"));
        waitShown(detail, "蓝牙耳机");// on sale 10 hours after the stand-in started
        assertNotNull(AppRun.findText(AppRun.root(detail), "库存2件"));
        TextView countdown = AppRun.findText(AppRun.root(detail), " 开抢");
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0[89]:\\d\\d:\\d\\d 开抢"));
        String first = countdown.getText().toString();
        AppRun.waitFor(() -> !first.equals(countdown.getText().toString()));// it counts down
        assertEquals(View.GONE, detail.findViewById(R.id.bt_duihuan).getVisibility());
    }

    @Test
    public void noticeFromTheWatchHeadlineShowsItsText() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "看吧");
        AppRun.tap(AppRun.scrollTo(AppRun.root(home), "码豆商城本周上新"));// its headline line
        Activity notice = AppRun.open(home, MallMessageDetailActivity.class);// by its route
        waitShown(notice, "码豆商城本周上新");
        WebView page = AppRun.root(notice).findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("本周新上架保温杯"));
    }

    @Test
    public void exchangesTakeBeansAndStockAreListedAndStopAtTheTotalLimit() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");// 305 beans with today's login
        exchange(home, "G01", "保温杯", "陈静");
        // the address of the last exchange comes back and is kept until a new region is picked
        Activity convert = convert(home, "G01", "保温杯");
        View form = AppRun.root(convert);
        AppRun.waitFor(() -> AppRun.findText(form, "陈静") != null);
        assertNotNull(AppRun.exact(form, "上海市-上海市-黄浦区"));
        EditText street = convert.findViewById(R.id.gif_address_edt);
        assertEquals("科技园1号", street.getText().toString());
        street.setText("");
        assertFalse(AppRun.exact(form, "立即兑换").isEnabled());// no address without the street
        street.setText("科技园1号");
        commit(convert);
        Activity other = convert(home, "G02", "折叠雨伞");
        AppRun.waitFor(() -> AppRun.exact(AppRun.root(other), "上海市-上海市-黄浦区") != null);// the kept one was sent
        AppRun.tap(other.findViewById(R.id.gift_select_ssq_tv));
        AppRun.tap(AppRun.exact(AppRun.root(other), "确定"));// the wheels' first region
        commit(other);
        assertEquals(85, backend.store().score("CHENJING004"));
        View next = AppRun.root(convert(home, "G05", "定制笔记本"));
        AppRun.waitFor(() -> AppRun.exact(next, "北京市-北京市-东城区") != null);// the region sent last

        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        AppRun.tap(AppRun.scrollTo(AppRun.root(home), "我的兑换"));
        Activity records = AppRun.open(home, MallMyActivity.class);
        waitShown(records, "保温杯");
        assertNotNull(AppRun.findText(AppRun.root(records), "100码豆"));
        assertNotNull(AppRun.findText(AppRun.root(records), "已发放"));

        View detail = AppRun.root(good(home, "G01", "保温杯"));
        assertNotNull(AppRun.findText(detail, "库存3件"));// of 5
        assertNotNull(AppRun.exact(detail, "暂不可兑换"));// at the total limit the exchange button gives way to this one
        assertNull(AppRun.exact(detail, "立即兑换"));
    }

    @Test
    public void monthWeekBeansAndDepartmentLimitsRefuseWithTheirMessages() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");// 85 beans, department D100
        exchange(home, "G02", "折叠雨伞", "李娜");// once a week
        exchange(home, "G05", "定制笔记本", null);// once a month
        String[][] cases = {{"G02", "折叠雨伞", "您已达到周兑换上限！"}, {"G05", "定制笔记本", "您已达到月兑换上限！"},
                {"G01", "保温杯", "用户码豆不足！"}, {"G03", "核保专业书籍", "没有兑换权限！"}};
        for (String[] limit : cases) {
            Activity detail = good(home, limit[0], limit[1]);
            AppRun.tap(AppRun.exact(AppRun.root(detail), "立即兑换"));
            assertTrue(limit[2], AppRun.dialogShows(limit[2]));
            assertNull(AppRun.started(detail, MallGoodConvertActivity.class));
        }
        assertEquals(55, backend.store().score("LINA002"));
    }

    /** A good's details as the mall's lists open them. */
    private static Activity good(HomeActivity home, String id, String name) throws Exception {
        Activity detail = AppRun.open(new Intent(home, MallGoodDetailActivity.class).putExtra(MallGoodDetailActivity.COMMODITY_ID, id));
        waitShown(detail, name);
        return detail;
    }

    /** The exchange form its details' exchange button opens. */
    private static Activity convert(HomeActivity home, String id, String name) throws Exception {
        Activity detail = good(home, id, name);
        AppRun.tap(AppRun.exact(AppRun.root(detail), "立即兑换"));
        return AppRun.open(detail, MallGoodConvertActivity.class);
    }

    /**
     * Exchanges the good from its details, typing the addressee, phone and street and picking the
     * province below the first on the region wheels (addressee given), or keeping the last address.
     */
    private static void exchange(HomeActivity home, String id, String name, String addressee) throws Exception {
        Activity convert = convert(home, id, name);
        EditText field = convert.findViewById(R.id.get_name_edt);
        if (addressee == null) {
            AppRun.waitFor(() -> field.getText().length() > 0);
        } else {
            field.setText(addressee);
            ((EditText) convert.findViewById(R.id.get_phone_edt)).setText("13800000004");
            AppRun.tap(convert.findViewById(R.id.gift_select_ssq_tv));// shows 省 市 区
            View province = convert.findViewById(R.id.gift_province_loopview);
            AppRun.drag(province, province.getWidth() / 2f, province.getHeight() * 0.75f, province.getWidth() / 2f, province.getHeight() * 0.75f);// a tap under the chosen one
            AppRun.tap(AppRun.exact(AppRun.root(convert), "确定"));
            ((EditText) convert.findViewById(R.id.gif_address_edt)).setText("科技园1号");
        }
        commit(convert);
    }

    /** Taps 立即兑换, then 确定 under 兑换成功！, which closes the form. */
    private static void commit(Activity convert) throws Exception {
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());// an earlier form's, left behind as it closed
        AppRun.tap(AppRun.exact(AppRun.root(convert), "立即兑换"));
        AppRun.waitFor(() -> AppRun.dialogWith("兑换成功！") != null && !before.contains(AppRun.dialogWith("兑换成功！")));
        AppRun.tap(AppRun.exact(AppRun.dialogWith("兑换成功！").getWindow().getDecorView(), "确定"));
        assertTrue(convert.isFinishing());
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(activity), text) != null);
    }

}
