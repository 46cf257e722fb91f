package com.vallemex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a mainland China resident ID number: the 18-digit form (6-digit area code, birth date
 * yyyyMMdd, 3-digit sequence, ISO 7064 MOD 11-2 check character 0-9/X) or the old 15-digit form
 * (area code, birth date yyMMdd in the 1900s, sequence).
 */
public class IdNumberUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return "" when the number is valid, otherwise the reason it is not.
     */
    public static String IdentityCardVerification(String idStr) {
        if (idStr == null || idStr.trim().isEmpty()) {
            return "身份证号码不能为空";
        }
        String id = idStr.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        for (int i = 0; i < body.length(); i++) {
            if (!Character.isDigit(body.charAt(i))) {
                return id.length() == 18 ? "身份证号码前17位应都为数字" : "15位身份证号码应都为数字";
            }
        }
        if (body.charAt(0) == '0') {
            return "身份证号码地区编码错误";
        }
        int year;
        int month;
        int day;
        if (id.length() == 18) {
            year = Integer.parseInt(id.substring(6, 10));
            month = Integer.parseInt(id.substring(10, 12));
            day = Integer.parseInt(id.substring(12, 14));
        } else {
            year = 1900 + Integer.parseInt(id.substring(6, 8));
            month = Integer.parseInt(id.substring(8, 10));
            day = Integer.parseInt(id.substring(10, 12));
        }
        if (!isValidBirthDate(year, month, day)) {
            return "身份证号码出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证号码校验位错误";
            }
        }
        return "";
    }

    private static boolean isValidBirthDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.after(Calendar.getInstance());
    }
}
