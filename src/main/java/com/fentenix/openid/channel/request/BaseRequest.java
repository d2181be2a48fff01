/*
 * Base of every request class here. Each subclass sets a command number on apiParams in its
 * constructor and nests its own Body object in buildBody. toJsonString builds the header, calls
 * buildBody on it and wraps the serialized text for sending. With an encryptor the text is
 * encrypted and sent as data plus encryptkey; without one it is sent plain under data. An empty
 * result or any caught failure yields null.
 */
package com.fentenix.openid.channel.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.openid.channel.util.SdkLog;
import com.fentenix.openid.channel.net.ApiParams;
import com.fentenix.openid.crypto.ParamEncryptor;
import com.fentenix.openid.crypto.ParamEncryptorApi;
import com.fentenix.openid.crypto.RsaKeyStore;

/**
 * BaseRequest
 * 
 */
public abstract class BaseRequest {
	private final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * Subclass constructors write cmdId here before toJsonString turns it into the header.
	 */
	protected ApiParams apiParams = new ApiParams();
	/**
	 * Implementations put their body into the given header under bodyKey and return that header;
	 * the subclasses shown return null when given a null header.
	 */
	protected abstract JSONObject buildBody(JSONObject head);
	/**
	 * Setting this to null makes toJsonString send the JSON text unencrypted under the data key.
	 */
	ParamEncryptorApi encryptor = new ParamEncryptor();
	/**
	 * Key under which every subclass nests its body inside the header object.
	 */
	public String bodyKey = "Body";
	public String toJsonString() {
		String result = null;
		// Exceptions and Errors thrown anywhere below, including inside encryption, are caught and
		// printed, leaving result null.
		try {
			JSONObject head = new JSONObject();
			JSONObject data = apiParams.toJson(head);
			// The whole header, with the body nested under bodyKey, is serialized here, so the
			// header fields are encrypted together with the body, not only the body.
			String srcData = buildBody(data).toString();
			// the plain body carries passwords and sms codes, so only its size is logged
			SdkLog.log("req:src length " + srcData.length());
			if (srcData != null && srcData.length() > 0) {
				if (encryptor != null) {
					Map<String, String> retval = encryptor.encryptParams(srcData);
					JSONObject encryptData = new JSONObject();
					// data carries the AES_DATA text; encryptkey is the default sequence, then the
					// key sequence, then the RSA_DATA text, joined with no separator.
					encryptData.put("data", retval.get("AES_DATA"));
					encryptData.put("encryptkey", RsaKeyStore.getInstance().getDefaultSeq()+
							RsaKeyStore.getInstance().getKeySeq()+retval.get("RSA_DATA"));
					result = encryptData.toString();
				} else {
					JSONObject encryptData = new JSONObject();
					encryptData.put("data", srcData);
					result = encryptData.toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return result;
	}

}
