/*
 * Produces a device identifier as the MD5 of IMEI, Android ID and MAC, or of CPU serial, Android
 * ID and MAC when two IMEI reads disagree. It caches the identifier with its inputs as JSON in a
 * ".terminal" file: under ".fentenix_openid" on external storage when mounted, otherwise in
 * app-private storage. getTerminalId reads that cache first. An empty cache is filled and the new
 * ID returned. A cache whose stored values differ from the current ones wins: the stored ID is
 * returned and the mismatch is reported once per process. A cache that fails to parse is deleted.
 */
package com.fentenix.openid.channel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.openid.channel.MainSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalInfo {

    private static final String TAG = TerminalInfo.class.getSimpleName();
    /**
     * Set after the first mismatch report; being static, it holds for the rest of the process.
     */
    private static boolean terminalReported = false;

    // 策略1：取 IMEI+ANDROIDID+MAC的MD5作为终端号
    // 策略2：如果两次读取的IMEI不一致，取 CPU序列号+ANDROIDID+MAC的MD5作为终端号
    public static String getTerminalId() {

        // These three values are what is stored in and compared against the cache; the ID itself
        // is hashed from separate reads of the same sources.
        String mac = UniqueIdGenerator.getMacAddress(MainSdk.getInstance().getAppContext());
        String androidId = UniqueIdGenerator.getAndroidId(MainSdk.getInstance().getAppContext());
        String imei = UniqueIdGenerator.getImei(MainSdk.getInstance().getAppContext());

        final Context context = MainSdk.getInstance().getAppContext();
        String imei1 = UniqueIdGenerator.getImei(context);
        String imei2 = UniqueIdGenerator.getImei(context);

        String terminalId = "";
        // The two reads count as agreeing when equal or both null; only then does IMEI go into the
        // hash. A null IMEI concatenates as the text "null".
        if ((imei1 != null && imei1.equals(imei2)) || (imei1 == null && imei2 == null)) {
            terminalId = Md5Util.md5(UniqueIdGenerator.getImei(context) +
                    UniqueIdGenerator.getAndroidId(context) +
                    UniqueIdGenerator.getMacAddress(context));
        } else {
            terminalId = Md5Util.md5(UniqueIdGenerator.getCpuSerial() +
                    UniqueIdGenerator.getAndroidId(context) +
                    UniqueIdGenerator.getMacAddress(context));
        }

        boolean mounted = UniqueIdGenerator.isSdCardMounted();

        String terminalInfo = "";

        // The store read here depends on the mount state right now, so an ID cached in one store
        // is not seen while the other is in use.
        if (mounted) {
            terminalInfo = readExternalFile(".terminal");
        } else {
            terminalInfo = readPrivateFile(MainSdk.getInstance().getAppContext(), ".terminal");
        }

        SdkLog.info("cache terminal file:" + terminalInfo);

        // isEmpty covers both null (file absent or unreadable) and empty content.
        if (TextUtils.isEmpty(terminalInfo)) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("mac", mac);
                jsonObject.put("androidid", androidId);
                // When imei is null, put removes the key instead of storing it, and getString
                // below will not find it.
                jsonObject.put("imei", imei);
                // The key spelling "terminlid" must match the one read back below.
                jsonObject.put("terminlid", terminalId);

                //write file
                if (mounted) {
                    final String fileContent = jsonObject.toString();
                    // Mount state is checked again just before writing.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        try {
                            File dir = Environment.getExternalStorageDirectory();
                            File path = new File(dir.getAbsolutePath()
                                    + File.separator + ".fentenix_openid");
                            File fp = new File(dir.getAbsolutePath()
                                    + File.separator + ".fentenix_openid"
                                    + File.separator + ".terminal");
                            if (!path.exists()) {
                                path.mkdir();
                                fp.createNewFile();
                            } else {
                                if (!fp.exists()) {
                                    fp.createNewFile();
                                }
                            }

                            // FileOutputStream replaces any existing content. Write failures are
                            // only logged, and the computed ID is still returned.
                            FileOutputStream output = new FileOutputStream(fp);
                            output.write(fileContent.getBytes());
                            output.close();

                        } catch (Exception e) {
                            SdkLog.error(e.getLocalizedMessage());
                        }
                    }

                } else {

                    final String fileContent = jsonObject.toString();
                    final Context appContext = MainSdk.getInstance().getAppContext();

                    try {
                        FileOutputStream fos = appContext.openFileOutput(".terminal", Context.MODE_PRIVATE);
                        fos.write(fileContent.getBytes());
                        fos.close();
                    } catch (Exception e) {
                        SdkLog.error(e.getLocalizedMessage());
                    }
                }

                SdkLog.info("return terminal info1:" + terminalId);
                return terminalId;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // getString throws JSONException when any of the four keys is missing, which sends
            // control to the deletion branch.
            JSONObject jo = new JSONObject(terminalInfo);
            String old_mac = jo.getString("mac");
            String old_androidid = jo.getString("androidid");
            String old_imei = jo.getString("imei");
            String old_terminlid = jo.getString("terminlid");

            // If any one field differs, the stored ID is returned. For example, after a MAC change
            // the old ID stays in use. When all four match, control falls through and the computed
            // ID, equal to the stored one, is returned.
            if (!old_mac.equals(mac) || !old_androidid.equals(androidId) || !old_imei.equals(imei) || !old_terminlid.equals(terminalId)) {
                if (!terminalReported) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mac", mac);
                    map.put("androidid", androidId);
                    map.put("imei", imei);
                    map.put("terminlid", terminalId);
                    map.put("old_mac", old_mac);
                    map.put("old_androidid", old_androidid);
                    map.put("old_imei", old_imei);
                    map.put("old_terminlid", old_terminlid);
                    // Sends both the current and the cached values; reportEvent also adds the
                    // current user fields when one is set.
                    Analytics.reportEvent("12001", map);
                    terminalReported = true;
                }
                SdkLog.info("return terminal info2:" + old_terminlid);

                return old_terminlid;
            }
        } catch (JSONException e) {
            // kill the cache file
            if (mounted) {
                try {
                    // Deletes from the same store that was read, chosen by the mount state found
                    // at the start.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File dir = Environment.getExternalStorageDirectory();
                        File fp = new File(dir.getAbsolutePath()
                                + File.separator + ".fentenix_openid"
                                + File.separator + ".terminal");
                        if (fp.exists()) {
                            fp.delete();
                        }
                    }
                } catch (Exception ex) {
                    SdkLog.error(ex.getLocalizedMessage());
                }
            } else {
                final Context appContext = MainSdk.getInstance().getAppContext();
                try {
                    File file = appContext.getFileStreamPath(".terminal");
                    if (file != null) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception ex) {
                    SdkLog.error(ex.getLocalizedMessage());
                }

            }
            e.printStackTrace();
        }

        // Reached when the cache matches the current values, or after an unparsable cache was
        // deleted.
        SdkLog.info("return terminal info3:" + terminalId);

        return terminalId;
    }

    /**
     * Returns null when the file is missing, because openFileInput throws and the exception is
     * caught. The buffer size only sets the read chunk, since the loop reads to end of stream.
     */
    private static String readPrivateFile(final Context context, final String fileName) {
        String terminalInfo = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            if (fis != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[fis.available() == 0 ? 1024 : fis.available()];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.close();
                fis.close();
                terminalInfo = baos.toString();
            }
        } catch (Exception e) {
            SdkLog.error(e.getLocalizedMessage());
        }

        return terminalInfo;
    }

    /**
     * Concatenates the non-blank lines without separators. It returns null when storage is not
     * mounted or the file is absent, and "" when the file holds only blank lines.
     */
    private static String readExternalFile(final String fileName) {
        String terminalInfo = null;

        String status = Environment.getExternalStorageState();
        String dataLine = "";
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {

                File dir = Environment.getExternalStorageDirectory();
                File fp = new File(dir.getAbsolutePath()
                        + File.separator + ".fentenix_openid"
                        + File.separator + fileName);
                if (fp.exists()) {
                    FileInputStream fis = new FileInputStream(fp);
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    while ((line = br.readLine()) != null) {

                        if (line.trim().length() > 0) {
                            dataLine += line;
                        }
                    }
                    fis.close();
                    terminalInfo = dataLine;
                }
            } catch (Exception e) {
                SdkLog.error(e.getLocalizedMessage());
            }

        }
        return terminalInfo;
    }
}
