package com.vallemex.oilproject.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers: URL encoding, the current date, money formatting and phone-number masking.
 */
public class StringUtil {

    /**
     * URL-encodes a query value as UTF-8 ("a b&c" gives "a+b%26c"); null gives "".
     */
    public static String encode(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The current time in the given pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Two decimals, half-up, with a dot: 12.345 gives "12.35", 3 gives "3.00".
     */
    public static String getMoneyFormat(double money) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format.format(money);
    }

    /**
     * Hides the middle four digits of an 11-digit phone number: "13812345678" gives "138****5678".
     * Shorter values are returned as they are; null gives "".
     */
    public static String hidePhoneNumberPart(String phone) {
        if (phone == null) return "";
        if (phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
