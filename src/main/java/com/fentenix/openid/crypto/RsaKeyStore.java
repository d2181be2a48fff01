package com.fentenix.openid.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.openid.channel.MainSdk;

public final class RsaKeyStore
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public static String keyFileName = "PUBLIC_KEY_FILE";
  public static String modulusKey = "PUBLIC_MODULUS";
  public static String exponentKey = "PUBLIC_EXPONENT";
  public static String absPublicKeyName = "AbsPublicKey";
  public static String keySeqName = "KeySeq";
  private static RsaKeyStore instance = null;
  private volatile String modulus = "";
  private volatile String exponent = "";
  private volatile String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs9FrLDMw/acHx5RD8vPjRUp7F/gnmaKIEcq8wHQZCC01QrpDnyXmqktOxkqVYLUpPT3BZNy6mOfc53XYGuin+hwOk6a9fU9zrNVN8zXlO/V/50+oWsPU+J8EQ6bVkHUgWZlg5GPcLwNvKAd7WElC8ZTf0tQhFzI5raajcOGrBwQIDAQAB";
  String defaultSeq = "001";
  volatile String keySeq = "00330";
  private int schemaVersion = 1;

  private RsaKeyStore()
  {
    SharedPreferences sharedPreferences = MainSdk.getInstance().getAppContext().getSharedPreferences(keyFileName, Context.MODE_PRIVATE);
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    this.modulus = sharedPreferences.getString(modulusKey, this.modulus);
    this.exponent = sharedPreferences.getString(exponentKey, this.exponent);
    this.publicKey = sharedPreferences.getString(absPublicKeyName, this.publicKey);
    this.keySeq = sharedPreferences.getString(keySeqName, this.keySeq);
  }

  public static RsaKeyStore getInstance()
  {
    if (instance == null)
      instance = new RsaKeyStore();
    return instance;
  }

  public final String getPublicKey()
  {
    return this.publicKey;
  }

  public final String getDefaultSeq()
  {
    return this.defaultSeq;
  }

  public final String getKeySeq()
  {
    return this.keySeq;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences preferences, String key)
  {
    if (key.equalsIgnoreCase(modulusKey))
      this.modulus = preferences.getString(key, this.modulus);
    else if (key.equalsIgnoreCase(exponentKey))
      this.exponent = preferences.getString(exponentKey, this.exponent);
    else if (key.equalsIgnoreCase(absPublicKeyName))
      this.publicKey = preferences.getString(absPublicKeyName, this.publicKey);
    else if (key.equalsIgnoreCase(keySeqName))
      this.keySeq = preferences.getString(keySeqName, this.keySeq);
  }
}
