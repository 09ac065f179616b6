/*
 * Serializable record of one demand's details. It holds the owner's name, phone and sex, area and
 * quote ranges, house name, room and sale amount, the nim and easemob account fields and an
 * activation flag, and several ids and status codes. Only demandStatus has a setter; every other
 * field is read through a getter alone.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class DemandDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int demandStatus;
    /**
     * Stored as an int, not a boolean; the meaning of its values is not defined in this class.
     */
    private int isDemandSaved;
    private String ownerName;
    private String ownerPhone;
    /**
     * Ranges are kept as start and end pairs, areas as doubles and quotes as longs; nothing here
     * checks that a start is not above its end.
     */
    private double startArea;
    private double endArea;
    private String stcwy;
    private long startQuote;
    private long endQuote;
    private String houseName;
    private String room;
    private String saleAmount;
    private String nimAccount;
    private String clientEasemob;
    /**
     * A boolean flag kept next to the nimAccount string, and read only through isNimActivated.
     */
    private boolean nimActivated;
    private int userId;
    private int state;
    private int childDemandId;
    private int customerId;
    private int ownerSex;

    public int getDemandStatus() {
        return demandStatus;
    }

    public void setDemandStatus(int demandStatus) {
        this.demandStatus = demandStatus;
    }

    public int getIsDemandSaved() {
        return isDemandSaved;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public double getStartArea() {
        return startArea;
    }

    public double getEndArea() {
        return endArea;
    }

    public String getStcwy() {
        return stcwy;
    }

    public long getStartQuote() {
        return startQuote;
    }

    public long getEndQuote() {
        return endQuote;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getRoom() {
        return room;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getNimAccount() {
        return nimAccount;
    }

    public String getClientEasemob() {
        return clientEasemob;
    }

    public boolean isNimActivated() {
        return nimActivated;
    }

    public int getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }

    public int getChildDemandId() {
        return childDemandId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getOwnerSex() {
        return ownerSex;
    }
}
