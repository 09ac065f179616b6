/*
 * Renders a shared-link card from the "shareInfo" JSON in the message ext map: title, image from
 * the image URL, and content text. A tap inspects the share URL. If "topicId=" appears after
 * position 0, the id that follows it is sent through ActivityManagerUtils in an intent with action
 * "com.club.postDetail". Otherwise the URL opens in the in-app web view. The bubble drawable
 * follows message direction, and the card is hidden when the key is missing or parsing yields
 * null.
 */
package com.obratro.im.custom.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.Map;

/**
 * 分享
 */
public class ViewHolderShare extends MsgViewHolderBase {
    /**
     * Tap target and long-press target for the whole card, and also the view hidden when there is
     * no data.
     */
    private RelativeLayout rlBg;
    private LinearLayout rlShareDetail;
    private ImageView ivShareImage;
    private TextView tvShareContent, tvShareTitle;

    public ViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        rlShareDetail = (LinearLayout) findViewById(R.id.rl_share_detail);
        ivShareImage = (ImageView) findViewById(R.id.iv_share_image);
        tvShareContent = (TextView) findViewById(R.id.tv_share_content);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("shareInfo")) {
            String jsonStr = MapHelper.getString(map, "shareInfo", "");
            final ShareInfo shareInfo = JsonParseUtils.jsonToBean(jsonStr, new TypeToken<ShareInfo>() {
            }.getType());
            if (shareInfo != null) {
                tvShareTitle.setText(shareInfo.getTitle());
                ImageLoaderUtils.loadImage(shareInfo.getImageUrl(), ivShareImage);
                tvShareContent.setText(shareInfo.getContent());
                rlBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A null URL makes the tap do nothing.
                        String url = shareInfo.getUrl();
                        if (url != null) {
                            // lastIndexOf means the last "topicId=" wins. A match at index 0
                            // counts as no match and goes to the web view branch.
                            int topicIdIndex = url.lastIndexOf("topicId=");
                            if (topicIdIndex > 0) {
                                int start=-1;
                                if (topicIdIndex > 0){
                                    // Adding 8, the length of "topicId=", points start at the
                                    // first character of the id. For "a?topicId=42&x=1" the match
                                    // is at 2, so start is 10, "&" is at 12, and the id is "42".
                                    start = topicIdIndex+8;
                                }
                                int linkIndex = url.indexOf("&", start);
                                // With no "&" after the id, the id runs to the end of the URL, so
                                // "a?topicId=42" also yields "42".
                                if (linkIndex < 0) {
                                    linkIndex = url.length();
                                }
                                // linkIndex greater than start rejects an empty id. A URL ending
                                // in "topicId=" gives linkIndex equal to start, and no screen is
                                // opened.
                                if (linkIndex>0 && start>=0 && linkIndex>start) {
                                    String topicId=shareInfo.getUrl().substring(start, linkIndex );

                                    Intent intent = new Intent();
                                    intent.setAction("com.club.postDetail");
                                    // The id is passed as a String extra under "id", not as a
                                    // number.
                                    intent.putExtra("id", topicId);
                                    ActivityManagerUtils.getManager().goTo((Activity) context, intent);
                                }
                            } else {
                                // Like the topic branch, this cast requires the context to be an
                                // Activity.
                                ActivityWebView.start((Activity) context, url, "");
                            }
                        }
                    }
                });
                // The bubble drawable is chosen by direction here, since leftBackground and
                // rightBackground return 0.
                if (isReceivedMessage()) {
                    rlBg.setBackgroundResource(R.drawable.bg_msg_left);
                } else {
                    rlBg.setBackgroundResource(R.drawable.bg_msg_right_white);
                }
                rlBg.setVisibility(View.VISIBLE);
                rlBg.setOnLongClickListener(longClickListener);
                // Returning skips the hide step, so only messages without usable share data reach
                // it.
                return;
            }
        }
        rlBg.setVisibility(View.GONE);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_view_share;
    }
}
