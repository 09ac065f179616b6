/*
 * Holds one filter category and its options, and tracks which options are ticked through a local
 * check flag stored on each option. checkFilter restores ticks from a list of previously chosen
 * filter ids. getCheckedFilter and getAllCheckedFilter read the ticks back, and clear resets them.
 * All of these share the flags on the option objects; this class keeps no separate selection
 * state.
 */
package com.kakao.topbroker.bean.building;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFilterBean implements Serializable {

    private static final long serialVersionUID = 73516055616880540L;
    private int categoryId;
    private List<FilterCategoryDTOListBean> filterCategoryDTOList;


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        // The category name is read from the first option, so a null or empty option list gives an
        // empty string instead of failing.
        if (filterCategoryDTOList == null || filterCategoryDTOList.size() <= 0) {
            return "";
        }
        return filterCategoryDTOList.get(0).getCategoryName();
    }

    public List<FilterCategoryDTOListBean> getFilterCategoryDTOList() {
        return filterCategoryDTOList;
    }

    public void setFilterCategoryDTOList(List<FilterCategoryDTOListBean> filterCategoryDTOList) {
        this.filterCategoryDTOList = filterCategoryDTOList;
    }

    public void checkFilter(List<Integer> historyFilterIds) {
        // If either list is null, nothing changes and existing ticks stay as they were.
        if (filterCategoryDTOList == null || historyFilterIds == null) {
            return;
        }
        for (FilterCategoryDTOListBean bean : filterCategoryDTOList) {
            // Every option is overwritten, not only the matched ones: an option whose filter id is
            // in the history list becomes checked, and each other option is unchecked even if it
            // was ticked before.
            if (historyFilterIds.contains(bean.getFilterId())) {
                bean.setLocalCheck(true);
            } else {
                bean.setLocalCheck(false);
            }
        }
    }

    @Nullable
    public FilterCategoryDTOListBean getCheckedFilter() {
        if (filterCategoryDTOList == null) {
            return null;
        }
        // Returns the first ticked option in list order, so when several are ticked the later ones
        // are ignored; returns null when none is ticked or there is no list.
        for (FilterCategoryDTOListBean bean : filterCategoryDTOList) {
            if (bean.isLocalCheck()) {
                return bean;
            }
        }

        return null;
    }

    public List<FilterCategoryDTOListBean> getAllCheckedFilter() {
        // A new list is built on each call and is empty rather than null when nothing is ticked,
        // so callers can change it without altering the stored option list.
        List<FilterCategoryDTOListBean> checkedFilterList = new ArrayList<>();

        if (filterCategoryDTOList == null) {
            return checkedFilterList;
        }
        for (FilterCategoryDTOListBean bean : filterCategoryDTOList) {
            if (bean.isLocalCheck()) {
                checkedFilterList.add(bean);
            }
        }

        return checkedFilterList;
    }

    public void clear() {
        if (filterCategoryDTOList == null) {
            return;
        }
        for (FilterCategoryDTOListBean bean : filterCategoryDTOList) {
            bean.setLocalCheck(false);
        }
    }

}
