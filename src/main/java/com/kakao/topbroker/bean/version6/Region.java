/*
 * Models a node in a tree of regions, each with optional child regions and coordinates, and
 * presents it to a choose view as a city-type item. The static finders walk a list of roots depth
 * first through search, which tests a node before its children. getSimulatedRegion changes the
 * tree in place by prepending "all" placeholders, which the choose-item methods then return along
 * with the real children.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.support.view.choose.ChooseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Region extends ChooseItem implements Serializable {
    private static final long serialVersionUID = -7963190532770800632L;
    private Long regionId;
    private Long parentId;//父节点id
    private String regionName;
    private List<Region> subRegions;
    private double longitude;// 经度
    private double latitude;// 纬度

    /**
     * 从当前集合中查找
     */
    public static Region findRegion(List<Region> regionList, Long regionId) {
        // Returns the first match in list order, finishing each root's whole subtree before the
        // next root.
        if (regionList == null || regionId == null) {
            return null;
        }
        Region result;
        for (Region next : regionList) {
            result = next.search(regionId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 从当前regionId 从当前集合中查找他的父亲
     */
    public static Long findParentId(List<Region> regionList, Long regionId) {
        // Returns null both when nothing matches and when the matching region has no parent id, so
        // callers cannot tell these apart.
        if (regionList == null || regionId == null) {
            return null;
        }
        Region result;
        for (Region next : regionList) {
            result = next.search(regionId);
            if (result != null) {
                return result.getParentId();
            }
        }
        return null;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public List<Region> getSubRegions() {
        return subRegions;
    }

    public void setSubRegions(List<Region> subRegions) {
        this.subRegions = subRegions;
    }


    public Region search(long regionId) {
        // A node with a null regionId never matches itself, but its children are still searched.
        if (this.regionId != null && regionId == this.regionId) {
            return this;
        }
        Region result = null;
        if (subRegions != null) {
            for (Region next : subRegions) {
                result = next.search(regionId);
                if (result != null) {
                    return result;
                }
            }
        }
        return result;

    }

    public void getSimulatedRegion(int layer) {
        // Puts a "全部" (all) placeholder with id 0 and parent 0 at the front of the children, then
        // recurses one layer down. The loop also visits the placeholder, so with layer 2 the
        // placeholder gets its own placeholder child. A second call on the same tree adds another
        // placeholder at each level.
        if (layer <= 0) {
            return;
        }
        if (subRegions == null) {
            subRegions = new ArrayList<>();
        }
        // 每一层最前面插入一个"全部"项
        Region simulatedRegion = new Region();
        simulatedRegion.setParentId(0L);
        simulatedRegion.setRegionId(0L);
        simulatedRegion.setRegionName("全部");
        subRegions.add(0, simulatedRegion);

        for (Region nextSubRegion : subRegions) {
            nextSubRegion.getSimulatedRegion(layer - 1);
        }
    }

    @Override
    public long getChooseItemId() {
        return this.regionId;
    }

    @Override
    public long getChooseItemType() {
        return ChooseItem.TYPE_CITY;
    }

    @Override
    public String getChooseItemName() {
        return this.regionName;
    }

    @Override
    public List<ChooseItem> getChooseItemSubItem() {
        if (subRegions == null) {
            return new ArrayList<ChooseItem>();
        } else {
            return new ArrayList<ChooseItem>(subRegions);
        }
    }

}
