package com.kakao.common.banner.holder;

import android.content.Context;
import android.view.View;

/**
 *item布局及其数据更新接口
 */
public interface  Holder<T> {

    /**
     * 创建View
     * @param context
     * @return
     */

    View createView(Context context);

    /**
     * 更新UI
     * @param context
     * @param position
     * @param data
     */
    void UpdateUI(Context context, int position, T data);

}
