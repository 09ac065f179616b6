/*
 * Root choose item for the metro option, shown as "地铁" (subway), whose children are the subway
 * lines. Both its id and its type return TYPE_METRO.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.support.view.choose.ChooseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubWayChooseItem extends ChooseItem implements Serializable {
    private List<SubWayLine> subWayLines = new ArrayList<>();

    public SubWayChooseItem(List<SubWayLine> subWayLines) {
        // Prepends an "all" stop to each line's stop list in place and then keeps the caller's
        // list. Building two items from the same lines therefore adds the entry twice.
        SubWayLine.addAllItem(subWayLines);
        this.subWayLines = subWayLines;

    }

    @Override
    public long getChooseItemType() {
        return TYPE_METRO;
    }

    @Override
    public long getChooseItemId() {
        return TYPE_METRO;
    }

    @Override
    public List<ChooseItem> getChooseItemSubItem() {
        if (subWayLines == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(subWayLines);
        }
    }

    @Override
    public String getChooseItemName() {
        return "地铁";
    }

}
