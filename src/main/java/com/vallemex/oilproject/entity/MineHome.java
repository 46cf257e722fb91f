/*
 * Describes one entry through public fields; tags starts at tag_none (-1), and target holds a
 * Class reference.
 */
package com.vallemex.oilproject.entity;

import java.io.Serializable;

public class MineHome implements Serializable {
    public int id;
    public String title;
    public boolean isSwitch = false;
    public Class<?> target;
    public int tags = tag_none;
    public int icon_id;


    public final static int tag_none = -1;
    public final static int tag_goOn = 0;
    public final static int tag_text = 1;

}
