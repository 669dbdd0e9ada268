package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for MobSDK's SMSSDK (cn.smssdk), which is not served. No SMS leaves the device:
 * getVerificationCode answers the registered handlers on the main thread with EVENT_GET_VERIFICATION_CODE
 * and RESULT_COMPLETE, as if the message had gone out, and the code "sent" is SENT_CODE, the one
 * the API server replacement accepts for SMSSDK verification (stubs/apiserver/account.json, smsCode).
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final String SENT_CODE = "1234";

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        final List<EventHandler> now;
        synchronized (SMSSDK.class) {
            now = new ArrayList<EventHandler>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : now) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
                }
            }
        });
    }
}
