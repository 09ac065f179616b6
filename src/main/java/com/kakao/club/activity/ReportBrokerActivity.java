/*
 * Screen for reporting another broker with a text description and up to ConfigMe.maxPhoto pictures
 * taken by camera or picked from the gallery. The photos list drives the picture grid through
 * AddPicAdapter, and a trailing empty string in it stands for the add-picture cell. Text and photo
 * changes update the alpha of the publish button, and the code treats an alpha of 1 as ready to
 * publish. Publishing shows a loading dialog and hands the real photo paths to ImageUploadService.
 * When an event with cmd 507 arrives in onReceive carrying the uploaded attachments, doReport
 * posts the report as JSON, then deletes the temp image directory and finishes.
 */
package com.kakao.club.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.AddPicAdapter;
import com.kakao.club.service.ImageUploadService;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.PhotoDialog;
import com.kakao.club.vo.file.ImageAttachmentParam;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.FileUtil;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.MultiGridView;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @classDescription: 举报经纪人
 */
public class ReportBrokerActivity extends BaseNewActivity {

    private Context context;
    PhotoDialog menuWindow;
    AddPicAdapter addPicAdapter;
    MultiGridView addPicGridView;
    private EditText talk_content_et;
    private TextView count_tv;
    private Button tbRightBtnTwo;
    /**
     * Picked or taken image paths in display order; while fewer than ConfigMe.maxPhoto entries
     * exist, the last entry is "" for the add-picture cell, so the real photo count is size() - 1
     * in that case.
     */
    protected ArrayList<String> photos = new ArrayList<String>();
    int tempnum = 0;
    /**
     * Trimmed description cached by checkEmpty and checkEmptyPhoto; doReport sends this cached
     * value rather than reading the EditText again.
     */
    private String publishText = "";
    private CustomDialog.Builder builder;
    HeadBar headBar;
    /**
     * Character budget for the counter; the counter only changes colour past it and does not block
     * typing.
     */
    int maxText = 200;
    LinearLayout talk_pic_visible_layout;
    /**
     * Handles the two buttons of the photo menu dialog, asking for runtime permissions before
     * opening the camera or the multi-select gallery.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The menu is closed first so it is gone whichever button was tapped, even if the
            // permission request is denied.
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                AbPermission.requestPermission(ReportBrokerActivity.this, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        PhotoUtil.camera(ReportBrokerActivity.this);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE);

            } else if (id == R.id.btn_pick_photo) {
                AbPermission.requestPermission(ReportBrokerActivity.this, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        // The allowance adds 1 because photos still holds the placeholder: with
                        // maxPhoto 9 and 3 real photos plus "", the size is 4, so 9 - 4 + 1 = 6
                        // more may be picked; request code 123 is matched in onActivityResult.
                        PhotoMultiSelectActivity.startForResult(ReportBrokerActivity.this, 123, 0,
                                ConfigMe.maxPhoto - photos.size() + 1);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            }

        }

    };
    String targetbrokerId;

    protected void loadViewLayout() {
        setContentView(R.layout.activity_report_broker);
    }

    protected void initView() {
        addPicGridView = (MultiGridView) findViewById(R.id.addPicGridView);
        talk_content_et = (EditText) findViewById(R.id.talk_content_et);
        count_tv = (TextView) findViewById(R.id.count_tv);
        headBar = (HeadBar) findViewById(R.id.title_head);
        tbRightBtnTwo = (Button) findViewById(R.id.tbRightBtnTwo);
        talk_pic_visible_layout = (LinearLayout) findViewById(R.id.talk_pic_visible_layout);

    }

    protected void initData() {
        builder = new CustomDialog.Builder(this);
        context = this;
        // Id of the broker being reported, read from the launching intent and sent as
        // targetBrokerId in doReport.
        targetbrokerId = getIntent().getStringExtra("targetbrokerId");
        headBar.setTitleTvString("");
        headBar.setRightBtnTwoString(R.string.club_publish_topic_rightbtn);
        headBar.setRightBtnTwo(true);
        // The publish button starts dimmed because there is neither text nor a photo yet.
        headBar.setRightBtnTwoAlpha(0.5f);
        if (photos.size() < ConfigMe.maxPhoto) {
            photos.add("");//空“”表示添加图片图标
        }
        int num = (ScreenUtil.getDisplayWidth(this, 10)) / 4;
        addPicAdapter = new AddPicAdapter(this, handler, num);
        addPicAdapter.clearTo(photos);
        addPicGridView.setAdapter(addPicAdapter);

        // Grid cell callback: the delete icon removes a photo, and tapping a cell opens the
        // full-size viewer for a real photo or the photo menu for the placeholder.
        addPicAdapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(int position, int viewId) {
                if (viewId == R.id.delete_pic_iv) {//删除图片
                    // When the list is full with a real photo last, there is no placeholder, so ""
                    // is appended before removing; after removal the add cell returns. Example
                    // with maxPhoto 9: 9 photos, append gives 10, remove gives 8 photos plus "".
                    if (photos.size() == ConfigMe.maxPhoto) {
                        if (!StringUtil.isNull(photos.get(ConfigMe.maxPhoto - 1))) {
                            photos.add("");
                        }
                    }
                    photos.remove(position);
                    addPicAdapter.clearTo(photos);
                    addPicAdapter.notifyDataSetChanged();
                    // A size of 1 means only the placeholder is left, so the button is dimmed;
                    // otherwise checkEmpty decides from the text.
                    if (photos.size() == 1) {
                        headBar.setRightBtnTwoAlpha(0.5f);
                    } else {
                        checkEmpty();
                    }
                } else if (viewId == R.id.add_pic_iv) {//点击图片
                    PublicUtils.KeyBoardHiddent(ReportBrokerActivity.this);
                    // An empty entry is the add cell, so it opens the menu instead of the viewer;
                    // the viewer receives the whole list, placeholder included, with the tapped
                    // index.
                    if (photos != null && !StringUtil.isNull(photos.get(position))) {
                        Intent intent = new Intent(context, ActivityBigPic.class);
                        intent.putExtra("index", position);
                        intent.putExtra("photos", photos);
                        ActivityManagerUtils.getManager().goFoResult(ReportBrokerActivity.this, intent);
                    } else {
                        menuWindow.show();
                        VdsAgent.showDialog((Dialog) menuWindow);
                    }
                }
            }
        });
        // The menu is built after the callback is registered; this works because the callback only
        // reads menuWindow on a later tap.
        menuWindow = new PhotoDialog(this, itemsOnClick);
    }

    /**
     * The activity itself is the click listener for the text field, the back view and the header's
     * second button, all routed into onClick below.
     */
    protected void setListener() {
        talk_content_et.setOnClickListener(this);
        findViewById(R.id.rvBack).setOnClickListener(this);
        headBar.setBtnTwoAction(this);
        talk_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                talk_content_et.requestFocus();
                if (s.length() <= maxText) {
                    count_tv.setTextColor(getResources().getColor(R.color.gray6));
                } else {
                    count_tv.setTextColor(getResources().getColor(R.color.red_color));
                }
                // The remaining count can go negative: 205 characters shows -5 in red.
                count_tv.setText("" + (maxText - s.length()));
                // Every edit rechecks whether publishing is allowed.
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    protected void processLogic() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Leaves at once only when the text is blank, the button is not fully opaque and no
            // real photo is present (size 1 or less); otherwise it asks for confirmation before
            // discarding the draft.
            if (StringUtil.isNull(talk_content_et.getText().toString().trim()) && tbRightBtnTwo.getAlpha() != 1f && photos.size() <= 1) {
                finish();
            } else {
                final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
                    @Override
                    public void onClick(MySimpleDialog dialog, View v) {
                        if (v.getId() == R.id.dialog_button_ok) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setText(getString(R.string.exit_editor));
                dialog.setCancelText(getString(R.string.sys_cancel));
                dialog.setComfirmText(getString(R.string.sys_exit));
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
            // The first press of Back is consumed here, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    @Override
    public void onReceive(BaseResponse response) {
        switch (response.getCmd()) {
            case 507://上传图片
                ArrayList<ImageAttachmentParam> list = (ArrayList<ImageAttachmentParam>) response.getData();
                // An empty or missing attachment list sends no report, and the loading dialog
                // stays open.
                if (list != null && list.size() > 0) {
                    doReport(list);
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tbRightBtnTwo) {
            // Both branches turn off clicks on the button, so a second tap cannot start another
            // upload; only an opaque button starts the upload.
            if (tbRightBtnTwo.getAlpha() != 1) {
                tbRightBtnTwo.setClickable(false);
            } else {
                tbRightBtnTwo.setClickable(false);
                uploadImage();

            }
        } else if (id == R.id.rvBack) {
            // An opaque button means there is content to lose, so the exit dialog asks first;
            // otherwise the screen closes directly.
            if (tbRightBtnTwo.getAlpha() == 1) {
                final MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
                    @Override
                    public void onClick(MySimpleDialog dialog, View v) {
                        if (v.getId() == R.id.dialog_button_ok) {
                            finish();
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
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns early, before the superclass call at the end.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 2:
                        // Request 2 is handled as a camera result: the new file path is read from
                        // PhotoUtil.fileName, and null is reported as a failed photo.
                        String fileName = PhotoUtil.fileName;
                        if (fileName != null) {//已拍照
                            // The placeholder is dropped before appending so new photos go before
                            // it; checkEmptyPhoto then re-adds it if there is room.
                            if (StringUtil.isNull(photos.get(photos.size() - 1))) {
                                photos.remove(photos.size() - 1);
                            }
                            tempnum++;
                            photos.add(fileName);
                            checkEmptyPhoto();
                        } else {
                            ToastUtils.showMessage(ReportBrokerActivity.this, getString(R.string.sys_photograph_failed));
                        }
                        break;
                    case 123:
                        // Paths come back from PhotoMultiSelectActivity under "picUrls", and each
                        // is appended in the order returned.
                        List<String> pics = data.getStringArrayListExtra("picUrls");
                        if (StringUtil.isNull(photos.get(photos.size() - 1))) {
                            photos.remove(photos.size() - 1);
                        }

                        for (int i = 0; i < pics.size(); i++) {
                            tempnum++;
                            photos.add(pics.get(i));
                        }
                        checkEmptyPhoto();
                        break;
                    default:
                        break;
                }
                break;
            default:
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Enables publishing only when at least one real photo exists and the trimmed text is
     * non-empty; with just the placeholder it returns and leaves the button as it is.
     */
    private void checkEmpty() {
        //先判断图片
        if (photos.size() == 1) {
            return;
        }
        publishText = talk_content_et.getText().toString().trim();
        if (StringUtil.isNull(publishText)) {
            headBar.setRightBtnTwoAlpha(0.5f);
        } else {
            headBar.setRightBtnTwoAlpha(1.0f);
        }
    }

    /**
     * Restores the trailing placeholder when there is room, refreshes the grid, and sets the
     * publish button from the photos and the text.
     */
    private void checkEmptyPhoto() {
        publishText = talk_content_et.getText().toString().trim();
        // With maxPhoto 9, 8 real photos become 9 entries with "", while 9 real photos get no
        // placeholder, so the add cell disappears.
        if (photos.size() < ConfigMe.maxPhoto) {//未满*张图片
            photos.add("");
        }
        addPicAdapter.clearTo(photos);
        addPicAdapter.notifyDataSetChanged();
        //先判断图片
        if (photos.size() == 1) {
            headBar.setRightBtnTwoAlpha(0.5f);
        } else {
            //check文字是否为空
            if (StringUtil.isNull(publishText)) {
                // With photos but blank text, the button keeps its current alpha instead of being
                // dimmed.
                return;
            }
            headBar.setRightBtnTwoAlpha(1.0f);
        }
    }

    /**
     * 举报
     */
    private void doReport(ArrayList<ImageAttachmentParam> list) {
        // The request body names the reporting broker from the cached user, the target from the
        // intent, the description, and the uploaded attachments, serialized to JSON for
        // ClubApi.postReport.
        Map<String, Object> postBody = new HashMap<String, Object>();
        postBody.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        postBody.put("targetBrokerId", targetbrokerId);
        postBody.put("reportDesc", publishText);
        postBody.put("reportedImageUrls", list);
        // The subscription is bound to the activity's destroy event; only onNext is overridden
        // here.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postReport(AbJsonParseUtils.getJsonString(postBody)), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // On success this calls dismiss on the builder that also created the
                        // loading dialog, shows a toast, clears ConstantPlat.TEMP_IMGDIR and
                        // closes the screen.
                        builder.dismiss();
                        ToastUtils.showMessage(ReportBrokerActivity.this, R.string.success_connect, 1);
                        FileUtil.RecursionDeleteFile(ConstantPlat.TEMP_IMGDIR);
                        finish();
                    }
                });
    }

    /**
     * 执行发布逻辑
     */
    private void uploadImage() {
        // The loading dialog stays open through the upload; the success path in doReport calls
        // dismiss on the same builder.
        CustomDialog dialog = builder.createLoadingDialog2("");
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        //移除末尾的添加图片占位项
        if (StringUtil.isNull(photos.get(photos.size() - 1))) {
            // The add-picture placeholder is removed so only real paths are uploaded.
            photos.remove(photos.size() - 1);
        }
        // The service is started only when real photos remain; the report itself is sent later
        // from onReceive once the upload result with cmd 507 arrives.
        if (photos.size() > 0) {
            ImageUploadService.startService(this, photos);
        }


    }
}
