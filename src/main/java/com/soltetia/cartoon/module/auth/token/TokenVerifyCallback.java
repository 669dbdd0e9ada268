/*
 * Callback through which token verification delivers its result code, description and JSON body.
 */
package com.soltetia.cartoon.module.auth.token;

import org.json.JSONObject;

public interface TokenVerifyCallback {
	public void onResult(String resultCode, String resultDes,JSONObject jsonResult);
}
