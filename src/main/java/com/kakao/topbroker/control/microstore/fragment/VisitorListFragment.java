/*
 * Shows a short preview of the visitors to one shared house, and hides the whole block when the
 * user is not logged in or nothing comes back. newInstance puts the house id and house type into
 * the arguments. initData reads them along with the broker id, sets up a non-scrolling list and
 * then calls getVisitorList. The response fills the adapter and the summary text, sizes the list
 * to its row count, and shows a "more" link to the full visitor list when the total exceeds the
 * preview size. Tapping a row opens that visitor's visit record by open id.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.HouseShareBizDTO;
import com.kakao.topbroker.bean.get.HouseShareDetailDTO;
import com.kakao.topbroker.control.microstore.activity.VisitorListActivity;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitRecordActivity;
import com.kakao.topbroker.control.microstore.adapter.VisitorAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class VisitorListFragment extends CBaseFragment {
    private LinearLayout content;
    private TextView tv_visitor_num;
    private RecyclerView xRecyclerView;
    private VisitorAdapter visitorAdapter;
    private RelativeLayout rl_more;

    private long houseId;
    private int favourHouseType;
    private long brokerId;
    /**
     * Used both as the page size of the preview request and as the threshold for showing the
     * "more" link; it is static but not final.
     */
    private static int DEFAULT_SIZE = 3;

    /**
     * The argument keys here must match the ones read back in initData.
     */
    public static VisitorListFragment newInstance(long houseId,int favourHouseType) {
        VisitorListFragment visitorListFragment = new VisitorListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("houseId",houseId);
        bundle.putInt("favourHouseType",favourHouseType);
        visitorListFragment.setArguments(bundle);
        return visitorListFragment;
    }

    @Override
    protected void initView(View view) {
        content = (LinearLayout)findView(view,R.id.content);
        tv_visitor_num = (TextView)findView(view,R.id.tv_visitor_num);
        xRecyclerView =  findView(view,R.id.xRecyclerView);
        rl_more = (RelativeLayout)findView(view,R.id.rl_more);
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Uses the values read in initData; if the user was not logged in they are still
                // the field defaults of 0.
                VisitorListActivity.launch(mContext,houseId,favourHouseType);
            }
        });
    }

    @Override
    protected void initData() {
        // When not logged in, no arguments are read, the adapter stays null and no request is
        // made; only the content block is hidden, which relies on initView having already assigned
        // it.
        if(AbUserCenter.getLoginTag()) {
            Bundle bundle = getArguments();
            if(bundle!=null){
                houseId = bundle.getLong("houseId",0);
                favourHouseType = bundle.getInt("favourHouseType",0);
            }
            // The broker id is stored as a string; a null or non-numeric value throws, and the
            // request is still sent with broker id 0.
            try {
                brokerId = Long.parseLong(AbUserCenter.getBrokerID());
            } catch (Exception e) {
                e.printStackTrace();
                brokerId = 0;
            }
            visitorAdapter = new VisitorAdapter(mContext);
            // The list is built without its own scrolling, so its height must be set explicitly
            // once data arrives.
            RecyclerBuild recyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(visitorAdapter, true)
                    .setLinearLayoutNoScroll()
                    .setItemSpaceWithMargin(AbScreenUtil.dip2px(70));
            recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    // The click position is passed straight to the adapter to pick the row whose
                    // open id is sent on.
                    final HouseShareDetailDTO houseShareDetailDTO = visitorAdapter.getItem(position);
                    VisitorVisitRecordActivity.launch(getActivity(),houseShareDetailDTO.getOpenId());
                }
            });
            getVisitorList();
        }else{
            content.setVisibility(View.GONE);
        }
    }

    public void getVisitorList(){
        // Always requests page 1 with DEFAULT_SIZE rows; the subscription is bound to the
        // fragment's destroy lifecycle.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getShareVisitorList(houseId,brokerId,favourHouseType,1,DEFAULT_SIZE),bindToLifecycleDestroy(),new NetSubscriber<HouseShareBizDTO>() {
            @Override
            public void onNext(KKHttpResult<HouseShareBizDTO> t) {
                // A null result, null data or null details all end in the same state as an empty
                // list: hidden content and a cleared adapter.
                HouseShareBizDTO houseShareBizDTO = t!=null?t.getData():null;
                if(houseShareBizDTO!=null) {
                    List<HouseShareDetailDTO> houseShareDetails= null;
                    if(houseShareBizDTO.getHouseShareDetails() != null){
                        houseShareDetails = houseShareBizDTO.getHouseShareDetails().getItems();
                    };
                    if(houseShareDetails!=null&&houseShareDetails.size()>0){
                        content.setVisibility(View.VISIBLE);
                        visitorAdapter.replaceAll(houseShareDetails);
                        // The visitor_num format string receives the visitor count and the view
                        // count in that order and is rendered as HTML.
                        Spanned text = Html.fromHtml(String.format(mContext.getResources().getString(R.string.visitor_num),houseShareBizDTO.getVisitorsNum(),houseShareBizDTO.getViewNum()));
                        tv_visitor_num.setText(text);
                        ViewGroup.LayoutParams layoutParams = xRecyclerView.getLayoutParams();
                        // Height is rows times 75dp, e.g. 3 rows gives dip2px(225), so every
                        // returned row fits without scrolling.
                        layoutParams.height = AbScreenUtil.dip2px(houseShareDetails.size()*75);
                        xRecyclerView.setLayoutParams(layoutParams);
                        // Compares the server's total visitor count, not the rows shown: 5
                        // visitors with 3 shown makes "more" visible, exactly 3 hides it.
                        if(houseShareBizDTO.getVisitorsNum()>DEFAULT_SIZE){
                            rl_more.setVisibility(View.VISIBLE);
                        }else{
                            rl_more.setVisibility(View.GONE);
                        }
                    }else {
                        content.setVisibility(View.GONE);
                        visitorAdapter.clear();
                    }
                }else {
                    content.setVisibility(View.GONE);
                    visitorAdapter.clear();
                }
            }
        });
    }


    @Override
    protected int loadView() {
        return R.layout.fragment_visitor;
    }

    @Override
    protected void setListener() {

    }
}
