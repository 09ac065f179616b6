/*
 * Describes a building for a cross-city map with a name, a picture address and a list of tag-match
 * entries. The entry type is a nested static class holding a tag name and a match flag. All fields
 * are read-only, and the list is null until filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CrossCityBuildingMapBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildingName;
    private String buildingPicUrl;
    private List<MatchResultTagDTOListBean> matchResultTagDTOList;

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingPicUrl() {
        return buildingPicUrl;
    }

    public List<MatchResultTagDTOListBean> getMatchResultTagDTOList() {
        return matchResultTagDTOList;
    }

    /**
     * Static, so it needs no outer instance; it is Serializable, so lists of it serialize with the
     * parent.
     */
    public static class MatchResultTagDTOListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String tagName;
        private boolean isMatch;

        public String getTagName() {
            return tagName;
        }

        /**
         * The isIsMatch name gives JavaBeans tools the property name isMatch; it defaults to
         * false.
         */
        public boolean isIsMatch() {
            return isMatch;
        }
    }
}
