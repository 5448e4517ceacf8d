/*
 * Wraps a DES cipher in CBC mode with PKCS5 padding behind string-in, string-out helpers.
 * getInstance builds the key from the given bytes and creates the cipher. The string encrypt and
 * decrypt go through UTF-8 and Base64, and the private byte versions reinitialise the one shared
 * cipher before every doFinal. An instance therefore holds mutable cipher state and should not be
 * used by several threads at once. autocrypt picks the direction from an Operation value.
 */
package com.common.library.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES对称加密算法
 * 
 * encrypt:使用密钥key对称加密原文
 * decrypt:使用密钥key对称解密密文
 */

public class DES {
	public static final String CRYPTO_TYPE_DES = "DES";
	public static final String CRYPTO_TYPE_DES_ALGORITHM = "DES/CBC/PKCS5Padding";
	
	private Cipher cipher;
	private Key key;
	// 声明一个加密解密的模式
	public enum Operation {
		DECRYPT, ENCRYPT;
	}

	private DES(){}

	public static DES getInstance(String key) throws NoSuchPaddingException, NoSuchAlgorithmException{
		if(TextUtils.isEmpty(key)){
			throw new NullPointerException("DES : the key is null");
		}else{
			// The string key becomes bytes in the platform default charset, and an empty string is
			// rejected as well as null.
			return getInstance(key.getBytes());
		}
	}

	public static DES getInstance(byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException{
		if(key == null){
			throw new NullPointerException("DES : the key is null");
		}else{
			// DESKeySpec needs at least 8 bytes and uses only the first 8, so longer keys are
			// accepted and keys that differ only after byte 8 give the same DES key.
			if(key.length < 8){
				throw new RuntimeException("the length of key less than 8");
			}
		}

		DES des = new DES();
		if(des.key == null){
			try {
				DESKeySpec keySpec = new DESKeySpec(key);
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				des.key = keyFactory.generateSecret(keySpec);
			} catch (Throwable e) {
				e.printStackTrace();
				// If the key-factory path throws, the raw bytes are wrapped directly as a DES key
				// instead.
				des.key = new SecretKeySpec(key, "DES");
			}
		}

		des.cipher = Cipher.getInstance(CRYPTO_TYPE_DES_ALGORITHM);
		return des;
	}

	// 向量  
	private final static byte[] DESIV = "12345678".getBytes();
	
	// 加密数据
	private byte[] encrypt(byte[] text) throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, IllegalStateException, InvalidAlgorithmParameterException {
		// Re-initialising before each call resets the CBC chain, so every message is encrypted
		// from the same starting state.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(DESIV));
		return cipher.doFinal(text);
	}

	// 解密数据
	private byte[] decrypt(byte[] text) throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, IllegalStateException, InvalidAlgorithmParameterException {
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(DESIV));
		return cipher.doFinal(text);
	}

	private static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * 加密
	 * @param text 需要加密的文本
	 * @return 加密后的字符串，失败时返回原文
	 */
	public String encrypt(String text){
		String result = text;
		try {
			// Base64.DEFAULT output may contain line breaks, and decrypt accepts the same form.
			// Any failure, including null text, returns the input unchanged.
			result = Base64.encodeToString(encrypt(text.getBytes(CHARSET_UTF8)), Base64.DEFAULT);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解密
	 * @param text 需要解密的文本
	 * @return 解密后的字符串，失败时返回原文
	 */
	public String decrypt(String text){
		String result = text;
		try {
			// Reverses encrypt by Base64-decoding, decrypting and then UTF-8 decoding. Bad Base64
			// or bad padding falls back to returning the input.
			byte[] bys = Base64.decode(text, Base64.DEFAULT);
			result = new String(decrypt(bys), CHARSET_UTF8);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	public String autocrypt(String text, Operation operation){
		String result = text;

		// A null operation matches neither branch, so text is returned as given.
		if (Operation.ENCRYPT.equals(operation)) {
			result = encrypt(text);
		} else if (Operation.DECRYPT.equals(operation)) {
			result = decrypt(text);
		}

		return result;
	}
}
