/*
 * Shows a pull-to-refresh list of topics for the current user's club, narrowed by the "columnId"
 * intent extra, and opens the topic detail screen for a tapped row. processLogic loads the first
 * page with the loading indicator, while requestData loads without it. Paging is by cursor, not by
 * page number: page 1 sends an empty cursor, and each later page sends lastRecordId, the postGid
 * of the last topic received so far.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.TopicListAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;

import java.util.List;

public class ActivityTopicList extends ActivityAbsIPullToReView<PostTopicRecordVO>{

    private ListView listView;
    /**
     * Cursor for the next page. It stays empty until a response whose last item has a non-null
     * postGid, and a later empty page leaves it unchanged.
     */
    private String lastRecordId = "";
    private HeadBar headBar;

    /**
     * May be null when the intent carries no "columnId"; getNotNullString is applied before it is
     * sent.
     */
    private String columnId;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void requestData() {
        getTopicList(false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_list);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        listView = pullToRefreshListView.getRefreshableView();
        headBar=(HeadBar) findViewById(R.id.title_head);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        headBar.setTitleTvString(getString(R.string.topic));
        columnId=getIntent().getStringExtra("columnId");
        adapter = new TopicListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent=new Intent(context,ActivityTopicDetail.class);
                intent.putExtra("isTopic",true);
                // Row positions are shifted down by one against the adapter list, so the code
                // reads position-1; tapping row 3 reads adapter item 2. The detail screen gets the
                // topic's postGid under the "talkType" key.
                intent.putExtra("title",adapter.getList().get(position-1).title);
                intent.putExtra("talkType",adapter.getList().get(position-1).postGid);
                // Opened with request code 1.
                ActivityManagerUtils.getManager().goFoResult((Activity) context,intent,1);
            }
        });
    }

    @Override
    protected void processLogic() {
        getTopicList(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * 获取话题列表
     */
    private void getTopicList(final boolean isShowLoading){

        // Arguments are the user's club id, an empty string, the cursor (empty on page 1, else
        // lastRecordId) and the column id.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getTopicList(UserCache.getInstance().getUser().getBrokerClubId(),"",
                page == 1 ? "" : StringUtil.getNotNullString(lastRecordId),StringUtil.getNotNullString(columnId))
                , bindToLifecycleDestroy(), new NetSubscriber<ListVO<PostTopicRecordVO>>(isShowLoading ? netWorkLoading : null) {

            @Override
            public void onNext(KKHttpResult<ListVO<PostTopicRecordVO>> response) {

                ListVO<PostTopicRecordVO> data = response.getData();
                // A response without data leaves the list and the cursor untouched.
                if (data == null) {
                    return;
                }
                List<PostTopicRecordVO> topicVOList = data.Items;
                listViewNotifyDataSetChangedV2(topicVOList);
                // With topics whose postGid values are "a", "b" and "c", the next request sends
                // "c". An empty list or a null last postGid keeps the old cursor.
                if (StringUtil.isListNoNull(topicVOList) && topicVOList.get(topicVOList.size() - 1).postGid != null)
                    lastRecordId = topicVOList.get(topicVOList.size() - 1).postGid;
            }
        });
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }
}
