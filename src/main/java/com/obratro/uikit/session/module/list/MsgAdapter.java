/*
 * Maps each message to a view type that is an index into a fixed list of holder classes, builds
 * the holder by reflection from that class, and binds it with the message wrapped as a TIMessage
 * plus a show-time flag. The list panel sets the container, avatar listener and avatar drawables
 * here, and the holders read them back.
 */
package com.obratro.uikit.session.module.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.TIClientHelper;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.provider.TICustomViewProvider;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.AvatarEventListener;
import com.obratro.uikit.session.module.Container;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;
import com.obratro.uikit.session.viewholder.MsgViewHolderPicture;
import com.obratro.uikit.session.viewholder.MsgViewHolderText;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息列表的适配器：App 注册的 TICustomViewProvider 为消息挑 ViewHolder，挑不出的图片用图片 ViewHolder、其余用文字 ViewHolder
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {

    // 相隔 5 分钟以上的消息显示时间
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * List positions double as view types: text is 0, picture is 1, then the provider's holders
     * from 2 in the provider's order, fixed at construction.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();
    private Container container;
    private AvatarEventListener avatarEventListener;
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        Holder(View itemView, MsgViewHolderBase msgHolder) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
        holderClasses.add(MsgViewHolderText.class);
        holderClasses.add(MsgViewHolderPicture.class);
        TICustomViewProvider provider = TIClientHelper.getInstance().getTiCustomViewProvider();
        if (provider != null) {
            holderClasses.addAll(provider.getViewHolders());
        }
    }

    @Override
    protected int getViewType(IMMessage item) {
        TICustomViewProvider provider = TIClientHelper.getInstance().getTiCustomViewProvider();
        // Any class the provider returns must be in its getViewHolders list; otherwise indexOf
        // gives -1 and onCreateViewHolder cannot look it up.
        Class<? extends MsgViewHolderBase> clazz = provider == null ? null : provider.getCustomView(new TIMessage(item));
        if (clazz == null) {
            // Without a provider choice, image messages use the picture holder and all other
            // messages the text holder.
            clazz = item.getMsgType() == MsgTypeEnum.image ? MsgViewHolderPicture.class : MsgViewHolderText.class;
        }
        return holderClasses.indexOf(clazz);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgViewHolderBase msgHolder;
        try {
            // Each holder class needs a public constructor taking exactly a
            // BaseMultiItemFetchLoadAdapter; a missing or failing constructor becomes an
            // IllegalStateException.
            msgHolder = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClasses.get(viewType), e);
        }
        return new Holder(msgHolder.createView(parent), msgHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IMMessage message = getItem(position);
        // Example: a gap of exactly 300000 ms hides the time, while 300001 ms shows it; the first
        // row always shows it.
        boolean showTime = position == 0
                || message.getTime() - getItem(position - 1).getTime() > SHOW_TIME_INTERVAL;
        // A fresh TIMessage wrapper is made on every bind.
        holder.msgHolder.bind(new TIMessage(message), showTime);
    }

    public Container getContainer() {
        return container;
    }

    /**
     * These setters are package-private, so only code in this package, such as the list panel, can
     * change them.
     */
    void setContainer(Container container) {
        this.container = container;
    }

    public AvatarEventListener getAvatarEventListener() {
        return avatarEventListener;
    }

    void setAvatarEventListener(AvatarEventListener listener) {
        this.avatarEventListener = listener;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }
}
