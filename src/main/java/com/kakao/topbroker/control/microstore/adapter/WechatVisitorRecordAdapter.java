/*
 * Shows one card per visitor of a share: the display name, avatar, visit count and total stay
 * time, a customer or remark button, an interest tag, a share-same button, a copy-nickname button,
 * and a nested list of visit details drawn by WechatVisitorRecordItemAdapter. The click listeners
 * are shared fields. During convert, each clickable view gets its HouseShareVisitorList as its
 * tag, and the listeners read that tag back when clicked. shareType comes from setShareType and is
 * read both at bind time and at click time. Listeners that launch screens cast mContext to
 * Activity, so the adapter must be built with an Activity context.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.utils.SpanUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HouseShareVisitDetail;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.microstore.EditRemarkDialog;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitRecordActivity;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.kakao.topbroker.support.utils.PackageUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.List;

/** 
 * 微店访客列表
 */
public class WechatVisitorRecordAdapter extends MultiItemTypeRecyclerAdapter<HouseShareVisitorList>{

    /**
     * Decides the tag's visibility and image, whether the share-same button is shown, and what
     * MyMicroStoreHouseActivity is opened with.
     */
    private int shareType;

    public WechatVisitorRecordAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<HouseShareVisitorList>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_wechat_visit_detail;
            }

            @Override
            public boolean isForViewType(HouseShareVisitorList visitorList, int position) {
                // The only delegate accepts every item, so all rows use item_wechat_visit_detail.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HouseShareVisitorList visitorList, int position) {
                // A visitor without a remark name falls back to the nickname, so setting a remark
                // name changes the title after the next rebind.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(visitorList.getRemarkName())? visitorList.getNickName() : visitorList.getRemarkName());
                ImageLoaderUtils.loadUserImage(visitorList.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_head));
                ((TextView) holder.getView(R.id.tv_visit_number_time))
                        .setText(new SpanUtils().append("访问 ")
                                .append("" + visitorList.getMaxVisitCount())
                                .setForegroundColor(context.getResources().getColor(R.color.orange))
                                .append(" 次，共停留 ")
                                .append(TimeUtils.secondToTime(visitorList.getMaxVisitTime()))
                                .setForegroundColor(context.getResources().getColor(R.color.color_74c348))
                                .create());

                // A positive customerId means the visitor is linked to a customer.
                // customerClickListener uses the same test (<= 0 is unlinked) to choose its
                // action, so the label and the action must change together.
                if (visitorList.getCustomerId() > 0 ){
                    holder.setText(R.id.tv_mark, context.getResources().getString(R.string.btn_customer_detail));
                }else {
                    holder.setText(R.id.tv_mark, context.getResources().getString(R.string.txt_mark_name));
                }


                // The tag shows only for high-tendency visitors on a house or article share.
                holder.setVisible(R.id.img_tag, visitorList.isHighTendency()
                        && (MicroStoreHouseType.isHouse(shareType) || MicroStoreHouseType.isArticle(shareType)));

                // The image is chosen even when the tag is hidden: a house share gets
                // tag_intention, and every other type gets tag_interested.
                holder.setImageResource(R.id.img_tag, MicroStoreHouseType.isHouse(shareType) ? R.drawable.tag_intention : R.drawable.tag_interested);
                holder.setOnClickListener(R.id.tv_mark, customerClickListener);
                // The tag is read at click time, so it must be refreshed on every bind for a
                // recycled view to point at its current visitor.
                holder.getView(R.id.tv_mark).setTag(visitorList);

                // The share-same button is only offered for house shares, although its listener
                // passes whatever shareType is current.
                holder.setVisible(R.id.tv_share_the_same_house, MicroStoreHouseType.isHouse(shareType));
                holder.setOnClickListener(R.id.tv_share_the_same_house, shareClickListener);

                holder.setOnClickListener(R.id.rl_head, itemClickListener);
                holder.getView(R.id.rl_head).setTag(visitorList);

                /**
                 * 复制微信昵称，跳转微信客户端
                 */
                holder.setOnClickListener(R.id.tv_copy, copyClickListener);
                holder.getView(R.id.tv_copy).setTag(visitorList);

                /**
                 * 展开更多浏览记录
                 */
                holder.setOnClickListener(R.id.rl_more, moreClickListener);
                holder.getView(R.id.rl_more).setTag(visitorList);

                WechatVisitorRecordItemAdapter itemAdapter;
                RecyclerView recyclerView = holder.getView(R.id.xRecyclerView);
                // Nested scrolling is turned off for the inner list so that it does not take part
                // in nested scrolling with its scrolling parent.
                recyclerView.setNestedScrollingEnabled(false);
                // As in the other adapters, a view's existing inner adapter is reused, and a
                // layout manager is set only when the adapter is first created.
                if(recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof WechatVisitorRecordItemAdapter){
                    itemAdapter = (WechatVisitorRecordItemAdapter) recyclerView.getAdapter();
                }else {
                    itemAdapter = new WechatVisitorRecordItemAdapter(mContext);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(itemAdapter);
                }
                List<HouseShareVisitDetail> visitDetailDTOS = visitorList.getHouseShareVisitDetailDTOS();
                // Example with MAX_NUM 4: a visitor with 6 details shows the first 4 and "展开更多"
                // while collapsed, and all 6 and "收起" once isLocalOpen is true. With 4 or fewer
                // details the toggle row is hidden and every detail is shown.
                if (visitDetailDTOS != null && visitDetailDTOS.size() > WechatVisitorRecordItemAdapter.MAX_NUM){
                    holder.setVisible(R.id.rl_more, true);
                    if (visitorList.isLocalOpen()){
                        holder.setText(R.id.tv_more_list, "收起");
                        holder.setImageResource(R.id.img_more_list, R.drawable.screen_up);
                    }else {
                        holder.setText(R.id.tv_more_list, "展开更多");
                        holder.setImageResource(R.id.img_more_list, R.drawable.bg_shape_arrow_down);
                        // Only the local variable is narrowed to the first MAX_NUM entries. The
                        // bean's own list keeps every entry, which is what lets an expanded card
                        // show them all again.
                        visitDetailDTOS = visitDetailDTOS.subList(0, WechatVisitorRecordItemAdapter.MAX_NUM);
                    }
                }else {
                    holder.setVisible(R.id.rl_more, false);
                }
                itemAdapter.replaceAll(visitDetailDTOS);
            }
        });

    }

    /**
     * 展开或收起更多浏览记录
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisitorList){
                HouseShareVisitorList visitorList = (HouseShareVisitorList) v.getTag();
                // The toggle runs only while the visitor is still in the adapter's data. Flipping
                // the bean's flag and then rebinding that one row lets convert apply the collapsed
                // or expanded state.
                int index = getDatas().indexOf(visitorList);
                if (index >= 0){
                    visitorList.setLocalOpen(!visitorList.isLocalOpen());
                    notifyItemChanged(getDatas().indexOf(visitorList));
                }
            }
        }
    };

    /**
     * 复制微信昵称，跳转微信客户端
     */
    private View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (view.getTag() != null && view.getTag() instanceof HouseShareVisitorList){
                HouseShareVisitorList visitorList = (HouseShareVisitorList) view.getTag();

                // The nickname is copied only when the clipboard service is available. After the
                // toast, the WeChat launch is posted 500 ms later on the clicked view.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", visitorList.getNickName());
                if (cmb != null){
                    cmb.setPrimaryClip(clip);
                    AbToast.show(R.string.txt_share_copy_wechat_name);

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PackageUtils.startWechat();
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * 查看访客的访问记录
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisitorList){
                HouseShareVisitorList visitorList = (HouseShareVisitorList) v.getTag();
                // Opens the visitor's full visit record, keyed by the visitor's openId.
                VisitorVisitRecordActivity.launch((Activity) mContext, visitorList.getOpenId());
            }
        }
    };

    /**
     * 分享同款房源，文章
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // This listener uses no tag; it opens the store's share list with the adapter's
            // current shareType.
            MyMicroStoreHouseActivity.launch((Activity) mContext, shareType);
        }
    };

    /**
     * 未关联客户时编辑备注名，否则查看客户详情
     */
    private View.OnClickListener customerClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisitorList){
                HouseShareVisitorList visitorList = (HouseShareVisitorList) v.getTag();
                // An unlinked visitor gets the remark dialog. When the dialog reports success,
                // every row is rebound, so the title re-reads the remark name. A linked visitor
                // opens the customer detail screen instead.
                if (visitorList.getCustomerId() <= 0 ){
                    EditRemarkDialog dialog = new EditRemarkDialog(mContext, visitorList, new EditRemarkDialog.CallBack() {
                        @Override
                        public void success() {
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                }else {
                    ActivityCustomerDetail.startCustomerDetailAct((Activity)mContext, visitorList.getCustomerId());
                }

            }
        }
    };

    /**
     * The setter does not refresh rows, so rows bound before the call keep their old tag and
     * button state until they are rebound.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
