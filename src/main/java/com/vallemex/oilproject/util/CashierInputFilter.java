/*
 * Filters typing in a money-amount field: only digits and '.' pass, and a second decimal point is
 * refused. Typing after the point is refused once two digits follow it, and text whose value would
 * exceed Integer.MAX_VALUE is kept unchanged. Returning "" drops the insertion, while returning
 * sourceText accepts it.
 */
package com.vallemex.oilproject.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    Pattern mPattern=Pattern.compile("([0-9]|\\.)*");
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText=source.toString();
        String destText=dest.toString();
        // An empty source is a deletion; returning "" lets the deletion happen.
        if (TextUtils.isEmpty(sourceText)) return "";
        Matcher matcher = mPattern.matcher(source);
        if(destText.contains(POINTER))
        {
            if(!matcher.matches()){
                return "";
            }
            if(sourceText.contains(POINTER)){
                return "";
            }
            int index=destText.indexOf(POINTER);
            // Example: for dest "12.34", index is 2 and length is 5, so 5-2=3>2. Typing at dstart
            // 5 is refused, while typing at dstart 0, left of the point, is still allowed.
            if(destText.length()-index>POINTER_LENGTH)
            {
                if(index<dstart)
                {
                    return "";
                }
            }
        }else {
            if(!matcher.matches()){
                return "";
            }
            // A lone "." typed into an empty field is refused, so the amount cannot begin with the
            // point this way.
            if(POINTER.equals(sourceText)&&TextUtils.isEmpty(destText))
            {
                return "";
            }
            // Differing first and last positions mean the source holds two or more points.
            if(sourceText.indexOf(POINTER)!=sourceText.lastIndexOf(POINTER))
            {
                return "";
            }
        }

        // Tests the existing text with the new text appended; returning the replaced range
        // unchanged leaves the field as it was.
        if(Double.parseDouble(destText+sourceText)>MAX_VALUE)
        {
            return dest.subSequence(dstart,dend);
        }
        return sourceText;
    }
}
