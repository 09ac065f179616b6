package com.common.support.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorvono.rxlibui.component.pickview.timepick.LoopScrollListener;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型选择：室、厅、卫三列。tagStr 为 "室,厅,卫" 的数字（如 "3,2,1"），displayStr 为 "3室2厅1卫"。
 */
public class RoomPickerPopWin extends BasePopWindow implements View.OnClickListener {

    private static final String[] UNITS = {"室", "厅", "卫"};
    private static final int[] MIN = {1, 0, 0};
    private static final int MAX = 9;

    private View contentView;
    private Button cancelBtn;
    private Button confirmBtn;
    private final LoopView[] loopViews = new LoopView[3];
    private final int[] pos = new int[3];
    private final Builder builder;

    public RoomPickerPopWin(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        // origin 为上次选中的 tagStr，重新打开时停在原来的选择上
        if (!TextUtils.isEmpty(builder.origin)) {
            String[] parts = builder.origin.split(",");
            for (int i = 0; i < parts.length && i < 3; i++) {
                try {
                    pos[i] = Math.max(0, Math.min(MAX, Integer.parseInt(parts[i].trim())) - MIN[i]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        initView();
    }

    @Override
    protected View getConView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        return contentView;
    }

    private void initView() {
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        int[] ids = {R.id.picker_one, R.id.picker_two, R.id.picker_three};
        for (int i = 0; i < 3; i++) {
            final int column = i;
            List<String> list = new ArrayList<>();
            for (int n = MIN[i]; n <= MAX; n++) {
                list.add(n + UNITS[i]);
            }
            loopViews[i] = (LoopView) contentView.findViewById(ids[i]);
            loopViews[i].setTextSize(builder.viewTextSize);
            loopViews[i].setDataList(list);
            loopViews[i].setInitPosition(pos[i]);
            loopViews[i].setLoopListener(new LoopScrollListener() {
                @Override
                public void onItemSelect(int item) {
                    pos[column] = item;
                }
            });
        }
        if (!TextUtils.isEmpty(builder.textConfirm)) {
            confirmBtn.setText(builder.textConfirm);
        }
        if (!TextUtils.isEmpty(builder.textCancel)) {
            cancelBtn.setText(builder.textCancel);
        }
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn && builder.listener != null) {
            StringBuilder tag = new StringBuilder();
            StringBuilder display = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                int n = pos[i] + MIN[i];
                tag.append(i == 0 ? "" : ",").append(n);
                display.append(n).append(UNITS[i]);
            }
            builder.listener.onRoomPickCompleted(tag.toString(), display.toString());
        }
        dismiss();
    }

    public interface OnRoomPickedListener {
        void onRoomPickCompleted(String tagStr, String displayStr);
    }

    public static class Builder {
        private final Context context;
        private final OnRoomPickedListener listener;
        private String textCancel;
        private String textConfirm;
        private String origin;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#303F9F");
        private int btnTextSize = 16;
        private int viewTextSize = 25;

        public Builder(Context context, OnRoomPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }

        public Builder colorCancel(int color) {
            this.colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            this.colorConfirm = color;
            return this;
        }

        public Builder origin(String origin) {
            this.origin = origin;
            return this;
        }

        public RoomPickerPopWin build() {
            return new RoomPickerPopWin(context, this);
        }
    }
}
