/*
 * Tags, alias, ignore flag and hidden styles live in PrefsStore, the set-valued ones as JSON array
 * text. Each mutator ends in sync, which sends the full snapshot from settings to /device/settings
 * on the PushCoreInit pool. A sync reads whatever is stored when it runs, so several quick changes
 * can each send the same latest state. isBlocked reads the same stored values to filter incoming
 * messages locally.
 */
package com.fenrenix.push.core;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.PushServiceManager;
import com.fenrenix.push.util.EmptyUtils;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PrefsStore;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The device's push settings: tags, alias, ignore-all and the message styles not to show. Each
 * change is stored first (so it holds while offline and filters messages locally), then the whole
 * set is sent to the gateway, and the callback, if any, gets the gateway's answer.
 */
public final class TagManager {
    private static final String TAG = "com.fenrenix.push.core.TagManager";

    public static void setTag(Context context, String... tags) {
        setTagWithCallback(context, null, tags);
    }

    public static void setTagWithCallback(Context context, CustomerPushSetCallback callback, String... tags) {
        change(context, "tags", tags, false, callback);
    }

    public static void removeTag(Context context, CustomerPushSetCallback callback, String... tags) {
        change(context, "tags", tags, true, callback);
    }

    /** Makes the given tags the whole tag set. */
    public static void ensureTag(Context context, String... tags) {
        // Resetting to an empty array first makes change add to an empty set, so old tags are
        // dropped: stored [a,b] with ensureTag(b,c) becomes [b,c].
        PrefsStore.put("tags", "[]");
        change(context, "tags", tags, false, null);
    }

    public static void setAlias(Context context, String alias, CustomerPushSetCallback callback) {
        // A null alias is stored as empty, so settings then sends alias "" to the gateway.
        PrefsStore.put("alias", alias == null ? "" : alias);
        sync(context, callback);
    }

    public static void setIgnorePush(Context context, boolean ignoreAll) {
        setIgnorePushWithCallback(context, ignoreAll, null);
    }

    public static void setIgnorePushWithCallback(Context context, boolean ignoreAll, CustomerPushSetCallback callback) {
        PrefsStore.put("ignore_push", ignoreAll);
        sync(context, callback);
    }

    public static void addNoPushStyle(Context context, CustomerPushSetCallback callback, String... styles) {
        change(context, "no_push_style", styles, false, callback);
    }

    /** all=true clears every style; otherwise only the given ones are removed. */
    public static void removeNoPushStyle(Context context, boolean all, CustomerPushSetCallback callback, String... styles) {
        if (all) {
            PrefsStore.put("no_push_style", "[]");
        }
        // With all=true the stored set is already empty and change gets no values, so it just
        // rewrites [] and syncs; the styles argument is ignored.
        change(context, "no_push_style", all ? new String[0] : styles, true, callback);
    }

    /** True when the user ignores all pushes or the message's ex "style" is one not to show. */
    public static boolean isBlocked(Map<String, String> ex) {
        // The ignore flag alone blocks messages whose ex is null or has no style. For example,
        // with stored styles ["promo"], a message whose ex style is promo is blocked.
        return PrefsStore.get("ignore_push", Boolean.FALSE)
                || (ex != null && ex.get("style") != null && getSet("no_push_style").contains(ex.get("style")));
    }

    /**
     * Always returns a new insertion-ordered set and never null. If the stored text fails to
     * parse, the error is logged and the set keeps whatever entries were read before it, or none.
     */
    static Set<String> getSet(String key) {
        Set<String> set = new LinkedHashSet<String>();
        try {
            JSONArray arr = new JSONArray(PrefsStore.get(key, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                set.add(arr.getString(i));
            }
        } catch (Exception e) {
            Logger.error(TAG, "bad stored " + key);
        }
        return set;
    }

    private static void change(Context context, String key, String[] values, boolean remove,
                               CustomerPushSetCallback callback) {
        Set<String> set = getSet(key);
        // A null array counts as no values, and duplicates collapse in the set. For example,
        // stored [a,b] with remove (b,c) becomes [a]; removing the absent c does nothing.
        for (String v : values == null ? new String[0] : values) {
            if (EmptyUtils.isEmpty(v)) continue;
            if (remove) set.remove(v); else set.add(v);
        }
        // The whole set is written back as JSON array text, the form getSet parses.
        PrefsStore.put(key, new JSONArray(set).toString());
        sync(context, callback);
    }

    /** The settings as the gateway takes them. */
    public static JSONObject settings() throws Exception {
        // Built from the stored values at call time, under the gateway's key names: ignore_push is
        // sent as ignore and no_push_style as noPushStyle.
        return new JSONObject()
                .put("tags", new JSONArray(getSet("tags")))
                .put("alias", PrefsStore.get("alias", ""))
                .put("ignore", PrefsStore.get("ignore_push", Boolean.FALSE))
                .put("noPushStyle", new JSONArray(getSet("no_push_style")));
    }

    private static void sync(final Context context, final CustomerPushSetCallback callback) {
        PushCoreInit.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String msg;
                // The class lock sends settings requests one at a time. The callback runs outside
                // the lock, so a slow callback does not delay other syncs.
                synchronized (TagManager.class) {
                    try {
                        JSONObject rsp = PushServiceManager.getInstance(context).request("/device/settings", settings());
                        // Any exception, including a null response, leaves ok false and puts the
                        // exception text in msg.
                        ok = rsp.optInt("code", -1) == 0;
                        msg = rsp.optString("msg");
                    } catch (Exception e) {
                        msg = e.toString();
                    }
                }
                Logger.info(TAG, "settings sync " + ok + " " + msg);
                if (callback != null) {
                    // The callback runs on a pool thread, not on the thread that made the change.
                    callback.onResult(ok, msg);
                }
            }
        });
    }
}
