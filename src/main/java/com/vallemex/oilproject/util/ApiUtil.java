/*
 * Prepares signed request parameters for API calls, plus small formatting helpers. addCommonParams
 * and getDefaultParams add the stored token, uuid and a timestamp when a token has been saved.
 * They then sort the map by key, pass it to HmacSHA256Utils.digest, and store the MD5 hex of that
 * result under "sign". getMD5 and getHashString turn text into a lower-case hex digest, and the
 * date helpers format the current time in the device's default time zone.
 */
package com.vallemex.oilproject.util;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.constant.SPConstant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiUtil {
    private static final String STR_MD5 = "MD5";
    private static final String STR_EMPTY = "";

    /**
     * Changes the caller's map in place and returns that same map; a null map yields a new, empty
     * HashMap with no sign. The sign is computed before "sign" is put, so it does not cover
     * itself, but a second call on the same map would feed the old sign into the digest.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params) {
        if(params != null) {

            // With no saved token, none of token, uuid or ts is added, and the sign covers only
            // the caller's own fields.
            if (!SPUtils.getInstance().getString(SPConstant.INSTANCE.getTOKEN()).isEmpty()) {
                params.put("token", SPUtils.getInstance().getString(SPConstant.INSTANCE.getTOKEN()));
                params.put("uuid", SPUtils.getInstance().getString(SPConstant.INSTANCE.getUUID()));
                params.put("ts", getTimeStamp());
            }
            // An empty map makes sortMapByKey return null, and that null is what digest receives.
            Map<String, String> sortedMap = sortMapByKey(params);
            params.put("sign", ApiUtil.getMD5(HmacSHA256Utils.digest(OMApp.getInstance(), sortedMap)));
            return params;
        }
        return new HashMap<>();
    }

    /**
     * 将map中的值，按照key从小到大排序
     */
    public static Map<String, String> sortMapByKey(Map<String, String> params) {
        // Returns null, not an empty map, for null or empty input.
        if (params == null || params.isEmpty()) {
            return null;
        }
        // Orders keys by String.compareTo: keys uuid, ts and token iterate as token, ts, uuid, and
        // upper-case letters sort before lower-case ones.
        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(params);
        return sortMap;
    }


    /**
     * 将输入的字符串进行md5摘要提取
     */
    public static String getMD5(String info) {
        String encodeStr = STR_EMPTY;
        // A null or empty input returns "" instead of a digest.
        if (info == null || STR_EMPTY.equals(info)) {
            return encodeStr;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance(STR_MD5);
            // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            md5.update(info.getBytes());
            // MD5 yields 16 bytes, so the result is 32 hex characters.
            encodeStr = getHashString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }
    public static String getTimeStamp()
    {
        // DateFormat.format(Object) accepts the Long millisecond value as a date; the pattern
        // gives 19 characters, from year to seconds, in the default time zone.
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return from.format(System.currentTimeMillis());
    }
    public static String getNowTimeDetail()
    {
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return from.format(new Date());
    }
    public static String getNowTime()
    {
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd");
        return from.format(new Date());
    }
    /**
     * @param digest 消息摘要
     * @return 返回摘要的十六进制字符串
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder(STR_EMPTY);
        for (byte b : digest.digest()) {
            // Emits the high nibble and then the low nibble, each masked to 0..15, so every byte
            // gives exactly two digits. For example, 0x0A becomes "0a", whereas toHexString(b)
            // alone would drop the zero and would sign-extend negative bytes.
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    /**
     * map排序，按照key从小到大进行排序
     */
    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            // Plain String order, the same as TreeMap's natural ordering.
            return str1.compareTo(str2);
        }
    }

    /**
     * Same steps as addCommonParams on a fresh map: without a saved token the map is empty,
     * sortMapByKey returns null, and the result holds only sign.
     */
    public static Map<String, String> getDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!SPUtils.getInstance().getString(SPConstant.INSTANCE.getTOKEN()).isEmpty()) {
            params.put("token", SPUtils.getInstance().getString(SPConstant.INSTANCE.getTOKEN()));
            params.put("uuid", SPUtils.getInstance().getString(SPConstant.INSTANCE.getUUID()));
            params.put("ts", getTimeStamp());
        }
        Map<String, String> sortedMap = ApiUtil.sortMapByKey(params);
        params.put("sign", ApiUtil.getMD5(HmacSHA256Utils.digest(OMApp.getInstance(), sortedMap)));
        return params;
    }
}
