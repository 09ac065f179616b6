/*
 * Builds the discovery screen from one request that returns hot topics and hot club posts for the
 * current user's club. Each section's container is shown only when its list has items, and the
 * scroll view as a whole becomes visible only after a non-null response arrives. Tapping a topic
 * opens its detail screen for a result, the search and more-topics entries open other screens, and
 * more-posts closes this screen.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.PostAdapter;
import com.kakao.club.adapter.TopicListAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.post.FindInitVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.List;

/**
 *发现界面
 */
public class ActivityDiscovery extends BaseNewActivity {

    private HeadBar headBar;
    private ScrollView svDiscovery;
    private ListView lvHotTopics;
    private ListView lvHotClubPosts;
    private LinearLayout lltopic;
    private LinearLayout llpost;

    /**
     * Both adapters are filled only from getDiscoveryList; a topic tap reads its row from
     * hotTopicsAdapter's list by position.
     */
    private TopicListAdapter hotTopicsAdapter;
    private PostAdapter hotPostsAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_discovery);
    }

    @Override
    protected void initView() {
        headBar = (HeadBar) findViewById(R.id.title_head);
        svDiscovery = (ScrollView) findViewById(R.id.sv_discovery);
        lvHotTopics = (ListView) findViewById(R.id.topic_list);
        lvHotClubPosts = (ListView) findViewById(R.id.club_hot_list);
        lltopic = (LinearLayout) findViewById(R.id.ll_topic);
        llpost = (LinearLayout) findViewById(R.id.ll_post);
    }

    @Override
    protected void initData() {
        headBar.setTitleTvString(R.string.discovery);
        hotTopicsAdapter = new TopicListAdapter(context,false);
        lvHotTopics.setAdapter(hotTopicsAdapter);

        // The width from ScreenUtil, called with 70, goes to PostAdapter along with the user's
        // club id.
        int Width = ScreenUtil.getDisplayWidth(ActivityDiscovery.this, 70);
        hotPostsAdapter = new PostAdapter(context, Width, UserCache.getInstance().getUser().getBrokerClubId());
        // setDiscovery(true) marks the post adapter as used on this screen.
        hotPostsAdapter.setDiscovery(true);
        lvHotClubPosts.setAdapter(hotPostsAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rvSearch).setOnClickListener(this);
        findViewById(R.id.tv_more_topics).setOnClickListener(this);
        findViewById(R.id.tv_more_posts).setOnClickListener(this);
        lvHotTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(context, ActivityTopicDetail.class);
                intent.putExtra("isTopic", true);
                // The row's postGid is sent under the "talkType" extra, and isTopic is true;
                // request code 1 is used, but this class handles no result.
                intent.putExtra("title", hotTopicsAdapter.getList().get(position).title);
                intent.putExtra("talkType", hotTopicsAdapter.getList().get(position).postGid);
                ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
            }
        });

    }

    @Override
    protected void processLogic() {
        // One request fills both sections, with the inherited loading overlay shown while it runs.
        getDiscoveryList();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (R.id.rvSearch == v.getId()) {
            startActivity(new Intent(this, ActivitySearch.class));
        } else if (R.id.tv_more_topics == v.getId()) {
            Intent intent = new Intent(context, ActivityTopicList.class);
            ActivityManagerUtils.getManager().goTo((Activity) context, intent);
        } else if (R.id.tv_more_posts == v.getId()) {
            // More posts does not open a new screen; it closes this one and returns to the one
            // that opened it.
            finish();

        }
    }

    private void getDiscoveryList() {
        String brokerClubId = UserCache.getInstance().getUser().getBrokerClubId();
            AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getDiscovery(brokerClubId), bindToLifecycleDestroy(),
                    new NetSubscriber<FindInitVO>(netWorkLoading) {

                        @Override
                        public void onNext(KKHttpResult<FindInitVO> s) {
                            // A null body returns early, so the scroll view stays in its initial
                            // state.
                            FindInitVO findInitVO = s.getData();
                            if (findInitVO == null) {
                                return;
                            }
                            List<PostRecordVO> posts = findInitVO.postList;
                            List<PostTopicRecordVO> topics = findInitVO.topicList;

                            // With a null or empty topic list, the section is hidden and clearTo
                            // is not called, so the adapter keeps whatever it held before.
                            if (StringUtil.isListNoNull(topics)) {
                                lltopic.setVisibility(View.VISIBLE);
                                hotTopicsAdapter.clearTo(topics);
                            }else{
                                lltopic.setVisibility(View.GONE);
                            }

                            if (StringUtil.isListNoNull(posts)) {
                                llpost.setVisibility(View.VISIBLE);
                                hotPostsAdapter.clearTo(posts);
                            }else{
                                llpost.setVisibility(View.GONE);
                            }

                            // Shown only after both sections have been set, so neither appears
                            // half-filled.
                            svDiscovery.setVisibility(View.VISIBLE);
                        }
                    });
    }


}
