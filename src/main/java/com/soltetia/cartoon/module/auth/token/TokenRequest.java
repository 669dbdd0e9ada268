/*
 * Holds the fields of a token verification request, serialises them to JSON with lowercase keys,
 * and produces a signature. computeSign and signWithRsa return the signature without storing it,
 * so callers must pass it to setSign before toJson if it is to appear in the output. computeSign
 * hashes a fixed concatenation of fields plus the app key. signWithRsa signs appId plus token, and
 * as a side effect sets encryptionAlgorithm to RSA.
 */
package com.soltetia.cartoon.module.auth.token;

import com.soltetia.cartoon.module.auth.util.HashUtils;
import com.soltetia.cartoon.common.utils.RsaUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求token对应的javabean数据结构
 * 
 */
public class TokenRequest {
	private String strictCheck;
	// token接口json版本
	private String version;
	// 消息唯一标识
	private String msgId;
	// token 请求时间
	private String systemTime;
	private String appId;
	private String token;
	private String sign;
	/**
	 * operator has a setter and getter but is not written by toJson, so it never reaches the JSON
	 * body.
	 */
	private String operator;
	// 签名算法
	private String encryptionAlgorithm;

	/**
	 * 设置请求接口json版本
	 */
	public void setVersion(String v) {
		version = v;
	}

	/**
	 * 设置请求消息唯一标识
	 */
	public void setMsgId(String t) {
		msgId = t;
	}

	/**
	 * 设置请求时间
	 */
	public void setSystemTime(String t) {
		systemTime = t;
	}

	/**
	 * 设置strictcheck字段
	 */
	public void setStrictCheck(String t) {
		strictCheck = t;
	}

	/**
	 * 设置应用标示
	 */
	public void setAppId(String a) {
		appId = a;
	}

	/**
	 * 设置运营商
	 */
	public void setOperator(String a) {
		operator = a;
	}

	/**
	 * 设置签名
	 */
	public void setSign(String s) {
		sign = s;
	}

	/**
	 * 设置token
	 */
	public void setToken(String t) {
		token = t;
	}

	/**
	 * 获取请求接口json版本
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 获取请求消息唯一标识
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * 获取请求时间
	 */
	public String getSystemTime() {
		return systemTime;
	}

	/**
	 * 获取strictcheck字段
	 */
	public String getStrictCheck() {
		return strictCheck;
	}

	/**
	 * 获取应用标识
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 获取运营商
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * 获取签名
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * 获取token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 获取加密算法
	 */
	public String getEncryptionAlgorithm() {
		return encryptionAlgorithm;
	}

	/**
	 * 设置加密算法
	 */
	public void setEncryptionAlgorithm(String e) {
		encryptionAlgorithm = e;
	}

	public TokenRequest() {
	}


	/**
	 * org.json's put removes the key when the value is null, so any field that was never set is
	 * left out of the output rather than written as null.
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("strictcheck", strictCheck);
			object.put("version", version);
			object.put("msgid", msgId);
			object.put("systemtime", systemTime);
			object.put("appid", appId);
			object.put("token", token);
			object.put("sign", sign);
			object.put("encryptionalgorithm", encryptionAlgorithm);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * 计算sign 值
	 * 
	 * @param appKey 应用密钥
	 */
	public String computeSign(String appKey) {
		// The concatenation order is appId, version, msgId, systemTime, strictCheck, token, then
		// appKey. Any null field becomes the text null, so appId A with version null starts the
		// string as Anull.
		String strMate = appId + version + msgId + systemTime + strictCheck
				+ token + appKey;
		String sign =  HashUtils.hash(strMate);

		return sign;
	}

	public String signWithRsa(){

		// RSA私钥
		String rsaPrivKey = "YOUR_RSA_PRIVATE_KEY";

		// This is assigned before signing, so a later toJson reports RSA even though the caller
		// still has to store the returned signature.
		encryptionAlgorithm = "RSA";
		String strMate = appId + token;
		return RsaUtils.sign(strMate,rsaPrivKey);
	}

}
