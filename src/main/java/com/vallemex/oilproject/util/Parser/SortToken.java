/*
 * Serializable holder for a Chinese name with its short and full spellings, all defaulting to
 * empty.
 */
package com.vallemex.oilproject.util.Parser;

import java.io.Serializable;

public class SortToken implements Serializable {

    // 简拼
    public String simpleSpell = "";

    // 全拼
    public String wholeSpell = "";
    // 汉字
    public String chName = "";

}
