/*
 * Describes an HTTP request or download task: a URL, a payload, a listener, an extra object and a
 * map of named parameters. Option keys are held as constants built at class load by Loader.decode.
 * The constructor seeds the map with an APPID entry, and clone copies all fields into a new
 * instance.
 */
package com.belsanex.ganga.ui.usercenter;

import java.util.HashMap;
import java.util.Map;

public final class DownloadTaskDefinition {
    public CommonHttpRequest listener;
    public Object payload;
    public String url;
    /**
     * The keys are produced by Loader.decode from byte arrays, so their text appears only at
     * runtime.
     */
    public static final String METHOD_KEY = Loader.decode(new byte[]{64, 109, 101, 116, 104, 111, 100});
    public static final String BODY_KEY = Loader.decode(new byte[]{64, 98, 111, 100, 121});
    public static final String RETRIES_KEY = Loader.decode(new byte[]{64, 114, 101, 116, 114, 105, 101, 115});
    public static final String RETRY_DELAY_KEY = Loader.decode(new byte[]{64, 114, 101, 116, 114, 121, 68, 101, 108, 97, 121});
    public static final String RESUME_KEY = Loader.decode(new byte[]{64, 114, 101, 115, 117, 109, 101});
    public static final String TEMP_SUFFIX_KEY = Loader.decode(new byte[]{64, 116, 101, 109, 112, 83, 117, 102, 102, 105, 120});
    public static final String META_SUFFIX_KEY = Loader.decode(new byte[]{64, 109, 101, 116, 97, 83, 117, 102, 102, 105, 120});
    public static final String READ_TIMEOUT_KEY = Loader.decode(new byte[]{64, 114, 101, 97, 100, 84, 105, 109, 101, 111, 117, 116});
    public static final String CONNECT_TIMEOUT_KEY = Loader.decode(new byte[]{64, 99, 111, 110, 110, 101, 99, 116, 84, 105, 109, 101, 111, 117, 116});
    public static final String MAX_REDIRECTS_KEY = Loader.decode(new byte[]{64, 109, 97, 120, 82, 101, 100, 105, 114, 101, 99, 116, 115});
    public static final String FOLLOW_REDIRECTS_KEY = Loader.decode(new byte[]{64, 102, 111, 108, 108, 111, 119, 82, 101, 100, 105, 114, 101, 99, 116, 115});
    public static final String DECODE_KEY = Loader.decode(new byte[]{64, 103, 117, 110, 122, 105, 112});
    /**
     * Callers and the option constants share this map; entries put through setParam are read back
     * with getParam or getParamOrDefault.
     */
    public Map params = new HashMap();
    public Object extra;

    static {
        Loader.decode(new byte[]{});
    }

    /**
     * The copy gets its own parameter map holding the same entries, while url, payload, extra,
     * listener and the map's values are shared with the original.
     */
    @Override
    public final Object clone() {
        DownloadTaskDefinition downloadTaskDefinition = new DownloadTaskDefinition();
        downloadTaskDefinition.url = this.url;
        downloadTaskDefinition.payload = this.payload;
        downloadTaskDefinition.params.putAll(this.params);
        downloadTaskDefinition.extra = this.extra;
        downloadTaskDefinition.listener = this.listener;
        return downloadTaskDefinition;
    }

    /**
     * Unlike the four-argument constructor, this one leaves params empty without an APPID entry
     * and does not log.
     */
    public DownloadTaskDefinition() {
    }

    public DownloadTaskDefinition(String url, Object payload, CommonHttpRequest listener, Object aExtra) {
        this.url = url;
        this.payload = payload;
        this.listener = listener;
        // Loader.NONE maps to null, null maps to Loader.defaultValue(), and any other value is
        // kept as it is.
        this.extra = aExtra == Loader.NONE ? null : aExtra == null ? Loader.defaultValue() : aExtra;
        this.params.put("APPID", DeviceInfo.getAppId());
        UserLog.log("DownloadTaskDefinition : #url=" + this.url + " #APPID=" + DeviceInfo.getAppId());
    }

    public final void setParam(String key, Object value) {
        this.params.put(key, value);
    }

    public final Object getParam(String key) {
        return this.params.get(key);
    }

    /**
     * A key that is stored with a null value is treated the same as a missing key.
     */
    public final Object getParamOrDefault(String key, Object defValue) {
        Object value = this.params.get(key);
        return value != null ? value : defValue;
    }
}
