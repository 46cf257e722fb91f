/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.vallemex.oilproject.wxapi;

public class WBShareActivity {
}
