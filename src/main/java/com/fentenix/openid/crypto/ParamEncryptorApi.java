package com.fentenix.openid.crypto;

import java.util.Map;

// Encrypts the plain request text: the map holds "AES_DATA" and "RSA_DATA".
public interface ParamEncryptorApi
{
  Map encryptParams(String params);
}
