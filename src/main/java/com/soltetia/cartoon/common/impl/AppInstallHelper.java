/*
 * Contract for checking an app package, reporting a game's state and deciding whether downloads
 * are allowed.
 */
package com.soltetia.cartoon.common.impl;

public interface AppInstallHelper {
    boolean checkPackage(String appName,String gameName, String packageName);

    void notifyStatus(String gameId, String state);

    boolean isDownloadable(String appName, String gameName, String packageName);
}
