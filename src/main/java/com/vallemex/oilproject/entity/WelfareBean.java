/*
 * Holds four String values, fortune, manyfortune, exchangetime and fortune_change, through plain
 * getters and setters. All stay null until set, and because even the fortune values are strings,
 * no number parsing happens here.
 */
package com.vallemex.oilproject.entity;

public class WelfareBean {

    private String fortune;
    private String manyfortune;
    private String exchangetime;
    private String fortune_change;

    public String getFortune() {
        return fortune;
    }

    public void setFortune(String fortune) {
        this.fortune = fortune;
    }

    public String getManyfortune() {
        return manyfortune;
    }

    public void setManyfortune(String manyfortune) {
        this.manyfortune = manyfortune;
    }

    public String getExchangetime() {
        return exchangetime;
    }

    public void setExchangetime(String exchangetime) {
        this.exchangetime = exchangetime;
    }

    public String getFortune_change() {
        return fortune_change;
    }

    public void setFortune_change(String fortune_change) {
        this.fortune_change = fortune_change;
    }
}
