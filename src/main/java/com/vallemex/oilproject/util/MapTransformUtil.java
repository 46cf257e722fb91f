package com.vallemex.oilproject.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a JSON object into a flat map and a map into "k1=v1&k2=v2" (the order string the BestPay
 * PaymentTask takes). Keys keep the JSON order; null values are left out.
 */
public class MapTransformUtil {

    public static Map<String, String> getMap(String json) {
        Map<String, Object> raw = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (Map.Entry<String, Object> entry : raw.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                    && !Double.isInfinite((Double) value)) {
                // Gson reads every JSON number as a double; whole numbers keep their integer form.
                map.put(entry.getKey(), String.valueOf(((Double) value).longValue()));
            } else if (value instanceof String) {
                map.put(entry.getKey(), (String) value);
            } else {
                map.put(entry.getKey(), new Gson().toJson(value));
            }
        }
        return map;
    }

    public static String getString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        if (map == null) return "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
