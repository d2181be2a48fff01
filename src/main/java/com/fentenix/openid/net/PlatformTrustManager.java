package com.fentenix.openid.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements TrustManager, X509TrustManager { 
	  private final X509TrustManager platformManager = platformTrustManager();

	  private static X509TrustManager platformTrustManager() {
		  try {
			  TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			  factory.init((KeyStore) null);
			  for (TrustManager manager : factory.getTrustManagers()) {
				  if (manager instanceof X509TrustManager) {
					  return (X509TrustManager) manager;
				  }
			  }
		  } catch (GeneralSecurityException e) {
		  }
		  return null;
	  }

	  //检查客户端证书 
	  public void checkClientTrusted(X509Certificate[] cert , String authType) throws CertificateException { 
		  if (platformManager == null) {
			  throw new CertificateException("no X509TrustManager available");
		  }
		  platformManager.checkClientTrusted(cert, authType);
	 }  
	 //检查服务器端证书 
	 public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		  if (platformManager == null) {
			  throw new CertificateException("no X509TrustManager available");
		  }
		  platformManager.checkServerTrusted(cert, authType);
	 } 
	 
	 //返回受信任的X509证书数组 
	 @Override
	public X509Certificate[] getAcceptedIssuers() { 
		return platformManager != null ? platformManager.getAcceptedIssuers() : new X509Certificate[0]; 
	 } 
}
