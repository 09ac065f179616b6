/*
 * Renders an order card for a chat message whose ext map holds an "orderInfo" JSON string.
 * inflateContentView looks up the bubble, title and content views, and bindContentView depends on
 * those views being found first. bindContentView parses the JSON into OrderInfo, picks the texts
 * from the order status, sets the bubble drawable by message direction, and makes a tap open the
 * coupon detail screen for that order. When the key is missing or parsing yields null, the whole
 * card is hidden instead.
 */
package com.obratro.im.custom.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.activity.coupon.CouponDetailActivity;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.OrderInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

public class ViewHolderOrder extends MsgViewHolderBase {
    private RelativeLayout rlBg;
    private TextView tvTitle,tvContent;
    public ViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent= (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {

        // The ext map may be null or lack the key. Both cases skip the block and end at the hide
        // step at the bottom.
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("orderInfo")){
            String jsonStr = MapHelper.getString(map, "orderInfo", "");
            final OrderInfo orderInfo = JsonParseUtils.jsonToBean(jsonStr,new TypeToken<OrderInfo>(){}.getType());
            if (orderInfo!=null){

                int orderState = orderInfo.getOrderStatus();
                // Statuses 0 and 3 and any unlisted value, for example 7, share the default
                // branch: the coupon title with the content cleared, so a recycled view keeps no
                // earlier text. Status 1 adds the coupon description, and status 2 switches both
                // texts to the payment variants.
                switch (orderState){
                    case 0:
                    case 3:
                    default:
                        tvTitle.setText(BaseLibConfig.getString(R.string.coupon_title));
                        tvContent.setText("");
                        break;
                    case 1:
                        tvTitle.setText(BaseLibConfig.getString(R.string.coupon_title));
                        tvContent.setText(BaseLibConfig.getString(R.string.coupon_im_des));
                        break;
                    case 2:
                        tvTitle.setText(BaseLibConfig.getString(R.string.coupon_im_pay_title));
                        tvContent.setText(BaseLibConfig.getString(R.string.coupon_im_pay_des));
                        break;
                }
                // The bubble drawable is chosen here for each direction, since leftBackground and
                // rightBackground both return 0.
                if (isReceivedMessage()){
                    rlBg.setBackgroundResource(R.drawable.bg_received);
                }else {
                    rlBg.setBackgroundResource(R.drawable.bg_send);
                }
                rlBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The cast requires the holder's context to be an Activity. The order id
                        // comes from the bean captured when this message was bound.
                        CouponDetailActivity.start((Activity) context,orderInfo.getOrderId());
                    }
                });
                rlBg.setVisibility(View.VISIBLE);
                rlBg.setOnLongClickListener(longClickListener);
                // Returning skips the hide step below, which runs only for messages without a
                // usable order.
                return;
            }
        }
        rlBg.setVisibility(View.GONE);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_view_order;
    }
}
