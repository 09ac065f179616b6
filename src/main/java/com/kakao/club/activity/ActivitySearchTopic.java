/*
 * Lets the user search club topics and either pick one or start a new topic named after the search
 * text. Each edit of the search box resets the paging cursor and, when the text is non-empty, puts
 * a placeholder "new topic" row at the top. It then requests the topic list for the user's club,
 * the search text, the cursor and the channel. A response is dropped if the text has changed since
 * the request. Otherwise it replaces the list when a returned title equals the search text
 * exactly, or is appended after the placeholder. Tapping the placeholder opens the add-topic
 * screen; tapping a real topic returns its title, id and column id to the caller.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kakao.club.adapter.TopicListAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchTopic extends ActivityAbsIPullToReView<PostTopicRecordVO> {
    /**
     * Result code handed to setResult when an existing topic is chosen, used instead of RESULT_OK.
     */
    public static final int TOPIC_SELECTED = 16;
    public static final int TOPIC_NEW_TOPIC_ADDED = 17;
    /**
     * Used both as the list position of the placeholder row and as the request code for the
     * add-topic screen.
     */
    private static final int ADD_NEW_TOPIC = 1;
    private EditText etSearch;
    /**
     * Paging cursor sent with each request: the postGid of the last loaded item, or empty to start
     * from the first result.
     */
    private String lastRecordId = "";
    private String channelId;
    private String searchContent;
    private TextView tvCancel;

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public void requestData() {
        getTopicList();
    }

    @Override
    protected void loadViewLayout() {
        // Registers with the shared activity manager; onDestroy removes it again, so the two calls
        // must stay paired.
        ActivityManagerUtils.getManager().addActivity(this);
        setContentView(R.layout.activity_search_topic);
    }

    @Override
    protected void initView() {
        loadingLayout = findViewById(R.id.loadLayout);
        pullToRefreshListView = findViewById(R.id.lvList);
        // Pull gestures are off, so new data arrives only through search-box edits.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        etSearch = findViewById(R.id.et_search);
    }

    @Override
    protected void initData() {
        // The caller passes the channel under the "columnId" extra; it filters the search and is
        // forwarded to the add-topic screen.
        channelId = getIntent().getStringExtra("columnId");
        adapter = new TopicListAdapter(context);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backing out explicitly reports RESULT_CANCELED so the caller can tell it apart
                // from TOPIC_SELECTED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchContent = editable.toString();
                // A new search term must restart paging, otherwise the old cursor would skip the
                // first page of the new results.
                lastRecordId = "";
                if (!StringUtil.isNullOrEmpty(searchContent)) {
                    addNewTopicItem();
                    processLogic();
                } else {
                    // Empty text removes the placeholder and all results, then still requests the
                    // list with an empty search string.
                    adapter.clear();
                    processLogic();
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one past adapter indexes, as the else branch's position - 1
                // shows, so position 1 is adapter item 0. Item 0 has an empty postGid only when it
                // is the placeholder built by addNewTopicItem.
                if (ADD_NEW_TOPIC == position && StringUtil.isNullOrEmpty(adapter.getList().get(0).postGid)) {
                    Intent addTopic = new Intent(ActivitySearchTopic.this, ActivityAddTopic.class);
                    addTopic.putExtra("topicName", etSearch.getText().toString());
                    addTopic.putExtra("columnId", channelId);
                    ActivityManagerUtils.getManager().goFoResult((Activity) context, addTopic, ADD_NEW_TOPIC);
                } else {
                    PostTopicRecordVO selectedTopic = adapter.getList().get(position - 1);
                    Intent intent = new Intent();
                    // The returned name is the title run through the topic_name_format resource,
                    // the same format the placeholder row uses.
                    intent.putExtra("topicName", getString(R.string.topic_name_format, selectedTopic.title));
                    intent.putExtra("talkType", selectedTopic.postGid);
                    // Falls back to an empty column id when the topic has no column info, so the
                    // extra is never null.
                    intent.putExtra("columnId", selectedTopic.columnInfo == null ? "" : selectedTopic.columnInfo.columnId);
                    setResult(TOPIC_SELECTED, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Removes the end-of-list footer before a new load so a fresh result set does not show it.
        pullToRefreshListView.getRefreshableView().removeFooterView(footView);
        getTopicList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles the get_talk_list message the same way onNext handles a network result: replace
        // or append, then advance the cursor.
        KResponseResult responseResult = (KResponseResult) msg.obj;
        if (R.id.get_talk_list == msg.what && responseResult != null) {
            ListVO topicListVO = (ListVO) responseResult.getData();
            if (topicListVO != null && StringUtil.isListNoNull(topicListVO.Items)) {
                List<PostTopicRecordVO> items = topicListVO.Items;
                boolean hasOneOfList = false;
                for (PostTopicRecordVO postTopic : items) {
                    if (postTopic.title.equals(searchContent)) {
                        hasOneOfList = true;
                        break;
                    }
                }
                if (hasOneOfList) {
                    adapter.clearTo(items);
                } else {
                    adapter.appendToList(items);
                }
                onListViewLoad();
                lastRecordId = items.get(items.size() - 1).postGid;
            }
        }
        return false;
    }

    /**
     * Builds a single-row list whose only item has an empty postGid and the formatted search text
     * as its title. clearTo then makes that row the whole list until results arrive.
     */
    private void addNewTopicItem() {
        PostTopicRecordVO topicRecordVO = new PostTopicRecordVO();
        topicRecordVO.postGid = "";
        topicRecordVO.title = getString(R.string.topic_name_format, searchContent);
        List<PostTopicRecordVO> list = new ArrayList<>();
        list.add(topicRecordVO);
        adapter.clearTo(list);
    }

    private void getTopicList() {
        // Captures the search text at request time so onNext can tell whether the response still
        // matches what is typed.
        final String requestContent = StringUtil.getNotNullString(searchContent);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getTopicList(UserCache.getInstance().getUser().getBrokerClubId(), StringUtil.getNotNullString(searchContent), StringUtil.getNotNullString(lastRecordId), StringUtil.getNotNullString(channelId)), bindToLifecycleDestroy(), new NetSubscriber<ListVO<PostTopicRecordVO>>() {

            @Override
            public void onNext(KKHttpResult<ListVO<PostTopicRecordVO>> result) {
                // Drops responses from an older search term. Without this, a slow earlier reply
                // could overwrite results for the current text.
                if (!requestContent.equals(StringUtil.getNotNullString(searchContent))) return;
                ListVO<PostTopicRecordVO> topicListVO = result.getData();
                if (topicListVO != null && StringUtil.isListNoNull(topicListVO.Items)) {
                    List<PostTopicRecordVO> items = topicListVO.Items;
                    // 判断data中是否存在查询的名称
                    boolean hasOneOfList = false;
                    for (PostTopicRecordVO postTopic : items) {
                        if (postTopic.title.equals(searchContent)) {
                            hasOneOfList = true;
                            break;
                        }
                    }
                    // An exact title match means the topic already exists, so the list is replaced
                    // and the placeholder disappears. Otherwise results follow the placeholder,
                    // e.g. typing "abc" with returned titles "abcd" and "xabc" keeps the "new
                    // topic" row first.
                    if (hasOneOfList) {
                        adapter.clearTo(items);
                    } else {
                        adapter.appendToList(items);
                    }
                    onListViewLoad();
                    // The last item's postGid becomes the cursor for the next page; an empty or
                    // missing item list leaves the cursor unchanged.
                    lastRecordId = items.get(items.size() - 1).postGid;
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.getManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onListViewRefresh() {
        // The isLoading flag keeps repeated calls from installing the refresh listener again.
        if (isLoading) return;
        isLoading = true;
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once everything is loaded, after 500 ms the footer is re-added (removed first so
                // it never appears twice) and pulling is disabled. Otherwise the next page is
                // requested.
                if (isLoadComplete) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onListViewLoad();
                            pullToRefreshListView.getRefreshableView().removeFooterView(footView);
                            pullToRefreshListView.getRefreshableView().addFooterView(footView);
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }, 500);
                } else {
                    page++;
                    doRequestData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
