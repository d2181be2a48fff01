/*
 * Holds the common header fields of every API message and moves them to and from org.json objects.
 * toJson writes the header into a caller-supplied object before sending, and fromJson copies back
 * whichever header keys a reply carries. Static fields are shared across the process, while the
 * per-message fields live on each instance.
 */
package com.fentenix.openid.channel.net;

import com.fentenix.openid.channel.util.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiParams {


    /**
     * Static, so a fromJson call on any instance that carries PlatID, DeviceType or Version
     * overwrites the value seen by every instance and later request.
     */
    public static int platId = 10000;
    public static int deviceType = 100;

    public static String version = "1.0.0.0";
    public static String buildVersion = "2.2.4";


    /**
     * Field names used as JSON keys; RequestManager also reads RetCode and CmdID from decrypted
     * replies by these keys.
     */
    public static String proVersionKey = "ProVersion";
    public static String platIdKey = "PlatID";
    public static String cmdIdKey = "CmdID";
    public static String deviceTypeKey = "DeviceType";
    public static String osTypeKey = "OsType";
    public static String terminalIdKey = "TerminalID";
    public static String acIdKey = "ACID";
    public static String versionKey = "Version";
    public static String tokenIdKey = "TokenID";
    public static String retCodeKey = "RetCode";
    public static String errMsgKey = "ErrMsg";
    public static String countryKey = "Country";
    public static String langKey = "Lang";
    public static String currencyKey = "Currency";
    public static String actionKey = "Action";

    /**
     * Per-instance defaults sent until changed; retCode starts at -1, while RequestManager treats
     * 0 in a reply as success.
     */
    public int cmdId = 0;
    public int osType = 1;
    public String terminalId = null;
    public String acId = "999";
    public String tokenId ="";
    public int retCode = -1;
    public String errorMessage = "";
    public String country = "CHN";
    public int action = 0;
    public String language = "CHS";
    public String currency = "RMB";
    public int proVersion = 2;

    /**
     * Returns null without writing when given null; otherwise it fills the given object in place
     * and returns that same object. TerminalID comes from TerminalInfo.getTerminalId() rather than
     * the terminalId field, ACID is always the literal "999" whatever acId holds, and action and
     * buildVersion are not written.
     */
    public final JSONObject toJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null){
            return null;
        }else
        {
            jsonObject.put(platIdKey, platId);
            jsonObject.put(cmdIdKey, cmdId);
            jsonObject.put(deviceTypeKey, deviceType);
            jsonObject.put(osTypeKey, osType);
            jsonObject.put(proVersionKey, proVersion);
            jsonObject.put(terminalIdKey, TerminalInfo.getTerminalId());
            jsonObject.put(acIdKey, "999");
            jsonObject.put(versionKey, version);
            jsonObject.put(tokenIdKey, tokenId);
            jsonObject.put(retCodeKey, retCode);
            jsonObject.put(errMsgKey, errorMessage);
            jsonObject.put(countryKey, country);
            jsonObject.put(langKey, language);
            jsonObject.put(currencyKey, currency);
            return jsonObject;
        }
    }

    /**
     * Copies only keys that are present and leaves other fields unchanged; a null argument does
     * nothing. Each value is cast directly, so a key holding another type, such as a String under
     * RetCode, throws ClassCastException partway, after earlier fields were already updated.
     * Country, Lang and Currency are not read back.
     */
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null){
            if (jsonObject.has(platIdKey)) {
                platId = (Integer) jsonObject.get(platIdKey);
            }
            if (jsonObject.has(cmdIdKey)) {
                cmdId = (Integer) jsonObject.get(cmdIdKey);
            }
            if (jsonObject.has(deviceTypeKey)) {
                deviceType = (Integer) jsonObject.get(deviceTypeKey);
            }
            if (jsonObject.has(osTypeKey)) {
                osType = (Integer) jsonObject.get(osTypeKey);
            }
            if (jsonObject.has(proVersionKey)) {
                proVersion = (Integer) jsonObject.get(proVersionKey);
            }
            if (jsonObject.has(terminalIdKey)) {
                terminalId = (String) jsonObject.get(terminalIdKey);
            }
            if (jsonObject.has(acIdKey)) {
                acId = (String) jsonObject.get(acIdKey);
            }
            if (jsonObject.has(versionKey)) {
                version = (String) jsonObject.get(versionKey);
            }
            if (jsonObject.has(tokenIdKey)) {
                tokenId = (String) jsonObject.get(tokenIdKey);
            }
            if (jsonObject.has(retCodeKey)) {
                retCode = (Integer) jsonObject.get(retCodeKey);
            }
            if (jsonObject.has(actionKey)) {
                action = (Integer) jsonObject.get(actionKey);
            }
            if (jsonObject.has(errMsgKey)) {
                errorMessage = (String) jsonObject.get(errMsgKey);
            }
        }

    }

}
