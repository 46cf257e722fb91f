/*
 * Plain data holder for one selectable entry; its isChose flag carries the selection state shared
 * with the dialogs.
 */
package com.vallemex.oilproject.ui.pop;

import org.json.JSONObject;

public class SelectWindowModel {
    public String name;
    public double  tank_capacity;
    public String id;
    public JSONObject jsonObject;
    public int position;
    public boolean isChose;
    public Object data;
}
