package com.fentenix.openid.channel.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameValuePair {

    public static String nameKey = "Name";
    public static String valueKey = "Value";

    public String name;
    public String value;

    public NameValuePair() {
    }

    public final JSONObject toJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(nameKey, name);
        jsonObject.put(valueKey, value);
        return jsonObject;
    }
}
