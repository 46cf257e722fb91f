package com.vallemex.oilproject.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA256 (lower-case hex) over the key-sorted parameters written as
 * "k1=v1&k2=v2&...". A null map (ApiUtil.sortMapByKey of an empty map) signs the empty string.
 * Callers then send ApiUtil.getMD5 of this value as "sign".
 */
public class HmacSHA256Utils {

    /** Shared secret of the app and its backend. */
    private static final String SECRET_KEY = "oilproject-sign-key";

    public static String digest(Context context, Map<String, String> map) {
        return digest(map);
    }

    public static String digest(Map<String, String> map) {
        return hmac(join(map), SECRET_KEY);
    }

    /** Signature with a caller-supplied key (the payment-password check derives its own). */
    public static String digest(Map<String, String> map, String key) {
        return hmac(join(map), key);
    }

    /** Signature for the login / web API calls; same scheme and key. */
    public static String digestLogin(Map<String, String> map) {
        return hmac(join(map), SECRET_KEY);
    }

    private static String join(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (builder.length() > 0) builder.append('&');
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }

    private static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
