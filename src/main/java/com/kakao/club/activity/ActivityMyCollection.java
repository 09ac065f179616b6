/*
 * Shows the user's saved posts from the local store and keeps that store in step with the server.
 * On create, the screen shows the stored list at once. If the "CollectionListSync" flag is set, it
 * then fetches the server list page by page. Each page is merged into the store on a background
 * thread, and the next page is requested from the main thread, until an empty page arrives. After
 * that, local entries the server never returned are pruned, pending local changes are uploaded,
 * and the flag is cleared. A long press removes one entry locally and on the server. currentPage,
 * serverCollectionIds and uploadList persist across those paging calls.
 */
package com.kakao.club.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.MyCollectionAdapter;
import com.kakao.club.dao.CollectionManager;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.Collection;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.collection.MyCollectionPostRecordVO;
import com.kakao.club.vo.collection.OperationParam;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.NetUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the adapter in setListener, so a long press on a row reaches
 * onItemLongClick with that row's position.
 */
public class ActivityMyCollection extends BaseNewActivity implements MyCollectionAdapter.itemLongClickListener{
    private HeadBar headBar;
    private ListView listView;
    private MyCollectionAdapter adapter;
    private List<Collection> collectionList;
    /**
     * Request code that onActivityResult matches to reload the list from the local store.
     */
    public static final int COLLECTION_DETAIL = 1;
    private Dialog longClickDialog;
    /**
     * Filled by uploadCollection from the store's pending records and sent to the server as
     * "operationList".
     */
    private List<OperationParam> uploadList = new ArrayList<>();
    /**
     * Collects every postGid returned across all fetched pages; after the last page, a local entry
     * whose topic id is absent here is deleted.
     */
    private List<String> serverCollectionIds = new LinkedList<>();
    /**
     * Starts at 1 and goes up by one after each non-empty page, so the next getCollections call
     * asks for the following page.
     */
    private int currentPage = 1;
    /**
     * Items requested per page; for example, 90 server records take pages 1, 2 and 3 with 40, 40
     * and 10 items, then an empty page 4 ends the paging.
     */
    private int pageSize = 40;
    private LinearLayout lvNoData;

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void initView()
    {
        headBar = (HeadBar) findViewById(R.id.title_head);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is created before initData runs, because initData calls updateView, which
        // fills this adapter.
        adapter = new MyCollectionAdapter(this, handler);
        listView.setAdapter(adapter);
        lvNoData = (LinearLayout) findViewById(R.id.lvNoData);
    }

    @Override
    protected void initData()
    {
        headBar.setTitleTvString(R.string.collection);
        // Reads the local store on the main thread, so saved items show before any server sync
        // finishes.
        collectionList = CollectionManager.getAllCollection();
        updateView();
    }

    @Override
    public void onItemLongClick(final int position) {
        // The position is captured when the dialog opens, but the list is used only when the
        // button is tapped.
        longClickDialog = DialogUtil.createOneLineDialog(ActivityMyCollection.this, getString(R.string.cancel_collected), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                longClickDialog.dismiss();
                // collectionList can be replaced by a sync in the meantime, so a position at or
                // past the end of the list is ignored.
                if (position < collectionList.size()) {
                    showCollectToast(false);
                    CollectionManager.cancelCollect(collectionList.get(position));
                    // The topic id is read before the row is removed, because remove shifts later
                    // rows down and the index would then point at another entry.
                    String topicId = collectionList.get(position).getTopicId();
                    collectionList.remove(position);
                    // When the last row is removed, the adapter is emptied and the empty view is
                    // shown.
                    if (StringUtil.isListNoNull(collectionList)) {
                        adapter.clearTo(collectionList);
                    } else {
                        adapter.clearTo(collectionList);
                        lvNoData.setVisibility(View.VISIBLE);
                    }
                    // The store is updated first, then the server is told; the server's reply is
                    // ignored, so a failed request leaves no trace in this screen.
                    uploadCancelCollection(topicId);
                }
            }
        });
    }

    /**
     * Sends one cancellation as a JSON body that holds the post id and the user's club broker id.
     */
    private void uploadCancelCollection(String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("postGid", topicId);
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelCollect(AbJsonParseUtils.getJsonString(params)), bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> data) {

            }
        });
    }

    /**
     * 显示收藏、取消收藏的提示
     */
    private void showCollectToast(boolean isCollect) {
        // Chooses the success message when true and the cancel message when false; this class
        // calls it only with false.
        ToastUtils.showMessage(context, isCollect ? R.string.collect_succeed : R.string.cancel_collected);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is marked as handled here.
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only COLLECTION_DETAIL reloads the list; any other request code goes straight to the
        // superclass.
        switch (requestCode) {
            case COLLECTION_DETAIL:
                collectionList = CollectionManager.getAllCollection();
                updateView();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setListener()
    {
        adapter.setListener(this);
    }

    @Override
    protected void processLogic()
    {
        // The default of true makes a first launch sync; uploadCollection sets the flag to false.
        if (SharedPreferencesUtils.getInstance().getBoolValue("CollectionListSync", true)) {
            if (NetUtils.checkNetIsAccess(context)) {
                getCollections();
            } else {
                // wait for connectivity before syncing
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        VdsAgent.onBroadcastReceiver(this, context, intent);
                        if (NetUtils.checkNetIsAccess(context)) {
                            getCollections();
                            unregisterReceiver(this);
                        }
                    }
                }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
    }

    @Override
    public void onReceive(BaseResponse response)
    {
    }

    /**
     * Runs on a new thread, so the store writes do not block the UI. Results reach the screen only
     * through handler.post.
     */
    private void sync(final List<MyCollectionPostRecordVO> postInfoList, final int totalRecord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty page is what ends the paging loop.
                if (postInfoList != null && postInfoList.size() > 0) {
                    Collection collection;
                    for (int i = 0; i < postInfoList.size(); i++) {
                        MyCollectionPostRecordVO record = postInfoList.get(i);
                        collection = generateNewCollection(record);
                        // Each record is mapped and written to the store, and its id is remembered
                        // for pruning; a full page of 40 adds 40 ids.
                        CollectionManager.syncCollect(collection);
                        serverCollectionIds.add(record.postGid);
                    }
                    // keep paging until the server returns an empty page
                    currentPage++;
                    // The next request is posted to the main thread rather than started from this
                    // worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCollections();
                        }
                    });
                } else if (collectionList != null) {
                    // Reached only after the last page. The local store is read again here, so it
                    // includes everything just synced. Any local entry whose topic id never
                    // appeared on the server is deleted.
                    for (Collection collection : CollectionManager.getAllCollection())
                    {
                        if (!serverCollectionIds.contains(collection.getTopicId())) {
                            CollectionManager.deleteOverdue(collection.getTopicId());
                        }
                    }
                    // The flag is cleared once pending local changes are uploaded, which stops
                    // processLogic from syncing again on later launches.
                    // Local changes are uploaded only after the server list has been merged.
                    uploadCollection();
                }
                // Runs after both branches, so the screen refreshes after every page and after the
                // final step; the list is read here and assigned on the main thread.
                final List<Collection> latest = CollectionManager.getAllCollection();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        collectionList = latest;
                        updateView();
                    }
                });
            }
        }).start();
    }

    /**
     * Maps a server record to a local Collection, marked as not deleted and already uploaded.
     * commonId defaults to the post id, and the house and customer branches replace it.
     */
    private Collection generateNewCollection(MyCollectionPostRecordVO record) {
        Collection collection = new Collection();
        collection.setDeleted(0);
        collection.setUploaded(1);
        collection.setTopicId(record.postGid);
        collection.setCommonId(record.postGid);
        collection.setTime(TimeUtils.getDateString(record.createTime));
        collection.setType(PublicUtils.getPreviousPostType(record.postType));
        if (record.ownerInfo != null) {
            collection.setAvatarUrl(StringUtil.getNotNullString(record.ownerInfo.headImageUrl));
            collection.setName(record.ownerInfo.brokerName);
            // isKber takes precedence: a record with both isKber and isStar true gets level 2,
            // isStar alone gets 1, and neither gets 0.
            if (record.ownerInfo.isKber) {
                collection.setIsStarBroker(2);
            } else if (record.ownerInfo.isStar) {
                collection.setIsStarBroker(1);
            } else {
                collection.setIsStarBroker(0);
            }
        }
        // Only the first image of the list becomes the main picture.
        if (StringUtil.isListNoNull(record.imageList)) {
            collection.setMainPicUrl(StringUtil.getNotNullString(record.imageList.get(0).imageUrl));
        }
        // Topic posts show their title through the topic_name_format string.
        if (record.postType == PostType.SYSTEM_TOPIC || record.postType == PostType.BROKER_TOPIC) {
            collection.setCommonId(record.postGid);
            collection.setSubTitle(context.getString(R.string.topic_name_format, record.title));
        } else if (PublicUtils.isSystemType(record.postType)) {
            collection.setSubTitle(record.title);
            collection.setContent(StringUtil.getSystemCardTypeString(this, collection.getType()));
        } else {
            // A forwarded post's title is joined with "//", so "A" forwarding "B" gives "A//B".
            String title = record.title;
            if (record.forwardedPostInfo != null)
                title += "//" + record.forwardedPostInfo.title;
            // Images are checked before the house and customer types, so a house post with
            // pictures shows a picture count instead of house details.
            if (StringUtil.isListNoNull(record.imageList)) {
                collection.setSubTitle(title);
                collection.setContent(getString(R.string.collect_pic_count, record.imageList.size()));
            } else if (record.house != null && record.postType == PostType.HOUSE_SOURCE) {
                // For house posts, commonId is the house id, and houseType 0 picks the price label
                // and unit while other types pick monthly rent. Area and amount are formatted with
                // bigDecimalZero and a scale of 0.
                collection.setCommonId(record.house.id);
                collection.setHouseType(record.house.type);
                String Title = title;
                collection.setTitle(Title);
                if (collection.getHouseType() == 0) {
                    collection.setContent(record.house.stcwy + " " + getString(R.string.club_area) + BaseNumberUtils.bigDecimalZero(record.house.area, 0)
                            + context.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_price)
                            + BaseNumberUtils.bigDecimalZero(record.house.amount, 0) + context.getString(R.string.sys_price_unit_w));
                } else {
                    collection.setContent(record.house.stcwy + " " + getString(R.string.club_area) + BaseNumberUtils.bigDecimalZero(record.house.area, 0)
                            + context.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_monthly_rent)
                            + BaseNumberUtils.bigDecimalZero(record.house.amount, 0) + context.getString(R.string.sys_price_rental));
                }
                collection.setSubTitle(record.house.villageName);
                collection.setCommonId(record.house.id);
            } else if (record.customer != null && record.postType == PostType.CUSTOMER_SOURCE) {
                // Customer posts format area and quote as start to end ranges. The subtitle gets a
                // buy suffix when the type is 0 and a rent-in suffix otherwise.
                collection.setCommonId(record.customer.id);
                collection.setHouseType(record.customer.type);
                String Title = title;
                collection.setTitle(Title);
                if (collection.getHouseType() == 0) {
                    collection.setContent(record.customer.stcwy
                            + " " + getString(R.string.club_area)
                            + BaseNumberUtils.endRangeViewAction(context, record.customer.startArea, record.customer.endArea, context.getString(R.string.sys_area_unit))
                            + "\n" + getString(R.string.club_price)
                            + BaseNumberUtils.endRangeViewAction(context, record.customer.startQuote, record.customer.endQuote, context.getString(R.string.sys_price_unit_w)));
                    collection.setSubTitle(record.customer.villageName + getString(R.string.tb_buy_1));
                } else {
                    collection.setContent(record.customer.stcwy
                            + " " + getString(R.string.club_area)
                            + BaseNumberUtils.endRangeViewAction(context, record.customer.startArea, record.customer.endArea, context.getString(R.string.sys_area_unit))
                            + "\n" + getString(R.string.club_monthly_rent)
                            + BaseNumberUtils.endRangeViewAction(context, record.customer.startQuote, record.customer.endQuote, context.getString(R.string.sys_price_rental)));
                    collection.setSubTitle(record.customer.villageName + getString(R.string.tb_rent_in));
                }
                collection.setCommonId(record.customer.id);
            } else {
                // Any other type with no images keeps only the subtitle.
                collection.setSubTitle(title);
            }
        }
        return collection;
    }

    private void getCollections() {
        // Fetches page currentPage for the current user, and each result goes to sync with its
        // items and count.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getCollectionList(UserCache.getInstance().getUser().getBrokerClubId(), currentPage, pageSize), bindToLifecycleDestroy(), new NetSubscriber<ListVO<MyCollectionPostRecordVO>>() {
            @Override
            public void onNext(KKHttpResult<ListVO<MyCollectionPostRecordVO>> listVOKKHttpResult) {
                ListVO<MyCollectionPostRecordVO> data = listVOKKHttpResult.getData();
                sync(data.Items, data.Count);
            }
        });
    }

    /**
     * 更新页面显示
     */
    private void updateView() {
        // An empty or null list empties the adapter and shows the no-data view.
        adapter.clearTo(collectionList);
        if (StringUtil.isListNoNull(collectionList)) {
            lvNoData.setVisibility(View.GONE);
        } else {
            lvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传用户最新的收藏、取消收藏列表
     */
    private void uploadCollection() {
        // Each pending record becomes one operation, where operate is true for a record not marked
        // deleted (a collect) and false for a cancellation; deleted = 1 gives false.
        List<Collection> uploads = CollectionManager.getUploadCollections();
        if (uploads != null && uploads.size() > 0) {
            for (Collection collection : uploads) {
                OperationParam param = new OperationParam();
                param.postGid = collection.getTopicId();
                param.operate = collection.isDeleted() == 0;
                uploadList.add(param);
            }
        } else {
            // With nothing pending, no request is sent and the flag is cleared at once.
            SharedPreferencesUtils.getInstance().putBoolValue("CollectionListSync", false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        params.put("operationList", uploadList);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postBatchCollect(AbJsonParseUtils.getJsonString(params)), bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> data) {
                // The flag is cleared only when onNext runs, so when no success result arrives it
                // stays true and the next launch syncs again.
                SharedPreferencesUtils.getInstance().putBoolValue("CollectionListSync", false);
            }
        });
    }


}
