package com.vallemex.oilproject.util.Location;

/**
 * A located or geocoded place: coordinates plus the address parts known for it.
 */
public class PositionEntity {
    public double latitude;
    public double longitude;
    public String address;
    public String city;
    public String province;

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude, String address, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.province = province;
    }
}
