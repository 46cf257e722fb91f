package com.vallemex.oilproject.entity;

import java.io.Serializable;

/**
 * Serializable holder of five public String fields, each null until assigned.
 */
public class ShareInfo implements Serializable {
    public String title;
    public String image;
    public String desc;
    public String code;
    public String url;
}
