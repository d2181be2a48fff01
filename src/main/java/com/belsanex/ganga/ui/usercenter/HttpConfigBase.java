package com.belsanex.ganga.ui.usercenter;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpConfigBase implements ConnectionConfigurator {
   public static final String STRING_A = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_B = ProgressHelper.decodeString(new byte[0]);

   static {
      // decoded but not kept
      ProgressHelper.decodeString(new byte[0]);
      ProgressHelper.decodeString(new byte[0]);
   }

   public static final String STRING_C = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_D = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_E = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_F = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_G = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_H = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_I = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_J = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_K = ProgressHelper.decodeString(new byte[0]);
   public static final String STRING_L = ProgressHelper.decodeString(new byte[0]);

   public void configure(HttpURLConnection connection) {
   }

   public void configureRequest(HttpURLConnection connection, DownloadTaskDefinition definition, URL url) {
   }
}
