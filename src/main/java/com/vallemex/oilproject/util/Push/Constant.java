/*
 * Holds the tag strings for connection failure and general failure.
 */
package com.vallemex.oilproject.util.Push;

public class Constant {

    public static final String TAG_CONNECTFAILURE = "";
    public static final String TAG_FAILURE = "";
}
