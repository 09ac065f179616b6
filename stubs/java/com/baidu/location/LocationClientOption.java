// Stand-in for the Baidu Location SDK (com.baidu.location, not served):
// how to locate: mode, GPS, coordinate type, scan span (0 = one fix), whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType = "gcj02";
    String addrType = "";
    int scanSpan = 0;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setAddrType(String addrType) { this.addrType = addrType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
