/*
 * Plain holder of three public, mutable strings, with no behaviour.
 */
package com.vallemex.oilproject.network.api;

public class OliWearInfo {

    public String info1;
    public String info2;
    public String info3;
}
