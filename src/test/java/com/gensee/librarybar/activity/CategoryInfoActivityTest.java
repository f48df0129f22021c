/*
 * Swaps the HttpManager singleton's engine for a stub that answers the category request with a
 * fixed three-level tree. It then launches the category chooser with a previous choice in its
 * intent and confirms it without touching the tree. The @Before step keeps the real engine and the
 * @After step puts it back, so other tests sharing the singleton see the original engine again.
 */
package com.gensee.librarybar.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gensee.commonlib.Common;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpEngine;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.pacx_kzkt.AppRun;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing an experience's category from the three-level tree (/experience/treeCategory): a
 * previous choice is restored from the intent, and confirming returns the ids joined with ","
 * and the names with "-".
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryInfoActivityTest {
    /**
     * Two top-level nodes: A has no children, and B has two second-level children. B1 has one
     * leaf, B1a; B2 has two leaves, B2a and B2b. Restoring B/B2/B2a therefore walks all three
     * levels, and the sibling leaf B2b checks that the right third-level node is picked.
     */
    private static final String TREE = "{\"resultCode\":\"200\",\"resultObject\":["
            + "{\"categoryId\":\"A\",\"categoryName\":\"车险\",\"childs\":[]},"
            + "{\"categoryId\":\"B\",\"categoryName\":\"寿险\",\"childs\":["
            + "{\"categoryId\":\"B1\",\"categoryName\":\"产品\",\"childs\":[{\"categoryId\":\"B1a\",\"categoryName\":\"年金\",\"childs\":[]}]},"
            + "{\"categoryId\":\"B2\",\"categoryName\":\"核保\",\"childs\":[{\"categoryId\":\"B2a\",\"categoryName\":\"体检\",\"childs\":[]},"
            + "{\"categoryId\":\"B2b\",\"categoryName\":\"告知\",\"childs\":[]}]}]}]}";
    /**
     * The engine the singleton held before the test; restore writes it back.
     */
    private Object savedEngine;

    @Before
    public void serveTheTree() throws Exception {
        Common.initCommon((Application) RuntimeEnvironment.getApplication());
        // mHttpEngine is private, so it is reached by reflection, and setAccessible is needed for
        // both the read and the write.
        Field field = HttpManager.class.getDeclaredField("mHttpEngine");
        field.setAccessible(true);
        savedEngine = field.get(HttpManager.getInstance());
        // The stub calls onSuccess inside requestFirst, so the tree arrives synchronously while
        // setup() runs and the test needs no waiting.
        field.set(HttpManager.getInstance(), new HttpEngine() {
            @Override
            public <T> void requestFirst(String serviceId, String servicePath, RequestBody requestJson, Class<T> clazz, HttpCallback<T> callback) {
                // Any request for a path other than the tree fails the test here.
                assertEquals("/experience/treeCategory", servicePath);
                // Gson parses the same TREE text into whatever response class the caller passed.
                callback.onSuccess(new Gson().fromJson(TREE, clazz));
            }
        });
    }

    @After
    public void restore() throws Exception {
        // Runs after every test, including failed ones, so a stub never leaks into the next test.
        Field field = HttpManager.class.getDeclaredField("mHttpEngine");
        field.setAccessible(true);
        field.set(HttpManager.getInstance(), savedEngine);
    }

    @Test
    public void restoredThirdLevelChoiceIsReturnedWithAllThreeLevels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryInfoActivity.class)
                .putExtra(CategoryInfoActivity.CATEGORYID, "B")
                .putExtra(CategoryInfoActivity.CATEGORYSECONDID, "B2")
                .putExtra(CategoryInfoActivity.CATEGORYTHIRDID, "B2a");
        // setup() takes the activity through create, start and resume; the tree is requested and
        // the extras are read on that path.
        Activity activity = Robolectric.buildActivity(CategoryInfoActivity.class, intent).setup().get();

        // Confirms at once, so the returned values can only come from the choice restored from the
        // intent.
        AppRun.tap(AppRun.exact(AppRun.root(activity).findViewById(R.id.topTitle), "确定"));

        assertTrue(activity.isFinishing());
        // The activity reports 1001 as its result code, not RESULT_OK.
        assertEquals(1001, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Ids in tree order, root first, joined with commas: B, then B2, then B2a.
        assertEquals("B,B2,B2a", result.getStringExtra("categoryId"));
        // Names of the same three nodes, joined with hyphens and read under the key exactly as
        // written.
        assertEquals("寿险-核保-体检", result.getStringExtra("categroryname"));
    }
}
