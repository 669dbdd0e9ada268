package com.pridefen.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.pridefen.ads.utils.YeLog;

public final class DebugReceiverRegistrar {
	private static boolean registered = false;
	private static BroadcastReceiver receiver = new DebugSwitchReceiver();

	public static void register(Context context) {
		if (!registered) {
			registered = true;

			YeLog.i("DebugSwitchReceiver >> registerReceiver");
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.pridefen.ads.Debug");
			context.registerReceiver(receiver, intentFilter);
		}
	}
}
