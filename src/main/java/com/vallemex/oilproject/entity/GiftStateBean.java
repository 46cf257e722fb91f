/*
 * Holds three int counters: total_fortune, total_luckdraw_count and status. With no constructor or
 * initialisers, a fresh instance reports 0 for each until its setter is called.
 */
package com.vallemex.oilproject.entity;

public class GiftStateBean {

    private int total_fortune;
    private int total_luckdraw_count;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal_fortune() {
        return total_fortune;
    }

    public void setTotal_fortune(int total_fortune) {
        this.total_fortune = total_fortune;
    }

    public int getTotal_luckdraw_count() {
        return total_luckdraw_count;
    }

    public void setTotal_luckdraw_count(int total_luckdraw_count) {
        this.total_luckdraw_count = total_luckdraw_count;
    }
}
