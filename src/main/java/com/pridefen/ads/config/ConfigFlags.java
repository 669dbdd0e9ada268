package com.pridefen.ads.config;

/** Switches of the SDK; DebugSwitchReceiver turns logging and test mode on and off. */
public final class ConfigFlags {
    public static boolean logEnabled = false;

    public static boolean testMode = false;

    public static boolean debug = false;

    /** The ad server sends creative HTML Base64-encoded when set. */
    public static boolean base64Html = false;

    private ConfigFlags() {
    }
}
