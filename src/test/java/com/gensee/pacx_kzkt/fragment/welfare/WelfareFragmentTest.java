/*
 * Drives the app under Robolectric as a logged-in user to check the welfare tab and the welfare
 * voting flow against the test backend. The first test opens the tab, follows the employee-welfare
 * entry into a web screen, and uses fetch on the sign-on URL the WebView was given to show it
 * works once and is then refused. It then checks that the mall and avatar entries start their
 * screens. The second test builds the list screen directly, opens one choice item and votes. It
 * then rebuilds the details screen from the same intent to show the vote is remembered.
 */
package com.gensee.pacx_kzkt.fragment.welfare;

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
import android.webkit.WebView;

import com.gensee.librarybar.activity.MineActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.welfare.WelfareWebActivity;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareDetailsActivity;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareListActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The welfare tab (isCXTop users) and the welfare list with its votes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class WelfareFragmentTest extends AppTest {
    /** The page at the address, as the WebView would get it (through the JVM's proxy). */
    private static String fetch(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        // Responses of 400 and up have no input stream, because getInputStream throws for them, so
        // the error body is read instead. The response code is read before either stream is
        // opened.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The result is the status and the UTF-8 body joined by one space, so callers can test
            // the prefix, for example "200 " or "403 ".
            return c.getResponseCode() + " " + out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void welfareTabOpensWelfarePageMallAndMine() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        // The tab is found by its displayed label, so this tap depends on that exact string.
        AppRun.tap(findText(home.findViewById(R.id.commonTabLayou), "福吧"));
        AppRun.root(home);
        // The welfare fragment is looked up by its tag. If the tab had never been added,
        // findFragmentByTag returns null and getView fails here.
        View tab = home.getSupportFragmentManager().findFragmentByTag("welfare").getView();
        View welfare = tab.findViewById(R.id.welfare_employee_rl);
        // Visibility is asserted before tapping, since a hidden entry would still be found in the
        // view tree.
        assertEquals(View.VISIBLE, welfare.getVisibility());

        AppRun.tap(welfare, "员工福利");
        WelfareWebActivity web = open(home, WelfareWebActivity.class);
        WebView page = web.findViewById(R.id.webview);
        // The page loads asynchronously, so the test waits until the WebView shadow records a URL
        // before reading it.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://welfare.example/sso/login?ticket="));
        // The first fetch uses up the ticket, which is why the page content can only be checked on
        // this response.
        String shown = fetch(url);
        assertTrue(shown, shown.startsWith("200 ") && shown.contains("张伟，欢迎来到员工福利平台") && shown.contains("端午节福利选择"));
        assertTrue(fetch(url).startsWith("403 "));// the ticket is used up

        AppRun.tap(tab, "码豆商城");
        // The mall screen is compared by its class-name string rather than by a class literal.
        Intent mall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.gensee.kzkt_mall.activity.MallActivity", mall.getComponent().getClassName());
        AppRun.tap(tab.findViewById(R.id.iv_headshot));// my avatar
        assertNotNull(started(home, MineActivity.class));
    }

    @Test
    public void welfareListThenVoteOncePerDevice() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        // the notice dialog's target 4-2
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class, new Intent(home, WelfareListActivity.class)).setup().get();
        View items = list.findViewById(R.id.ll_container);
        AppRun.root(list);
        // Waiting for one item first ensures the list has loaded, so the null check that follows
        // cannot pass merely because nothing is shown yet.
        waitFor(() -> findText(items, "「员工关怀」生育关怀") != null);// newest first
        assertNull(findText(items, "住院关怀"));// another user's (and newer) care
        // The target item may lie below the visible area, so it is scrolled into view before the
        // tap.
        AppRun.tap(AppRun.scrollTo(items, "「福利选择」端午节福利选择"));
        WelfareDetailsActivity details = open(list, WelfareDetailsActivity.class);
        View choices = details.findViewById(R.id.ll_choice_container);
        waitFor(() -> findText(choices, "水果礼盒") != null);
        AppRun.root(details);
        AppRun.tap(choices, "水果礼盒");
        // The vote button is searched from the root view by exact text, since it lies outside the
        // choices container.
        AppRun.tap(AppRun.exact(choices.getRootView(), "投票"));
        View results = details.findViewById(R.id.ll_result_container);
        // With only this one vote counted, the chosen option's share is 100.0%, which signals that
        // the results view has been filled.
        waitFor(() -> findText(results, "100.0%") != null);
        assertFalse(details.findViewById(R.id.bt_vote).isEnabled());

        // the same device again: already voted, the results show
        WelfareDetailsActivity again = Robolectric.buildActivity(WelfareDetailsActivity.class, details.getIntent()).setup().get();
        // A fresh activity built from the same intent loads again. Seeing results straight away
        // shows the earlier vote is remembered.
        waitFor(() -> findText(again.findViewById(R.id.ll_result_container), "100.0%") != null);
        // The button's label changes to the already-voted text, and the button is also disabled.
        assertNotNull(findText(again.findViewById(R.id.bt_vote), "您已投票"));
        assertFalse(again.findViewById(R.id.bt_vote).isEnabled());
    }
}
