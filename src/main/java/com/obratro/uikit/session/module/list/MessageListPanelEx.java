/*
 * Shows one conversation's messages, loaded from the local store in pages of 20. The constructor
 * loads the newest page, or the page before an anchor. Reaching the top fetches the page before
 * the first item, and reload starts over. Unless recordOnly is set, the panel listens to received
 * messages, status changes and local add and clear notices, and appends, replaces or empties rows
 * in response. A generation counter drops query results that arrive after a newer reload, and
 * onDestroy must run to unregister from the process-wide observers.
 */
package com.obratro.uikit.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.msg.TIMsgTransform;
import com.obratro.uikit.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.AvatarEventListener;
import com.obratro.uikit.session.helper.MessageListPanelHelper;
import com.obratro.uikit.session.module.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话的消息列表：从本地消息记录分页取（滑到顶再取更早的），发出、收到、状态变化、清空时随之刷新
 */
public class MessageListPanelEx {

    private static final int LOAD_MESSAGE_COUNT = 20;

    private Container container;
    private final boolean recordOnly;
    private IMMessage anchor;
    private final List<IMMessage> items = new ArrayList<>();
    private final RecyclerView messageListView;
    private final LinearLayout headerLayout;
    private final LinearLayout footerLayout;
    private final MsgAdapter adapter;
    // 每次重新加载加一，旧的查询结果回来时丢弃
    private int loadGeneration;

    /**
     * @param anchor     从这条消息往前显示，null 为从最新一条
     * @param recordOnly 只看记录：不跟随新消息刷新
     * @param remote     取云端记录：没有云端，都从本地取
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.anchor = anchor;
        this.recordOnly = recordOnly;
        messageListView = rootView.findViewById(R.id.messageListView);
        headerLayout = rootView.findViewById(R.id.messageListHeader);
        footerLayout = rootView.findViewById(R.id.messageListFooter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a short list pinned to the bottom of the view.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setOnFetchMoreListener(new BaseMultiItemFetchLoadAdapter.RequestFetchMoreListener() {
            @Override
            public void onFetchMoreRequested() {
                loadMessages(false);
            }
        });
        messageListView.setAdapter(adapter);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    // Touching the list asks the page to collapse the input bar; returning false
                    // lets scrolling go on as usual.
                    MessageListPanelEx.this.container.proxy.shouldCollapseInputPanel();
                }
                return false;
            }
        });
        registerObservers(true);
        loadMessages(true);
    }

    /**
     * first：从锚点（或最新）取一页替换列表；否则取当前第一条之前的一页插到最前
     */
    private void loadMessages(final boolean first) {
        // Only a full load starts a new generation. A fetch-more keeps the current one, so its
        // result is also discarded if a reload starts while it is in flight.
        final int generation = first ? ++loadGeneration : loadGeneration;
        // Fetch-more counts back from the first shown item, which needs a non-empty list. A full
        // load uses the anchor, or an empty message of this session with time 0 so that it starts
        // from the newest.
        IMMessage from = !first ? items.get(0) : anchor != null ? anchor
                : MessageBuilder.createEmptyMessage(container.getAccount(),
                TIMsgTransform.getThirdChatType(container.sessionType), 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Example: a page requested in generation 1 is ignored if reload has since
                        // raised the counter to 2; a null result is also ignored, so a failed
                        // query leaves the list as it was.
                        if (generation != loadGeneration || result == null) {
                            return;
                        }
                        if (first) {
                            adapter.setNewData(result);
                            scrollToBottom();
                        } else if (result.size() < LOAD_MESSAGE_COUNT) {
                            adapter.fetchMoreEnd(result);
                        } else {
                            adapter.fetchMoreComplete(result);
                        }
                    }
                });
    }

    /**
     * Matches on the mapped session type and the current account, so after setAccount only the new
     * peer's messages pass.
     */
    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == TIMsgTransform.getThirdChatType(container.sessionType)
                && TextUtils.equals(message.getSessionId(), container.getAccount());
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            // Linear scan using the SDK's isTheSame comparison; returns -1 when the message is
            // absent.
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private void onMessageIncoming(IMMessage message) {
        // Messages already listed are skipped, so one that arrives from both the SDK and the local
        // helper appears once; new ones are added at the end.
        if (isMyMessage(message) && indexOf(message) < 0) {
            adapter.addData(message);
            scrollToBottom();
        }
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                onMessageIncoming(message);
            }
        }
    };

    private final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Status updates only touch messages already on screen, so messages from other
            // sessions fall through without a session check.
            int index = indexOf(message);
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            onMessageIncoming(message);
        }

        @Override
        public void onClearMessages(String account) {
            // Reacts only when the cleared account is this panel's current peer.
            if (TextUtils.equals(account, container.getAccount())) {
                adapter.setNewData(null);
            }
        }
    };

    private void registerObservers(boolean register) {
        // Record-only panels register nothing, and the same check skips the unregister, which
        // keeps the calls paired.
        if (recordOnly) {
            return;
        }
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Required: the helper singleton keeps a reference to this panel's observer until it is
        // removed here.
        registerObservers(false);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void reload() {
        // Passing a null anchor makes every reload, including setSwitching, start again from the
        // newest message.
        reload(container, null);
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        adapter.setContainer(container);
        loadMessages(true);
    }

    /**
     * 会话换了账号（container 里已是新账号）：按新账号重新取记录
     */
    public void setSwitching() {
        reload(container, null);
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    /**
     * 聊天背景：图片地址优先，否则背景色（0 不设）
     */
    public void setChattingBackground(String uriString, int color) {
        // The URI's path is decoded as a file; if that yields no drawable, the color is used
        // instead, and a color of 0 leaves the current background.
        Drawable drawable = TextUtils.isEmpty(uriString) ? null : Drawable.createFromPath(Uri.parse(uriString).getPath());
        if (drawable != null) {
            messageListView.setBackground(drawable);
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    // 收到的消息的头像图
    public void setLeftDrawable(Drawable leftDrawable) {
        adapter.setLeftDrawable(leftDrawable);
        // Redraws all rows so the bound avatars pick up the new image.
        adapter.notifyDataSetChanged();
    }

    // 发出的消息的头像图
    public void setRightDrawable(Drawable rightDrawable) {
        adapter.setRightDrawable(rightDrawable);
        adapter.notifyDataSetChanged();
    }

    public void setAvatarEventListener(AvatarEventListener listener) {
        adapter.setAvatarEventListener(listener);
    }

    public void addHeaderView(View headerView) {
        headerLayout.addView(headerView);
    }

    public void addFooterView(View footerView) {
        footerLayout.addView(footerView);
    }

    public void removeHeaderView(View headerView) {
        headerLayout.removeView(headerView);
    }

    public void removeFooterView(View footerView) {
        footerLayout.removeView(footerView);
    }
}
