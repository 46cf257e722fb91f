/*
 * Plain holder for an id, a display name and a target class.
 */
package com.vallemex.oilproject.ui.pop;

public class PopBindText {
    public String id;
    public String name;
    public Class<?> target;
}
