/*
 * One static helper that builds an RSA private key from Base64 text and signs with it, turning
 * every failure into null.
 */
package jp.co.draralor.cn.zhj.android.Tool;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝授权信息的RSA签名
 */
public class SignUtils {

	/**
	 * 用PKCS#8私钥（Base64）对content做SHA1WithRSA签名，返回Base64；失败时返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The signed bytes are UTF-8, so a verifier must use the same encoding for non-ASCII
			// text.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out line breaks in the result.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
