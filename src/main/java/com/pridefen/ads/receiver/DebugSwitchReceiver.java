/*
 * Handles the debug broadcast by copying a boolean extra into a global config flag: LOG sets
 * logging and TEST sets test mode; a missing value reads as false.
 */
package com.pridefen.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridefen.ads.config.ConfigFlags;
import com.pridefen.ads.utils.YeLog;

final class DebugSwitchReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("LOG")) {
			boolean logSwitch = intent.getBooleanExtra("LOG", false);
			YeLog.dp("DebugSwitchReceiver::LogSwitch %s", "--" + logSwitch);
			ConfigFlags.logEnabled = logSwitch;
		} else if (intent.hasExtra("TEST")) {
			boolean testSwitch = intent.getBooleanExtra("TEST", false);
			YeLog.dp("DebugSwitchReceiver::TestSwitch %s", "--" + testSwitch);
			ConfigFlags.testMode = testSwitch;
		}
	}
}
