/*
 * Renders a visit-plan chat card. The message body becomes the content text. When the message
 * extension has a NkberBrokerGuide JSON string, it is parsed into a VisitPlanMsgBean whose time
 * label and house list fill the card. Each house becomes a VisitPlanHouseView in llHouseLayout,
 * with thin divider views between them. The card background is picked by message direction.
 */
package com.obratro.im.custom.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.control.kber.widget.VisitPlanHouseView;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.obratro.im.bean.VisitPlanMsgBean;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 带看计划消息
 */
public class ViewHolderVisitPlan extends MsgViewHolderBase {


    /**
     * Card container that gets the direction background and the long-click listener.
     */
    private LinearLayout rlBg;

    private TextView tvContent;
    private TextView tvTime;

    private LinearLayout llHouseLayout;

    public ViewHolderVisitPlan(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_view_visit_plan;
    }

    @Override
    protected void inflateContentView() {
        rlBg = (LinearLayout) findViewById(R.id.rl_bg);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llHouseLayout=(LinearLayout)findViewById(R.id.llHouseLayout);
    }

    @Override
    protected void bindContentView() {
        // Extension map of the message; when it is null or lacks the key, the card shows only the
        // body text.
        Map<String, Object> map = tiMessage.getExt();
        tvContent.setText(tiMessage.getBody());
        // tvTime and llHouseLayout are cleared first because the holder is reused; otherwise the
        // previous message's time and houses would stay, or houses would pile up.
        tvTime.setText("");
        llHouseLayout.removeAllViews();
        if (map != null && map.containsKey("NkberBrokerGuide")) {
            // Builds the bean Type for the JSON parser; if parsing yields null, the time and house
            // list stay cleared.
            Type type=new TypeToken<VisitPlanMsgBean>(){}.getType();
            VisitPlanMsgBean visitPlanMsgBean=JsonParseUtils.jsonToBean(MapHelper.getString(map,"NkberBrokerGuide",""),type);
            if(visitPlanMsgBean!=null){
                tvTime.setText(visitPlanMsgBean.guideDateTimeLabel);
                // A null or empty house list leaves llHouseLayout empty while the time label still
                // shows.
                if(visitPlanMsgBean.guideHouseInfos!=null&&visitPlanMsgBean.guideHouseInfos.size()!=0){
                    for(int i=0;i<visitPlanMsgBean.guideHouseInfos.size();i++){
                        VisitPlanHouseView visitPlanHouseView=new VisitPlanHouseView(context,visitPlanMsgBean.guideHouseInfos.get(i));
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each house fills the parent width, has 10dp side margins and wraps its
                        // content height.
                        layoutParams.setMargins(ScreenUtil.dip2px(10),0,ScreenUtil.dip2px(10),0);
                        visitPlanHouseView.setLayoutParams(layoutParams);
                        llHouseLayout.addView(visitPlanHouseView);
                        // Dividers go only between houses. With 3 houses, indexes 0 and 1 get a
                        // 0.5dp line after them and index 2 does not, so 5 child views are added.
                        if(i!=(visitPlanMsgBean.guideHouseInfos.size()-1)){
                            View lineView=new View(context);
                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(0.5f)));
                            lineView.setBackgroundColor(context.getResources().getColor(R.color.cl_e5e5e5));
                            llHouseLayout.addView(lineView);
                        }
                    }
                }
            }
        }


        // The background is chosen on every bind, since a reused holder may switch between
        // received and sent messages.
        if(isReceivedMessage()){
            rlBg.setBackgroundResource(R.drawable.bg_msg_left_no_margin);
        }else{
            rlBg.setBackgroundResource(R.drawable.bg_msg_right_no_margin);
        }
        rlBg.setOnLongClickListener(longClickListener);
    }

    @Override
    protected int leftBackground() {
        return R.drawable.bg_msg_left_no_margin;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
