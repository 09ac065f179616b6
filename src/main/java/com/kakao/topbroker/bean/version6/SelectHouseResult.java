/*
 * Groups the results of a house selection into five typed lists: new houses, sJ houses,
 * second-hand houses, rental houses and villages. Each list has its own getter and setter and is
 * null until set.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class SelectHouseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewHouseItem> newHouseItems;
    /**
     * Holds NewHouseItem like newHouseItems, so both lists share one item type; its accessors are
     * named getsJHouseItems and setsJHouseItems.
     */
    private List<NewHouseItem> sJHouseItems;
    private List<SecondHouseItem> secondHouseItems;
    private List<RentHouseItem> rentHouseItems;
    private List<VillageItem> villageItems;

    public List<NewHouseItem> getNewHouseItems() {
        return newHouseItems;
    }

    public void setNewHouseItems(List<NewHouseItem> newHouseItems) {
        this.newHouseItems = newHouseItems;
    }

    public List<NewHouseItem> getsJHouseItems() {
        return sJHouseItems;
    }

    public void setsJHouseItems(List<NewHouseItem> sJHouseItems) {
        this.sJHouseItems = sJHouseItems;
    }

    public List<SecondHouseItem> getSecondHouseItems() {
        return secondHouseItems;
    }

    public void setSecondHouseItems(List<SecondHouseItem> secondHouseItems) {
        this.secondHouseItems = secondHouseItems;
    }

    public List<RentHouseItem> getRentHouseItems() {
        return rentHouseItems;
    }

    public void setRentHouseItems(List<RentHouseItem> rentHouseItems) {
        this.rentHouseItems = rentHouseItems;
    }

    public List<VillageItem> getVillageItems() {
        return villageItems;
    }

    public void setVillageItems(List<VillageItem> villageItems) {
        this.villageItems = villageItems;
    }
}
