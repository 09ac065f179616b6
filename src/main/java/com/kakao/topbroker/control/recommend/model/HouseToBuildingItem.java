/*
 * Adapts NewHouseItem records to the BuildingViewItem interface so a building list can show them,
 * and turns such lists back into the records. transform wraps each record, transformToOriginal
 * unwraps, and the view accessors read the wrapped record on every call.
 */
package com.kakao.topbroker.control.recommend.model;

import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.support.view.buildingview.BuildingViewItem;

import java.util.ArrayList;
import java.util.List;

public class HouseToBuildingItem implements BuildingViewItem {

    private NewHouseItem newHouseItem;

    public HouseToBuildingItem(NewHouseItem newHouseItem) {
        this.newHouseItem = newHouseItem;
    }

    /**
     * Wraps the records in order, one wrapper per element; a null list yields an empty list rather
     * than null.
     */
    public static List<BuildingViewItem> transform(List<NewHouseItem> newHouseItems) {
        List<BuildingViewItem> buildingViewItems = new ArrayList<>();
        if (newHouseItems != null) {
            for (NewHouseItem item : newHouseItems) {
                buildingViewItems.add(new HouseToBuildingItem(item));
            }
        }
        return buildingViewItems;
    }

    /**
     * Keeps only HouseToBuildingItem elements and returns the records they hold, so [wrapper A,
     * other item B, wrapper C] gives [A, C]; a null list gives an empty list.
     */
    public static List<NewHouseItem> transformToOriginal(List<BuildingViewItem> newHouseItems) {
        List<NewHouseItem> buildingViewItems = new ArrayList<>();
        if (newHouseItems != null) {
            for (BuildingViewItem item : newHouseItems) {
                if (item instanceof HouseToBuildingItem)
                    buildingViewItems.add(((HouseToBuildingItem) item).getNewHouseItem());
            }
        }
        return buildingViewItems;
    }

    public NewHouseItem getNewHouseItem() {
        return newHouseItem;
    }

    @Override
    public String getName() {
        return newHouseItem.getName();
    }

    @Override
    public List<String> getTag() {
        return newHouseItem.getPropertyTypes();
    }

    @Override
    public String getCommission() {
        return newHouseItem.getCommission();
    }

    @Override
    public boolean needShowCompany() {
        // True only for a positive related agent company count; a count of 0 hides the company.
        return newHouseItem.getRelationAgentCompanyNum() > 0;
    }

    @Override
    public String getCompany() {
        // Returns null when the record has no agent company instead of failing on the nested
        // lookup; getContact does the same for the reception.
        return newHouseItem.get_local_agentCompany() == null ? null : newHouseItem.get_local_agentCompany().getAgentCompanyName();
    }

    @Override
    public String getContact() {
        return newHouseItem.get_local_agentRecaption() == null ? null : newHouseItem.get_local_agentRecaption().getReceptionName();
    }
}
