/*
 * Plays one random PK between ZHANGWEI001 on the app and LINA002 on a second device made of OkHttp
 * calls and a gateway WebSocket. After matching them, the test checks from her pushes that each
 * side sees the other's score. He then answers one question right and one wrong, while she scores
 * 60 and then times out, and the test checks both results and her stored beans. Phone logs her in
 * with the app's own requests and collects the content of every push she gets, and its push method
 * hands out the first untaken push of a type.
 */
package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.util.PushUtils;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.commonlib.utils.util.AppUtils;
import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPk2Activity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPkActivity;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import backend.PushApi;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A random PK between two users, matched, followed and ended by pushes 21, 22 and 20 through the
 * push gateway stand-in; the other user is logged in on a second phone (her Phone below) that gets
 * the same pushes (one test: the push SDK connects once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class RandomPkTest extends AppTest {
    @Before
    public void freshProcess() throws Exception {
        PkRun.freshProcess();
        PkRun.animationScale(0f);
    }

    @Test
    public void twoUsersAreMatchedSeeEachOthersProgressAndTheBetterWinsTheBeans() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        PkRun.connect(backend);
        Phone her = new Phone(backend, "LINA002", "Ln#2024");
        // The start screen gets contest C100 and contestType PK, the same values her matching
        // request sends.
        Activity start = Robolectric.buildActivity(ZhiRandomPkActivity.class, new Intent()
                .putExtra("Activity_Random_Codebean", "C100").putExtra("contestType", "PK")).setup().get();
        AppRun.tap(AppRun.root(start), "开始匹配");
        Activity matching = AppRun.open(AppRun.started(start, ZhiRandomPk2Activity.class));
        // Lets a second of wall-clock time pass after his matching starts, so her match request
        // reaches the backend after his.
        long asked = System.currentTimeMillis() + 1000;
        AppRun.waitFor(() -> System.currentTimeMillis() > asked);
        her.form("/webcast/contest/PkMatching", "contestId", "C100", "contestType", "PK");
        // The match is made once his matching screen starts the answer screen, after push 21 is
        // delivered through his push services.
        AppRun.waitFor(() -> PkRun.services() && shadowOf(matching).peekNextStartedActivity() != null);
        // Her push 21 carries the room id both phones join.
        String room = new Gson().fromJson(her.push(21), PushFindSuccess.class).getR();
        // Her copy of the questions gives the option ids she submits.
        JsonArray topics = her.form("/webcast/contest/PkTopics", "contestId", "C100", "roomId", room).getAsJsonArray("data");

        Activity answer = AppRun.open(AppRun.started(matching, PkAnswerActivity.class));
        assertEquals(room, answer.getIntent().getStringExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID));
        TextView sequence = answer.findViewById(R.id.tv_sequence);
        AppRun.waitFor(() -> "第1/2题".equals(sequence.getText().toString()) && AppRun.findText(answer.getWindow().getDecorView(), "李娜") != null);
        // His first tap is the bank's first option, the right one.
        PkRun.tapOption(answer, 0);
        int his = new Gson().fromJson(her.push(22), PushTopicAnswer.class).getOtherGrade();// his progress on her phone
        assertEquals(((TextView) answer.findViewById(R.id.tv_score_left)).getText().toString(), String.valueOf(his));
        // She answers question 1 with its first option for 60 points, which his screen shows on
        // the right after push 22.
        her.submit(room, 1, topics.get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("optionId").getAsString(), 60);
        TextView other = answer.findViewById(R.id.tv_score_right);
        AppRun.waitFor(() -> PkRun.services() && "60".equals(other.getText().toString()));// push 22
        AppRun.waitFor(() -> PkRun.services() && "第2/2题".equals(sequence.getText().toString()));
        PkRun.tapOption(answer, 1);// wrong: it scores nothing
        // This second push 22 on her side still holds his first-question grade; push removed the
        // first one it returned.
        assertEquals(his, new Gson().fromJson(her.push(22), PushTopicAnswer.class).getOtherGrade());
        assertEquals(((TextView) answer.findViewById(R.id.tv_score_left)).getText().toString(), String.valueOf(his));
        her.submit(room, 2, "", 0);// no option chosen in time
        AppRun.waitFor(() -> PkRun.services() && shadowOf(answer).peekNextStartedActivity() != null);// push 20

        PushTopicAnswer result = (PushTopicAnswer) AppRun.started(answer, ZhiPkResultActivity.class).getSerializableExtra("push");
        assertEquals(1, result.getIsWinner());
        assertEquals(60, result.getOtherGrade());
        assertEquals(5, result.getScore());// C100's codeBean, taken from the loser
        // Her push 20 mirrors his: isWinner -1, his grade as her other grade, and 5 beans lost.
        PushTopicAnswer hers = new Gson().fromJson(her.push(20), PushTopicAnswer.class);
        assertEquals(-1, hers.getIsWinner());
        assertEquals(result.getGrade(), hers.getOtherGrade());
        assertEquals(-5, hers.getScore());
        assertEquals(80 + 5 - 5, backend.store().score("LINA002"));// her login's day bean, then the PK's
    }

    /**
     * Her phone: logs in and binds its push id with the app's login requests, and keeps the push
     * SDK's gateway connection (REGISTER, acks), keeping what its pushes hand MyPushMessageReceiver.
     */
    private static final class Phone {
        /**
         * Base address of the app API that all her requests go to, each with the access token in
         * its query.
         */
        private static final String API = "http://api.service.example/open/appsvr/property";
        private final OkHttpClient http = new OkHttpClient();
        /**
         * Her device id, fixed for the test, used for the verify code, the push binding and the
         * gateway registration.
         */
        private final String pushId = PushUtils.md5Hex("LINA002's phone");
        /**
         * Filled on the WebSocket listener's thread while push iterates and removes on the test
         * thread, hence a copy-on-write list.
         */
        private final List<String> pushes = new CopyOnWriteArrayList<>();
        private final String access;
        /**
         * Empty until the login below returns one; form sends it with every request, the login
         * included.
         */
        private String token = "";

        Phone(Backend backend, String account, String password) throws Exception {
            // First an access token from the token URL, sent as a query parameter on every later
            // request.
            try (Response r = http.newCall(new Request.Builder().url(ReqMultiple.URL_TOEKN).build()).execute()) {
                access = new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
            }
            // Asks for a verify code for her device; the login reads it back from the backend's
            // store by the same device id.
            http.newCall(new Request.Builder().url(API + "/webcast/skyclassroom/validCode?access_token=" + access + "&deviceId=" + pushId).build()).execute().close();
            Application app = RuntimeEnvironment.getApplication();
            // The AES key her login password is encrypted with: the app's key string resource plus
            // a fixed suffix.
            String key = app.getString(com.gensee.pacx_kzkt.R.string.release_aes_key1) + "AES_KEY_SUFFIX_PLACEHOLDER";
            token = form("/webcast/skyclassroom/loginUM", "userId", account, "password", AesAndMd5.encryptWithoutRandom(password, key),
                    "cacheTime", "" + System.currentTimeMillis(), "appType", "android", "version", AppUtils.getAppVersionName(),
                    "verifyCode", backend.store().captcha(pushId), "deviceId", pushId).get("token").getAsString();
            // Binds her device id to her login so the backend sends her pushes.
            form("/webcast/skyclassroom/messagePush/relate", "deviceId", pushId);
            http.newWebSocket(new Request.Builder().url(PushUtils.getGateway(app) + "/ws").build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket ws, Response response) {
                    // Registers her device id with the gateway as soon as the socket opens.
                    ws.send(ByteString.of(PushUtils.toPacket(new Pb.Msg(pushId, System.currentTimeMillis(), Pb.Type.REGISTER, "{}"))));
                }

                @Override
                public void onMessage(WebSocket ws, ByteString bytes) {
                    Pb.Msg m = PushUtils.parseMessage(bytes.toByteArray(), Pb.Msg.class);
                    // Every message is acknowledged by its id before its content is kept.
                    ws.send(ByteString.of(PushUtils.toPacket(new Pb.Ack(m.getId()))));
                    // Only the content string is kept; push parses it for its pushType.
                    pushes.add(new JsonParser().parse(m.getD().toStringUtf8()).getAsJsonObject().get("content").getAsString());
                }
            });
            // The constructor returns only once the backend sees her device online.
            AppRun.waitFor(() -> backend.area(PushApi.class).online(pushId));
        }

        /** An app API request as the app's form posts send it (with the login token); the reply's data. */
        JsonObject form(String path, String... fields) throws Exception {
            FormBody.Builder body = new FormBody.Builder().add("token", token);
            // Fields go in name, value pairs; an odd count throws when the last name has no value.
            for (int i = 0; i < fields.length; i += 2) {
                body.add(fields[i], fields[i + 1]);
            }
            return call(path, body.build());
        }

        /** PkSubmit as PkAnswerActivity commits an answer (ZhiPkCommit). */
        void submit(String room, int sequence, String optionId, int integral) throws Exception {
            JsonObject commit = new JsonObject();
            commit.addProperty("userId", "LINA002");
            commit.addProperty("apptype", "android");
            commit.addProperty("contestId", "C100");
            commit.addProperty("roomId", room);
            commit.addProperty("sequence", sequence);
            commit.addProperty("optionId", optionId);
            commit.addProperty("integral", integral);
            // The reply's status must be true, or the test fails here.
            assertTrue(call("/webcast/contest/PkSubmit", RequestBody.create(MediaType.parse("application/json"), commit.toString())).get("status").getAsBoolean());
        }

        private JsonObject call(String path, RequestBody body) throws Exception {
            try (Response r = http.newCall(new Request.Builder().url(API + path + "?access_token=" + access).post(body).build()).execute()) {
                JsonElement data = new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("data");
                // Unwraps the reply to its data.data object, or null when that is missing or not
                // an object.
                return data == null || !data.isJsonObject() ? null : data.getAsJsonObject();
            }
        }

        /** The first push of that type not yet taken (the content MyPushMessageReceiver hands on), while his app runs. */
        String push(int type) throws Exception {
            String[] found = new String[1];
            AppRun.waitFor(() -> {
                // Each poll also runs his app's started push services, so his side keeps handling
                // its pushes while hers are awaited.
                PkRun.services();
                for (String p : pushes) {
                    if (new JsonParser().parse(p).getAsJsonObject().get("pushType").getAsInt() == type) {
                        // Taken pushes are removed, so asking for type 22 a second time returns
                        // the second question's push, not the first again.
                        pushes.remove(p);
                        found[0] = p;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }
    }
}
