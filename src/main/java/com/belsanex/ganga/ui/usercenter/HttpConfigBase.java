package com.belsanex.ganga.ui.usercenter;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base ConnectionConfigurator whose two hooks do nothing, so a subclass overrides only the hooks
 * it needs. It also exposes shared string constants, each built once at class initialization by
 * ProgressHelper.decodeString from a byte array. Static initializers run in textual order, so
 * STRING_A and STRING_B are built before the static block, and STRING_C to STRING_L after it.
 */
public abstract class HttpConfigBase implements ConnectionConfigurator {
   /**
    * These constants are computed at runtime rather than being compile-time literals, so every use
    * reads the field. Any failure inside decodeString surfaces as an error while this class
    * initializes.
    */
   public static final String STRING_A = ProgressHelper.decodeString(new byte[] {67, 111, 110, 116, 101, 110, 116, 45, 82, 97, 110, 103, 101});
   public static final String STRING_B = ProgressHelper.decodeString(new byte[0]);

   static {
      // decoded but not kept
      ProgressHelper.decodeString(new byte[0]);
      ProgressHelper.decodeString(new byte[0]);
   }

   public static final String STRING_C = ProgressHelper.decodeString(new byte[] {82, 97, 110, 103, 101});
   public static final String STRING_D = ProgressHelper.decodeString(new byte[] {98, 121, 116, 101, 115, 61});
   public static final String STRING_E = ProgressHelper.decodeString(new byte[] {98, 121, 116, 101, 115});
   public static final String STRING_F = ProgressHelper.decodeString(new byte[] {73, 102, 45, 82, 97, 110, 103, 101});
   public static final String STRING_G = ProgressHelper.decodeString(new byte[] {103, 122, 105, 112});
   public static final String STRING_H = ProgressHelper.decodeString(new byte[] {69, 84, 97, 103});
   public static final String STRING_I = ProgressHelper.decodeString(new byte[] {99, 111, 109, 112, 114, 101, 115, 115});
   public static final String STRING_J = ProgressHelper.decodeString(new byte[] {100, 101, 102, 108, 97, 116, 101});
   public static final String STRING_K = ProgressHelper.decodeString(new byte[] {106, 97, 118, 97, 46, 117, 116, 105, 108, 46, 122, 105, 112, 46, 73, 110, 102, 108, 97, 116, 101, 114, 73, 110, 112, 117, 116, 83, 116, 114, 101, 97, 109});
   public static final String STRING_L = ProgressHelper.decodeString(new byte[] {76, 97, 115, 116, 45, 77, 111, 100, 105, 102, 105, 101, 100});

   /**
    * No-op hook that receives the connection itself; subclasses override it.
    */
   public void configure(HttpURLConnection connection) {
   }

   /**
    * No-op hook that receives the connection together with the task definition and its URL;
    * subclasses override it.
    */
   public void configureRequest(HttpURLConnection connection, DownloadTaskDefinition definition, URL url) {
   }
}
