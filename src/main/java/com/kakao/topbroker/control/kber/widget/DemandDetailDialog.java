/*
 * Dialog with a transparent theme, built from a KberServiceFlowResponse. When the response and its
 * prefCardInfo are both present, it copies the three block names and units into the layout.
 * Otherwise the layout's own texts stay. A close view dismisses the dialog.
 */
package com.kakao.topbroker.control.kber.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.KberServiceFlowResponse;

/**
 * @Description 服务流程页的需求详情：需求卡片上三个数据块的名称和单位；还没有数据时只显示标题
 */
public class DemandDetailDialog extends Dialog {

    public DemandDetailDialog(@NonNull Context context, KberServiceFlowResponse response) {
        // The theme is passed here because it has to be given when the dialog is created.
        super(context, R.style.myDialogTheme_transparent);
        // The content must be set before any findViewById, which searches this dialog's content.
        setContentView(R.layout.dialog_demand_detail);
        // With either the response or its prefCardInfo null, no fields are read and only the close
        // listener is wired.
        if (response != null && response.prefCardInfo != null) {
            KberServiceFlowResponse.PrefCardInfo info = response.prefCardInfo;
            ((TextView) findViewById(R.id.tv_block_title_1)).setText(info.firstBlockName);
            ((TextView) findViewById(R.id.tv_block_unit_1)).setText(info.firstBlockUnit);
            ((TextView) findViewById(R.id.tv_block_title_2)).setText(info.secondBlockName);
            ((TextView) findViewById(R.id.tv_block_unit_2)).setText(info.secondBlokcUnit);
            ((TextView) findViewById(R.id.tv_block_title_3)).setText(info.thirdBlockName);
            ((TextView) findViewById(R.id.tv_block_unit_3)).setText(info.thirdBlockUnit);
        }
        // Wired outside the null check, so the dialog can be closed whether or not data was given.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
