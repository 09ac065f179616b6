/*
 * Hosts a chat session screen built from a message list panel and an input panel. Both panels
 * share one Container that describes the session and names this fragment as the ModuleProxy they
 * call back into. Session id and chat type come from the fragment arguments and are read in
 * parseIntent once the activity exists. parseIntent builds or reloads both panels and wires an
 * AitManager between the input text and mention handling. Lifecycle, hidden state and the
 * user-visible hint all lead into onVisible and onInvisible, which set or clear the SDK's current
 * chatting account. Sending passes through the overridable isAllowSendMessage check.
 */
package com.obratro.uikit.session.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.cache.NimUserInfoCache;
import com.obratro.im.cache.RobotInfoCache;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgTransform;
import com.obratro.uikit.R;
import com.obratro.uikit.ait.AitManager;
import com.obratro.uikit.common.fragment.TFragment;
import com.obratro.uikit.session.AvatarEventListener;
import com.obratro.uikit.session.SessionCustomization;
import com.obratro.uikit.session.actions.BaseAction;
import com.obratro.uikit.session.module.Container;
import com.obratro.uikit.session.module.ModuleProxy;
import com.obratro.uikit.session.module.input.InputPanel;
import com.obratro.uikit.session.module.list.MessageListPanelEx;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment implements ModuleProxy {

    // fragment tag
    protected static final String TAG = "MessageFragment";
    // view
    private View rootView;
    // data
    protected String sessionId;
    protected TIChatType sessionType;
    // modules
    protected MessageListPanelEx messageListPanel;
    protected InputPanel inputPanel;
    protected Container container;
    protected AitManager aitManager;

    public static MessageFragment getInstance(String sessionId) {
        // Defaults to a one-to-one chat.
        return getInstance(sessionId, TIChatType.Chat);
    }

    public static MessageFragment getInstance(String sessionId, TIChatType sessionType) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        // Only the account and type are stored here, so for fragments made by these factories
        // parseIntent finds no customization and the footer defaults to shown.
        args.putString("account", sessionId);
        args.putSerializable("type", sessionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rootView exists when the panels are built against it.
        // The panels and aitManager that onPause, onResume and onDestroy use are created here.
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The fragment counts as on screen only when it is both flagged visible and not hidden, so
        // an off-screen pager page neither sets nor clears the chatting account.
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }

        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }

        messageListPanel.onResume();
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();

        if (inputPanel != null) {
            inputPanel.onDestroy();
        }

        aitManager.reset();
    }

    // 提供给外部，让外层fragment控制是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility is applied at once, without checking whether the fragment is also hidden.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不可见
            onInvisible();
        } else {
            onVisible();
        }
    }

    // 离开了MessageFragment
    public void onInvisible() {
        // 离开了MessageFragment，清除当前聊天对象
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    // 看到了MessageFragment
    public void onVisible() {
        // The app-level TIChatType is converted to the SDK session type before it is registered;
        // then this session's unread count is cleared.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, TIMsgTransform.getThirdChatType(sessionType));
        TIMessageHelper.clearUnreadCount(sessionId, sessionType);
    }

    /**
     * 动作
     */
    public boolean onBackPressed() {
        // Back is consumed first by collapsing an expanded input area, then by the list panel.
        // Returning false lets the host handle it.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }


    protected void parseIntent() {
        // These keys must match those written by getInstance.
        sessionId = getArguments().getString("account");
        sessionType = (TIChatType) getArguments().getSerializable("type");
        SessionCustomization customization = (SessionCustomization) getArguments().getSerializable("customization");

        // 是否显示底部输入栏
        boolean isShowFootView = getArguments().getBoolean("show_foot", true);
        // rootView is already inflated at this point, so the bottom layout is toggled immediately.
        setFootVisibility(isShowFootView);

        // 容器
        container = new Container(getActivity(), sessionId, sessionType, this, customization);

        // 消息显示面板
        if (messageListPanel == null) {
            // On a repeated call, the existing panels are reloaded with the new container instead
            // of being rebuilt.
            messageListPanel = new MessageListPanelEx(container, rootView, null, false, false);
        } else {
            messageListPanel.reload(container, null);
        }

        // 底部文本编辑、语音、表情以及更多布局Panel
        if (inputPanel == null) {
            // The audio record button is shown unless a customization asks to hide it.
            inputPanel = new InputPanel(container, rootView, getActionList(), customization == null ? true : !customization.hideAudioRecordBtn);
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }

        // 更多@功能
        aitManager = new AitManager(getContext(), sessionType == TIChatType.ChatGroup ? sessionId : null, true); // 群聊可以"@"人，系统通知不可以
        // Mentions are wired both ways: the input panel passes typed text to aitManager, and
        // aitManager reports edits back to the input panel. A new AitManager is made on every
        // call, and only group chats hand it the session id.
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);

        // 如果是机器人，更新inputBar
        inputPanel.switchRobotMode(RobotInfoCache.getInstance().getRobotByAccount(sessionId) != null);

        // 定制化UI修改
        if (customization != null) {
            // The chat background is changed only when a customization is supplied.
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // 会话开始，同步一下陌生人的资料
        NimUserInfoCache.getInstance().getUserInfoFromRemote(sessionId, null);
    }

    @Override
    public boolean sendMessage(TIMessage message) {
        // 发之前的检查
        if (!isAllowSendMessage(message)) {
            // A refused message is not sent, and the mention state stays as it was.
            return false;
        }

        // 发出消息
        TIMessageHelper.sendMessage(message);

        // 重置@状态
        aitManager.reset();

        return true;
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest messages in view when the input area opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(true);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long presses on messages are refused while a voice message is being recorded.
        return !inputPanel.isRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the mention manager, the input panel and the list panel, in
        // that order.
        aitManager.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 界面逻辑相关
     */
    protected List<BaseAction> getActionList() {
        // Subclasses override this to supply input panel actions; the base list is empty.
        return new ArrayList<>();
    }

    public void refreshAction(List<BaseAction> actions) {
        inputPanel.refreshAction(actions);
    }

    @Override
    public void onItemFooterClick(TIMessage message) {
    }

    public void clear() {
        messageListPanel.reload();
    }

    public void setFootVisibility(boolean isVisibility) {
        // Before onCreateView has run there is no view to change, so the call does nothing.
        if (rootView != null) {
            View view = rootView.findViewById(R.id.messageActivityBottomLayout);
            if (isVisibility) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        // This setter and the header, footer and listener setters below do nothing until
        // parseIntent has created the panel they forward to.
        if (messageListPanel != null) {
            messageListPanel.setLeftDrawable(leftDrawable);
        }
    }

    public void setAvatarEventListener(AvatarEventListener listener) {
        if (messageListPanel != null) {
            messageListPanel.setAvatarEventListener(listener);
        }
    }

    public void setRightDrawable(Drawable rightDrawable) {
        if (messageListPanel != null) {
            messageListPanel.setRightDrawable(rightDrawable);
        }
    }

    /**
     * 在线ID变化时需要更新数据
     * @param account 在线ID
     */
    public void switchAccount(String account, boolean isMove) {
        // A null or empty account is ignored.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The old account is copied before setAccount replaces it, so it can still name the source
        // conversation.
        String old = new String(this.container.getAccount());
        this.container.setAccount(account);
        this.sessionId = account;
        if (isMove) {
            // With isMove, the messages currently in the list are moved to the new account, then
            // the old conversation's messages and recent-contact entry are deleted. Without it,
            // the old history is left in place.
            TIMessageHelper.moveMsgToNewAccount(messageListPanel.getItems(), account, old);
            TIMessageHelper.clearMsg(old, sessionType);
            TIRecentHelper.deleteRecentContact(old, sessionType);
        }
        messageListPanel.setSwitching();
        setFootVisibility(true);
        // The chatting account is set directly rather than through onVisible, so the new account's
        // unread count is not cleared here.
        NIMClient.getService(MsgService.class).setChattingAccount(account, TIMsgTransform.getThirdChatType(sessionType));
    }

    public void addHeaderView(View headerView) {
        if (messageListPanel != null) {
            messageListPanel.addHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView) {
        if (messageListPanel != null) {
            messageListPanel.addFooterView(footerView);
        }
    }

    public void removeHeaderView(View headerView) {
        if (messageListPanel != null) {
            messageListPanel.removeHeaderView(headerView);
        }
    }

    public void removeFooterView(View footerView) {
        if (messageListPanel != null) {
            messageListPanel.removeFooterView(footerView);
        }
    }

    public void setInputClickListener(InputPanel.InputClickListener listener) {
        if (inputPanel != null) {
            inputPanel.setInputClickListener(listener);
        }
    }

    /**
     * ************************* 发送消息 ****************************
     */

    /**
     * 是否允许发送消息
     *
     * @param message 即将发送的消息实体
     * @return 允许发送返回true，否则返回false
     */
    protected boolean isAllowSendMessage(final TIMessage message) {
        // The base rule allows every message; subclasses override this to block sending.
        return true;
    }
}
