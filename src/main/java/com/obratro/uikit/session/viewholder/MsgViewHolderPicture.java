/*
 * Shows an image message by loading a picture into the thumbnail view. The base view holder
 * inflates the layout from getContentResId, then inflateContentView finds the ImageView, and
 * bindContentView picks a source from the message attachment for each bound message. Only
 * file-type attachments give a source.
 */
package com.obratro.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.obratro.uikit.R;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 图片消息：显示附件里的图片
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = tiMessage.getNativeMessage().getAttachment();
        // The local path comes first. An attachment that is not a FileAttachment leaves path null,
        // and that null is what goes to the image loader.
        String path = attachment instanceof FileAttachment ? ((FileAttachment) attachment).getPath() : null;
        if (TextUtils.isEmpty(path) && attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            // If there is no local path, the thumbnail path is used when it is non-empty, and
            // otherwise the remote URL. For example, an empty path, a thumb path of "t.jpg" and a
            // URL gives "t.jpg".
            path = !TextUtils.isEmpty(file.getThumbPath()) ? file.getThumbPath() : file.getUrl();
        }
        ImageLoaderUtils.loadImage(path, thumbnail);
    }
}
