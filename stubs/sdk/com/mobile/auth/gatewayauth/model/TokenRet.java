// Stand-in for the carrier one-click login SDK's result (no registry serves it): JSON keys code, msg, token.
package com.mobile.auth.gatewayauth.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRet {
    private final JSONObject json;

    private TokenRet(JSONObject json) {
        this.json = json;
    }

    // Throws IllegalArgumentException for a text that is not a JSON object.
    public static TokenRet fromJson(String text) {
        try {
            return new TokenRet(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public static String toJson(String code, String msg, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (token != null) {
            map.put("token", token);
        }
        return new JSONObject(map).toString();
    }

    public String getCode() {
        return json.optString("code", null);
    }

    public String getMsg() {
        return json.optString("msg", null);
    }

    public String getToken() {
        return json.optString("token", null);
    }
}
