package com.vallemex.oilproject.entity;

import java.io.Serializable;

/**
 * Serializable holder of three public String fields, each null by default.
 */
public class OliWearInfo implements Serializable {
    public String info1;
    public String info2;
    public String info3;
}
