/*
 * Edits the signed-in broker's self-introduction: a four-column draggable grid of up to ten
 * pictures, one optional video and a text of up to 300, all prefilled from the cached user in
 * AbUserCenter. The picture and video choices go through one PhotoDialog listener, which requests
 * permissions and starts a picker or recorder; onActivityResult then feeds the grid or the video
 * fields. Tapping the header's right text runs upload(), which starts compression and upload for
 * local pictures and upload for a local video. Each finished branch sets its flag and calls
 * success(), which sends the broker update only once both flags are true. Introduction templates
 * are fetched at start and fill a popup that replaces the text.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.DragGrid;
import com.kakao.club.activity.ActClubPlayer;
import com.kakao.club.activity.ActRecordVideo;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.club.view.PhotoDialog;
import com.kakao.common.utils.SoftHideKeyBoardUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.BrokerVideo;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SystemConfig;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.picture.BasePicture;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.view.template.TemplatePop;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.luban.Luban;
import com.dorvono.dorvono.component.luban.OnMultiCompressListener;
import com.dorvono.dorvono.component.wordfilter.StringLengthLimit;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人介绍
 */

public class SelfIntroductionActivity extends CBaseActivity
{

    /**
     * Request codes tell onActivityResult which flow returned; REQUEST_CODE_VIDEO is shared by
     * recording and picking a video, so both results are handled the same way.
     */
    public static final int REQUEST_CODE_SELECT = 1;
    public static final int REQUEST_CODE_VIDEO  = 3;
    public static final int REQUEST_CODE_CAMERA = 4;
    /**
     * Upper bound on grid pictures, checked before the dialog opens and passed to the multi-select
     * picker together with the current count.
     */
    public static final int MAX_PIC             = 10;


    private DragGrid  mGridView;
    private ImageView mImgAddVideo, mImgVideo, mImgVideoClose;
    private TextView  mTvTitleIco, mTvTemplate, mTvVideoTitle;
    private EditText  mEdtInfo;

    private SelectPicAdapter mAdapter;

    /**
     * Holds either a remote URL built from the profile's domain plus path, a local path returned
     * by the video screens, or null after the close icon. upload() uses the "http" prefix to
     * decide whether it still has to be sent.
     */
    private String                 videoPath;
    private String                 previewUrl;
    private PhotoDialog            photoDialog;
    private RelativeLayout         mRlAddVideo;
    private RelativeLayout         mRlVideo;
    /**
     * Video sent in the broker update. upload() clears it, uploadVideos() fills it from the server
     * reply, and success() may fill it from the cached profile when nothing new was uploaded.
     */
    private BrokerVideo            brokerVideo;
    /**
     * Completion flags of the two upload branches; success() does nothing until both are true.
     */
    private boolean                uploadImgSuccess,uploadVideoSuccess;
    /**
     * Stays null until getTemplate() gets a response with data, so a popup opened earlier receives
     * null.
     */
    private List<SystemConfig>     introduceTemplates;


    public static void launch(Activity activity)
    {
        activity.startActivity(new Intent(activity, SelfIntroductionActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.act_self_introduction);
    }


    @Override
    public void initHeaderBar()
    {
        // The right header text starts the whole save sequence through upload().
        headerBar = new HeaderBar(this)
                .setRightTextClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        upload();
                    }
                })
                .setRightText("完成")
                .setTitle("个人介绍")
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);

        headerBar.getRightText().setBackgroundResource(R.drawable.bg_headbar_right_btn);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void initView()
    {
        mTvTitleIco = (TextView) findViewById(R.id.tv_title_ico);
        mGridView = (DragGrid) findViewById(R.id.grid_view);

        mRlAddVideo = (RelativeLayout) findViewById(R.id.rl_add_video);
        mImgAddVideo = (ImageView) findViewById(R.id.img_add_video);

        mRlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        mImgVideo = (ImageView) findViewById(R.id.img_video);
        mImgVideoClose = (ImageView) findViewById(R.id.img_video_close);


        mEdtInfo = (EditText) findViewById(R.id.edt_info);
        mTvTemplate = (TextView) findViewById(R.id.tv_template);

        mTvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        String text = getResources().getString(R.string.tb_personal_video_title);
        SpannableString spanStr = new SpannableString(text);
        // Colors from index 11 to the end of the resource string orange; the string must have at
        // least 11 characters, otherwise setSpan throws IndexOutOfBoundsException.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_orange_f5a623)), 11, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvVideoTitle.setText(spanStr);
    }


    @Override
    protected void initData()
    {
        mAdapter = new SelectPicAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(4);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                // Only positions at or past getRealCount react, so taps on existing pictures do
                // nothing here. Example: with 3 pictures, tapping position 3 opens the dialog;
                // with 10 pictures the toast is shown instead.
                if (pos >= mAdapter.getRealCount())
                {
                    if (mAdapter.getRealCount() < MAX_PIC)
                    {
                        // Three-argument dialog for pictures; the video panel uses the
                        // five-argument form, and both share photoListener.
                        photoDialog = new PhotoDialog(SelfIntroductionActivity.this, photoListener, null);
                        photoDialog.show();
                    }
                    else
                    {
                        AbToast.show("最多上传" + MAX_PIC + "张！");
                    }
                }
            }
        });

        List<BasePicture> list = new ArrayList<>();
        // The cached user is dereferenced directly, so it must already be loaded when this screen
        // opens.
        BrokerDetailBean user = AbUserCenter.getUser();
        if (user.getInfoImgs() != null && user.getInfoImgs().size() > 0)
        {
            for (String infoImg : user.getInfoImgs())
            {
                BasePicture picture = new BasePicture();
                picture.setUrl(infoImg);
                list.add(picture);
            }
        }
        // replace rather than add, so the grid starts with exactly the saved images.
        mAdapter.replace(list);

        if (user.getBrokerVideoDTO() != null)
        {
            // videoPath stays null when the profile has no video DTO, which selects the add-video
            // panel below.
            videoPath = user.getBrokerVideoDTO().getVideoUrlDomain() + user.getBrokerVideoDTO().getVideoUrlPath();
            previewUrl = user.getBrokerVideoDTO().getPreviewUrlDomain() +
                    user.getBrokerVideoDTO().getPreviewUrlPath();
        }

        if (!TextUtils.isEmpty(videoPath))
        {
            mRlAddVideo.setVisibility(View.GONE);
            mRlVideo.setVisibility(View.VISIBLE);
            AbImageDisplay.displayImage(previewUrl, mImgVideo);
        }
        else
        {
            mRlAddVideo.setVisibility(View.VISIBLE);
            mRlVideo.setVisibility(View.GONE);
        }

        // The text is set before the filter is installed, so a saved introduction is not passed
        // through StringLengthLimit; only later edits are capped at 300.
        mEdtInfo.setText(user.getIntroduction());
        mEdtInfo.setFilters(new InputFilter[]{new StringLengthLimit(300)});

        // Asynchronous; the popup can be opened before the templates arrive.
        getTemplate();
    }


    @Override
    protected void setListener()
    {
        // All four views dispatch to onClick below, which compares the clicked view by identity.
        mRlVideo.setOnClickListener(this);
        mRlAddVideo.setOnClickListener(this);
        mImgVideoClose.setOnClickListener(this);
        mTvTemplate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        if (v == mRlAddVideo)
        {
            photoDialog = new PhotoDialog(SelfIntroductionActivity.this, photoListener, null, true, true);
            photoDialog.show();
        }
        else if (v == mRlVideo)
        {
            // Plays whatever videoPath currently holds, either the remote URL or a freshly chosen
            // local file.
            ActClubPlayer.start(SelfIntroductionActivity.this, videoPath, previewUrl);
        }
        else if (v == mImgVideoClose)
        {
            // Only local state is cleared here; success() later turns an empty videoPath plus an
            // existing profile video into a delete marker.
            mRlAddVideo.setVisibility(View.VISIBLE);
            mRlVideo.setVisibility(View.GONE);
            videoPath = null;
            previewUrl = null;
        }
        else if (v == mTvTemplate)
        {
            showPopup();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // Selected paths arrive under "picUrls" and are appended with add, so existing
                // grid pictures are kept.
                List<String> pics = data.getStringArrayListExtra("picUrls");
                List<BasePicture> list = new ArrayList<>();
                if (pics != null)
                {
                    mTvTitleIco.setTextColor(getResources().getColor(R.color.sys_grey));
                    for (String url : pics)
                    {
                        BasePicture picture = new BasePicture();
                        picture.setUrl(url);
                        list.add(picture);
                    }
                    mAdapter.add(list);
                }
            }
        }
        else if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK)
        {
            if (data != null && data.getExtras() != null)
            {
                Bundle bundle = data.getExtras();
                // The video screens return the path under "videopath" and the cover under
                // "previewUrl"; the panels switch so the cover is shown.
                videoPath = bundle.getString("videopath");
                previewUrl = bundle.getString("previewUrl");

                mRlAddVideo.setVisibility(View.GONE);
                mRlVideo.setVisibility(View.VISIBLE);
                AbImageDisplay.displayImage(previewUrl, mImgVideo);
            }
        }
        else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK)
        {
            // The camera result carries no path in the intent; the file name is read from
            // PhotoUtil.fileName, which PhotoUtil.camera filled when the capture started.
            List<BasePicture> list = new ArrayList<>();
            BasePicture picture = new BasePicture();
            picture.setUrl(PhotoUtil.fileName);
            list.add(picture);
            mAdapter.add(list);
        }
    }


    /**
     * dialog点击事件
     */
    private View.OnClickListener photoListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The dialog is dismissed first so it is gone before any permission prompt or new
            // screen appears.
            if (photoDialog != null)
                photoDialog.dismiss();
            switch (v.getId())
            {
                case R.id.btn_take_photo:// 拍照
                    // Each branch runs its launch only from the permission callback's success();
                    // if permission is refused nothing starts and nothing is added.
                    AbPermission.requestPermission(SelfIntroductionActivity.this, new AbPermission.CallBack()
                    {
                        @Override
                        public void success()
                        {
                            PhotoUtil.camera(SelfIntroductionActivity.this, REQUEST_CODE_CAMERA);
                        }
                    }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE");
                    break;
                case R.id.btn_pick_photo:// 相册选取
                    AbPermission.requestPermission(SelfIntroductionActivity.this, new AbPermission.CallBack()
                    {
                        @Override
                        public void success()
                        {
                            // The current count and MAX_PIC are passed so the picker can work with
                            // the remaining slots.
                            PhotoMultiSelectActivity.startForResult(SelfIntroductionActivity.this, REQUEST_CODE_SELECT,
                                    mAdapter.getRealCount(), MAX_PIC);
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                    break;
                case R.id.btn_record_video:// 视频录制
                    AbPermission.requestPermission(SelfIntroductionActivity.this.mContext, new AbPermission.CallBack()
                    {
                        @Override
                        public void success()
                        {
                            ActRecordVideo.launch(SelfIntroductionActivity.this, REQUEST_CODE_VIDEO, 300, true);
                        }
                    }, "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                    break;
                case R.id.btn_pick_video:// 视频选取
                    AbPermission.requestPermission(SelfIntroductionActivity.this.mContext, new AbPermission.CallBack()
                    {
                        @Override
                        public void success()
                        {
                            ActivitySelectVideo.launch(SelfIntroductionActivity.this, REQUEST_CODE_VIDEO, 300);
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                    break;
            }
        }
    };



    /**
     * The chosen template replaces the whole introduction text rather than being inserted at the
     * cursor.
     */
    protected void showPopup()
    {
        TemplatePop templatePop = new TemplatePop(this, new TemplatePop.OnClickListener()
        {
            @Override
            public void onClick(String content)
            {
                mEdtInfo.setText(content);
            }
        }, introduceTemplates);

        templatePop.showPop(this);
    }


    /**
     * 上传
     */
    public void upload()
    {
        // Flags and brokerVideo are reset so results from an earlier tap cannot count toward this
        // save.
        uploadImgSuccess = false;
        uploadVideoSuccess = false;

        brokerVideo = null;

        //如果没图片就为true
        if (mAdapter.getRealPictures() != null)
        {
            List<BasePicture> localPics = new ArrayList<>();
            for (BasePicture picture : mAdapter.getRealPictures())
            {
                if (picture.getUrl() != null && !picture.getUrl().startsWith("http"))
                    localPics.add(picture);
            }

            if (localPics.size() > 0)
                compressPic(localPics);
            else
                uploadImgSuccess = true;
        }
        else
        {
            uploadImgSuccess = true;
        }


        //如果是空或者"http"开头的就不传了
        if (videoPath != null && !videoPath.startsWith("http"))
        {
            File videoFile = new File(videoPath);
            // A local path whose file no longer exists is treated as done, so the save continues
            // without a video upload.
            if (videoFile.exists())
                uploadVideos(videoFile);
            else
                uploadVideoSuccess = true;
        }
        else
        {
            uploadVideoSuccess = true;
        }

        // Called synchronously so a save with nothing to upload completes at once; when a branch
        // is still running its flag is false here, and that branch's callback calls success()
        // again.
        success();
    }



    /********************************************** 压缩图片 **********************************************/
    public void compressPic(final List<BasePicture> localPics)
    {
        // On compression error only the loading dialog is dismissed; uploadImgSuccess stays false,
        // so this save never reaches the broker update.
        netWorkLoading.show();
        List<File> files = new LinkedList<>();
        for (BasePicture localPic : localPics)
        {
            files.add(new File(localPic.getUrl()));
        }

        // Luban compresses the files, and uploadPictures then pairs the resulting files' URLs with
        // localPics by index.
        Luban.get(SelfIntroductionActivity.this).load(files)
                .launch(new OnMultiCompressListener()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(List<File> fileList)
                    {
                        netWorkLoading.dismissDialog();
                        uploadPictures(localPics, fileList);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        netWorkLoading.dismissDialog();
                    }
                });
    }

    /********************************************** 上传图片 **********************************************/
    public void uploadPictures(final List<BasePicture> localPics, List<File> fileList)
    {
        // The callback's getData() is read as a list of relative paths. Each is prefixed with the
        // channel's HTTPS image base and written into the BasePicture at the same index, and
        // success() reads the grid pictures back from mAdapter.getRealPictures().
        UploadUtils.getInstance().upLoadHouseFiles(netWorkLoading, fileList, new ACallBack()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess()
            {
                List<String> urls = (List<String>) getData();
                if (AbPreconditions.checkNotEmptyList(urls))
                {
                    for (int i = 0; i < urls.size(); i++)
                    {
                        // Guards against more returned URLs than local pictures. Example: 2 local
                        // pictures and 3 URLs update only indexes 0 and 1; 2 pictures and 1 URL
                        // leave the second with its local path.
                        if (i < localPics.size())
                            localPics.get(i).setUrl(FlavorUtils.getInstance().getChannelConfig().getHttpsImageUrl()
                                    + urls.get(i));
                    }
                }

                uploadImgSuccess = true;
                success();
                netWorkLoading.dismissDialog(true);

            }

            @Override
            public void onError(String errMsg)
            {
                // On error the flag stays false, so the broker update is not sent for this tap.
                netWorkLoading.dismissDialog(true);
            }
        });
    }

    /********************************************** 上传视频 **********************************************/
    private void uploadVideos(final File file)
    {
        // The file is sent as the multipart form field "file" under the "broker" argument of
        // uploadVideo.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // bindToLifecycleDestroy ties the request to the activity, so the callback is not
        // delivered after the screen is destroyed.
        BaseBrokerApiManager.getInstance().create(IMineApi.class).uploadVideo("broker", part)
                .compose(Transform.<VideoDTO>applyCommonTransform())
                .compose(this.<KKHttpResult<VideoDTO>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<VideoDTO>(netWorkLoading)
                {
                    @Override
                    public void onNext(KKHttpResult<VideoDTO> videoDTOKKHttpResult)
                    {
                        // The preview is built from the same domain as the video with the returned
                        // logo as its path.
                        VideoDTO videoDTO = videoDTOKKHttpResult.getData();
                        brokerVideo = new BrokerVideo();
                        brokerVideo.setHeight(videoDTO.getHeight());
                        brokerVideo.setWidth(videoDTO.getWidth());
                        brokerVideo.setVideoUrlDomain(videoDTO.getDomain());
                        brokerVideo.setVideoUrlPath(videoDTO.getPath());
                        brokerVideo.setPreviewUrlDomain(videoDTO.getDomain());
                        brokerVideo.setPreviewUrlPath(videoDTO.getLogo());

                        uploadVideoSuccess = true;
                        success();
                    }

                    @Override
                    public void commonCall(Throwable e)
                    {
                        // The base handling runs first, then the loading dialog is closed;
                        // uploadVideoSuccess stays false so no update follows.
                        super.commonCall(e);
                        netWorkLoading.dismissDialog(true);
                    }
                });
    }



    private void success()
    {
        // Both branches must have finished; whichever finishes last triggers the update.
        if (uploadImgSuccess && uploadVideoSuccess)
        {
            final List<String> pics = new ArrayList<>();
            for (BasePicture picture : mAdapter.getRealPictures())
            {
                PictureDTO dto = new PictureDTO();
                dto.setUrl(picture.getUrl());
                dto.setIntro(picture.getTag());
                pics.add(picture.getUrl());
            }

            // A null brokerVideo means nothing new was uploaded. If the profile had a video, an
            // empty videoPath sends only its id with isDeleted "1", and any other path resends the
            // existing profile DTO. With no profile video and no upload, null is sent.
            if(brokerVideo==null&&AbUserCenter.getUser().getBrokerVideoDTO()!=null)
            {
                if(TextUtils.isEmpty(videoPath))
                {
                    brokerVideo = new BrokerVideo();
                    brokerVideo.setVideoId(AbUserCenter.getUser().getBrokerVideoDTO().getVideoId());
                    brokerVideo.setIsDeleted("1");
                }

                else
                    brokerVideo=AbUserCenter.getUser().getBrokerVideoDTO();
            }

            //更改信息
            UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo()
            {
                @Override
                public void update(UpdateBroker user)
                {
                    user.setInfoImgs(pics);
                    user.setBrokerVideoDTO(brokerVideo);
                    user.setIntroduction(mEdtInfo.getText().toString());
                }
            }, new ACallBack()
            {
                @Override
                public void onSuccess()
                {
                    // The cached user is updated only after the server accepts the change, then
                    // refreshed and the screen closed; the empty onError leaves the activity open
                    // with its edits.
                    AbUserCenter.getUser().setInfoImgs(pics);
                    AbUserCenter.getUser().setBrokerVideoDTO(brokerVideo);
                    AbUserCenter.getUser().setIntroduction(mEdtInfo.getText().toString());

                    AbUserCenter.refreshUser(false);
                    AbUserCenter.getBrokerInfo();
                    finish();
                }

                @Override
                public void onError(String messaeg)
                {

                }
            });
        }
    }


    /**
     * 获取个人介绍模版
     */
    private void getTemplate()
    {
        // No loading dialog and no lifecycle binding; a failed or empty response leaves
        // introduceTemplates as it was.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getTemplate()
                .compose(Transform.<List<SystemConfig>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<SystemConfig>>()
                {
                    @Override
                    public void onNext(KKHttpResult<List<SystemConfig>> kkHttpResult)
                    {
                        if (kkHttpResult != null && kkHttpResult.getData() != null)
                        {
                            introduceTemplates = kkHttpResult.getData();
                        }
                    }
                });
    }
}
