package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Logs to logcat and to a log file opened in append mode, and probes single- and dual-SIM state
 * through hidden platform classes reached by reflection. Logcat output is gated by enabled, and
 * file output by fileLogging. logException writes its banner lines to the file even when enabled
 * is false. The file is opened lazily by openLogFile on the first file write, and the stream and
 * writer are then kept in static fields. The SIM helpers read system properties or
 * MSimTelephonyManager and map state names such as READY or ABSENT onto TelephonyManager
 * constants, with failures mapped to SIM_STATE_UNKNOWN.
 */
public final class PluginLog {
   private static boolean fileLogging = true;
   /**
    * Both stay null until openLogFile succeeds. A non-null logWriter then makes every later
    * openLogFile call return true at once.
    */
   private static FileOutputStream logStream = null;
   private static PrintWriter logWriter = null;
   /**
    * Cached reflective handle to SystemProperties.get, filled on the first getSystemProperty call
    * and reused afterwards.
    */
   private static Method systemPropertyGetter = null;
   private static Context context = null;
   /**
    * Name of the log directory, used either under external storage or as a private app directory.
    */
   private static byte[] logDirBytes = {};
   private static boolean enabled;

   static {
      new Object();
      new Object();
      // This is the only assignment to enabled, so the logging methods run whenever this class is
      // loaded.
      enabled = true;
      new String("");
      int[] states = new int[3];
      states[1] = 1;
      states[2] = 6;
      byte[] bytes0 = {};
      byte[] bytes1 = {};
      byte[] bytes2 = {};
      byte[] bytes3 = {};
      byte[] bytes4 = {};
      byte[] bytes5 = {};
      byte[] bytes6 = {};
      byte[] bytes7 = {};
      byte[] bytes8 = {};
      byte[] bytes9 = {};
      byte[] bytes10 = {};
      byte[] bytes11 = {};
      byte[] bytes12 = {};
      byte[] bytes13 = {};
      byte[] bytes14 = {};
      byte[] bytes15 = {};
      byte[] bytes16 = {};
      byte[] bytes17 = {};
      byte[] bytes18 = {};
      byte[] bytes19 = {};
      byte[] bytes20 = {};
      byte[] bytes21 = {};
      byte[] bytes22 = {};
      byte[] bytes23 = {};
      byte[] bytes24 = {};
      byte[] bytes25 = {};
      byte[] bytes26 = {};
      byte[] bytes27 = {};
      byte[] bytes28 = {};
      byte[] bytes29 = {};
      byte[] bytes30 = {};
      byte[] bytes31 = {};
      byte[] bytes32 = {};
      byte[] bytes33 = {};
      byte[] bytes34 = {};
   }

   /**
    * Prefers the static context field and otherwise falls back to ProgressHelper.getAppContext.
    */
   private static Context getContext() {
      Context result;
      if(context != null) {
         result = context;
      } else {
         result = ProgressHelper.getAppContext();
      }

      return result;
   }

   /**
    * Resolves the state of SIM slot 0 or 1. For slot 1 on a device where hasDualSim succeeds,
    * getDualSimState is tried first, and property lookup is used only if it throws. The slot's
    * property value is cut at the first comma, so "READY,ABSENT" counts as READY. An ABSENT value
    * keeps the initial SIM_STATE_ABSENT. An unrecognized value asks TelephonyManager for slot 0
    * and gives UNKNOWN for slot 1.
    */
   private static int getSimStateOf(int slot) {
      int state = TelephonyManager.SIM_STATE_ABSENT;

      try {
         if(slot == 1 && hasDualSim()) {
            try {
               return getDualSimState(slot);
            } catch (Throwable ignored) {
            }
         }

         String simState;
         if(slot == 0) {
            simState = getSystemProperty("gsm.sim.state");
         } else {
            simState = getSystemProperty("gsm.sim.state.2");
         }

         if(simState != null) {
            // Multi-SIM builds can report one entry per slot, separated by commas.
            simState = simState.split(",")[0];
         }

         if(!"ABSENT".equals(simState)) {
            if("PIN_REQUIRED".equals(simState)) {
               state = TelephonyManager.SIM_STATE_PIN_REQUIRED;
            } else if("PUK_REQUIRED".equals(simState)) {
               state = TelephonyManager.SIM_STATE_PUK_REQUIRED;
            } else if("NETWORK_LOCKED".equals(simState)) {
               state = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
            } else if("READY".equals(simState)) {
               state = TelephonyManager.SIM_STATE_READY;
            } else if(slot == 0) {
               // TelephonyManager.getSimState only reports the default SIM, so it is used as a
               // fallback for slot 0 alone.
               state = ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
            } else {
               state = TelephonyManager.SIM_STATE_UNKNOWN;
            }
         }
      } catch (Throwable e) {
         state = TelephonyManager.SIM_STATE_UNKNOWN;
      }

      return state;
   }

   /**
    * Reads a system property through the hidden SystemProperties.get. Any failure returns "",
    * which matches no state name in getSimStateOf.
    */
   private static String getSystemProperty(String key) {
      String result;
      try {
         if(systemPropertyGetter == null) {
            systemPropertyGetter = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            systemPropertyGetter.setAccessible(true);
         }

         String value = (String)systemPropertyGetter.invoke(null, key);
         // Each lookup is echoed to logcat under the tag "idle" whenever enabled is set.
         logError("idle", "getSystemProperty(" + key + ") = " + value);
         result = value;
      } catch (Exception e) {
         result = "";
      }

      return result;
   }

   /**
    * Returns true only when external storage is mounted and more than minKilobytes KB is available
    * on it. For example, 1000 free blocks of 4096 bytes give 4000 KB, which passes a 300 KB
    * threshold. Any exception counts as not enough space.
    */
   private static boolean hasFreeSpace(int minKilobytes) {
      boolean enough = false;

      try {
         if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            // blockSize is a long, so the product is computed in long arithmetic before dividing
            // by 1024.
            if(stat.getAvailableBlocks() * blockSize / 1024L > minKilobytes) {
               enough = true;
            }
         }
      } catch (Throwable e) {
      }

      return enough;
   }

   /**
    * Opens the log file once, then reuses the writer. Only FileNotFoundException is caught: it
    * returns false and leaves logWriter null, so the next write tries again. Any other exception
    * propagates to the caller.
    */
   private static boolean openLogFile() {
      boolean opened = true;
      if(logWriter == null) {
         try {
            new String();
            String dirPath;
            // External storage is used only when more than 300 KB is free; otherwise the log goes
            // to a private app directory from getDir.
            if(hasFreeSpace(300)) {
               String storagePath = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath());
               dirPath = storagePath + "/" + new String(logDirBytes);
            } else {
               dirPath = getContext().getDir(new String(logDirBytes), Context.MODE_PRIVATE).getAbsolutePath();
            }

            File dir = new File(dirPath);
            if(!dir.exists()) {
               dir.mkdirs();
            }

            // Append mode keeps the earlier log content across process restarts.
            logStream = new FileOutputStream(String.valueOf(dirPath) + "", true);
            logWriter = new PrintWriter(logStream);
            Calendar now = Calendar.getInstance();
            // Each successful open writes a header line containing the Calendar's toString output.
            logWriter.println("##" + now + "##");
         } catch (FileNotFoundException e) {
            opened = false;
         }
      }

      return opened;
   }

   /**
    * The logcat line uses the tag "plugin" at verbose level, and the same message goes to the file
    * when fileLogging is set.
    */
   private static void logInternal(String message, Throwable error) {
      if(enabled) {
         Log.v("plugin", message, error);
         if(fileLogging) {
            writeToFile(message, error);
         }
      }

   }

   public static void logMessage(String message) {
      logInternal(message, (Throwable)null);
   }

   /**
    * Frames the exception with a banner line holding its message and a trailing empty line.
    * Between them, logInternal passes a null message, so the file gets only the stack trace.
    */
   public static void logException(Throwable error) {
      if(fileLogging) {
         writeToFile("*****************************捕获到异常开始****************************" + error.getMessage(), (Throwable)null);
      }

      logInternal(null, error);
      if(fileLogging) {
         writeToFile("", (Throwable)null);
      }

   }

   /**
    * Each message line is prefixed with an unpadded month:day:hour:minute:second stamp; for
    * example 14:05:09 on March 7 gives "[3:7:14:5:9]  message". The stack trace follows, and the
    * writer is flushed after every call so lines reach the file at once.
    */
   private static void writeToFile(String message, Throwable error) {
      if(fileLogging) {
         if(openLogFile()) {
            if(message != null) {
               Calendar calendar = Calendar.getInstance();
               calendar.setTimeInMillis(System.currentTimeMillis());
               // Date.getMonth is zero-based, so 1 is added to get the calendar month.
               int month = calendar.getTime().getMonth() + 1;
               int day = calendar.getTime().getDate();
               int hours = calendar.getTime().getHours();
               int minutes = calendar.getTime().getMinutes();
               int seconds = calendar.getTime().getSeconds();
               logWriter.println("[" + month + ":" + day + ":" + hours + ":" + minutes + ":" + seconds + "]  " + message);
            }

            if(error != null) {
               error.printStackTrace(logWriter);
            }

            logWriter.flush();
         }
      }
   }

   /**
    * Returns the result of Log.e, or 0 when logging is disabled.
    */
   public static int logError(String tag, String message) {
      int result;
      if(!enabled) {
         result = 0;
      } else {
         result = Log.e(tag, message);
      }

      return result;
   }

   public static int logErrorWithThrowable(String tag, String message, Throwable error) {
      int result;
      if(!enabled) {
         result = 0;
      } else {
         result = Log.e(tag, message, error);
      }

      return result;
   }

   /**
    * Returns true only when the device looks multi-SIM and at least one of slots 0 and 1 is READY.
    * Multi-SIM is detected from paired phone or isms services in ServiceManager, then from
    * hasDualDeviceId. If the reflective lookup throws, multiSim stays false and the result is
    * false without trying hasDualDeviceId.
    */
   public static boolean isDualSimReady() {
      boolean ready = false;
      boolean multiSim = false;

      try {
         Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
         getService.setAccessible(true);
         if(getService.invoke(null, "phone") != null && getService.invoke(null, "phone2") != null) {
            multiSim = true;
         } else if(getService.invoke(null, "isms") != null && getService.invoke(null, "isms2") != null) {
            multiSim = true;
         } else {
            multiSim = hasDualDeviceId();
         }
      } catch (Exception e) {
      }

      if(multiSim) {
         ready = false;

         for(int slot = 0; slot < 2; ++slot) {
            ready |= getSimStateOf(slot) == TelephonyManager.SIM_STATE_READY;
         }

         return ready;
      }

      return ready;
   }

   /**
    * True only when MSimTelephonyManager reports non-empty device ids for both slots 0 and 1. Any
    * reflective failure yields false.
    */
   private static boolean hasDualDeviceId() {
      try {
         Class managerClass = Class.forName("android.telephony.MSimTelephonyManager");
         Object manager = getContext().getSystemService("phone_msim");
         Method getDeviceId = managerClass.getMethod("getDeviceId", int.class);
         String firstId = (String)getDeviceId.invoke(manager, 0);
         String secondId = (String)getDeviceId.invoke(manager, 1);
         if(!TextUtils.isEmpty(firstId) && !TextUtils.isEmpty(secondId)) {
            return true;
         }
      } catch (Throwable e) {
      }

      return false;
   }

   /**
    * True only when all four reflective calls complete without throwing; the returned ids
    * themselves are ignored.
    */
   public static boolean hasDualSim() {
      boolean available = true;

      try {
         Class managerClass = Class.forName("android.telephony.MSimTelephonyManager");
         Object manager = getContext().getSystemService("phone_msim");
         Method getDeviceId = managerClass.getMethod("getDeviceId", int.class);
         Method getSubscriberId = managerClass.getMethod("getSubscriberId", int.class);
         getDeviceId.invoke(manager, 0);
         getDeviceId.invoke(manager, 1);
         getSubscriberId.invoke(manager, 0);
         getSubscriberId.invoke(manager, 1);
      } catch (Throwable e) {
         available = false;
      }

      return available;
   }

   /**
    * Maps one SIM state property to a TelephonyManager constant after cutting the value at the
    * first comma. An empty value counts as READY, an unrecognized value as UNKNOWN, and a
    * reflective failure keeps UNKNOWN.
    */
   private static int getSimStateProperty(String key) {
      int state = TelephonyManager.SIM_STATE_UNKNOWN;

      try {
         Method getter = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
         getter.setAccessible(true);
         String value = (String)getter.invoke(null, key);
         if("".equals(value)) {
            state = TelephonyManager.SIM_STATE_READY;
         } else {
            if(value != null) {
               value = value.split(",")[0];
            }

            if("ABSENT".equals(value)) {
               state = TelephonyManager.SIM_STATE_ABSENT;
            } else if("PIN_REQUIRED".equals(value)) {
               state = TelephonyManager.SIM_STATE_PIN_REQUIRED;
            } else if("PUK_REQUIRED".equals(value)) {
               state = TelephonyManager.SIM_STATE_PUK_REQUIRED;
            } else if("NETWORK_LOCKED".equals(value)) {
               state = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
            } else if(!"READY".equals(value)) {
               state = TelephonyManager.SIM_STATE_UNKNOWN;
            } else {
               state = TelephonyManager.SIM_STATE_READY;
            }
         }
      } catch (Exception e) {
      }

      return state;
   }

   public static boolean isSimReady() {
      String key = "gsm.sim.state";
      int state = getSimStateProperty(key);
      return state == TelephonyManager.SIM_STATE_READY;
   }

   /**
    * Reads gsm.sim.state_2 and, only when that gives UNKNOWN, retries with gsm.sim.state_1.
    */
   public static boolean isSimReadySecond() {
      String key = "gsm.sim.state_2";
      int state = getSimStateProperty(key);
      if(state == TelephonyManager.SIM_STATE_UNKNOWN) {
         state = getSimStateProperty("gsm.sim.state_1");
      }

      boolean ready;
      if(state == TelephonyManager.SIM_STATE_READY) {
         ready = true;
      } else {
         ready = false;
      }

      return ready;
   }

   /**
    * Uses the given context rather than getContext, and reads only the default SIM's state.
    */
   public static boolean isSimReadyInContext(Context appContext) {
      int state = ((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
      return state == TelephonyManager.SIM_STATE_READY;
   }

   /**
    * Reads the per-slot SIM state through MSimTelephonyManager.getTelephonyProperty with "" as the
    * default value. Unlike the property helpers, it does not split on commas, so a combined value
    * maps to UNKNOWN. Any failure also gives UNKNOWN.
    */
   private static int getDualSimState(int slot) {
      int state;

      try {
         Class managerClass = Class.forName("android.telephony.MSimTelephonyManager");
         Object manager = getContext().getSystemService("phone_msim");
         Method getProperty = managerClass.getMethod("getTelephonyProperty", String.class, int.class, String.class);
         String value = (String)getProperty.invoke(manager, "gsm.sim.state", slot, "");
         if("ABSENT".equals(value)) {
            state = TelephonyManager.SIM_STATE_ABSENT;
         } else if("PIN_REQUIRED".equals(value)) {
            state = TelephonyManager.SIM_STATE_PIN_REQUIRED;
         } else if("PUK_REQUIRED".equals(value)) {
            state = TelephonyManager.SIM_STATE_PUK_REQUIRED;
         } else if("NETWORK_LOCKED".equals(value)) {
            state = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
         } else if("READY".equals(value)) {
            state = TelephonyManager.SIM_STATE_READY;
         } else {
            state = TelephonyManager.SIM_STATE_UNKNOWN;
         }
      } catch (Throwable e) {
         state = TelephonyManager.SIM_STATE_UNKNOWN;
      }

      return state;
   }

   /**
    * getMethod finds only public methods, inherited ones included. Any failure is logged through
    * logException and returns null, so a null result cannot be told apart from a method that
    * returns null or is void.
    */
   public static Object invokeMethod(Class targetClass, String methodName, Object target, Class[] parameterTypes, Object[] arguments) {
      Object result;
      try {
         Method method = targetClass.getMethod(methodName, parameterTypes);
         result = method.invoke(target, arguments);
      } catch (Exception e) {
         logException(e);
         result = null;
      }

      return result;
   }
}
