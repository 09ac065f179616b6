/*
 * Backs a two-level expandable list in which each group row is a customer (OrderBean) and its
 * children are that customer's orders. groupList and childList are parallel and indexed by the
 * same group position. getChildrenCount and getChildView work together. A group with more than two
 * orders shows two order rows plus a footer, and shows every order plus a footer once the group's
 * expanded flag is set. The expanded flag is stored on the OrderBean itself; LvButtonListener
 * flips it when the footer is tapped, then reports the tap through onItemClickCallBack. Tapping an
 * order row passes that order to the same callback, and row widgets are cached in holder objects
 * kept as view tags.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.OrderBean;
import com.kakao.topbroker.vo.OrderStatusColorUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.telnono.main.baseplatform.util.LocaleUtils;
import com.telnono.main.baseplatform.view.RoundImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @描述 订单列表Group适配器
 */
public class OrderListGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Group beans; the entry at index i pairs with childList.get(i).
     */
    private ArrayList<OrderBean> groupList;
    /**
     * Orders per group, in the same order as groupList; every group index needs a list here,
     * because getChildrenCount, getGroupView and getChildView all read it.
     */
    private ArrayList<List<OrderBean.OrderDTOListBean>> childList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives footer and order-row taps; while it is null, taps do nothing, and that includes the
     * expand toggle.
     */
    private onItemClickCallBack callBack;

    public onItemClickCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(onItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * footClick reports the group position after the group's expanded flag has already been
     * flipped; itemClick reports the tapped order bean.
     */
    public interface onItemClickCallBack {
        void footClick(int groupPosition);

        void itemClick(OrderBean.OrderDTOListBean bean);
    }

    public ArrayList<OrderBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<OrderBean> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<List<OrderBean.OrderDTOListBean>> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<List<OrderBean.OrderDTOListBean>> childList) {
        this.childList = childList;
    }


    /**
     * Keeps the caller's lists by reference, so later changes to those lists show the next time
     * the list view rebinds.
     */
    public OrderListGroupAdapter(Context context, ArrayList<OrderBean> groupList, ArrayList<List<OrderBean.OrderDTOListBean>> childList) {
        this.childList = childList;
        this.groupList = groupList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group with two or fewer orders shows all its rows and no footer. Above two, one extra
        // row is the footer: five orders collapsed gives 3 (two orders plus the footer), and
        // expanded gives 6 (five orders plus the footer).
        int childCount = childList.get(i).size();
        if (childCount > 2) {
            //判断是否展开 如果是，显示收起订单，否则显示更多订单
            if (groupList.get(i).isExpanded()) {
                return childCount + 1;
            } else {
                return 3;
            }
        }
        return childCount;
    }

    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childList.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Positions double as ids, which is what hasStableIds declares.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ViewGroupHolder holder;
        final OrderBean bean = groupList.get(i);
        // When the list hands back a used view, the holder cached in its tag is reused; only a
        // freshly inflated view gets a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_group_layout, null);
            holder = new ViewGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        // Gender code 2 picks the female default avatar and any other value picks the male one;
        // Glide uses it both while loading and when loading fails.
        int defaultHeadDrawable = bean.getCustomerGender() == 2 ? R.drawable.default_female : R.drawable.default_male;
        // String.valueOf turns a null URL into the text "null" instead of passing null to Glide.
        Glide.with(context)
                .load(String.valueOf(bean.getCustomerHeadUrl()))
                .placeholder(defaultHeadDrawable)
                .error(defaultHeadDrawable)
                .into(holder.iv_customer_pic);
        holder.tv_customer_name.setText(bean.getCustomerName());
        // The stored phone number is shown with a "+" prefix added here.
        holder.tv_customer_phone.setText("+" + bean.getCustomerPhone());
        // Shows the count of all the customer's orders, not just the rows visible while the group
        // is collapsed.
        holder.tv_customer_order_num.setText(childList.get(i).size() + "");
        // Each business code from 21 to 26 shows its own tag view with its own fill color, and
        // hides that tag when the code is absent. Duplicate codes change nothing, and an empty
        // list hides all six tags.
        List<Integer> typeList = getKinds(bean);
        if (typeList.contains(21)) {
            holder.tv_customer_sale_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_ff4343));
            holder.tv_customer_sale_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_sale_tag.setVisibility(View.GONE);
        }
        if (typeList.contains(22)) {
            holder.tv_customer_rent_house_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_74c348));
            holder.tv_customer_rent_house_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_rent_house_tag.setVisibility(View.GONE);
        }
        if (typeList.contains(23)) {
            holder.tv_customer_buy_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_359df5));
            holder.tv_customer_buy_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_buy_tag.setVisibility(View.GONE);
        }
        if (typeList.contains(24)) {
            holder.tv_customer_rent_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_ff801a));
            holder.tv_customer_rent_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_rent_tag.setVisibility(View.GONE);
        }
        if (typeList.contains(25)) {
            holder.tv_customer_decoration_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_23bebe));
            holder.tv_customer_decoration_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_decoration_tag.setVisibility(View.GONE);
        }
        if (typeList.contains(26)) {
            holder.tv_customer_loan_tag.setBackgroundDrawable(getGroupBackDrawble(R.color.cl_ff4e00));
            holder.tv_customer_loan_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customer_loan_tag.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Builds a filled rectangle with a 6px corner radius. The argument is a color resource id,
     * resolved through the context, not a color value.
     */
    public Drawable getGroupBackDrawble(int color) {
        GradientDrawable gb = new GradientDrawable();
        gb.setShape(GradientDrawable.RECTANGLE); // 矩形
        gb.setCornerRadius(6);
        gb.setColor(context.getResources().getColor(color));
        return gb;
    }

    /**
     * Collects the business code of every entry in the bean's business types, keeping their order
     * and any duplicates.
     */
    public List<Integer> getKinds(OrderBean bean) {
        List<Integer> typeList = new LinkedList<>();
        for (OrderBean.BusinessTypesBean sub : bean.getBusinessTypes()) {
            typeList.add(sub.getBusinessCode());
        }
        return typeList;
    }

    /**
     * b is the last-child flag. In a group with more than two orders, the last child row is the
     * footer. It is inflated fresh on every bind, without a tag, and shows either the expand part
     * or the collapse part depending on the group's expanded flag.
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        //最后一条
        if (b && childList.get(i).size() > 2) {
            //展开状态
            if (groupList.get(i).isExpanded()) {
                convertView = inflater.inflate(R.layout.order_list_foot_layout, null);
                convertView.findViewById(R.id.ll_showMore).setVisibility(View.GONE);
                convertView.findViewById(R.id.ll_showLetter).setVisibility(View.VISIBLE);
            } else {
                convertView = inflater.inflate(R.layout.order_list_foot_layout, null);
                convertView.findViewById(R.id.ll_showMore).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.ll_showLetter).setVisibility(View.GONE);
            }
            // The footer listener carries the group position; onClick acts on it only when the
            // clicked view's id is rl_foot.
            convertView.setOnClickListener(new LvButtonListener(i, i1));
        } else {
            // Every non-footer row is an order, so i1 indexes straight into the group's child
            // list.
            final OrderBean.OrderDTOListBean bean = (OrderBean.OrderDTOListBean) getChild(i, i1);
            ViewChildHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_list_child_item_layout, null);
                holder = new ViewChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewChildHolder) convertView.getTag();
                // A recycled footer view has no tag. A null holder therefore means the view can't
                // serve as an order row, and a fresh order layout is inflated instead.
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.order_list_child_item_layout, null);
                    holder = new ViewChildHolder(convertView);
                    convertView.setTag(holder);
                }
            }

            // Business codes 3, 4 and 2 each get their own outline and text color. Any other code,
            // including 1, ends in the else branch and is shown in blue.
            if (bean.getBusinessCode() == 1) {
                holder.tv_order_type.setTextColor(OrderStatusColorUtil.blue_cl);
                holder.tv_order_type.setBackgroundDrawable(getBackDrawble(OrderStatusColorUtil.blue_cl));
            }
            if (bean.getBusinessCode() == 3) {
                holder.tv_order_type.setTextColor(OrderStatusColorUtil.litter_green_cl);
                holder.tv_order_type.setBackgroundDrawable(getBackDrawble(OrderStatusColorUtil.litter_green_cl));
            } else if (bean.getBusinessCode() == 4) {
                holder.tv_order_type.setTextColor(OrderStatusColorUtil.purple_cl);
                holder.tv_order_type.setBackgroundDrawable(getBackDrawble(OrderStatusColorUtil.purple_cl));
            } else if (bean.getBusinessCode() == 2) {
                holder.tv_order_type.setTextColor(OrderStatusColorUtil.orange_cl);
                holder.tv_order_type.setBackgroundDrawable(getBackDrawble(OrderStatusColorUtil.orange_cl));
            } else {
                holder.tv_order_type.setTextColor(OrderStatusColorUtil.blue_cl);
                holder.tv_order_type.setBackgroundDrawable(getBackDrawble(OrderStatusColorUtil.blue_cl));
            }
            holder.tv_order_type.setText(bean.getBusinessName());

            holder.tv_title.setText(bean.getTitle());
            // The update time is shown as month-day only.
            holder.tv_order_date.setText(LocaleUtils.getCurrentTime(bean.getUpdateTime(), "MM-dd"));
            // The broker phone line is hidden whenever StringUtil.isNull reports it as missing.
            if (StringUtil.isNull(bean.getBrokerPhone())) {
                holder.tv_sub_title.setVisibility(View.GONE);
            } else {
                holder.tv_sub_title.setText(bean.getBrokerPhone());
                holder.tv_sub_title.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNull(bean.getStatusName())) {
                holder.tv_order_state.setVisibility(View.GONE);
            } else {
                holder.tv_order_state.setText(bean.getStatusName());
                int color;
                // Status colors are looked up by the key "businessCode-statusCode"; for example,
                // business 2 with status 5 gives "2-5". A missing map, a missing key, or a value
                // that Color.parseColor rejects all fall back to grey.
                if (AbPreconditions.checkNotNullRetureBoolean(OrderStatusColorUtil.statusColorMap) &&
                        OrderStatusColorUtil.statusColorMap.containsKey(bean.getBusinessCode() + "-" + bean.getStatusCode())) {
                    try {
                        color = Color.parseColor(
                                OrderStatusColorUtil.statusColorMap.get(bean.getBusinessCode() + "-" + bean.getStatusCode()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        color = OrderStatusColorUtil.grey_cl;
                    }
                } else {
                    color = OrderStatusColorUtil.grey_cl;
                }
                holder.tv_order_state.setTextColor(color);
                holder.tv_order_state.setVisibility(View.VISIBLE);

            }
            // The divider is hidden on the row just above the footer in groups of more than two
            // orders. With five orders collapsed that is row 1 (count 3 minus 2); expanded, it is
            // row 4. It is also hidden on the last row of a group of two or fewer orders.
            holder.tv_bottom_line.setVisibility((childList.get(i).size() > 2 &&
                    i1 == getChildrenCount(i) - 2) || b ? View.GONE : View.VISIBLE);

            // The listener sits on rl_child, which is the id the click switch expects for order
            // rows.
            holder.rl_child.setOnClickListener(new LvButtonListener(i, i1));

        }
        return convertView;
    }

    /**
     * Builds an outline-only rounded rectangle with a 2px stroke and no fill. Unlike
     * getGroupBackDrawble, it takes a resolved color value rather than a resource id.
     */
    public Drawable getBackDrawble(@ColorInt int color) {
        GradientDrawable gb = new GradientDrawable();
        gb.setShape(GradientDrawable.RECTANGLE); // 矩形
        gb.setCornerRadius(4);
        gb.setStroke(2, color);
        return gb;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * One listener is created per bound row and remembers the positions it was bound for. It reads
     * groupList and callBack from the adapter at click time.
     */
    class LvButtonListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        LvButtonListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO SDK before handling it.
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                // Flips the group's expanded flag, which getChildrenCount and getChildView read.
                // The adapter does not refresh itself here; it only hands the group position to
                // footClick.
                case R.id.rl_foot:
                    if (callBack != null) {
                        if (groupList.get(groupPosition).isExpanded()) {
                            groupList.get(groupPosition).setExpanded(false);
                        } else {
                            groupList.get(groupPosition).setExpanded(true);
                        }
                        callBack.footClick(groupPosition);
                    }
                    break;
                case R.id.rl_child:
                    if (callBack != null) {
                        callBack.itemClick((OrderBean.OrderDTOListBean) getChild(groupPosition, childPosition));
                    }
                    break;
            }
        }
    }

    /**
     * Caches the group row's avatar, name, phone, order count and six business tag views, so each
     * bind avoids calling findViewById.
     */
    private static class ViewGroupHolder {
        RoundImageView iv_customer_pic;
        TextView tv_customer_name;
        TextView tv_customer_buy_tag;
        TextView tv_customer_sale_tag;
        TextView tv_customer_rent_house_tag;
        TextView tv_customer_rent_tag;
        TextView tv_customer_decoration_tag;
        TextView tv_customer_loan_tag;
        TextView tv_customer_phone;
        TextView tv_customer_order_num;

        public ViewGroupHolder(View view) {
            iv_customer_pic = (RoundImageView) view.findViewById(R.id.iv_customer_pic);
            tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
            tv_customer_buy_tag = (TextView) view.findViewById(R.id.tv_customer_buy_tag);
            tv_customer_sale_tag = (TextView) view.findViewById(R.id.tv_customer_sale_tag);
            tv_customer_rent_house_tag = (TextView) view.findViewById(R.id.tv_customer_rent_house_tag);
            tv_customer_rent_tag = (TextView) view.findViewById(R.id.tv_customer_rent_tag);
            tv_customer_decoration_tag = (TextView) view.findViewById(R.id.tv_customer_decoration_tag);
            tv_customer_loan_tag = (TextView) view.findViewById(R.id.tv_customer_loan_tag);
            tv_customer_phone = (TextView) view.findViewById(R.id.tv_customer_phone);
            tv_customer_order_num = (TextView) view.findViewById(R.id.tv_customer_order_num);
        }
    }

    /**
     * Caches the widgets of an order row looked up from order_list_child_item_layout.
     */
    private static class ViewChildHolder {
        RelativeLayout rl_child;
        TextView tv_order_type;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_order_date;
        TextView tv_order_state;
        TextView tv_is_expired;
        TextView tv_bottom_line;

        public ViewChildHolder(View view) {
            rl_child = (RelativeLayout) view.findViewById(R.id.rl_child);
            tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
            tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
            tv_bottom_line = (TextView) view.findViewById(R.id.tv_bottom_line);
        }
    }
}
