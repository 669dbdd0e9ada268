/*
 * Listens for the system broadcast sent when system dialogs close and passes its "reason" extra to
 * each listener in a shared static map. register keeps at most one live receiver, reached only
 * through a weak reference, and registers it on the application context; onReceive reads the extra
 * and calls each non-null listener while holding the shared lock. Listener entries are weakly
 * keyed, so an entry drops out once nothing else strongly holds its key.
 */
package com.dalnomex.sdk.wmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalnomex.sdk.wmsdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class HomeWatcherReceiver extends BroadcastReceiver {
    private static WeakReference<HomeWatcherReceiver> instance;

    private static final Object lock = new Object();
    private static final WeakHashMap<Object, HomeListener> listeners = new WeakHashMap<Object, HomeListener>();

    public static void register(Context context) {
        if (context == null) return;
        Logger.log("HomeReceiver", "registerHomeKeyReceiver");
        // A new receiver is built only when none exists or the weak reference has been cleared.
        // Registering on the application context ties the receiver to the process rather than to
        // the caller. A registration failure is swallowed and leaves the instance set, so later
        // calls do not retry while it stays reachable.
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<HomeWatcherReceiver>(new HomeWatcherReceiver());
            if (instance.get() != null) {
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                try {
                    context.getApplicationContext().registerReceiver(instance.get(), filter);
                } catch (Throwable e) {
                }
            }
        }
    }

    public interface HomeListener {
        void onReason(String reason);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("HomeReceiver", "onReceive: action: " + action);

        if (action == null) return;

        if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra("reason");
            Logger.log("HomeReceiver", "reason: " + reason);
            // Iteration holds the same lock that guards the shared listener map.
            synchronized (lock) {
                if (listeners.isEmpty()) return;
                for (HomeListener listener : listeners.values()) {
                    if (listener != null) {
                        listener.onReason(reason);
                    }
                }
            }
        }
    }
}
