package com.cmic.sso.sdk.b;

import org.json.JSONObject;

/** Stands in for the China Mobile SSO SDK's token listener (com.cmic.sso.sdk, obfuscated b), which is not served. */
public interface b_2 {
    void a(JSONObject json);
}
