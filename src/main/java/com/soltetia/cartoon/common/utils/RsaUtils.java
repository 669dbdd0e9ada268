/*
 * Signs, verifies, encrypts and decrypts strings with RSA keys given as Base64 text, and returns
 * Base64 output for signatures and ciphertext. Private keys are read as PKCS#8 and public keys as
 * X.509, parsed again on every call. Encryption and decryption cut the data into fixed-size
 * blocks, run each through its own doFinal call and join the results. Errors do not propagate:
 * sign and the encryption and decryption methods return null, and verify returns false.
 */
package com.soltetia.cartoon.common.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * <p>RSA公钥/私钥/签名工具包</p>
 */
public class RsaUtils {
	/** 加密算法RSA */
	private static final String rsaAlgorithm = "RSA";
	/** 签名算法 */
	private static final String signatureAlgorithm = "SHA1WithRSA";

	/** 字符集 */
	private static final String charsetName = "UTF-8";

	/** RSA最大加密明文大小 */
	private static final int maxEncryptBlockSize = 117;
	/** RSA最大解密密文大小 */
	private static final int maxDecryptBlockSize = 128;

	/** <p>sign the data with given RSA private key</p> */
	public static String sign(String source, String privateKey) {
		// Signs the UTF-8 bytes of source with SHA1WithRSA; verify uses the same charset and
		// algorithm, and any mismatch would make valid signatures fail.
		try {
			byte[] keyBytes = Base64Utils.decodeBase64(privateKey);

			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
			PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
			Signature signature = Signature.getInstance(signatureAlgorithm);
			signature.initSign(priKey);
			signature.update(source.getBytes(charsetName));
			byte[] signed = signature.sign();
			return Base64Utils.encodeBase64(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns false both for a non-matching signature and for any error such as an unreadable key,
	 * so the two cases look the same to callers.
	 */
	public static boolean verify(String source, String signVal, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
			byte[] keyBytes = Base64Utils.decodeBase64(publicKey);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			PublicKey pubKey = keyFactory.generatePublic(keySpec);
			Signature signature = Signature.getInstance(signatureAlgorithm);
			signature.initVerify(pubKey);
			signature.update(source.getBytes(charsetName));
			byte[] signBytes = Base64Utils.decodeBase64(signVal);
			return signature.verify(signBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String encryptWithKey(String text, String publicKey) {
		return encrypt(text, publicKey);
	}

	/**
	 * Returns null when UTF-8 encoding or any encryption step fails.
	 */
	public static String encrypt(String text, String publicKey) {
		try {
			return encryptWithPublicKey(text.getBytes("UTF-8"), publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用公钥分段加密
	 * 
	 * @param data
	 * @param publicKey
	 * @return
	 */
	public static String encryptWithPublicKey(byte[] data, String publicKey) {
		try {
			byte[] keyBytes = Base64Utils.decodeBase64(publicKey);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
			PublicKey publicK = keyFactory.generatePublic(keySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicK);
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// Each plaintext block holds at most 117 bytes: 128 bytes of a 1024-bit key minus 11
			// bytes of PKCS#1 padding. Each block yields one 128-byte ciphertext block. For 300
			// bytes the offsets run 0, 117, 234, giving blocks of 117, 117 and 66 bytes and 384
			// bytes of ciphertext; the loop ends once offSet reaches 351. Empty data skips the
			// loop and encodes an empty array.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > maxEncryptBlockSize) {
					cache = cipher.doFinal(data, offSet, maxEncryptBlockSize);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * maxEncryptBlockSize;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			return Base64Utils.encodeBase64(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * <p>使用私钥解密</p>
	 */
	public static String decryptWithPrivateKey(String encryptText, String privateKey) {
		try {
			byte[] encryptedData = Base64Utils.decodeBase64(encryptText);
			byte[] keyBytes = Base64Utils.decodeBase64(privateKey);
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
			PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateK);
			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// Ciphertext is cut into 128-byte blocks to match the encryption side, so 384 bytes
			// decrypt as three blocks. Their plaintext is joined before UTF-8 decoding, which
			// keeps a multi-byte character split across two blocks intact.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > maxDecryptBlockSize) {
					cache = cipher.doFinal(encryptedData, offSet, maxDecryptBlockSize);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * maxDecryptBlockSize;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			return new String(decryptedData, charsetName);
		} catch (Exception e) {
		}
		return null;
	}
}
