/*
 * Registers one shared DebugSwitchReceiver for the com.pridefen.ads.Debug broadcast action, at
 * most once per process, guarded by a static flag.
 */
package com.pridefen.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.pridefen.ads.utils.YeLog;

public final class DebugReceiverRegistrar {
	private static boolean registered = false;
	private static BroadcastReceiver receiver = new DebugSwitchReceiver();

	public static void register(Context context) {
		if (!registered) {
			// The flag is set before registering, so later calls never register again even if this
			// registration throws.
			registered = true;

			YeLog.i("DebugSwitchReceiver >> registerReceiver");
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.pridefen.ads.Debug");
			// RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps from switching
			// logging or test mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, intentFilter);
			}
		}
	}
}
