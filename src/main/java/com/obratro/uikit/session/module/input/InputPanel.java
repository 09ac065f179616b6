/*
 * Drives the conversation's bottom bar. Typed text is trimmed and sent through the container's
 * proxy. Every text change re-checks whether the send button or the more button shows, and may
 * send a typing signal. The more panel holds one equal-width button per action. refreshAction
 * rebuilds the actions, reload hands them the current container, and their activity results are
 * routed back by position. Because reload can swap the container, each send reads it at call time.
 */
package com.obratro.uikit.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIMsgBuilder;
import com.obratro.im.msg.TIChatType;
import com.obratro.uikit.R;
import com.obratro.uikit.ait.AitTextChangeListener;
import com.obratro.uikit.session.SessionCustomization;
import com.obratro.uikit.session.actions.BaseAction;
import com.obratro.uikit.session.module.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话底部输入栏：文字输入和发送，"更多"面板里的操作（相册、拍照...）。没有录音：语音消息不从这里发
 */
public class InputPanel implements AitTextChangeListener {

    /**
     * 点了输入框
     */
    public interface InputClickListener {
        void onInputClick(View v);
    }

    // 正在输入的指令最多 5 秒发一次
    private static final int TYPING_INTERVAL = 5000;

    private Container container;
    private SessionCustomization customization;
    private final List<BaseAction> actions = new ArrayList<>();
    private final EditText messageEditText;
    private final TextView sendMessageButton;
    private final View moreActionsButton;
    private final LinearLayout actionsLayout;
    private InputClickListener inputClickListener;
    /**
     * Set by switchRobotMode; while it is true the send button stays shown and the more button
     * stays hidden.
     */
    private boolean robotMode;
    /**
     * Time of the last typing signal in milliseconds; it starts at zero, so the first non-empty
     * edit in a single chat sends a signal at once.
     */
    private long typingTime;

    public InputPanel(Container container, View view, List<BaseAction> actions, boolean showAudioRecord) {
        this.container = container;
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        moreActionsButton = view.findViewById(R.id.buttonMoreActions);
        actionsLayout = view.findViewById(R.id.actionsLayout);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSendButton();
                sendTypingCommand();
            }
        });
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field hides the more panel, so the keyboard and the panel are not
                // open together; returning false leaves focus and cursor handling to the EditText.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    actionsLayout.setVisibility(View.GONE);
                    if (inputClickListener != null) {
                        inputClickListener.onInputClick(v);
                    }
                }
                return false;
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendButtonClick();
            }
        });
        moreActionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        refreshAction(actions);
        checkSendButton();
    }

    private void onSendButtonClick() {
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared only when the proxy accepts the message, so a rejected send keeps
        // the typed text.
        if (container.proxy.sendMessage(TIMsgBuilder.createTextMessage(container.getAccount(), container.sessionType, text))) {
            messageEditText.setText("");
        }
    }

    // 有文字时显示发送，没有时显示"更多"
    private void checkSendButton() {
        boolean hasText = !TextUtils.isEmpty(messageEditText.getText().toString().trim());
        // The two buttons always take opposite states. Example: with actions and no text, more
        // shows. Typing any non-blank character, or entering robot mode, swaps in send. With an
        // empty action list, send shows even for blank text, and a click then returns early.
        sendMessageButton.setVisibility(hasText || robotMode || actions.isEmpty() ? View.VISIBLE : View.GONE);
        moreActionsButton.setVisibility(hasText || robotMode || actions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // 单聊时告诉对方"正在输入"
    private void sendTypingCommand() {
        if (container.sessionType != TIChatType.Chat || messageEditText.getText().length() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // Throttle example: after a signal at 10000 ms, an edit at 14000 sends nothing, while one
        // at 15001 sends and moves the mark.
        if (now - typingTime > TYPING_INTERVAL) {
            typingTime = now;
            TIMessageHelper.sendTypingCommand(container.getAccount(), container.sessionType);
        }
    }

    private void toggleActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            // The keyboard is hidden before the panel is shown, and the proxy is told of the
            // expansion afterwards.
            hideInputMethod();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    /**
     * 收起键盘和更多面板
     *
     * @return 更多面板原来是展开的
     */
    public boolean collapse(boolean immediately) {
        // The state is read before the panel is hidden, because afterwards it is always gone.
        boolean expanded = actionsLayout.getVisibility() == View.VISIBLE;
        actionsLayout.setVisibility(View.GONE);
        hideInputMethod();
        return expanded;
    }

    /**
     * 换一组"更多"里的操作，各操作的 requestCode 按它在面板里的位置区分
     */
    public void refreshAction(List<BaseAction> newActions) {
        actions.clear();
        if (newActions != null) {
            actions.addAll(newActions);
        }
        actionsLayout.removeAllViews();
        // Each action gets the current container and its list position; item views are rebuilt
        // from scratch with zero width and weight 1, so the buttons split the row evenly.
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container);
            action.setIndex(i);
            TextView item = new TextView(container.activity);
            item.setGravity(Gravity.CENTER);
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Re-checked because an empty action list forces the send button on.
        checkSendButton();
    }

    /**
     * 操作发起的页面返回：高位是操作的位置，低 8 位交给该操作
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: requestCode 515 (0x203) gives index 2 - 1 = 1 and passes 3 to the action at
        // position 1; codes below 256 give index -1 and are dropped, as are positions past the end
        // of the list.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        setCustomization(customization);
        // Only the container is pushed to the existing actions; their views stay as built.
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable text = messageEditText.getText();
        // An insertion point past the end of the text is clamped to the end instead of throwing.
        text.insert(Math.min(start, text.length()), content);
        messageEditText.setSelection(Math.min(start, text.length()) + length);
    }

    /**
     * 机器人会话只发文字，没有"更多"
     */
    public void switchRobotMode(boolean isRobot) {
        robotMode = isRobot;
        // Entering robot mode closes the more panel; leaving it does not reopen it.
        if (isRobot) {
            actionsLayout.setVisibility(View.GONE);
        }
        checkSendButton();
    }

    public boolean isRecording() {
        return false;
    }

    public void setInputClickListener(InputClickListener listener) {
        this.inputClickListener = listener;
    }

    public void onPause() {
        hideInputMethod();
    }

    public void onDestroy() {
        actions.clear();
    }
}
