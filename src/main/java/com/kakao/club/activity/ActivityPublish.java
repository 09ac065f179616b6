/*
 * Composes and submits a club post made of text with emoticons and @mentions, images or a single
 * video, an optional location, and a channel or topic. initData seeds the draft from the launching
 * intent and from channels cached in shared preferences. Listeners and activity results then edit
 * the shared draft state: photos and mSelectedItems for media, nameStrs and idStrs for mentions.
 * The publish button's alpha doubles as the "has content" flag that publishing and both exit paths
 * read. Publishing stores a sending-post record in SendingPostsCache and starts PublishService,
 * and a later event with command 505 re-enables the button and, on success, closes the screen.
 */
package com.kakao.club.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.common.support.utils.emoticon.Emoticon;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.AddPicAdapter;
import com.kakao.club.adapter.ChannelSelectAdapter;
import com.kakao.club.common.SendingPostsCache;
import com.kakao.club.enums.PostType;
import com.kakao.club.service.PublishService;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.PhotoDialog;
import com.kakao.club.view.XChatLayout;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.Channel;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.SendingPostInfo;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.SimpleGroupInfoVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.post.SimpleColumnVO;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.rxactivityresult.ActivityResult;
import com.dorvono.dorvono.component.rxactivityresult.RxActivityResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.MultiGridView;
import com.umeng.analytics.MobclickAgent;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import rx.functions.Action1;

public class ActivityPublish extends BaseNewActivity {
    private static final String TAG = "PublishTalkActivity";
    /**
     * Request code for ActivitySearchTopic; onActivityResult accepts a topic only when both this
     * code and TOPIC_SELECTED match.
     */
    private static final int SELECT_TOPIC_TAG = 32;

    private Context context;
    private EditText talk_content_et;
    private TextView count_tv;
    HeadBar headBar;

    public static final String VIDEO_PATH_KEY = "videopath";
    public static final String PRE_VIEW_URL_KEY = "previewUrl";
    private XChatLayout xChatLayout;
    private Button tbRightBtnTwo;

    private RelativeLayout rl_selectLocation;

    private TextView tvLocation;

    PhotoDialog menuWindow;

    /**
     * Grid model for the image picker: selected paths followed by a trailing "" placeholder (the
     * add cell) while fewer than ConfigMe.maxPhoto entries exist. In video mode it holds only the
     * preview image, and "" entries are never uploaded.
     */
    protected ArrayList<String> photos = new ArrayList<>();
    MultiGridView addPicGridView;
    AddPicAdapter addPicAdapter;
    RelativeLayout talk_pic_visible_layout;

    private RelativeLayout rvKeyBoard;
    private int keyboardHeight;

    private LinearLayout ll_channel_select;
    private GridView gvChannels;
    private ChannelSelectAdapter gvAdapter;

    private String videopath;
    private String previewUrl;
    private ArrayList<Channel> channels;
    /**
     * Real media paths without the placeholder, in the same order as photos; this is the list sent
     * to PublishService and cached as sendImgPaths.
     */
    private ArrayList<String> mSelectedItems;

    ArrayList<String> nameStrs = new ArrayList<>();
    ArrayList<String> idStrs = new ArrayList<>();
    private String publishText = "";

    /**
     * Coordinates stay 0 until a location is picked, and they are sent as they are.
     */
    private float Lat;
    private float Lng;
    private String AddPosition = "";
    private String Address = "";

    private String title;

    private String postTopicId;
    private String channelId;
    /**
     * Decimal string of the random hash used by startPublishService; it must be set before
     * createSendingPost reads it.
     */
    private String localId;

    @Override
    protected void loadViewLayout() {
        // Registers with the shared activity manager; onDestroy removes it again, so the two calls
        // stay paired.
        ActivityManagerUtils.getManager().addActivity(this);
        setContentView(R.layout.activity_publish_topic);
    }

    @Override
    protected void initView() {
        addPicGridView = (MultiGridView) findViewById(R.id.addPicGridView);
        talk_content_et = (EditText) findViewById(R.id.talk_content_et);
        rl_selectLocation = (RelativeLayout) findViewById(R.id.rl_selectLocation);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        count_tv = (TextView) findViewById(R.id.count_tv);
        headBar = (HeadBar) findViewById(R.id.title_head);
        tbRightBtnTwo = (Button) findViewById(R.id.tbRightBtnTwo);

        talk_pic_visible_layout = (RelativeLayout) findViewById(R.id.talk_pic_visible_layout);
        ll_channel_select = (LinearLayout) findViewById(R.id.ll_channel_select);
        gvChannels = (GridView) findViewById(R.id.gv_channel_select);
        rvKeyBoard = (RelativeLayout) findViewById(R.id.rvKeyBoard);
        xChatLayout = (XChatLayout) findViewById(R.id.xchat_layout);
    }

    @Override
    protected void initData() {
        context = this;
        tvLocation.setText(R.string.current_location);
        MobclickAgent.onEvent(context, "A_CLUB_FB");
        // A non-empty "talkType" means the screen was opened on a topic; its title then becomes
        // the text hint and the channel grid is hidden.
        postTopicId = getIntent().getStringExtra("talkType");
        channelId = getIntent().getStringExtra("columnId");
        title = getIntent().getStringExtra("title");
        videopath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        previewUrl = getIntent().getStringExtra(PRE_VIEW_URL_KEY);
        if (!StringUtil.isNullOrEmpty(postTopicId)) {
            talk_content_et.setHint(title);
        }
        headBar.setTitleTvString("");
        headBar.setRightBtnTwoString(R.string.club_publish_topic_rightbtn);

        headBar.setRightBtnTwo(true);
        // The button starts half-transparent, which means nothing to publish; every later state
        // change goes through this alpha.
        headBar.setRightBtnTwoAlpha(0.5f);

        xChatLayout.setShowMode(XChatLayout.MODE_PUBLISH);
        // Channels come from a JSON string cached under "Channels"; if it is missing or does not
        // parse, channels is null and the channel picker stays hidden.
        channels = (ArrayList<Channel>) AbJsonParseUtils.jsonToBean(AbSharedUtil.getString("Channels", ""), new TypeToken<List<Channel>>() {
        }.getType());
        if (channels != null) {
            ll_channel_select.setVisibility(View.VISIBLE);
            gvAdapter = new ChannelSelectAdapter(this, channels);
            if (!StringUtil.isNullOrEmpty(channelId)) {
                // A channel passed in by the caller is preselected and the adapter is told to
                // disable the others.
                gvAdapter.setSelectedDisableOther(channelId);
            }
            gvChannels.setAdapter(gvAdapter);
            if (StringUtil.isNullOrEmpty(postTopicId)) {
                ll_channel_select.setVisibility(View.VISIBLE);
            } else {
                ll_channel_select.setVisibility(View.GONE);
            }
        } else {
            ll_channel_select.setVisibility(View.GONE);
        }

        // Preselected paths arrive under "list"; they count as content, so the button goes fully
        // opaque. Without them an empty list is created, so later code can add to it without a
        // null check.
        mSelectedItems = getIntent().getStringArrayListExtra("list");
        if (mSelectedItems != null) {
            for (String s : mSelectedItems) {
                photos.add(s);
            }
            headBar.setRightBtnTwoAlpha(1.0f);
        } else {
            mSelectedItems = new ArrayList<>();
        }

        // The add placeholder is appended only while there is room; a full preselection shows no
        // add cell.
        if (photos.size() < ConfigMe.maxPhoto) {
            photos.add("");
        }
        // Each grid cell is a quarter of the display width returned for the margin argument 10.
        int size = ScreenUtil.getDisplayWidth(this, 10) / 4;
        addPicAdapter = new AddPicAdapter(this, handler, size);

        // Video mode applies only when both paths are given and both files exist. The preview
        // replaces every photo entry, including the placeholder, so a single tile remains.
        // checkEmpty then forces the button on.
        if (!TextUtils.isEmpty(videopath) && !TextUtils.isEmpty(previewUrl) && new File(videopath).exists() && new File(previewUrl).exists()) {
            addPicAdapter.setVideo(true);
            photos.clear();
            photos.add(previewUrl);
            checkEmpty();
        }
        addPicAdapter.clearTo(photos);
        addPicGridView.setAdapter(addPicAdapter);
        addPicAdapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(int position, int widgetId) {
                if (widgetId == R.id.delete_pic_iv) {
                    // If the grid is full with no placeholder, removing one item frees a slot, so
                    // a placeholder is appended first. For example, with all maxPhoto slots
                    // filled, a "" is added and the tapped entry is then removed, leaving the add
                    // cell in last place.
                    if (photos.size() == ConfigMe.maxPhoto && !StringUtil.isNull(photos.get(ConfigMe.maxPhoto - 1))) {
                        photos.add("");
                    }
                    // The index is checked against mSelectedItems because a video opened from the
                    // intent leaves that list empty while photos holds the preview.
                    if (AbPreconditions.checkElementIndexReturnBoolean(position, mSelectedItems.size())) {
                        mSelectedItems.remove(position);
                    }
                    photos.remove(position);

                    // Removing the only video preview leaves photos empty, so a placeholder is
                    // restored, giving [""]. Video mode is then cleared, and the menu can offer
                    // video again.
                    if (addPicAdapter.isVideo()) {
                        photos.add("");
                    }
                    addPicAdapter.setVideo(false);

                    addPicAdapter.clearTo(photos);
                    addPicAdapter.notifyDataSetChanged();
                    // One item left here can only be the placeholder, so without typed text the
                    // publish button goes back to its half-transparent state. The button's alpha is
                    // what onClick and onKeyDown read back: 1 means there is content to publish or
                    // lose.
                    if (photos.size() == 1 && StringUtil.isNull(talk_content_et.getText().toString().trim())) {
                        headBar.setRightBtnTwoAlpha(0.5f);
                    } else {
                        headBar.setRightBtnTwoAlpha(1.0f);
                    }
                } else if (widgetId == R.id.add_pic_iv) {
                    PublicUtils.KeyBoardHiddent(ActivityPublish.this);
                    // A tap on the placeholder, or on a position past the list, opens the add menu
                    // instead of a viewer.
                    if (photos == null || position >= photos.size() || StringUtil.isNull(photos.get(position))) {
                        boolean isVit = false;
                        // Video options are offered only when photos is exactly the lone
                        // placeholder, because a video cannot be mixed with images.
                        if (AbPreconditions.checkNotEmptyList(photos) && photos.size() == 1 && "".equals(photos.get(0))) {
                            isVit = true;
                        }
                        menuWindow.setVideoVisible(isVit);
                        menuWindow.show();
                        VdsAgent.showDialog((Dialog) menuWindow);
                    } else {
                        // Existing tiles open the video player in video mode; otherwise the
                        // full-screen viewer gets the tapped index and the whole photos list.
                        if (addPicAdapter.isVideo()) {
                            ActClubPlayer.start(ActivityPublish.this, videopath, previewUrl);
                        } else {
                            Intent intent = new Intent(context, ActivityBigPic.class);
                            intent.putExtra("index", position);
                            intent.putExtra("photos", photos);
                            ActivityManagerUtils.getManager().goFoResult(ActivityPublish.this, intent);
                        }
                    }
                }

            }
        });

        //添加图片的菜单
        menuWindow = new PhotoDialog(this, itemsOnClick, null, true);

        // Opens the soft keyboard for the text field as soon as the screen is set up.
        PublicUtils.showKeyboardOnCreate(talk_content_et, rvKeyBoard, handler);
    }

    @Override
    protected void setListener() {
        talk_content_et.setOnClickListener(this);
        rl_selectLocation.setOnClickListener(this);
        xChatLayout.setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        findViewById(R.id.rvBack).setOnClickListener(this);
        headBar.setBtnTwoAction(this);


        // Every text change re-evaluates whether the publish button is enabled.
        talk_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmpty();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        talk_content_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true for everything except key-down events, so each key is handled once,
                // on its down event.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {//4
                    rvKeyBoard.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {//keyCode == 67
                    // Deleting just after a mention removes the whole mention. Take "hi @Bob "
                    // with " @Bob " in nameStrs and the cursor at 8: the "@" is at 3, and the text
                    // from 3 to the cursor is "@Bob ". The leading-space form matches, so
                    // lastIndex becomes 2 and delete(3, 8) leaves "hi ". Returning false then lets
                    // the normal delete remove the space at 2.
                    int selectionStart = talk_content_et.getSelectionStart();
                    if (selectionStart >= 0) {
                        String text = talk_content_et.getText().toString().substring(0, selectionStart);
                        int lastIndex = text.lastIndexOf("@");
                        if (lastIndex >= 0) {
                            String substring = text.substring(lastIndex, selectionStart);
                            if (nameStrs.contains(" " + substring)) {
                                substring = " " + substring;
                                lastIndex = lastIndex - 1;
                            } else if (!nameStrs.contains(substring)) {
                                return false;
                            }
                            // The id is removed by the name's index before the name itself is
                            // removed, because the index cannot be found afterwards; this keeps
                            // the two lists aligned.
                            idStrs.remove(nameStrs.indexOf(substring));
                            nameStrs.remove(substring);
                            talk_content_et.getText().delete(lastIndex + 1, selectionStart);
                        }
                    }
                }
                return false;
            }
        });
        xChatLayout.setOnXChatLayoutListener(new XChatLayout.OnXChatLayoutListener() {
            @Override
            public boolean onEditKey(View v, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onSendBtnClicked(String msg) {

            }

            @Override
            public void onCorpusSelected(Emoticon emoticon) {
                // The delete emoticon removes a whole bracketed token when the character before
                // the cursor is "]", deleting back to the last "["; otherwise it removes one
                // character. Nothing is deleted at cursor 0.
                if (emoticon.getId() == R.drawable.face_del_icon) {
                    int selectionStart = talk_content_et.getSelectionStart();
                    String body = talk_content_et.getText().toString().substring(0, selectionStart);
                    if (selectionStart > 0) {
                        String tempStr = body.substring(selectionStart - 1);
                        if ("]".equals(tempStr)) {
                            int endIndex = body.lastIndexOf("[");
                            if (endIndex >= 0) {
                                talk_content_et.getText().delete(endIndex, selectionStart);
                                return;
                            }
                        }
                        talk_content_et.getText().delete(selectionStart - 1,
                                selectionStart);
                    }
                }
                if (!TextUtils.isEmpty(emoticon.getCharacter())) {
                    // An emoticon is inserted at the cursor as a span only if the combined length
                    // stays below ConfigMe.maxTextLength; otherwise it is dropped without notice.
                    if (talk_content_et.getText().toString().length() + emoticon.getCharacter().length() < ConfigMe.maxTextLength) {
                        int iCursorStart = talk_content_et.getSelectionStart();
                        SpannableString spannableString = EmoticonUtil
                                .getInstance().addFace(context,
                                        emoticon.getId(),
                                        emoticon.getCharacter(), talk_content_et.getTextSize());
                        talk_content_et.getText().insert(iCursorStart,
                                spannableString);
                    }
                }
            }

            @Override
            public void onAtBtnClicked() {
                MyFriendActivity.startActivityWithAt(ActivityPublish.this);
            }

            @Override
            public void onTopicBtnClicked() {
                Intent intent = new Intent(ActivityPublish.this, ActivitySearchTopic.class);
                // Grid position 0 is treated as no specific channel, so columnId is passed to the
                // topic search only for other positions.
                if (StringUtil.isListNoNull(channels)) {
                    int selectedPosition = gvAdapter.getSelectedPosition();
                    if (selectedPosition != 0)
                        intent.putExtra("columnId", channels.get(gvAdapter.getSelectedPosition()).columnId);
                }
                ActivityManagerUtils.getManager().goFoResult(ActivityPublish.this, intent, SELECT_TOPIC_TAG);

            }

            @Override
            public void onEditContentNone() {

            }
        });
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // The panel below the editor follows the keyboard, but it stays visible when the
                // keyboard closes to make room for the emoji panel.
                if (isOpen) {
                    rvKeyBoard.setVisibility(View.VISIBLE);
                } else {
                    if (!xChatLayout.isFaceVisible()) {
                        rvKeyBoard.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held Back counts. With content present (alpha 1), Back asks
        // for confirmation before leaving; without content it leaves right away. Both paths return
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (tbRightBtnTwo.getAlpha() == 1) {
                MySimpleDialog dialog = new MySimpleDialog(ActivityPublish.this,
                        R.style.myDialogTheme_transparent,
                        new MySimpleDialog.MySimpleDialogListener() {
                            @Override
                            public void onClick(MySimpleDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_button_ok:
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                                // Any button in the dialog closes it; only the confirm button also
                                // finishes the activity.
                                dialog.dismiss();
                            }
                        });
                dialog.setText(getString(R.string.exit_editor));
                dialog.setCancelText(getString(R.string.sys_cancel));
                dialog.setComfirmText(getString(R.string.sys_exit));
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceive(final BaseResponse data) {
        // Only command 505 is handled. Any reply ends the loading dialog and re-enables the
        // publish button, and the screen closes only when the code is 0.
        if (505 == data.getCmd()) {
            netWorkLoading.dismissDialog();
            tbRightBtnTwo.setClickable(true);
            tbRightBtnTwo.setAlpha(1F);
            if (data.getCode() == 0) {
                BaseResponse response = new BaseResponse();
                // A success event with command 516 is broadcast to watchers. It carries the topic
                // id as message, if one is set, and the selected channel's columnId as data, or
                // "main" when there is no channel grid. gvAdapter is only created when channels
                // was parsed, so the lookup has a list to read.
                response.setCmd(516);
                if (!StringUtil.isNullOrEmpty(postTopicId)) {
                    response.setMessage(postTopicId);
                }
                if (gvAdapter != null)
                    response.setData(channels.get(gvAdapter.getSelectedPosition()).columnId);
                else {
                    response.setData("main");
                }
                TViewWatcher.newInstance().notifyAll(response);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    @Override
    protected void processLogic() {

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.tbRightBtnTwo:
                // A dim button means there is nothing to publish, so the tap is ignored.
                if (tbRightBtnTwo.getAlpha() != 1f) {
                    tbRightBtnTwo.setClickable(false);
                    return;
                }
                // Disabling and dimming the button before starting the service stops a second tap
                // from starting another publish. onReceive restores the button when the reply
                // arrives.
                tbRightBtnTwo.setClickable(false);
                tbRightBtnTwo.setAlpha(0.5f);
                PublicUtils.KeyBoardHiddent(this);
                startPublishService();
                break;
            case R.id.rvBack:
                // Same exit confirmation as Back in onKeyDown, driven by the same alpha flag.
                if (tbRightBtnTwo.getAlpha() == 1) {
                    MySimpleDialog dialog = new MySimpleDialog(ActivityPublish.this,
                            R.style.myDialogTheme_transparent,
                            new MySimpleDialog.MySimpleDialogListener() {
                                @Override
                                public void onClick(MySimpleDialog dialog, View view) {
                                    switch (view.getId()) {
                                        case R.id.dialog_button_ok:
                                            setResult(Activity.RESULT_CANCELED);
                                            finish();
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            });
                    dialog.setText(getString(R.string.exit_editor));
                    dialog.setCancelText(getString(R.string.sys_cancel));
                    dialog.setComfirmText(getString(R.string.sys_exit));
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                } else {

                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.btn_face:
                // Toggles between the emoji panel and the keyboard. The keyboard uses
                // ADJUST_RESIZE so the layout shrinks above it, and the panel uses ADJUST_PAN; the
                // face button image is swapped to show the other choice.
                if (xChatLayout.getViewEmoji().getVisibility() == View.VISIBLE) {
                    ((Activity) context).getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    PublicUtils.KeyBoardOpen((Activity) context, talk_content_et);
                    xChatLayout.getBtn_face()
                            .setBackgroundResource(
                                    R.drawable.btn_face);
                    xChatLayout.getViewEmoji().setVisibility(View.GONE);
                } else {
                    ((Activity) context).getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    PublicUtils.KeyBoardHiddent((Activity) context);
                    xChatLayout.getBtn_face()
                            .setBackgroundResource(
                                    R.drawable.btn_keyboard);
                    xChatLayout.getViewEmoji().setVisibility(View.VISIBLE);
                }

                break;
            // Tapping the text switches back from the emoji panel to the keyboard and shows the
            // panel below the editor.
            case R.id.talk_content_et:
                rvKeyBoard.setVisibility(View.VISIBLE);
                ((Activity) context).getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                PublicUtils.KeyBoardOpen((Activity) context, talk_content_et);
                findViewById(R.id.btn_face)
                        .setBackgroundResource(
                                R.drawable.btn_face);
                xChatLayout.getViewEmoji().setVisibility(View.GONE);
                break;
            case R.id.rl_selectLocation:
                // The current label is passed so the picker can show it. The answer is recognised
                // by its SELECT_LOC_RETURN result code rather than by request code 1.
                Intent intent = new Intent(this, ActivityLocationSelect.class);
                intent.putExtra("nowAddpoint", tvLocation.getText().toString());
                ActivityManagerUtils.getManager().goFoResult(this, intent, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mention results are matched by result code alone. The mention is prefixed with " @" at
        // the start of the text or after a non-space character, and with "@" after a space, and it
        // always ends with a space. For example, "hi" with the cursor at 2 and name Bob inserts "
        // @Bob ".
        if (resultCode == ConstantPlat.AT_BACK) {//At回来
            int selectionStart = talk_content_et.getSelectionStart();
            String start;
            if (talk_content_et.getSelectionStart() == 0) {
                start = " @";
            } else if (selectionStart > 0 && talk_content_et.getText().charAt(selectionStart - 1) != ' ') {
                start = " @";
            } else {
                start = "@";
            }
            start += data.getStringExtra("tagBrokerName") + " ";
            // A mention that would push the text past 200 characters is dropped, and nothing is
            // recorded.
            if (talk_content_et.getText().length() + start.length() > 200)
                return;
            nameStrs.add(start);
            idStrs.add(data.getStringExtra("tagBrokerId"));

            int index = talk_content_et.getSelectionStart();
            Editable editable = talk_content_et.getText();
            SpannableString spannableString = new SpannableString(start);
            // The inserted mention is colored through a span, and the exact inserted string is
            // kept in nameStrs so the delete-key handler can match it later.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue1)), 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(index, spannableString);

            if (xChatLayout.getViewEmoji().getVisibility() == View.GONE) {
                PublicUtils.KeyBoardOpenAgain(this);
            }

        } else if (resultCode == ConstantPlat.SELECT_LOC_RETURN) {//选择地址
            Lat = data.getFloatExtra("Lat", 0f);
            Lng = data.getFloatExtra("Lng", 0f);
            AddPosition = data.getStringExtra("AddPosition");
            Address = data.getStringExtra("Address");
            // Choosing "not show location" resets both the label and the AddPosition value sent to
            // the service to the current-location text. Coordinates and address still take the
            // returned values.
            if (AddPosition.equals(getString(R.string.not_show_location))) {
                AddPosition = getString(R.string.current_location);
            }
            tvLocation.setText(AddPosition);
            rvKeyBoard.setVisibility(View.GONE);
        }
        // For request code 2 the new file path is read from PhotoUtil.fileName rather than from
        // the result intent; a null path shows a failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            String url = PhotoUtil.fileName;
            if (url != null) {
                // The trailing placeholder is swapped for the new path, then added back if room
                // remains. For example, [a, b, ""] becomes [a, b, c] plus "" unless three entries
                // already reach maxPhoto.
                if (StringUtil.isNull(photos.get(photos.size() - 1))) {
                    photos.remove(photos.size() - 1);
                }
                mSelectedItems.add(url);
                photos.add(url);
                if (photos.size() < ConfigMe.maxPhoto) {
                    photos.add("");
                }
                addPicAdapter.clearTo(photos);
                addPicAdapter.notifyDataSetChanged();
                checkEmpty();
            } else {
                ToastUtils.showMessage(ActivityPublish.this,
                        getString(R.string.sys_photograph_failed));
            }

        }
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            // Picker results are appended to both lists in order. The picker was limited to the
            // free slots, so the placeholder is added back only while below the maximum.
            List<String> paths = data.getStringArrayListExtra("picUrls");

            if (StringUtil.isNull(photos.get(photos.size() - 1))) {
                photos.remove(photos.size() - 1);
            }


            for (int i = 0; i < paths.size(); i++) {
                mSelectedItems.add(paths.get(i));
                photos.add(paths.get(i));
            }

            if (photos.size() < ConfigMe.maxPhoto) {
                photos.add("");
            }

            addPicAdapter.clearTo(photos);
            checkEmpty();
        } else if (SELECT_TOPIC_TAG == requestCode && ActivitySearchTopic.TOPIC_SELECTED == resultCode) {
            title = data.getStringExtra("topicName");
            talk_content_et.setHint(title);
            postTopicId = data.getStringExtra("talkType");
            if (!StringUtil.isNullOrEmpty(data.getStringExtra("columnId"))) {
                channelId = data.getStringExtra("columnId");
            } else {
                channelId = "";
            }
            if (gvAdapter != null) {
                gvAdapter.setSelectedDisableOther(channelId);
            }
            String topicId = data.getStringExtra("topicName");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The button is enabled by non-blank text or by any photos list other than the lone
     * placeholder. Video mode always enables it, whatever the text.
     */
    private void checkEmpty() {
        publishText = talk_content_et.getText().toString().trim();
        if (!StringUtil.isNull(publishText) || photos.size() != 1) {
            headBar.setRightBtnTwoAlpha(1f);
        } else {
            headBar.setRightBtnTwoAlpha(0.5f);
        }

        if (addPicAdapter.isVideo()) {
            headBar.setRightBtnTwoAlpha(1f);
        }
    }

    private void startPublishService() {
        // A random UUID's hash gives the local id. The int goes to the service and its decimal
        // string becomes the cached post's postGid, so both carry the same number.
        // createSendingPost must follow this assignment.
        int hash = UUID.randomUUID().hashCode();
        localId = String.valueOf(hash);
        createSendingPost();
        Intent intent = new Intent(this, PublishService.class);
        intent.putExtra("localId", hash);
        // mSelectedItems is passed rather than photos, so the placeholder and video preview are
        // not sent as images; in video mode the paths go in the separate video extras.
        intent.putExtra("imgPath", mSelectedItems);
        intent.putExtra("AddPosition", AddPosition);
        intent.putExtra("Lat", Lat);
        intent.putExtra("Lng", Lng);
        intent.putExtra("Address", Address);
        intent.putExtra("type", 1);
        intent.putExtra("content", talk_content_et.getText().toString());
        intent.putExtra("title", title);
        intent.putExtra("postTopicId", postTopicId);
        intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
        intent.putExtra("ids", idStrs);
        if (addPicAdapter.isVideo()) {
            intent.putExtra("isVideo", true);
            intent.putExtra("videoItemPath", videopath);
            intent.putExtra("videoPreviewUrl", previewUrl);
        }

        // The grid's selected channel wins unless it is position 0 or there is no channel list. In
        // that case the channelId from the intent or the chosen topic is used, if any.
        if (StringUtil.isListNoNull(channels) && gvAdapter.getSelectedPosition() != 0) {
            intent.putExtra("columnId", channels.get(gvAdapter.getSelectedPosition()).columnId);
        } else {
            if (!StringUtil.isNullOrEmpty(channelId))
                intent.putExtra("columnId", channelId);
        }
        startService(intent);
        PublicUtils.KeyBoardHiddent(this);
        // The loading dialog stays up until onReceive gets command 505.
        netWorkLoading.showDialog("");
    }

    /**
     * Builds a local copy of the post, marked as sending with progress 10, and adds it to
     * SendingPostsCache; the owner details are copied from the cached user.
     */
    private void createSendingPost() {
        PostRecordVO clubPostVO = new PostRecordVO();
        clubPostVO.postGid = localId;
        clubPostVO.postType = PostType.NORMAL;
        clubPostVO.ownerInfo = new SimpleBrokerInfoVO();
        clubPostVO.ownerInfo.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
        clubPostVO.ownerInfo.brokerName = UserCache.getInstance().getUser().getF_Title();
        clubPostVO.ownerInfo.companyName = UserCache.getInstance().getUser().getF_BrokerCompanyName();
        clubPostVO.ownerInfo.headImageUrl = UserCache.getInstance().getUser().getF_PicUrl();
        clubPostVO.ownerInfo.isStar = UserCache.getInstance().getUser().getF_StarStatus() == 1;
        clubPostVO.latitude = Lat;
        clubPostVO.longitude = Lng;
        clubPostVO.title = talk_content_et.getText().toString();
        clubPostVO.postTopicId = postTopicId;
        clubPostVO.position = AddPosition;
        clubPostVO.canComment = false;
        // With a topic, the topic title is prefixed to the text, so the earlier plain-text title
        // is overwritten here.
        if (!StringUtil.isNullOrEmpty(postTopicId)) {
            clubPostVO.title = title + talk_content_et.getText().toString();
        } else {
            clubPostVO.title = talk_content_et.getText().toString();
        }
        clubPostVO.createTime = TimeUtils.getTime("yyyy-MM-dd HH:mm:ss");
        clubPostVO.groupInfo = new SimpleGroupInfoVO();
        clubPostVO.groupInfo.groupId = getIntent().getStringExtra("groupId");
        SimpleColumnVO vo = new SimpleColumnVO();
        // The cached column comes from the launching intent's "columnId", not from the grid
        // selection sent to the service.
        vo.columnId = getIntent().getStringExtra("columnId");
        clubPostVO.columnVO = vo;
        ArrayList<ImageVO> imageList = null;
        if (mSelectedItems != null && mSelectedItems.size() > 0) {
            imageList = new ArrayList<>();
            if (mSelectedItems.size() == 1) {
                ImageVO imageVO = BitmapUtil.getImageListByPath(mSelectedItems.get(0));
                imageList.add(imageVO);
            } else {
                for (int i = 0; i < mSelectedItems.size(); i++) {
                    ImageVO vo1 = new ImageVO();
                    vo1.imageUrl = "file://" + mSelectedItems.get(i);
                    vo1.thumbImageUrl = vo1.imageUrl;
                    vo1.height = 900;
                    vo1.width = 1600;
                    imageList.add(vo1);
                }
            }
            clubPostVO.imageList = imageList;
        }
        ArrayList<BrokerIdAndNameVO> atBrokerList = null;
        // Mentions are attached only when both lists are non-empty and the same size; each name
        // has its "@" and surrounding spaces stripped.
        if (idStrs != null && nameStrs != null && idStrs.size() > 0 && nameStrs.size() > 0 && idStrs.size() == nameStrs.size()) {
            atBrokerList = new ArrayList<>();
            for (int i = 0; i < idStrs.size(); i++) {
                BrokerIdAndNameVO vo1 = new BrokerIdAndNameVO();
                vo1.brokerId = idStrs.get(i);
                vo1.brokerName = nameStrs.get(i).replace("@", "").trim();
                atBrokerList.add(vo1);
            }
            clubPostVO.atBrokerList = atBrokerList;
        }
        clubPostVO.sendingPostInfo = new SendingPostInfo();
        clubPostVO.sendingPostInfo.sendType = 1;
        // The sending info shares the activity's own mSelectedItems, idStrs and nameStrs lists.
        clubPostVO.sendingPostInfo.sendImgPaths = mSelectedItems;
        clubPostVO.sendingPostInfo.sendState = ConstantPlat.STATE_SENDING;
        clubPostVO.sendingPostInfo.sendIds = idStrs;
        clubPostVO.sendingPostInfo.sendNames = nameStrs;
        clubPostVO.sendingPostInfo.progress = 10;
        SendingPostsCache.getInstance().addNewSendingPost(clubPostVO);
    }

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.getManager().removeActivity(this);
        super.onDestroy();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View aView) {
            VdsAgent.onClick(this, aView);
            // The menu is closed before any permission request. Each action then starts only from
            // the success callback, once the listed permissions are granted.
            menuWindow.dismiss();
            switch (aView.getId()) {
                case R.id.btn_take_photo:
                    AbPermission.requestPermission(ActivityPublish.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(ActivityPublish.this);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case R.id.btn_pick_photo:

                    AbPermission.requestPermission(ActivityPublish.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            // The limit adds one back for the placeholder counted in photos. For
                            // example, two images plus the placeholder (size 3) allow maxPhoto
                            // minus 2 more.
                            PhotoMultiSelectActivity.startForResult(ActivityPublish.this, 123, 0, ConfigMe.maxPhoto - photos.size() + 1);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                case R.id.btn_record_video:
                    AbPermission.requestPermission(context, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(context, ActRecordVideo.class);
                            RxActivityResult.getInstance(context).from(ActivityPublish.this)
                                    .startActivityForResult(intent, 5021)
                                    .subscribe(new Action1<ActivityResult>() {
                                        @Override
                                        public void call(ActivityResult activityResult) {
                                            // Recorded and picked videos come back through
                                            // RxActivityResult. A result is used only when its
                                            // request code matches this launch and it reports
                                            // success.
                                            if (activityResult.getRequestCode() == 5021
                                                    && activityResult.isOk()) {
                                                Bundle extras = activityResult.getData().getExtras();
                                                handleVideoBack(extras);
                                            }
                                        }
                                    });
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                    break;
                case R.id.btn_pick_video: {
                    AbPermission.requestPermission(ActivityPublish.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(context, ActivitySelectVideo.class);
                            RxActivityResult.getInstance(context).from(ActivityPublish.this)
                                    .startActivityForResult(intent, 5022)
                                    .subscribe(new Action1<ActivityResult>() {
                                        @Override
                                        public void call(ActivityResult activityResult) {
                                            if (activityResult.getRequestCode() == 5022
                                                    && activityResult.isOk()) {
                                                Bundle extras = activityResult.getData().getExtras();
                                                handleVideoBack(extras);
                                            }
                                        }
                                    });
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                    break;
                }
            }
        }

    };

    /**
     * Turns the draft into video mode: the placeholder is dropped, the video path goes to
     * mSelectedItems and the preview to photos. No placeholder is added back, so the preview stays
     * the only tile.
     */
    private void handleVideoBack(Bundle bundle) {
        videopath = bundle.getString(VIDEO_PATH_KEY);
        previewUrl = bundle.getString(PRE_VIEW_URL_KEY);
        if (StringUtil.isNull(photos.get(photos.size() - 1))) {
            photos.remove(photos.size() - 1);
        }
        mSelectedItems.add(videopath);
        photos.add(previewUrl);
        addPicAdapter.setVideo(true);
        addPicAdapter.clearTo(photos);
        checkEmpty();
    }

}
