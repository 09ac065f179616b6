/*
 * Screen for reposting a post with an optional comment. initData reads whichever post extra is
 * present, lets takeOriginal resolve which post is really being reposted, and shows that post's
 * author, title and first thumbnail. The send button in the head bar calls forward(). forward()
 * sends the broker id, the resolved gid and the typed text as JSON through ClubApi. On success it
 * shows a toast, sets the result and finishes. NetSubscriber shows and dismisses the loading
 * dialog and reports errors.
 */
package com.kakao.club.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.UserCache;
import com.kakao.club.util.ClubApi;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发普通帖子（房源、客源帖子不走这里）。入参 "postDetail"（详情页）或 "postRecord"（列表），
 * 转发的总是最初的帖子；成功后返回 10，列表据此刷新
 */
public class ActivityForwardCommonPost extends BaseNewActivity {

    private HeadBar headBar;
    /**
     * Result code that the calling screen checks before refreshing its list.
     */
    public static final int RESULT_FORWARDED = 10;

    private EditText etContent;
    private ImageView ivOrig;
    private TextView tvOrigName;
    private TextView tvOrigContent;

    /** 被转发的原帖 */
    private String origPostGid;
    /**
     * origName, origTitle and origImage are filled only by takeOriginal. They stay null when
     * neither extra is present, and the header then shows empty text and no image.
     */
    private String origName;
    private String origTitle;
    private String origImage;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_forward_common_post);
    }

    @Override
    protected void initView() {
        headBar = findViewById(R.id.title_head);
        etContent = findViewById(R.id.talk_content_et);
        ivOrig = findViewById(R.id.iv_orig_image);
        tvOrigName = findViewById(R.id.tv_orig_name);
        tvOrigContent = findViewById(R.id.tv_orig_content);
    }

    @Override
    protected void initData() {
        headBar.setTitleTvString(R.string.forward);
        headBar.setRightBtnTwo(true);
        headBar.setRightBtnTwoString(getString(R.string.club_send));
        // Registers this activity as the click handler; onClick acts only on the view with id
        // tbRightBtnTwo.
        headBar.setBtnTwoAction(this);

        PostDetailVO postDetail = getIntent().getParcelableExtra("postDetail");
        PostRecordVO postRecord = getIntent().getParcelableExtra("postRecord");
        // When both extras are present, postDetail takes precedence.
        if (postDetail != null) {
            takeOriginal(postDetail.forwardedPostInfo, postDetail.postGid, postDetail.ownerInfo, postDetail.title, postDetail.imageList);
        } else if (postRecord != null) {
            takeOriginal(postRecord.forwardedPostInfo, postRecord.postGid, postRecord.ownerInfo, postRecord.title, postRecord.imageList);
        }
        // Prefixes "@" only when a name exists, so a missing author shows as empty text rather
        // than "@null".
        tvOrigName.setText(origName == null ? "" : "@" + origName);
        tvOrigContent.setText(origTitle == null ? "" : origTitle);
        if (TextUtils.isEmpty(origImage)) {
            ivOrig.setVisibility(View.GONE);
        } else {
            AbImageDisplay.display(ivOrig, origImage);
        }
    }

    /**
     * 转发一条转发帖时，转发的是它的原帖
     */
    private void takeOriginal(ForwardedPostInfoVO forwarded, String postGid, SimpleBrokerInfoVO owner, String title, List<ImageVO> images) {
        // A forwarded-info object with an empty gid counts as not being a repost, and the outer
        // post is used. For a repost, the owner, title and images all come from the forwarded
        // info, and the outer post's values are discarded.
        if (forwarded != null && !TextUtils.isEmpty(forwarded.postGid)) {
            origPostGid = forwarded.postGid;
            owner = forwarded.ownerInfo;
            title = forwarded.title;
            images = forwarded.imageList;
        } else {
            origPostGid = postGid;
        }
        origName = owner == null ? null : owner.brokerName;
        origTitle = title;
        // Only the first image's thumbnail is used. A null or empty list yields null, which hides
        // the image view.
        origImage = images == null || images.isEmpty() ? null : images.get(0).thumbImageUrl;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tbRightBtnTwo) {
            forward();
        }
    }

    private void forward() {
        // Trimmed text may be empty; it is still sent as the title.
        String content = etContent.getText().toString().trim();
        // Without a resolved gid, for example when neither extra was passed, a toast is shown and
        // no request is sent.
        if (TextUtils.isEmpty(origPostGid)) {
            ToastUtils.showMessage(this, R.string.paste_has_been_deleted);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        params.put("postGid", origPostGid);
        params.put("title", content);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postForward(AbJsonParseUtils.getJsonString(params)),
                bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> result) {
                        ToastUtils.showMessage(ActivityForwardCommonPost.this, R.string.club_forward_success);
                        // An empty Intent is passed only to carry the result code; the caller gets
                        // no extra data.
                        setResult(RESULT_FORWARDED, new Intent());
                        finish();
                    }
                });
    }
}
