/*
 * Holds one group of conditions together with a pending list of selected ids, which is kept apart
 * from each condition's check flag. saveOriginalSelected copies the flags into the pending list,
 * and clickPosition edits that list as the user taps. saveCheckState writes the list back to the
 * flags, so changes take effect on the conditions only when it runs. Adapters display the pending
 * list through getSelected and the list clickPosition returns.
 */
package com.kakao.topbroker.support.condition;

import java.util.ArrayList;
import java.util.List;

public class MulConditionBean {
    private String groupId;
    private String groupName;
    private List<Integer> selected;
    /**
     * When false, a click replaces the whole selection instead of adding to it.
     */
    private boolean mulSelect;

    public boolean isMulSelect() {
        return mulSelect;
    }

    public void setMulSelect(boolean mulSelect) {
        this.mulSelect = mulSelect;
    }

    private List<ConditionBean> conditionBeans;

    public MulConditionBean(String gId, String gName, List<ConditionBean> conditions) {
        // Groups built without a mode allow several selections.
        this(gId, gName, conditions, true);
    }

    public MulConditionBean(String gId, String gName, List<ConditionBean> conditions, boolean mulSelect ) {
        groupId = gId;
        groupName = gName;
        conditionBeans = conditions;
        this.mulSelect = mulSelect;
        saveOriginalSelected();
    }

    /**
     * When conditionBeans is null the list is left unchanged, so a group built without conditions
     * keeps selected as null.
     */
    public void saveOriginalSelected() {
        if (conditionBeans != null) {
            selected = new ArrayList<>();
            for (ConditionBean bean : conditionBeans) {
                if (bean.isCheck()) selected.add(bean.getId());
            }
        }
    }

    public List<ConditionBean> getConditionBeans() {
        return conditionBeans;
    }

    public void setConditionBeans(List<ConditionBean> conditionBeans) {
        this.conditionBeans = conditionBeans;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Integer> getSelected() {
        return selected;
    }

    public void setSelected(List<Integer> selected) {
        this.selected = selected;
    }

    /**
     * A null condition list or a position outside it changes nothing. The same list object is
     * returned, so callers can keep holding it. For example, with selected [2] and a tap on an
     * unselected item with id 5, multi-select gives [2, 5] and single-select gives [5]. Tapping an
     * already selected item takes the remove branch.
     */
    public List<Integer> clickPosition(int position) {
        if (selected == null)
            selected = new ArrayList<>();
        if (conditionBeans != null && position >= 0 && position < conditionBeans.size()) {
            if (selected.contains(conditionBeans.get(position).getId())) {
                selected.remove(conditionBeans.get(position).getId());
            } else {
                if(mulSelect){
                    selected.add(conditionBeans.get(position).getId());
                }else{
                    selected.clear();
                    selected.add(conditionBeans.get(position).getId());
                }
            }
        }
        return selected;
    }

    /**
     * Overwrites the flag of every condition, so ids cleared from the pending list become
     * unchecked. Nothing happens if either list is null.
     */
    public void saveCheckState() {
        if (selected != null && conditionBeans != null) {
            for (ConditionBean bean : conditionBeans) {
                if (selected.contains(bean.getId())) {
                    bean.setCheck(true);
                } else {
                    bean.setCheck(false);
                }
            }
        }
    }
}
