/*
 * Parses an Alipay authorisation result map into fields: the three top-level entries are copied,
 * then the result string is split on '&' to pull out auth_code and result_code, optionally
 * stripping surrounding quotes. A null map or a missing result leaves the unset fields null.
 */
package com.vallemex.oilproject.util.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map Alipay's AuthTask.authV2 returns: resultStatus ("9000" = done), memo, and result, a
 * "key=value&..." string holding result_code ("200" = authorised) and auth_code.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    /**
     * @param removeBrackets strip the quotes Alipay may put around values
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // Example: result_code="200"&auth_code="abc" with removeBrackets true gives resultCode 200
        // and authCode abc; parts with other prefixes are skipped, and a value containing '&' is
        // cut at it.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code=")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            // One leading and one trailing quote are removed, each checked on its own, so a value
            // quoted on one side only still loses that quote.
            if (str.startsWith("\"")) {
                str = str.replaceFirst("\"", "");
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
