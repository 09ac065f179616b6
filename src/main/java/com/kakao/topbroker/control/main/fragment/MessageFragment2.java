/*
 * Shows one list that merges server notification menus with IM recent chats, ordered newest first.
 * Menus arrive through the HomeCacheUtils message callback, and chats arrive through getRecentChat
 * and the TIRecentHelper update and delete observers. Each source stores its list in a field and
 * calls updateData, which rebuilds messageBeans from both fields, sorts them and hands them to the
 * adapter. The observers registered in setListener are unregistered in onDestroy. Tapping a row
 * opens either the notification list or the chat, long-pressing a chat offers deletion, and the
 * read-all button clears unread counts once the server call succeeds.
 */
package com.kakao.topbroker.control.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.MessageBean;
import com.kakao.topbroker.bean.get.MessageMenu;
import com.kakao.topbroker.control.main.activity.NotifyListActivity;
import com.kakao.topbroker.control.main.adapter.MessageListAdapter2;
import com.kakao.topbroker.control.main.utils.HomeCacheUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.TICallBack;
import com.obratro.im.TIClientHelper;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.observable.TIObservable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MessageFragment2 extends BaseHomeFragment implements IPullRefreshLister {
    private RecyclerView mMessageRecyclerView;
    private KkPullLayout mKkPullLayout;
    private AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;
    private MessageListAdapter2 messageListAdapter;
    private List<MessageMenu> messageMenus;
    private TextView tvReadAll;


    // newest first
    private Comparator<MessageBean> comp = new Comparator<MessageBean>() {
        @Override
        public int compare(MessageBean a, MessageBean b) {
            // Compares the sign of the difference instead of casting it to int, so large
            // millisecond gaps cannot overflow and flip the order; for a=2000, b=1000 the result
            // is 1000, which returns -1 and puts a first.
            long aSort = getMessageTime(a);
            long bSort = getMessageTime(b);
            long result = aSort - bSort;
            if (result == 0) {
                return 0;
            } else {
                return result > 0 ? -1 : 1;
            }
        }
    };

    /**
     * Beans built in updateData carry exactly one of the two sources, so this returns the chat
     * time or the menu update time parsed with the given pattern; a bean with neither gives 0 and
     * sorts last.
     */
    private long getMessageTime(MessageBean messageBean){
        if (messageBean.getTiRecentContact() != null){
            return messageBean.getTiRecentContact().getTime();
        }
        if (messageBean.getMessageMenu() != null){
            return AbDateUtil.getDateByFormat(messageBean.getMessageMenu().getUpdateTime(),"yyyy-MM-dd HH:mm:ss").getTime();
        }
        return 0;
    }

    private List<TIRecentContact> mTiRecentContacts;

    /**
     * Rebuilt from scratch on every updateData call, so it never keeps entries from an earlier
     * merge.
     */
    private List<MessageBean> messageBeans = new LinkedList<>();

     /**
      * Retry action for the empty view: it hides the placeholder and runs the same reload as a
      * pull-to-refresh.
      */
     View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            MessageFragment2.this.onRefresh();
        }
    };


    //TIM 用户信息
    private TIObservable<List<String>> userInfoObserver = new TIObservable<List<String>>() {
        @Override
        public void onEvent(List<String> o) {
            // A user-info change only redraws the rows; the merged list itself is not rebuilt.
            messageListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int loadView() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecycleView(view);
        // Must follow initRecycleView, because the helper wraps mKkPullLayout, which is only
        // assigned there.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, getActivity());
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_message_tips), R.drawable.ico_msg_null);
        //沉浸式状态栏
        StatusBarUtil.setStatusPadding(getActivity(),view);
    }

    @Override
    protected void initData() {

    }

    /**
     * Loads recent chats from the local store only (localOnly = true). Pull-to-refresh and
     * ACT_NOTICE_IM_REFRESH also ask beyond the local store.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        HomeCacheUtils.getInstance().refreshNotifyList();
        getRecentChat(true);
    }

    @Override
    protected void setListener() {
        // Each registration here has a matching unregister in onDestroy; adding one without the
        // other would leave the observer calling into a destroyed fragment's adapter.
        TIUserInfoHelper.registerObserver(userInfoObserver);
        TIRecentHelper.registerObserver(recentObservable);
        TIRecentHelper.registerDeleteObserver(deleteObservable);
        HomeCacheUtils.getInstance().registerMessageObserver(callBack);
        // Clicks on this view are matched by id in widgetClick below.
        tvReadAll.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        TIUserInfoHelper.unregisterObserver(userInfoObserver);
        TIRecentHelper.unregisterObserver(recentObservable);
        TIRecentHelper.unregisterDeleteObserver(deleteObservable);
        HomeCacheUtils.getInstance().unregisterMessageObserver(callBack);
        super.onDestroy();
    }

    protected void initRecycleView(View view) {
        mKkPullLayout = (KkPullLayout) findView(view, R.id.mKkPullLayout);
        mMessageRecyclerView = (RecyclerView) findView(view, R.id.mMessageRecyclerView);
        tvReadAll = (TextView)findView(view,R.id.tv_read_all);
        messageListAdapter = new MessageListAdapter2(mContext);

        new RecyclerBuild(mMessageRecyclerView)
                .setLinerLayout(true).bindAdapter(messageListAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(75), 0, -1, -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        MessageBean messageBean = messageListAdapter.getItem(position);
                        // Menu rows take precedence; only a row without a menu is treated as a
                        // chat.
                        if (messageBean.getMessageMenu() != null) {
                            NotifyListActivity.launch(MessageFragment2.this.getActivity(),messageBean.getMessageMenu());
                        } else if (messageBean.getTiRecentContact() != null){
                            IMActivity.launch(MessageFragment2.this.getActivity(),messageBean.getTiRecentContact().getContactId());
                            // The chat's unread count is cleared as the chat opens, and the
                            // adapter is redrawn so the badge disappears without a reload.
                            TIMessageHelper.clearUnreadCount(messageBean.getTiRecentContact().getContactId(),messageBean.getTiRecentContact().getChatType());
                            messageListAdapter.notifyDataSetChanged();
                            HomeCacheUtils.getInstance().refreshNotifyList();
                        }
                    }
                }).setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                MessageBean messageBean = messageListAdapter.getItem(position);
                // Only chat rows can be deleted; a long press on a notification menu row does
                // nothing.
                if (messageBean.getTiRecentContact() != null){
                    showDeleteDialog(messageBean.getTiRecentContact().getContactId(),messageBean.getTiRecentContact().getChatType());
                }
            }
        });

        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // All rows come in one batch, so load-more stays off and onLoadMore is empty.
        mKkPullLayout.setLoadMoreEnable(false);
    }

    private HomeCacheUtils.CallBack<List<MessageMenu>> callBack = new HomeCacheUtils.CallBack<List<MessageMenu>>() {
        @Override
        public void callBack(List<MessageMenu> data) {
            // Null data is ignored, so the last menus received stay on screen.
            if (data != null) {
                updateBuildingEvent(data);
            }
        }

    };

    public void updateBuildingEvent(List<MessageMenu> messages) {
        if (messages != null) {
            // Replaces the menu half of the list; the chat half in mTiRecentContacts is kept and
            // merged again.
            this.messageMenus = messages;
            updateData();
        }
    }

    public void showDeleteDialog(final String account, final TIChatType chatType) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(getString(R.string.tb_tips_delete_recent_contact))
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mMaterialDialog.dismiss();
                        // The row is not removed here; it disappears when deleteObservable
                        // receives the deletion and calls updateData.
                        TIRecentHelper.deleteRecentContact(account,chatType);
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true).show();
    }

    public void updateData() {
        // Menus are added first and chats after, so with equal times the stable sort keeps menus
        // above chats.
        messageBeans.clear();
        if (messageMenus != null){
            for (MessageMenu messageMenu:messageMenus) {
                MessageBean messageBean = new MessageBean();
                messageBean.setMessageMenu(messageMenu);
                messageBeans.add(messageBean);
            }
        }
        if (mTiRecentContacts != null){
            for (TIRecentContact contact:mTiRecentContacts) {
                MessageBean messageBean = new MessageBean();
                messageBean.setTiRecentContact(contact);
                messageBeans.add(messageBean);
            }
        }
        // Before initView runs, the adapter and pull layout are null, so the beans are built but
        // not shown until a later call.
        if (messageListAdapter != null && mKkPullLayout != null) {
            sort();
            messageListAdapter.replaceAll(messageBeans);
            mKkPullLayout.refreshComplete();
        }

        if (messageListAdapter != null) {
            // Passes the adapter's current rows, so an empty result shows the no-message
            // placeholder with onClickListener as its retry.
            abEmptyViewHelper.endRefresh(messageListAdapter.getDatas(), null, onClickListener);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_read_all) {// 全部已阅
            readAllMessage();
        }
    }

    private void readAllMessage() {
        // The request is tied to the fragment's destroy event, so a response after destroy does
        // not reach onNext.
        BaseBrokerApiManager.getInstance()
                .create(BrokerServiceApi.class)
                .readAllMessage(AbUserCenter.getBrokerID())
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Integer>() {
                    @Override
                    public void onNext(KKHttpResult<Integer> response) {
                        // Local counts are cleared only when the server returns data; a failed or
                        // empty response leaves every badge unchanged.
                        if (response != null && response.getData() != null) {
                            //清除IM消息
                            if(messageBeans != null && messageBeans.size() != 0) {
                                for (MessageBean bean:messageBeans) {
                                    if (bean.getTiRecentContact() != null){
                                        // Clears the IM unread count for each chat currently in
                                        // the merged list; chats not yet loaded are not touched.
                                        TIMessageHelper.clearUnreadCount(bean.getTiRecentContact().getContactId(),bean.getTiRecentContact().getChatType());
                                    }
                                }
                            }

                            //清除消息列表消息
                            if(messageMenus != null && messageMenus.size() != 0){
                                for(MessageMenu messageMenu : messageMenus){
                                    // Menu counts are zeroed on the stored objects, and the
                                    // adapter is redrawn without going through updateData.
                                    messageMenu.setUnreadCount(0);
                                }
                            }

                            messageListAdapter.notifyDataSetChanged();
                            HomeCacheUtils.getInstance().refreshNotifyList();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        HomeCacheUtils.getInstance().refreshNotifyList();
        // Unlike lazyLoad, this asks beyond the local store for recent chats.
        getRecentChat(false);
        // Ends the spinner at once instead of waiting for the async load; updateData also calls
        // refreshComplete when data arrives.
        mKkPullLayout.refreshComplete();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onReceive(BaseResponse response) {
        super.onReceive(response);
        switch (response.getWhat()) {
            case ITranCode.ACT_NOTICE_IM_REFRESH:
                getRecentChat(false);
                break;
        }
    }

    private TIObservable<List<TIRecentContact>> recentObservable = new TIObservable<List<TIRecentContact>>() {
        @Override
        public void onEvent(List<TIRecentContact> recents) {
            // Updates are ignored until getRecentChat has filled mTiRecentContacts at least once.
            if (recents != null && mTiRecentContacts != null){
                for (TIRecentContact recent:recents) {
                    int index = -1;
                    for (int i=0;i< mTiRecentContacts.size();i++){
                        // A contact matches only when both its id and chat type agree, so the same
                        // id with another chat type counts as a separate entry.
                        if (recent.getContactId().equals(mTiRecentContacts.get(i).getContactId())
                            && recent.getChatType() == mTiRecentContacts.get(i).getChatType()){
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0){
                        mTiRecentContacts.remove(index);
                    }
                    // Upsert: the old entry is removed and the new one appended, and position does
                    // not matter because updateData sorts by time; for [A, B] with a newer A the
                    // list becomes [B, A], then sorting puts A first.
                    mTiRecentContacts.add(recent);
                }

                updateData();
            }
        }
    };

    private void getRecentChat(final boolean localOnly){
        // Nothing loads while no IM user is signed in, and onError is empty, so a failed load
        // keeps the previous chats.
        if(!TextUtils.isEmpty(TIClientHelper.getInstance().getCurrentUser())){
            TIRecentHelper.getRecentContact(localOnly, new TICallBack<List<TIRecentContact>>() {
                @Override
                public void onSuccess(List<TIRecentContact> data) {
                    mTiRecentContacts = data;
                    updateData();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }

                @Override
                public void onProgress(int percent, String msg) {

                }
            });
        }
    }

    private TIObservable<TIRecentContact> deleteObservable = new TIObservable<TIRecentContact>() {
        @Override
        public void onEvent(TIRecentContact recentContact) {
            if (mTiRecentContacts != null){
                // null means all recent contacts were deleted
                if (recentContact != null){
                    String contactId = recentContact.getContactId();
                    for (TIRecentContact contact:mTiRecentContacts){
                        // Matches by contact id only, not chat type, and removes the first match.
                        if (TextUtils.equals(contactId,contact.getContactId())){
                            mTiRecentContacts.remove(contact);
                            // Stopping here is required: continuing the for-each after remove
                            // would throw ConcurrentModificationException on the next step.
                            break;
                        }
                    }
                } else {
                    mTiRecentContacts.clear();
                }
                updateData();
            }
        }
    };

    private void sort(){
        // Collections.sort is stable, so beans with equal times keep their updateData order, with
        // menus ahead of chats.
        if (messageBeans != null && messageBeans.size() > 0) {
            Collections.sort(messageBeans,comp);
        }
    }
}
