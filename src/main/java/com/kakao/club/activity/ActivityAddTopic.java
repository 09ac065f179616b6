/*
 * Lets the user compose a new topic from a fixed name taken from the intent, a description typed
 * with an emoji panel, one required picture from the camera or gallery, and an optional channel
 * from a cached list. The head bar's done button turns on through checkCanSubmit only when the
 * description is non-empty and a picture has been set. Pressing it shows a loading dialog and
 * hands the picture to an upload service. The result comes back to onReceive as command 507, which
 * calls submit to post the topic; on success submit opens the topic detail screen and finishes
 * this screen along with any search and publish screens. The builder field is shared by
 * uploadImage, onReceive and submit, so whichever step ends the flow can dismiss the same loading
 * dialog.
 */
package com.kakao.club.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.support.utils.UserCache;
import com.common.support.utils.emoticon.Emoticon;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.adapter.ChannelSelectAdapter;
import com.kakao.club.service.ImageUploadService;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.PhotoDialog;
import com.kakao.club.view.XChatLayout;
import com.kakao.club.vo.Channel;
import com.kakao.club.vo.file.ImageAttachmentParam;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * 添加话题Activity
 */
public class ActivityAddTopic extends BaseNewActivity {

    private HeadBar headBar;
    private TextView tvTopicName;
    private EditText etTopicDescription;
    private RelativeLayout rlTopicImage;
    private ImageView ivTopicImage;
    private LinearLayout ll_channel_select;
    private GridView gvChannels;
    private String topicName;
    /**
     * Set to true only by updateTopicImage and never reset, so once a picture has been chosen the
     * picture half of checkCanSubmit stays satisfied.
     */
    private boolean hasPicAdded = false; // 图片是否已经添加了

    private PhotoDialog menuWindow;
    /**
     * Local path of the chosen picture, taken from PhotoUtil.fileName after a camera shot or from
     * the "photoPath" or "clip_result" result extra; uploadImage sends it as the single upload
     * entry.
     */
    private String image;
    /**
     * Replaced on every uploadImage call, so the dismiss calls in onReceive and onCompleted act on
     * the most recent loading dialog.
     */
    private CustomDialog.Builder builder;

    /**
     * Parsed from the "Channels" JSON in shared preferences; positions match the adapter's
     * positions, and submit indexes into this list with the adapter's selected position.
     */
    private ArrayList<Channel> channels;
    private ChannelSelectAdapter gvAdapter; // 频道列表适配器
    private String channelId;

    private RelativeLayout rvKeyBoard;
    private XChatLayout xChatLayout;

    /**
     * The head bar's done button; besides enabling submission, its alpha is read by onKeyDown to
     * decide whether leaving the screen needs confirmation.
     */
    private Button tbRightBtnTwo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_topic);
    }

    @Override
    protected void initView() {
        headBar = findViewById(R.id.title_head);
        tbRightBtnTwo = findViewById(R.id.tbRightBtnTwo);
        tvTopicName = findViewById(R.id.tv_topic_name);
        etTopicDescription = findViewById(R.id.talk_content_et);
        rlTopicImage = findViewById(R.id.rl_topic_image);
        ivTopicImage = findViewById(R.id.iv_topic_image);
        ll_channel_select = findViewById(R.id.ll_channel_select);
        gvChannels = findViewById(R.id.gv_channel_select);
        rvKeyBoard = findViewById(R.id.rvKeyBoard);
        xChatLayout = findViewById(R.id.xchat_layout);
        xChatLayout.setShowMode(XChatLayout.MODE_TOPIC);

    }

    @Override
    protected void initData() {
        headBar.setTitleTvString(getString(R.string.add_topic));
        headBar.setRightBtnTwo(true);
        headBar.setRightBtnTwoString( getString(R.string.sys_complete));
        // Starts disabled and half transparent; checkCanSubmit later sets the alpha and the
        // enabled state together.
        tbRightBtnTwo.setEnabled(false);
        headBar.setRightBtnTwoAlpha(0.5f);
        topicName = getIntent().getStringExtra("topicName");
        // The same name is later sent as the post title and passed to the detail screen.
        tvTopicName.setText(getString(R.string.topic_name_format, topicName));

        channelId = getIntent().getStringExtra("columnId");

        // If parsing yields null, the whole channel row is hidden and no adapter is created.
        channels = (ArrayList<Channel>) AbJsonParseUtils.jsonToBean(AbSharedUtil.getString("Channels", ""), new TypeToken<List<Channel>>() {
        }.getType());
        if (channels != null) {
            ll_channel_select.setVisibility(View.VISIBLE);
            gvAdapter = new ChannelSelectAdapter(this, channels);
            gvChannels.setAdapter(gvAdapter);
        } else {
            ll_channel_select.setVisibility(View.GONE);
        }
        // The dialog's listener dismisses itself first and then branches on the clicked button;
        // each branch does its work only inside the permission success callback.
        menuWindow = new PhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    //拍照
                    case R.id.btn_take_photo:
                        //权限判断
                        AbPermission.requestPermission(ActivityAddTopic.this, new AbPermission.CallBack() {
                                    @Override
                                    public void success() {
                                        //拍照
                                        PhotoUtil.camera(ActivityAddTopic.this);
                                    }
                                }, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    case R.id.btn_pick_photo:
                        //权限判断
                        AbPermission.requestPermission(ActivityAddTopic.this, new AbPermission.CallBack() {
                                    @Override
                                    public void success() {
                                        // Request code 1 is one of the codes that onActivityResult
                                        // treats as a gallery or crop result.
                                        PhotoSingleSelectActivity.startForResult(ActivityAddTopic.this, 1, true);
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                }
            }
        });

    }

    @Override
    protected void setListener() {
        headBar.setBtnTwoAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the upload rather than posting; the post is sent only after the upload
                // result reaches onReceive.
                uploadImage();
            }
        });

        etTopicDescription.setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        rlTopicImage.setOnClickListener(this);

        etTopicDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including emoji inserts and deletions made by the
                // emoticon panel, so the done button always matches the current text.
                checkCanSubmit();
            }
        });

        etTopicDescription.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the keyboard strip, and returning false lets the normal back
                // handling continue.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    rvKeyBoard.setVisibility(View.GONE);
                }
                return false;
            }
        });

        xChatLayout.setOnXChatLayoutListener(new XChatLayout.OnXChatLayoutListener() {
            @Override
            public void onSendBtnClicked(String msgStr) {

            }

            @Override
            public void onAtBtnClicked() {

            }

            @Override
            public void onTopicBtnClicked() {

            }

            @Override
            public boolean onEditKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }

            @Override
            public void onCorpusSelected(Emoticon emoticon) {
                //点击的删除表情按钮
                if (emoticon.getId() == R.drawable.face_del_icon) {
                    // Only the text before the cursor is examined. Example: "ab[x]" with the
                    // cursor at 5 ends in "]", the last "[" is at 2, so characters 2 to 5 are
                    // deleted and "ab" is left. With the cursor at 0 nothing is deleted. A "]"
                    // with no "[" before it falls through to a single-character delete.
                    int selection = etTopicDescription.getSelectionStart();
                    String text = etTopicDescription.getText().toString().substring(0, selection);
                    if (selection > 0) {
                        String text2 = text.substring(selection - 1);
                        if ("]".equals(text2)) {
                            int start = text.lastIndexOf("[");
                            if (start >= 0) {
                                int end = selection;
                                etTopicDescription.getText().delete(start, end);
                                return;
                            }
                        }
                        etTopicDescription.getText().delete(selection - 1, selection);
                    }
                }
                // An emoticon is inserted only when its character code is non-empty and the new
                // length stays strictly below ConfigMe.maxTextLength. Example: 95 characters plus
                // a 4-character code gives 99, which is inserted only if the limit is above 99.
                if (!TextUtils.isEmpty(emoticon.getCharacter())) {
                    if ((etTopicDescription.getText().toString().length() + emoticon.getCharacter().length()) < ConfigMe.maxTextLength) {
                        int index = etTopicDescription.getSelectionStart(); //获取光标所在位置
                        // addFace builds a span that shows the face image for the character code,
                        // sized to the edit text's font size, and the span is placed at the
                        // cursor.
                        SpannableString spanText = EmoticonUtil.getInstance().addFace(context, emoticon.getId(),
                                emoticon.getCharacter(), etTopicDescription.getTextSize());
                        etTopicDescription.getText()
                                .insert(index, spanText); //把表情加在光标所在位置
                    }
                }
            }

            @Override
            public void onEditContentNone() {

            }
        });

        // Keeps the keyboard strip in step with the soft keyboard, whether it was opened by a tap
        // or by the system.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                rvKeyBoard.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onReceive(BaseResponse response) {
        // Only command 507 is handled here. An empty or null list means the upload produced
        // nothing, so the loading dialog is closed and the screen stays open for another try.
        if (response.getCmd() == 507) {
            ArrayList<ImageAttachmentParam> paramList = (ArrayList<ImageAttachmentParam>) response.getData();
            if (paramList != null && paramList.size() > 0) {
                submit(paramList);
            } else {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Alpha 1 is the value checkCanSubmit sets through the head bar once both a
            // description and a picture exist; only then is leaving confirmed, otherwise the
            // screen just closes.
            if (tbRightBtnTwo.getAlpha() == 1f) {
                MySimpleDialog amazeDialog = new MySimpleDialog(ActivityAddTopic.this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
                    @Override
                    public void onClick(MySimpleDialog dialog, View v) {
                        switch (v.getId()) {
                            // Only the OK button finishes the screen; the dialog is dismissed for
                            // any button.
                            case R.id.dialog_button_ok:
                                ActivityAddTopic.this.finish();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                amazeDialog.setText(getString(R.string.exit_editor));
                amazeDialog.setCancelText(getString(R.string.sys_cancel));
                amazeDialog.setComfirmText(getString(R.string.sys_exit));
                amazeDialog.show();
            } else {
                finish();
            }
            // The first back press is consumed here. Repeated key events, where the repeat count
            // is not 0, fall through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (R.id.rl_topic_image == view.getId()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            menuWindow.show();
        } else if (view.getId() == R.id.btn_face) {
            // Toggles between the emoji panel and the keyboard. If the panel is showing, the
            // window resizes for the keyboard and the face icon comes back. Otherwise the keyboard
            // hides, the window pans, and the button shows a keyboard icon.
            if (xChatLayout.getViewEmoji().getVisibility() == View.VISIBLE) {
                ((Activity) context).getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                PublicUtils.KeyBoardOpen((Activity) context, etTopicDescription);
                xChatLayout.getBtn_face().setBackgroundResource(R.drawable.btn_face);
                xChatLayout.getViewEmoji().setVisibility(View.GONE);
            } else {
                ((Activity) context).getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                PublicUtils.KeyBoardHiddent((Activity) context);
                xChatLayout.getBtn_face().setBackgroundResource(R.drawable.btn_keyboard);
                xChatLayout.getViewEmoji().setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.talk_content_et) {
            // Tapping the text always returns to keyboard mode and hides the emoji panel.
            rvKeyBoard.setVisibility(View.VISIBLE);
            ((Activity) context).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            PublicUtils.KeyBoardOpen((Activity) context, etTopicDescription);
            findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
            xChatLayout.getViewEmoji().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the camera path. The shot's path comes from PhotoUtil.fileName and
        // goes to the crop screen with request code 100, whose result is handled by the branch
        // below.
        if (Activity.RESULT_OK == resultCode && 2 == requestCode) {//拍照
            if (PhotoUtil.fileName != null) {
                this.image = PhotoUtil.fileName;
                Intent intent = new Intent(ActivityAddTopic.this, ClipImageActivity.class);
                intent.putExtra("photoPath", image);
                startActivityForResult(intent, 100);
                this.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
            } else {
                ToastUtils.showMessage(this, getString(R.string.sys_photograph_failed));
            }
        } else if (requestCode == 3
                || requestCode == 1 || requestCode == 100) {//相册选图或裁剪返回
            if (resultCode == RESULT_OK) {
                image = data.getStringExtra("photoPath");
                if (image == null) {
                    image = data.getStringExtra("clip_result");
                }
                updateTopicImage();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //更新话题图片
    private void updateTopicImage() {
        // Shows the new picture and then re-checks whether the done button can be enabled.
        ImageLoaderUtils.loadImage(image, ivTopicImage);
        hasPicAdded = true;
        checkCanSubmit();
    }

    private void uploadImage() {
        // A fresh builder is created so later dismiss calls reach this loading dialog.
        builder = new CustomDialog.Builder(ActivityAddTopic.this);
        CustomDialog uploadCustomDialog = builder.createLoadingDialog2("");
        uploadCustomDialog.show();
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(image);
        // The upload runs in a service, and its outcome arrives later through onReceive as command
        // 507.
        ImageUploadService.startService(this, imgList);
    }

    private void submit(ArrayList<ImageAttachmentParam> paramList) {
        String jsonStr;
        // Only the first uploaded attachment is sent as the topic image.
        if (paramList != null && paramList.size() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
            params.put("title", topicName);
            params.put("content", etTopicDescription.getText().toString());
            params.put("image", paramList.get(0));
            if (StringUtil.isListNoNull(channels)) {// 如果频道列表不为空
                // Position 0 means no channel, so columnId is omitted. Example: with position 2
                // selected, channels.get(2).columnId is sent.
                if (gvAdapter.getSelectedPosition() != 0) { // 如果选择的不是第一个
                    params.put("columnId", channels.get(gvAdapter.getSelectedPosition()).columnId);
                }
            }
            jsonStr = AbJsonParseUtils.getJsonString(params);
            // The request is tied to this screen's lifecycle through bindToLifecycleDestroy.
            AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postAddTopic(jsonStr), bindToLifecycleDestroy(), new NetSubscriber<String>() {
                @Override
                public void onNext(KKHttpResult<String> response) {
                    // The response data is passed on to the detail screen as its talkType.
                    String talkType = response.getData();
                    ToastUtils.showMessage(ActivityAddTopic.this, getString(R.string.add_new_topic_success), Toast.LENGTH_LONG);
                    Intent intent = new Intent(context, ActivityTopicDetail.class);
                    intent.putExtra("isTopic", true);
                    intent.putExtra("title", topicName);
                    intent.putExtra("talkType", talkType);
                    // The detail screen is opened first; the stack cleanup and finishing this
                    // screen come after it.
                    ActivityManagerUtils.getManager().goTo((Activity) context, intent);
                    // Only the finished search and publish screens are removed from the shared
                    // stack. The loop stops early at a null entry.
                    Stack<Activity> activitys = ActivityManagerUtils.getManager().activities;
                    Iterator<Activity> iterator = activitys.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = iterator.next();
                        if (activity == null) {
                            break;
                        }
                        if (activity instanceof ActivitySearchTopic) {
                            iterator.remove();
                            activity.finish();
                        } else if (activity instanceof ActivityPublish) {
                            iterator.remove();
                            activity.finish();
                        }
                    }
                    // This screen finishes last, after the detail screen has started.
                    finish();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The loading dialog started by uploadImage is dismissed when the request
                    // completes.
                    if (builder != null) {
                        builder.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Enabling needs both conditions at once: non-empty description text and a picture already
     * added.
     */
    private void checkCanSubmit() {
        if (!StringUtil.isNullOrEmpty(etTopicDescription.getText().toString()) && hasPicAdded) {
            headBar.setRightBtnTwoAlpha(1f);
            tbRightBtnTwo.setEnabled(true);
        } else {
            headBar.setRightBtnTwoAlpha(0.5f);
            tbRightBtnTwo.setEnabled(false);
        }
    }

}
