/*
 * Holds one row for CarFromTypeDao, the DAO that DaoSession registers for this class. It stores a
 * nullable Long _id, int ids for itself, a brand and a series, a name, a year, a tank capacity and
 * a String data_id. Its getters and setters store and return values unchanged.
 */
package com.vallemex.oilproject.entity;

public class CarFromType {
    private Long _id;
    private int id;
    private int brand_id;
    /**
     * These = 0 initialisers match Java's int default, so the no-arg constructor yields 0 for
     * series_id, year and tank_capacity either way.
     */
    private int series_id = 0;
    private String form_name;
    private int year = 0;
    private int tank_capacity = 0;
    private String data_id;

    public CarFromType() {
    }

    /**
     * Every field is overwritten here, so the initialisers above matter only for the no-arg
     * constructor.
     */
    public CarFromType(Long _id, int id, int brand_id, int series_id,
            String form_name, int year, int tank_capacity, String data_id) {
        this._id = _id;
        this.id = id;
        this.brand_id = brand_id;
        this.series_id = series_id;
        this.form_name = form_name;
        this.year = year;
        this.tank_capacity = tank_capacity;
        this.data_id = data_id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getSeries_id() {
        return series_id;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTank_capacity() {
        return tank_capacity;
    }

    public void setTank_capacity(int tank_capacity) {
        this.tank_capacity = tank_capacity;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }
}
