/*
 * Holds the entry data for adding a house: property type, village, area, sale and rent amounts,
 * room name, owner details, and start and end bounds for area and quote. Every value except hasKey
 * is a string, so numbers arrive as unparsed text. All fields are read through getters only, since
 * no field has a setter.
 */
package com.kakao.second.vo;

import java.io.Serializable;

public class AddHouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String propertyTypeName;
    private String villageName;
    private String coveredArea;
    private String saleAmount;
    private String roomFullName;
    /**
     * The field name is kept as written, and its getter is getSTCWY with the same capitals.
     */
    private String STCWY;
    /**
     * Read through isHasKey, and false when never set.
     */
    private boolean hasKey;
    private String rentAmount;
    private String ownerName;
    private String ownerSexName;
    private String ownerPhone;
    private String startArea;
    private String endArea;
    private String startQuote;
    private String endQuote;

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getCoveredArea() {
        return coveredArea;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getRoomFullName() {
        return roomFullName;
    }

    public String getSTCWY() {
        return STCWY;
    }

    public boolean isHasKey() {
        return hasKey;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerSexName() {
        return ownerSexName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getStartArea() {
        return startArea;
    }

    public String getEndArea() {
        return endArea;
    }

    public String getStartQuote() {
        return startQuote;
    }

    public String getEndQuote() {
        return endQuote;
    }
}
