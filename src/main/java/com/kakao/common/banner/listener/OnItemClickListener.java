/*
 * Callback that receives the position of a clicked banner item.
 */
package com.kakao.common.banner.listener;

/**
 *item点击事件
 */

public interface OnItemClickListener {

   public void onItemClick(int position);

}
