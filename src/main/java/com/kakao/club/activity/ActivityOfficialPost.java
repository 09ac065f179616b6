/*
 * Shows one broker's official posts under a header built from the "ownerInfo" parcelable passed in
 * the intent; the screen finishes at once if that info or its brokerId is missing. Pages are
 * fetched by cursor rather than by number: each response stores the postGid of its last item in
 * lastRecordId, and the next request passes it. A refresh that resets page to 1 clears the cursor,
 * so the request starts from the beginning. A non-zero result code shows the default loading
 * layout, and an empty first page shows the no-data text in the header.
 */
package com.kakao.club.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.OfficialPostAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.post.SimplePostRecordInfoVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfficialPost extends ActivityAbsIPullToReView<SimplePostRecordInfoVO> {

    HeadBar headBar;
    ListView listView;
    ImageView ivHead;
    TextView tvNoData;
    TextView tvName;
    TextView tvContent;
    TextView tvCommpany;
    private SimpleBrokerInfoVO ownerInfo;
    /**
     * Cursor for the next request, sent as an empty string when null.
     */
    private String lastRecordId;

    private List<SimplePostRecordInfoVO> list = new ArrayList();


    @Override
    public void requestData() {
        // A first-page request drops the cursor so the list restarts instead of continuing.
        if (page == 1) {
            lastRecordId = null;
        }
        getList(false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_system_card_list);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        // Both pull directions are enabled: one for refresh, one for loading more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        headBar = (HeadBar) findViewById(R.id.title_head);
        initHeadView();
    }

    public void initHeadView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.head_system_card, null);
        ivHead = headView.findViewById(R.id.ivHead);
        tvNoData = headView.findViewById(R.id.tvNoData);
        tvName = headView.findViewById(R.id.tvName);
        tvContent = headView.findViewById(R.id.tvContent);
        tvCommpany = headView.findViewById(R.id.tvCommpany);
        // The header is added before initData sets the adapter.
        listView.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ownerInfo = intent.getParcelableExtra("ownerInfo");
        // With no owner or brokerId there is nothing to request, so the screen closes, and
        // processLogic checks isFinishing to skip loading.
        if (ownerInfo == null || StringUtil.isNullOrEmpty(ownerInfo.brokerId)) {
            finish();
            return;
        }
        adapter = new OfficialPostAdapter(context, handler);
        listView.setAdapter(adapter);

        ImageLoaderUtils.loadImage(ownerInfo.headImageUrl, ivHead);

        // Glide loads the same avatar into ivHead, using the launcher icon while loading and on
        // error.
        Glide.with(AppProfile.getContext())
                .load(ownerInfo.headImageUrl)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(ivHead);
        headBar.setTitleTvString(ownerInfo.getShowName());

        tvName.setText(ownerInfo.getShowName());
        tvCommpany.setText(StringUtil.getNotNullString(ownerInfo.companyName));
        tvContent.setText(StringUtil.getNotNullString(ownerInfo.desc));
        // Stores the shared page size in the inherited pageNum; the request below sends no size,
        // only the cursor.
        pageNum = ConfigMe.pageSize;
        isHeadView(true);

    }

    @Override
    protected void setListener() {

        findViewById(R.id.rvBack).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // initData has finished the screen when ownerInfo is missing, so nothing is loaded then.
        if (isFinishing()) {
            return;
        }
        getList(true);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rvBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 官方推动列表
     */
    private void getList(boolean showLoading) {
        // Sends the user's club id, the cursor and the owner's brokerId.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getOfficialPostList(
                UserCache.getInstance().getUser().getBrokerClubId(),
                StringUtil.getNotNullString(lastRecordId),
                ownerInfo.brokerId
        ), bindToLifecycleDestroy(), new NetSubscriber<ListVO<SimplePostRecordInfoVO>>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<ListVO<SimplePostRecordInfoVO>> httpResult) {
                // Any non-zero code shows the default image and message, and the list is not
                // changed.
                if (httpResult.getCode() != 0) {
                    loadingLayout.setDefault(defaultImg, defaultMsg);
                    return;
                }
                ListVO<SimplePostRecordInfoVO> data = httpResult.getData();
                if (data == null) {
                    ToastUtils.showMessage(ActivityOfficialPost.this, R.string.no_data_returned, 1);
                } else {
                    List<SimplePostRecordInfoVO> items = data.Items;
                    listViewNotifyDataSetChangedV2(items);
                    list = adapter.getList();
                    // The no-data text shows only when the first page comes back empty; a later
                    // empty page hides it.
                    if (page == 1 && !StringUtil.isListNoNull(items)) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                    // The cursor moves only when items came back, so an empty page keeps the
                    // previous cursor.
                    if (StringUtil.isListNoNull(items)) {
                        lastRecordId = items.get(items.size() - 1).postGid;
                    }
                }
            }


        });
    }
}
