package com.belsanex.ganga.ui.usercenter;

import java.util.HashMap;
import java.util.Map;

public final class DownloadTaskDefinition {
    public CommonHttpRequest listener;
    public Object payload;
    public String url;
    public static final String stringConstantA = Loader.decode(new byte[]{});
    public static final String stringConstantB = Loader.decode(new byte[]{});
    public static final String stringConstantC = Loader.decode(new byte[]{});
    public static final String stringConstantD = Loader.decode(new byte[]{});
    public static final String stringConstantE = Loader.decode(new byte[]{});
    public static final String stringConstantF = Loader.decode(new byte[]{});
    public static final String stringConstantG = Loader.decode(new byte[]{});
    public static final String stringConstantH = Loader.decode(new byte[]{});
    public static final String stringConstantI = Loader.decode(new byte[]{});
    public static final String stringConstantJ = Loader.decode(new byte[]{});
    public static final String stringConstantK = Loader.decode(new byte[]{});
    public static final String stringConstantL = Loader.decode(new byte[]{});
    public Map params = new HashMap();
    public Object extra;

    static {
        Loader.decode(new byte[]{});
    }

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

    public DownloadTaskDefinition() {
    }

    public DownloadTaskDefinition(String url, Object payload, CommonHttpRequest listener, Object aExtra) {
        this.url = url;
        this.payload = payload;
        this.listener = listener;
        this.extra = aExtra == Loader.NONE ? null : aExtra == null ? Loader.defaultValue() : aExtra;
        this.params.put("APPID", AppConfig.getAppId());
        UserLog.log("DownloadTaskDefinition : #url=" + this.url + " #APPID=" + AppConfig.getAppId());
    }

    public final void setParam(String key, Object value) {
        this.params.put(key, value);
    }

    public final Object getParam(String key) {
        return this.params.get(key);
    }

    public final Object getParamOrDefault(String key, Object defValue) {
        Object value = this.params.get(key);
        return value != null ? value : defValue;
    }
}
