package com.fentenix.openid.crypto;

import android.util.Base64;

import com.fentenix.openid.channel.util.CryptoUtil;
import com.fentenix.openid.channel.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public final class ParamEncryptor
  implements ParamEncryptorApi
{
  @Override
  public final Map encryptParams(String params)
  {
    try
    {
      // "digest#params" is AES-encrypted with a generated key, the key itself is RSA-encrypted
      String signedParams = Md5Util.md5(params) + "#" + params;
      String aesKey = CryptoUtil.generateKey();
      String aesData = Base64.encodeToString(CryptoUtil.aesEncrypt(signedParams.getBytes(), aesKey.getBytes()), Base64.NO_WRAP);
      String rsaData = CryptoUtil.rsaEncrypt(aesKey, RsaKeyStore.getInstance().getPublicKey());
      HashMap result = new HashMap();
      result.put("AES_DATA", aesData);
      result.put("RSA_DATA", rsaData);
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
