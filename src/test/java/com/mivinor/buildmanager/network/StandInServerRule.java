package com.mivinor.buildmanager.network;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.mivinor.lib_common.bean.params.CodeParams;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.bean.params.LoginParams;
import com.mivinor.lib_common.network.HttpHelper;
import com.mivinor.lib_common.network.callback.StatusCallBack;
import com.mivinor.lib_common.network.client.RetrofitClient;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.stubserver.StubServer;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the backend stand-in (stubs/server) on a free loopback port and points the app's HTTP client at it. */
public class StandInServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        routeScreensFromThisTest();
        server = StubServer.start();
        System.setProperty(RetrofitClient.SERVER_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(RetrofitClient.SERVER_URL_PROPERTY);
    }

    /**
     * ARouter initialises once per JVM and keeps the first test's application, from which it starts screens:
     * start it again on this test's (destroy is allowed in debug mode, which the app sets).
     */
    public static void routeScreensFromThisTest() {
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** What a StatusCallBack received: the reply body, or the onException message. */
    public static final class Reply {
        public String body;
        public String error;
        boolean done;
    }

    /** Sends one request through HttpHelper and runs the main looper until its callback has run (at most 10 s). */
    public static Reply call(BiConsumer<HttpHelper, StatusCallBack<String>> request) {
        Reply reply = new Reply();
        request.accept(HttpHelper.Companion.get(), new StatusCallBack<String>() {
            @Override
            public void onSimpleResponse(String response) {
                reply.body = response;
                reply.done = true;
            }

            @Override
            public void onException(String errorLog) {
                reply.error = errorLog;
                reply.done = true;
            }
        });
        waitFor(() -> reply.done);
        return reply;
    }

    /** Runs the main looper until the condition holds (requests run on real io threads), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }

    /** Asks for an SMS code, logs in with it and returns the token of the reply. */
    public String login(String phone) {
        CodeParams code = new CodeParams();
        code.setMobile(phone);
        call((http, cb) -> http.getCodeResult(GsonParamUtils.beanToMd5(code), cb));
        LoginParams login = new LoginParams();
        login.setMobile(phone);
        login.setCode(server.captchaFor(phone));
        Reply reply = call((http, cb) -> http.loginResult(GsonParamUtils.beanToMd5(login), cb));
        return JsonParser.parseString(reply.body).getAsJsonObject().get("token").getAsString();
    }

    /** Logs in and keeps the session the way LoginActivity.saveCacheInfo stores it (the seed user by default). */
    public void signIn(String phone) {
        String token = login(phone);
        UserInfoCons cons = UserInfoCons.instance();
        cons.setSP_mobile(phone);
        cons.setSP_token(token);
        cons.setSP_defaultBuildingId(1L);
    }

    /** The shown row of the list (by id, under root) that holds the text, or null. */
    public static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static final String SEED_PHONE = "13800000001";
}
