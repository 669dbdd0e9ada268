package com.soltetia.cartoon;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The account tests' host: the server replacement pointed at, and waits on the main looper while requests run. */
public final class AccountTesting {
    private AccountTesting() {
    }

    public static ApiServer server() throws Exception {
        ApiServer server = ApiServer.start();
        Starts.pointAt(org.robolectric.RuntimeEnvironment.getApplication(), server.baseUrl());
        return server;
    }

    /** The session of a user of the server replacement's data, as its log-in answer leaves it. */
    public static void logInAs(int userId) {
        com.soltetia.cartoon.bean.MHRUserBean user = new com.soltetia.cartoon.bean.MHRUserBean();
        user.setUserId(userId);
        user.setUserType(1);
        user.setIsInvolvedInPayment(1);
        user.setIsInvolvedInVip(1);
        try {
            user.setNickName(serverUser(ApiServer.start(), userId).getString("nickName"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        com.soltetia.cartoon.bean.TokenResultBean token = new com.soltetia.cartoon.bean.TokenResultBean();
        token.setScheme("YQ");
        token.setParameter("account-token-" + userId);
        user.setTokenResult(token);
        com.soltetia.cartoon.module.save.UserSession.saveUser(user);
        com.soltetia.cartoon.module.save.UserSession.loadUser();
    }

    /** One user of the server replacement's data. */
    public static com.alibaba.fastjson.JSONObject serverUser(ApiServer server, int userId) {
        for (Object o : server.data("account").getJSONArray("users")) {
            com.alibaba.fastjson.JSONObject user = (com.alibaba.fastjson.JSONObject) o;
            if (user.getIntValue("userId") == userId) {
                return user;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most about five seconds). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
