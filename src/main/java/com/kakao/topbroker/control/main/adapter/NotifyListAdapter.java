/*
 * Binds notification beans into list rows, choosing between two row layouts from the business type
 * fixed at construction. Both delegates test only that stored value, with complementary
 * conditions, so every row in one adapter uses the same layout: the general notification row when
 * the type is not 3, and the building-event row when it is 3. The general row rewrites titles for
 * a few message types and may mark the bean so a jump arrow shows. The building-event row picks a
 * header icon from the push type.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.club.util.PublicUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.NotifyBean;
import com.kakao.topbroker.push.PushType;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class NotifyListAdapter extends MultiItemTypeRecyclerAdapter<NotifyBean> {
    /**
     * Set once in the constructor and never changed; the item and position passed to isForViewType
     * are ignored in favour of this value.
     */
    private int BizType;

    public NotifyListAdapter(Context context,int bizType) {
        super(context);
        this.BizType=bizType;
        addItemViewDelegate(new ItemViewDelegate<NotifyBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_notify;
            }

            @Override
            public boolean isForViewType(NotifyBean notifyBean, int position) {
                // Exact complement of the other delegate's test, so exactly one delegate claims
                // each item.
                return BizType!=3;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NotifyBean notifyBean, int position) {
                // TextUtils.equals accepts a null message type, which simply falls through to the
                // bean's own title.
                if (TextUtils.equals(notifyBean.getMessageType(), "ApplyCarSuccess")) {
                    holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.estate_tourism_visit_order_title));
                } else if (TextUtils.equals(notifyBean.getMessageType(), "ProgrammeSuccess")) {
                    holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.credit_score_update));
                    // Marks the bean itself so the arrow check below sees a non-empty extend
                    // param; this has to run before the visibility line that reads it.
                    notifyBean.setExtendParam("jump");
                } else if (TextUtils.equals(notifyBean.getMessageType(), "ProgrammeFail")) {
                    holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.credit_audit_msg));
                    notifyBean.setExtendParam("jump");
                } else {
                    holder.setText(R.id.tv_title, notifyBean.getTitle());
                }
                holder.setText(R.id.tv_sub_title, notifyBean.getContent());
                // The red dot shows only for unread notifications, and it is set in both
                // directions so a recycled row does not keep a previous item's dot.
                holder.setVisible(R.id.iv_redPoint, !notifyBean.isRead());
                holder.setVisible(R.id.rl_arrow, !TextUtils.isEmpty(notifyBean.getExtendParam()));
                // Push time is rendered with the fixed pattern year-month-day hour:minute and
                // handed to the shared formatter that fills the time view.
                PublicUtils.setTimeFormat((TextView) holder.getView(R.id.tv_time),
                        LocaleUtils.getCurrentTime(notifyBean.getPushTime(), "yyyy-MM-dd HH:mm"));
            }
        });


        addItemViewDelegate(new ItemViewDelegate<NotifyBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_building_event;
            }


            @Override
            public boolean isForViewType(NotifyBean notifyBean, int position) {
                return BizType==3;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NotifyBean notifyBean, int position) {
                holder.setText(R.id.tv_title, notifyBean.getTitle());
                holder.setText(R.id.tv_sub_title, notifyBean.getContent());
                holder.setVisible(R.id.iv_redPoint, !notifyBean.isRead());
                PublicUtils.setTimeFormat((TextView) holder.getView(R.id.tv_time),
                        LocaleUtils.getCurrentTime(notifyBean.getPushTime(), "yyyy-MM-dd HH:mm"));
                ImageView iv_header_pic = (ImageView) holder.getView(R.id.iv_header_pic);
                // Header icon by push type; every branch makes the view visible and assigns an
                // image, so a recycled row never keeps an earlier icon. BuildOnline and
                // H5ShareBuilding share the new-online icon, and any other type gets the same info
                // icon as BuildActivity.
                if (PushType.BuildPackage.getValue().equals(notifyBean.getMessageType())) {
                    iv_header_pic.setVisibility(View.VISIBLE);
                    iv_header_pic.setImageResource(R.drawable.ico_building_event_red_packet);
                } else if (PushType.BuildActivity.getValue().equals(notifyBean.getMessageType())) {
                    iv_header_pic.setVisibility(View.VISIBLE);
                    iv_header_pic.setImageResource(R.drawable.ico_building_event_info);
                } else if (PushType.BuildOnline.getValue().equals(notifyBean.getMessageType())
                        || PushType.H5ShareBuilding.getValue().equals(notifyBean.getMessageType())) {

                    iv_header_pic.setVisibility(View.VISIBLE);
                    iv_header_pic.setImageResource(R.drawable.ico_new_online);
                } else {
                    iv_header_pic.setVisibility(View.VISIBLE);
                    iv_header_pic.setImageResource(R.drawable.ico_building_event_info);
                }
            }
        });
    }



}
