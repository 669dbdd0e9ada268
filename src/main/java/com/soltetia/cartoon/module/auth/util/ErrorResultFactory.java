package com.soltetia.cartoon.module.auth.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a one-key login result of the SSO SDK's shape (resultCode, resultDesc) for an error the
 * app finds itself, such as a permission the user denied.
 */
public class ErrorResultFactory {
    public static JSONObject create(String resultCode, String resultDesc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("resultDesc", resultDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
