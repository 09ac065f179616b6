/*
 * Serializable record of a new-build house listing, filled only through setters because the
 * private fields have no getters. The public houseDistrict is not set directly; setHouseDistrict
 * builds it from a district and a plate.
 */
package com.obratro.im.bean;

import java.io.Serializable;
import java.util.List;

public class NewHouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int houseId;
    private String houseName;
    private String houseArea;
    private String housePicture;
    private List<String> houseTags;
    private String houseType;
    private String housePrice;
    private String housePlate;
    private String houseRegion;
    private String houseInfoUrl;
    public String houseDistrict;

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHousePicture(String housePicture) {
        this.housePicture = housePicture;
    }

    public void setHouseTags(List<String> houseTags) {
        this.houseTags = houseTags;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    public void setHousePlate(String housePlate) {
        this.housePlate = housePlate;
    }

    public void setHouseRegion(String houseRegion) {
        this.houseRegion = houseRegion;
    }

    public void setHouseInfoUrl(String houseInfoUrl) {
        this.houseInfoUrl = houseInfoUrl;
    }

    /**
     * 区域显示为 "城市/区 板块"，空的部分省略
     */
    public void setHouseDistrict(String district, String plate) {
        StringBuilder sb = new StringBuilder();
        if (district != null && district.length() > 0) {
            sb.append(district);
        }
        if (plate != null && plate.length() > 0) {
            // The space goes in only when the district already wrote something. So district "A"
            // with plate "B" gives "A B", and plate "B" alone gives "B" with no leading space.
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(plate);
        }
        // Both parts null or empty give an empty string, never null.
        houseDistrict = sb.toString();
    }
}
