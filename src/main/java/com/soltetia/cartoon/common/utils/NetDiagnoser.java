/*
 * Runs network diagnostics and passes their text to an a_2 listener. fetchIpInfo queries a public
 * IP lookup service. ping runs the system ping binary on its own thread. toggleDiagnosis starts a
 * b_2 run on one call and stops it on the next. The static diagnosing flag and the diagnoser field
 * hold that run between calls.
 */
package com.soltetia.cartoon.common.utils;

import android.util.Log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.ThirdPartyCallbackListener;
import com.johnny.http.core.HttpCoreParams;
import com.netease.LDNetDiagnoService.a_2;
import com.netease.LDNetDiagnoService.b_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetDiagnoser {

    /**
     * After each toggle this is true exactly when diagnoser is non-null.
     */
    public static boolean diagnosing;
    private static b_2 diagnoser;

    public static void fetchIpInfo(final a_2 ldNetDiagnoListener) {
        // A non-null response is wrapped in newlines and passed to b. A null response sends
        // nothing to b, but a is still called from onOver.
        ApiRequests.getAbsolute("http://ip-api.com/json", new HttpCoreParams(), new ThirdPartyCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                ldNetDiagnoListener.b("\n" + response + "\n");
            }

            @Override
            public void onOver() {
                ldNetDiagnoListener.a("");
            }
        });
    }

    /**
     * -c 4 limits ping to four echo requests, so the process ends by itself. Each output line goes
     * to b as it is read, and after end of output the whole text goes to a. An IOException is
     * swallowed, and then a is not called.
     */
    public static void ping(final String ip, final a_2 listener) {

        Thread ping = new Thread(new Runnable() {
            @Override
            public void run() {
                Runtime run = Runtime.getRuntime();

                Process proc = null;
                String ping = "/system/bin/ping -c 4 " + ip;
                BufferedReader in = null;
                String str = null;
                Log.e("TAG", "ping thread is running");
                try {
                    proc = run.exec(ping);
                    in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    StringBuilder pingResult = new StringBuilder();
                    while ((str = in.readLine()) != null) {
                        pingResult.append(str + "\n");
                        listener.b(str + "\n");
                    }
                    listener.a(pingResult.toString());
                } catch (IOException ex) {
                } finally {
                    // Closing in finally releases the reader whether reading ended normally or by
                    // an exception.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }

                    }
                }
            }
        });
        ping.start();
    }

    /**
     * When no run is active, a b_2 is built from the application context, app version,
     * isTestDomain and listener, then c(true) and c(new String[0]) are called, and the flag
     * becomes true. The next call clears the flag, calls a(true) and drops the object, so calls
     * alternate start, stop, start.
     */
    public static void toggleDiagnosis(String isTestDomain, a_2 listener) {
        if (!diagnosing) {
            diagnoser = new b_2(ManhuarenApplication.getInstance(),
                    "",
                    "",
                    ManhuarenApplication.appVersion,
                    "",
                    "",
                    isTestDomain,
                    "",
                    "",
                    "",
                    "",
                    listener);
            diagnoser.c(true);
            diagnoser.c(new String[0]);
        } else {
            diagnosing = false;
            // With the flag set but no diagnoser, the method returns here and leaves diagnosing
            // false.
            if (diagnoser == null) {
                return;
            }

            // stop the running diagnosis
            diagnoser.a(true);
            diagnoser = null;
        }
        // Recomputed from the field so the flag always matches the presence of a run.
        diagnosing = diagnoser != null;
    }



}
