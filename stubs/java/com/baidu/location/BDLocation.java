// Stand-in for the Baidu Location SDK (com.baidu.location, not served):
// a location fix with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /** the address parts of a fix */
    public static class Address {
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final String address;

        public Address(String province, String city, String district, String street, String streetNumber, String address) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.address = address;
        }
    }

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;
    private Address address;

    public BDLocation() {
    }

    public BDLocation(int locType, double latitude, double longitude, float radius, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    /**
     * Direction and speed are never set in this stub, so both always read 0; the Baidu SDK fills
     * them from GPS fixes.
     */
    public float getDirection() { return direction; }

    public float getSpeed() { return speed; }

    public Address getAddress() { return address; }

    public String getAddrStr() { return address == null ? null : address.address; }

    public String getProvince() { return address == null ? null : address.province; }

    public String getCity() { return address == null ? null : address.city; }

    public String getDistrict() { return address == null ? null : address.district; }

    public String getStreet() { return address == null ? null : address.street; }

    public String getStreetNumber() { return address == null ? null : address.streetNumber; }
}
