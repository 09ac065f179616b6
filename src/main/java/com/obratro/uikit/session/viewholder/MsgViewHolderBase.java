/*
 * Builds the shared message row (time, left or right avatar, bubble and send status) and leaves
 * the content to subclasses through three hooks. createView inflates the row, puts the subclass
 * layout into the content frame and then calls inflateContentView. bind runs on each reuse: it
 * stores the message, resets every shared view and then calls bindContentView. Listeners read
 * tiMessage when they fire, so they follow whatever message the row shows at that time.
 */
package com.obratro.uikit.session.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvono.dorvono.utils.AbToast;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgDirection;
import com.obratro.im.msg.TIMsgStatus;
import com.obratro.uikit.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.SessionCustomization;
import com.obratro.uikit.session.module.list.MsgAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息 ViewHolder 的基类：时间、头像、气泡、发送状态由基类摆放，消息内容由子类的布局和绑定给出
 */
public abstract class MsgViewHolderBase {

    /**
     * The constructor casts the adapter, so holders only work inside MsgAdapter.
     */
    protected final MsgAdapter adapter;
    protected Context context;
    protected View view;
    protected TIMessage tiMessage;

    private TextView timeText;
    private ImageView avatarLeft;
    private ImageView avatarRight;
    private LinearLayout contentLayout;
    private FrameLayout contentContainer;
    private ImageView alertButton;
    private ProgressBar progressBar;

    /**
     * 长按消息：可长按时复制消息文字
     */
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns false without consuming the event when the proxy disables long press or the
            // message has no body; otherwise it copies the body and confirms with a toast.
            if (!adapter.getContainer().proxy.isLongClickEnabled() || tiMessage.getBody() == null) {
                return false;
            }
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, tiMessage.getBody()));
            AbToast.show(R.string.im_message_copied);
            return true;
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = (MsgAdapter) adapter;
    }

    // 子类：内容布局
    protected abstract int getContentResId();

    // 子类：取内容布局里的控件
    protected abstract void inflateContentView();

    // 子类：把 tiMessage 填进内容
    protected abstract void bindContentView();

    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.im_message_item, parent, false);
        timeText = view.findViewById(R.id.message_item_time);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        contentLayout = view.findViewById(R.id.message_item_content_layout);
        contentContainer = view.findViewById(R.id.message_item_content);
        alertButton = view.findViewById(R.id.message_item_alert);
        progressBar = view.findViewById(R.id.message_item_progress);
        // Attaching into the content frame before inflateContentView lets subclasses find their
        // views through findViewById.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    /**
     * @param showTime 与上一条相隔较久时显示时间
     */
    public final void bind(TIMessage message, boolean showTime) {
        // Stored first because the avatar, status and background helpers read it.
        tiMessage = message;
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            timeText.setText(formatTime(message.getMsgTime()));
        }
        setAvatar();
        setStatus();
        int background = isMiddleItem() ? 0 : isReceivedMessage() ? leftBackground() : rightBackground();
        // A zero resource clears the background, so a recycled row does not keep a previous
        // bubble.
        if (background == 0) {
            contentContainer.setBackground(null);
        } else {
            contentContainer.setBackgroundResource(background);
        }
        contentLayout.setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL
                : isReceivedMessage() ? Gravity.START : Gravity.END);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        // Click and long-click listeners are set again on every bind; taps go to onItemClick,
        // which does nothing by default.
        contentContainer.setOnLongClickListener(longClickListener);
        // Content is bound last, after the shared parts have been reset.
        bindContentView();
    }

    private void setAvatar() {
        boolean received = isReceivedMessage();
        // Both avatars are set each time so a recycled row switches sides correctly; middle items
        // hide both.
        avatarLeft.setVisibility(!isMiddleItem() && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!isMiddleItem() && !received ? View.VISIBLE : View.GONE);
        ImageView avatar = received ? avatarLeft : avatarRight;
        // A drawable set on the adapter for that side overrides the sender's avatar; otherwise the
        // avatar is loaded by the sender's account, with a default icon.
        if (received ? adapter.getLeftDrawable() != null : adapter.getRightDrawable() != null) {
            avatar.setImageDrawable(received ? adapter.getLeftDrawable() : adapter.getRightDrawable());
        } else {
            ImageLoaderUtils.loadImageDefault(TIUserInfoHelper.getAvatar(tiMessage.getFrom()), avatar,
                    TIUserInfoHelper.getDefaultIconResId());
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getAvatarEventListener() != null) {
                    adapter.getAvatarEventListener().onAvatarClicked(tiMessage);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press is consumed only when a listener exists and returns true.
                return adapter.getAvatarEventListener() != null
                        && adapter.getAvatarEventListener().onAvatarLongClicked(tiMessage);
            }
        });
    }

    /**
     * 发出的消息：发送中转圈，失败显示感叹号，点它重发
     */
    private void setStatus() {
        TIMsgStatus status = tiMessage.getMsgStatus();
        boolean mine = !isReceivedMessage() && !isMiddleItem();
        // Both indicators are reset on every bind, so only an own message that is still sending
        // shows the spinner, and only a failed one shows the alert.
        progressBar.setVisibility(mine && status == TIMsgStatus.IN_PROGRESS ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(mine && status == TIMsgStatus.FAIL ? View.VISIBLE : View.GONE);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the message bound at click time.
                TIMessageHelper.resendMessage(tiMessage);
            }
        });
    }

    private static String formatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Compares calendar days as yyyyMMdd strings in the default time zone. Example: a message
        // from 09:30 today shows 09:30, while one from an earlier day shows month-day and time
        // with no year.
        boolean today = day.format(new Date(time)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return tiMessage.getDirection() == TIMsgDirection.RECEIVE;
    }

    /**
     * 居中显示（提示类消息），不显示头像和气泡
     */
    protected boolean isMiddleItem() {
        // Subclasses return true to center the content without avatars, bubble or status.
        return false;
    }

    protected void onItemClick() {
    }

    // 收到的消息的气泡，0 为不要气泡
    protected int leftBackground() {
        return customLeftBackground();
    }

    // 发出的消息的气泡，0 为不要气泡
    protected int rightBackground() {
        return customRightBackground();
    }

    protected int customLeftBackground() {
        SessionCustomization c = adapter.getContainer().customization;
        // A zero or absent customization falls back to the default bubble, so a custom bubble must
        // be a nonzero resource.
        return c != null && c.leftBackground != 0 ? c.leftBackground : R.drawable.bg_msg_left;
    }

    protected int customRightBackground() {
        SessionCustomization c = adapter.getContainer().customization;
        return c != null && c.rightBackground != 0 ? c.rightBackground : R.drawable.bg_msg_right;
    }
}
