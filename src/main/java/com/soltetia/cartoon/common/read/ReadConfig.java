package com.soltetia.cartoon.common.read;

/** The reader's night mode as dialogs read it: the same setting as ReadSettings.isNightMode. */
public class ReadConfig {
    public static boolean isNightMode() {
        return ReadSettings.isNightMode();
    }
}
