/*
 * Pop-up with three wheels for rooms, halls and toilets, filled with the display values of three
 * dictionary lists. The constructor loads the lists, turns a previous tag into starting indices,
 * then sets up the buttons and wheels. Each wheel writes its selection into positions, and a
 * confirm click turns positions into the tag and display strings for the listener. Any click on
 * the buttons or the content view dismisses the window.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.common.support.utils.AbTypeUtils;
import com.dorvono.rxlibui.component.pickview.timepick.LoopScrollListener;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型选择：室、厅、卫三个滚轮，选项来自配置字典（AbTypeUtils）。
 * 结果的 tag 为三个下标连成的数字串（如 "210"），显示为各项名称相连（如 "3室2厅1卫"）
 */
public class RoomPickerPopWin extends BasePopWindow implements View.OnClickListener {
    /**
     * Read in the constructor right after super returns, so it relies on getConView having run by
     * then.
     */
    private View contentView;
    private final OnRoomPickedListener mListener;
    /**
     * One list of names per wheel, in room, hall, toilet order, matching positions and the picker
     * ids.
     */
    private final List<List<String>> columns = new ArrayList<>();
    /**
     * Current index of each wheel. It starts from origin and updates as each wheel scrolls.
     */
    private final int[] positions = new int[3];

    public interface OnRoomPickedListener {
        void onRoomPickCompleted(String tagStr, String displayStr);
    }

    private RoomPickerPopWin(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        columns.add(names(AbTypeUtils.newInstance().getRoom()));
        columns.add(names(AbTypeUtils.newInstance().getHall()));
        columns.add(names(AbTypeUtils.newInstance().getToilet()));
        // Must run after columns is filled, since each index is bounded by its column's size.
        parseOrigin(builder.origin);

        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        cancelBtn.setText(builder.textCancel);
        confirmBtn.setText(builder.textConfirm);
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        int[] ids = {R.id.picker_one, R.id.picker_two, R.id.picker_three};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each listener updates its own slot.
            final int column = i;
            LoopView loopView = (LoopView) contentView.findViewById(ids[i]);
            loopView.setTextSize(builder.viewTextSize);
            loopView.setDataList(columns.get(i));
            loopView.setInitPosition(positions[i]);
            loopView.setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    positions[column] = item;
                }
            });
        }
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // A click on the content view outside the buttons takes the dismiss path with no callback.
        contentView.setOnClickListener(this);
    }

    private static List<String> names(List<BrokerDictionaryBean> beans) {
        List<String> list = new ArrayList<>();
        for (BrokerDictionaryBean bean : beans) {
            list.add(bean.getDictionaryValue());
        }
        return list;
    }

    /**
     * origin 为上次的 tag：第 i 位是第 i 列的下标，缺位或越界为 0
     */
    private void parseOrigin(String origin) {
        // One digit per wheel: "210" gives 2, 1, 0. "2a" gives 2, 0, 0, since 'a' is not a digit
        // and the third position is missing.
        for (int i = 0; i < positions.length; i++) {
            int pos = 0;
            if (origin != null && origin.length() > i && Character.isDigit(origin.charAt(i))) {
                pos = origin.charAt(i) - '0';
            }
            // An index beyond its list falls back to 0, for example 5 for a list of 4 names.
            positions[i] = pos < columns.get(i).size() ? pos : 0;
        }
    }

    @Override
    protected View getConView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Cancel and background clicks skip this block. A null listener also skips it, but the
        // window still closes.
        if (v.getId() == R.id.btn_confirm && mListener != null) {
            StringBuilder tag = new StringBuilder();
            StringBuilder display = new StringBuilder();
            for (int i = 0; i < positions.length; i++) {
                // With indices 2, 1, 0 the tag is "210", and display joins entry 2, entry 1 and
                // entry 0 of the three lists.
                tag.append(positions[i]);
                // A position outside its list adds nothing to display, though it still appears in
                // the tag.
                if (positions[i] < columns.get(i).size()) {
                    display.append(columns.get(i).get(positions[i]));
                }
            }
            mListener.onRoomPickCompleted(tag.toString(), display.toString());
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnRoomPickedListener listener;
        private String textCancel = "取消";
        private String textConfirm = "确定";
        private String origin;
        /**
         * Defaults: grey cancel, blue confirm, 16 sp button text and 25 as the wheel text size.
         */
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#0091e8");
        private int btnTextSize = 16;
        private int viewTextSize = 25;

        public Builder(Context context, OnRoomPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        /**
         * 上次选中的 tag
         */
        public Builder origin(String origin) {
            this.origin = origin;
            return this;
        }

        /**
         * Each build creates a new window and reloads the dictionary lists.
         */
        public RoomPickerPopWin build() {
            return new RoomPickerPopWin(this);
        }
    }
}
