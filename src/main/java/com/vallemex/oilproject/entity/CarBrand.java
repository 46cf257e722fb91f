/*
 * Holds one row for CarBrandDao, the DAO that DaoSession registers for this class. It stores a
 * nullable Long _id plus an int id, a name, an int sort order and a trademark string, each read
 * and written through plain getters and setters.
 */
package com.vallemex.oilproject.entity;

public class CarBrand {
    private Long _id;
    private int id;
    private String bland_name;
    private int sort_order;
    private String trademark;

    /**
     * The full constructor takes the fields in declaration order, while the empty one leaves _id
     * and the strings null and the ints 0.
     */
    public CarBrand(Long _id, int id, String bland_name, int sort_order,
            String trademark) {
        this._id = _id;
        this.id = id;
        this.bland_name = bland_name;
        this.sort_order = sort_order;
        this.trademark = trademark;
    }

    public CarBrand() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBland_name() {
        return this.bland_name;
    }

    public void setBland_name(String bland_name) {
        this.bland_name = bland_name;
    }

    public int getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getTrademark() {
        return this.trademark;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }


}
