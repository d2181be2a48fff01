/* Stand-in for the FenteNix payment SDK's RSA helper (a billing SDK, not part of this project): SHA1withRSA over UTF-8, base64 key and signature. */
package com.fentenix.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class RSAHelper {
	public static boolean verify(String content, String publicKey, String sign) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getMimeDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}
}
