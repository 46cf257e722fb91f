/*
 * Builds an ampersand-joined key=value order string from a JSON object of payment fields, and
 * checks whether some installed app handles an alipays: URI.
 */
package com.vallemex.oilproject.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AliPayUtils {

    /**
     * Key prefixes used by getOrderString; space is the "&" separator placed between pairs.
     */
    final static String app_id = "app_id=";
    final static String biz_content = "biz_content=";
    final static String charset = "charset=";
    final static String format = "format=";
    final static String method = "method=";
    final static String notify_url = "notify_url=";
    final static String sign = "sign=";
    final static String sign_type = "sign_type=";
    final static String timestamp = "timestamp=";
    final static String version = "version=";
    final static String space = "&";
    /**
     * Writes the ten fields in a fixed alphabetical key order; a missing key gives an empty value
     * because optString returns "". Only biz_content, notify_url, sign and timestamp are
     * URL-encoded, so the other values must not contain '&' or '='. Example: app_id abc and
     * charset utf-8 produce app_id=abc&biz_content=...&charset=utf-8 and so on.
     */
    public static String getOrderString(JSONObject object) throws Exception {
        String str = "";
        str = app_id +object.optString("app_id") ;
        str+= space + biz_content + encode( object.optString("biz_content"));
        str+= space + charset + object.optString("charset");
        str+= space + format + object.optString("format");
        str+= space + method + object.optString("method");
        str+= space + notify_url + encode(object.optString("notify_url"));
        str+= space + sign + encode(object.optString("sign"));
        str+= space + sign_type + object.optString("sign_type");
        str+= space + timestamp + encode( object.optString("timestamp"));
        str+= space + version + object.optString("version");

        return str;
    }

    /**
     * 检查是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no activity can handle the intent, so true means at
        // least one app accepts the alipays: URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * Percent-encodes as UTF-8 (spaces become '+'); on UnsupportedEncodingException it returns a
     * message string instead of throwing.
     */
    public static String encode(String URL) {
        try {
            return URLEncoder.encode(URL, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            return "Issue while encoding" +e.getMessage();
        }
    }
}
