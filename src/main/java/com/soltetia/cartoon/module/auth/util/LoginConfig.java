package com.soltetia.cartoon.module.auth.util;

/**
 * The one-key login (China Mobile SSO) application's id and key, and where its tokens are
 * verified. The app's registration values are not in the code, so they are blank here.
 */
public class LoginConfig {
    public static final String APP_ID = "";
    public static final String APP_KEY = "";
    public static final String TOKEN_VERIFY_URL = "";
}
