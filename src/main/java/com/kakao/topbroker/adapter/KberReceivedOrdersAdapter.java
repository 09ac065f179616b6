/*
 * Binds the received-orders list, with one row per customer and that customer's demands in a
 * nested list. Each bind loads the avatar and shows the unread count taken from the recent-contact
 * helper. It also gives the row a fresh KberReceivedOrdersContentAdapter filled with that
 * customer's demand list. The chat button saves the account mapping through HxToNimDao and opens
 * IMActivity. Tapping a nested demand of type 1 or 2 opens ActivityDemand for that demand.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityDemand;
import com.kakao.topbroker.vo.KberReceivedOrdersBean;
import com.kakao.topbroker.widget.MyListView;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.RoundImageView;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;

public class KberReceivedOrdersAdapter extends AbstractAdapter<KberReceivedOrdersBean> {
    public KberReceivedOrdersAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    private static final String TAG = "KberReceivedOrdersAdapter";

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listeners created below can read this row's bean.
        final KberReceivedOrdersBean receivedOrderBean = getItem(position);
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kber_received_orders_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty group name hides the enterprise badge. Both branches set the visibility
        // because the row view may be reused from another customer.
        if (TextUtils.isEmpty(receivedOrderBean.getGroupName())) {
            viewHolder.ivEnterprise.setVisibility(View.GONE);
        } else {//企业经纪人
            viewHolder.ivEnterprise.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtils.loadUserImage(receivedOrderBean.getPicUrl(), viewHolder.imgHead);

        // Looks up the one-to-one chat with this customer's account. The badge shows only for a
        // positive unread count; zero or no contact at all hides it.
        TIRecentContact recentContact = TIRecentHelper.getRecentContact(receivedOrderBean.getNimAccount(), TIChatType.Chat);
        if (recentContact != null && recentContact.getUnreadCount() > 0) {
            viewHolder.tvMsgCount.setVisibility(View.VISIBLE);
            viewHolder.tvMsgCount.setText(recentContact.getUnreadCount() + "");
        } else {
            viewHolder.tvMsgCount.setVisibility(View.GONE);
        }


        viewHolder.tvName.setText(receivedOrderBean.getName());

        // A new nested adapter is made on every bind, so the nested list shows this customer's
        // demands even when the row view is recycled.
        final KberReceivedOrdersContentAdapter adapter = new KberReceivedOrdersContentAdapter(context, handler);
        adapter.clearTo(receivedOrderBean.getDemandList());
        viewHolder.mylistview.setAdapter(adapter);

        // 消息模块跳转（即时通讯）
        viewHolder.ivIm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A missing chat account shows an error toast and stops. An empty or null demand
                // list stops without a message, because the chat launch needs the first demand's
                // status.
                if (StringUtil.isNull(receivedOrderBean.getNimAccount())) {
                    AbToast.show(R.string.tb_im_error);
                    return;
                }
                if (receivedOrderBean.getDemandList() == null || receivedOrderBean.getDemandList().size() == 0) {
                    return;
                }

                // Only the first demand's order status goes to the chat screen, even when the
                // customer has several demands.
                KberReceivedOrdersBean.DemandListBean demandBean = receivedOrderBean.getDemandList().get(0);
                // Records the chat account with the other user id and the activation flag before
                // the chat screen opens.
                HxToNimDao.saveAndUpdate(
                        receivedOrderBean.getNimAccount(),//聊天的id
                        receivedOrderBean.getHxUserId(),
                        receivedOrderBean.isNimActivated()//该用户是否激活
                );

                IMActivity.launch(context,
                        receivedOrderBean.getNimAccount(),
                        receivedOrderBean.getUserId(),
                        receivedOrderBean.getPhone(), //该联系人的电话号码
                        receivedOrderBean.getGroupName(),
                        demandBean.getOrderStatus());//订单的状态

            }
        });

        // Set again on every bind so that the listener reads the nested adapter made for this row.
        viewHolder.mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only demand types 1 and 2 open the detail screen, and these are the types the
                // nested adapter marks with a visible arrow. The position here belongs to the
                // nested list, not to the outer row.
                if (adapter.getItem(position).getType() == 1 || adapter.getItem(position).getType() == 2) {
                    Intent intent = new Intent();
                    intent.setClass(context, ActivityDemand.class);
                    intent.putExtra("demandType", adapter.getItem(position).getType());
                    intent.putExtra("demandId", adapter.getItem(position).getDemandId());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RoundImageView imgHead;
        ImageView ivEnterprise;
        TextView tvName;
        TextView tvContent;
        ImageButton ivIm;
        TextView tvMsgCount;
        MyListView mylistview;

        ViewHolder(View view) {
            imgHead = (RoundImageView) view.findViewById(R.id.img_head);
            ivEnterprise = (ImageView) view.findViewById(R.id.iv_enterprise);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivIm = (ImageButton) view.findViewById(R.id.iv_im);
            tvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
            mylistview = (MyListView) view.findViewById(R.id.mylistview);
        }
    }
}
