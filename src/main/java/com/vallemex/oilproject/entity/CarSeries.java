/*
 * Plain holder for one CAR_SERIES row, with a full constructor and a no-argument one plus a getter
 * and setter per field, so an instance can be built in one call or filled field by field.
 */
package com.vallemex.oilproject.entity;

/**
 * greenDAO entity of the CAR_SERIES table (CarSeriesDao): a nullable Long _id row key beside the
 * server's int id.
 */
public class CarSeries {
    /**
     * A Long so that a missing row key can be null; the int fields are 0 until set when the
     * no-argument constructor is used.
     */
    private Long _id;
    private int id;
    private int brand_id;
    private String series_name;

    public CarSeries(Long _id, int id, int brand_id, String series_name) {
        this._id = _id;
        this.id = id;
        this.brand_id = brand_id;
        this.series_name = series_name;
    }

    public CarSeries() {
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

    public int getBrand_id() {
        return this.brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getSeries_name() {
        return this.series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }
}
