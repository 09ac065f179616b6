/*
 * Collects pictures for a second-hand house listing in a draggable four-column grid, plus at most
 * one video, and later uploads whatever is still local. Pictures arrive from the album picker or
 * the camera, and both paths pass through the edit screen. Video arrives from the record or select
 * screens. All of these results come back through onActivityResult, which updates the adapter or
 * the video fields. save() resets two completion flags and starts compression and upload of local
 * pictures, and upload of a local video. success() reports to the caller's CallBack only once both
 * flags are true. The flags, pictureDTOList, videoDTO and callBack are shared across asynchronous
 * callbacks, so each save() call starts a fresh round.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.control.fragment.CBaseFragment;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.view.DragGrid;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActClubPlayer;
import com.kakao.club.activity.ActRecordVideo;
import com.kakao.club.activity.ActivitySelectVideo;
import com.kakao.club.view.PhotoDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.VideoDTO;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.picture.BasePicture;
import com.kakao.topbroker.support.picture.EditPicActivity;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.luban.Luban;
import com.dorvono.dorvono.component.luban.OnMultiCompressListener;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;
import com.xg.photoselectlibrary.inner.AlbumBean;
import com.xg.photoselectlibrary.inner.AlbumData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 二手房信息：选择视频、图片Fragment
 **/

public class SelectPicVideoFragment extends CBaseFragment{
    /**
     * Request codes that onActivityResult uses to tell the picker, editor, video and camera
     * results apart, so they must stay distinct.
     */
    public final static int REQUEST_CODE_SELECT = 1;
    public final static int REQUEST_CODE_EDIT = 2;
    public final static int REQUEST_CODE_VIDEO = 3;
    public final static int REQUEST_CODE_CAMERA=4;
    /**
     * Read from the arguments in initView; true shows the pack-up toggle and uses the smaller 20sp
     * title instead of 24sp.
     */
    private boolean isEdit;
    public final static int MAX_PIC = 50;
    /**
     * Both are cleared at the start of save() and set true by each branch once its work is done or
     * not needed; success() acts only when both are true.
     */
    private boolean uploadImgSuccess,uploadVideoSuccess;
    private VideoDTO videoDTO;
    /**
     * Rebuilt by success() from the adapter's pictures and passed to the callback.
     */
    private List<PictureDTO> pictureDTOList;

    private DragGrid gridView;
    private SelectPicAdapter adapter;
    private String videoPath,previewUrl;
    private TextView mTvPackUp,mTvPicTitle,mTvTitleIco;
    private LinearLayout mLlPicContent;

    private RelativeLayout rlAddVideo,rlVideo;
    private ImageView imgAddVideo,imgVideo,imgVideoClose;

    private PhotoDialog photoDialog;
    private CallBack callBack;

    /**
     * Shared by the picture dialog and the video dialog. It dismisses the dialog first, then
     * starts each action only from the permission callback's success(), so nothing launches
     * without the listed permissions.
     */
    private View.OnClickListener photoListener=new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if(photoDialog!=null){
                photoDialog.dismiss();
            }
            int i = v.getId();
            if (i == R.id.btn_take_photo) {
                AbPermission.requestPermission(getActivity(), new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        PhotoUtil.camera(getActivity(),SelectPicVideoFragment.this,REQUEST_CODE_CAMERA);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (i == R.id.btn_pick_photo) {
                AbPermission.requestPermission(getActivity(), new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        // Stops with a toast when no album exists or the first album has no
                        // photos; only then is the multi-select screen opened.
                        List<AlbumBean> mAlbumList = AlbumData.getAlbumList(getActivity());
                        if (mAlbumList == null || mAlbumList.size() == 0) {
                            Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.pst_no_photo), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                        if (mAlbumList.get(0).getPhotoList().size() == 0) {
                            Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.pst_no_photo), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        } else {
                            Intent intent = new Intent(getActivity(), PhotoMultiSelectActivity.class);
                            // Gives the picker the number of pictures already in the grid and
                            // MAX_PIC as its total.
                            intent.putExtra("currentSelectNum", adapter.getRealCount());
                            intent.putExtra("totalNum", MAX_PIC);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (i == R.id.btn_record_video) {
                AbPermission.requestPermission(getActivity(), new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        ActRecordVideo.launch(getActivity(), SelectPicVideoFragment.this, REQUEST_CODE_VIDEO, 300, true);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (i == R.id.btn_pick_video) {
                AbPermission.requestPermission(getActivity(), new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        ActivitySelectVideo.launch(getActivity(), SelectPicVideoFragment.this, REQUEST_CODE_VIDEO, 300);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    };

    /**
     * Stores only non-empty strings and a non-empty picture list, so initData falls back to the
     * current field values or an empty list for any key left out. The keys must match the ones
     * initData reads.
     */
    public static SelectPicVideoFragment getInstance(boolean isEdit,@Nullable String videoPath,@Nullable String previewUrl,@Nullable List<BasePicture> basePictures){
        SelectPicVideoFragment fragment =new SelectPicVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        if(!TextUtils.isEmpty(videoPath)){
            bundle.putString("videoPath",videoPath);
        }
        if(!TextUtils.isEmpty(previewUrl)){
            bundle.putString("previewUrl",previewUrl);
        }
        if(basePictures!=null&&basePictures.size()>0){
            // The cast throws ClassCastException if the list's runtime class does not implement
            // Serializable.
            bundle.putSerializable("basePictures",(Serializable) basePictures);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_select_pic_video;
    }

    @Override
    protected void initView(View rootView) {
        mTvPicTitle= (TextView) rootView.findViewById(R.id.tv_pic_title);
        mTvPackUp = (TextView) rootView.findViewById(R.id.tv_pack_up);
        mLlPicContent= (LinearLayout) rootView.findViewById(R.id.ll_pic_content);
        gridView = (DragGrid) rootView.findViewById(R.id.grid_view);
        rlAddVideo= (RelativeLayout) rootView.findViewById(R.id.rl_add_video);
        imgAddVideo= (ImageView) rootView.findViewById(R.id.img_add_video);
        rlVideo= (RelativeLayout) rootView.findViewById(R.id.rl_video);
        imgVideo= (ImageView) rootView.findViewById(R.id.img_video);
        imgVideoClose= (ImageView) rootView.findViewById(R.id.img_video_close);
        mTvTitleIco= (TextView) rootView.findViewById(R.id.tv_title_ico);

        // The adapter must exist before initData, verify or save run, because all of them read it.
        adapter = new SelectPicAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions at or past the real picture count are not pictures. For example, with
                // 3 pictures, position 3 opens the add dialog, while positions 0 to 2 open the
                // editor at the tapped index.
                if(position >= adapter.getRealCount()){
                    photoDialog=new PhotoDialog(getActivity(), photoListener,null);
                    photoDialog.show();
                    VdsAgent.showDialog((Dialog) photoDialog);
                }else{
                    EditPicActivity.launch(getActivity(),SelectPicVideoFragment.this,adapter.getRealPictures(),position,REQUEST_CODE_EDIT);
                }
            }
        });
        // Without arguments, isEdit keeps its default of false.
        if(getArguments()!=null){
            isEdit=getArguments().getBoolean("isEdit",false);
        }
        if(isEdit){
            mTvPackUp.setVisibility(View.VISIBLE);
            mTvPicTitle.setText(R.string.txt_second_house_title_20);
            mTvPicTitle.setTextSize(20);
        }else{
            mTvPackUp.setVisibility(View.GONE);
            mTvPicTitle.setText(R.string.txt_second_house_title_19);
            mTvPicTitle.setTextSize(24);
        }
    }

    @Override
    protected void initData() {
        // With no arguments nothing is loaded, and the grid and video tiles keep whatever state
        // the layout gives them.
        Bundle bundle=getArguments();
        if(bundle!=null){
            List<BasePicture> basePictures= (List<BasePicture>) bundle.getSerializable("basePictures");
            if(basePictures==null){
                basePictures=new ArrayList<>();
            }
            // An absent list becomes an empty one, so replace() always receives a non-null list.
            adapter.replace(basePictures);

            // Passing the field as the default leaves videoPath and previewUrl unchanged when the
            // key was not stored.
            videoPath=bundle.getString("videoPath",videoPath);
            previewUrl=bundle.getString("previewUrl",previewUrl);

            // A known video path swaps the add tile for the preview tile and loads the preview
            // image into it.
            if(!TextUtils.isEmpty(videoPath)){
                rlAddVideo.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                AbImageDisplay.displayImage(previewUrl,imgVideo);
            }else{
                rlAddVideo.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() {
        rlVideo.setOnClickListener(this);
        rlAddVideo.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        mTvPackUp.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view==rlAddVideo){
            // The video tile opens PhotoDialog with the same listener but two extra true
            // arguments, unlike the grid's two-argument-plus-null call.
            photoDialog=new PhotoDialog(getActivity(), photoListener,null,true,true);
            photoDialog.show();
            VdsAgent.showDialog((Dialog) photoDialog);
        }else if(view==rlVideo){
            ActClubPlayer.start(getActivity(), videoPath, previewUrl);
        }else if(view==imgVideoClose){
            rlAddVideo.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            videoPath=null;
            previewUrl=null;
        }else if(mTvPackUp==view){
            // Toggles the picture section and swaps the arrow icon and label. The bounds are set
            // explicitly because the drawable is set on the text view without intrinsic sizing.
            if(mLlPicContent.getVisibility()==View.VISIBLE){
                mLlPicContent.setVisibility(View.GONE);
                Drawable drawableL = getResources().getDrawable(R.drawable.screen_down);
                drawableL.setBounds(0, 0, drawableL.getIntrinsicWidth(), drawableL.getIntrinsicHeight());
                mTvPackUp.setCompoundDrawablesRelative(null, null, drawableL, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_down);
            }else{
                mLlPicContent.setVisibility(View.VISIBLE);
                Drawable drawableL = getResources().getDrawable(R.drawable.screen_gray_up);
                drawableL.setBounds(0, 0, drawableL.getIntrinsicWidth(), drawableL.getIntrinsicHeight());
                mTvPackUp.setCompoundDrawables( null, null, drawableL, null);
                mTvPackUp.setText(R.string.txt_second_house_pack_up);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selected URIs are appended, then the editor opens at the old count, which is the first
        // new picture. For example, with 2 existing pictures and 3 picked, the editor opens at
        // index 2.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<String> uriList = data.getStringArrayListExtra("picUrls");
                List<BasePicture> basePictures=new ArrayList<>();
                if (uriList != null) {
                    // Resets the title icon to grey, undoing the red that verify() sets when no
                    // pictures exist.
                    mTvTitleIco.setTextColor(getResources().getColor(R.color.sys_grey));
                    for(String uri:uriList){
                        BasePicture localPic = new BasePicture();
                        localPic.setUrl(uri);
                        basePictures.add(localPic);
                    }
                    int oldSize=adapter.getRealCount();
                    adapter.add(basePictures);
                    EditPicActivity.launch(getActivity(),this,adapter.getRealPictures(),oldSize,REQUEST_CODE_EDIT);
                }
            }
        }else if(requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK){
            if(data!=null){
                // The editor returns the whole list, which replaces the grid's content, including
                // reordering, removals and tags.
                List<BasePicture> basePictures= (List<BasePicture>) data.getSerializableExtra("basePicturesResult");
                if(basePictures!=null){
                    adapter.replace(basePictures);
                }
            }
        }else if(requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK){
            if(data!=null&&data.getExtras()!=null){
                Bundle bundle=data.getExtras();
                // The extras are read under the keys "videopath" and "previewUrl". The preview
                // tile is shown even if either value is null.
                videoPath=bundle.getString("videopath");
                previewUrl=bundle.getString("previewUrl");
                rlAddVideo.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                AbImageDisplay.displayImage(previewUrl,imgVideo);
            }
        }else if(requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK){
            // The camera result carries no data here; the picture path comes from the static
            // PhotoUtil.fileName, and then follows the same append-and-edit flow as the album
            // result.
            List<BasePicture> basePictures=new ArrayList<>();
            BasePicture localPic = new BasePicture();
            localPic.setUrl(PhotoUtil.fileName);
            basePictures.add(localPic);
            int oldSize=adapter.getRealCount();
            adapter.add(basePictures);
            EditPicActivity.launch(getActivity(),this,adapter.getRealPictures(),oldSize,REQUEST_CODE_EDIT);
        }
    }

    /**
     * Fails when the grid holds no pictures, turning the title icon red and optionally scrolling
     * the picture section into view. It does not check the video.
     */
    public boolean verify(boolean isScroll){
        if(adapter.getRealCount()<=0){
            mTvTitleIco.setTextColor(getResources().getColor(R.color.sys_red));
            if(isScroll){
                ScrollUtils.scroll(mLlPicContent);
            }
            return false;
        }
        return true;
    }

    /**
     * Pictures whose URL is null or starts with "http" count as already uploaded and are skipped.
     * Only the rest go to compressPic, and if there are none the picture flag is set at once.
     */
    public void save(CallBack callBack) {
        uploadImgSuccess = false;
        uploadVideoSuccess = false;
        pictureDTOList=null;
        videoDTO=null;

        this.callBack=callBack;
        if (adapter.getRealPictures() != null) {
            //判断是否需要上传
            List<BasePicture> localPicList=new ArrayList<>();
            for (BasePicture basePicture : adapter.getRealPictures()) {
                if (basePicture.getUrl() == null||basePicture.getUrl().startsWith("http")) {
                    continue;
                }
                localPicList.add(basePicture);
            }
            if (localPicList.size() > 0)
                compressPic(localPicList);
            else uploadImgSuccess = true;
        }else{
            uploadImgSuccess = true;
        }

        // A local path whose file no longer exists is treated as done, without any upload.
        if(videoPath!=null && !videoPath.startsWith("http")){
            File file=new File(videoPath);
            if(file.exists()){
                uploadVideos(file);
            }else {
                uploadVideoSuccess = true;
            }
        }else{
            uploadVideoSuccess = true;
        }
        // This call covers the case where nothing needed uploading. When uploads are pending, the
        // flags are still false here, and their callbacks call success() again later.
        success();
    }

    /**
     * Uses the same local/remote test as save(), but it does not check whether the local video
     * file exists, so it can return true where save() uploads nothing.
     */
    public boolean needUpload() {
        if (adapter.getRealPictures() != null) {
            for (BasePicture basePicture : adapter.getRealPictures()) {
                if(basePicture.getUrl()!=null&&!basePicture.getUrl().startsWith("http")){
                    return true;
                }
            }
        }
        if(videoPath!=null && !videoPath.startsWith("http")){
            return true;
        }
        return false;
    }

    /**
     * Shows the loading dialog, then compresses the given pictures in list order. On success it
     * uploads the compressed files; on error it uploads the original files captured in the outer
     * fileList.
     */
    public void compressPic(final List<BasePicture> localPics) {
        netWorkLoading.show();
        final List<File> fileList = new LinkedList<>();
        for (BasePicture pic : localPics) {
            fileList.add(new File(pic.getUrl()));
        }
        Luban.get(getActivity())
                .load(fileList)                     //传人要压缩的图片列表
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        netWorkLoading.dismissDialog();
                        uploadPictures(localPics, fileList);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        netWorkLoading.dismissDialog();
                        uploadPictures(localPics, fileList);
                    }
                });
    }

    /**
     * Maps the returned relative paths to localPics by index and prefixes each one with the
     * channel's HTTPS image base. For example, the results ["a.jpg","b.jpg"] make the first two
     * pictures base+"a.jpg" and base+"b.jpg". Extra results beyond localPics are ignored.
     */
    public void uploadPictures(final List<BasePicture> localPics, List<File> fileList) {
        UploadUtils.getInstance().upLoadHouseFiles(netWorkLoading, fileList, new ACallBack() {
            @Override
            public void onSuccess() {

                List<String> urls = (List<String>) getData();
                if (AbPreconditions.checkNotEmptyList(urls)) {
                    for (int i = 0; i < urls.size(); i++) {
                        if (i < localPics.size()) {
                            localPics.get(i).setUrl(FlavorUtils.getInstance().getChannelConfig().getHttpsImageUrl() + urls.get(i));
                        }
                    }
                }
                // The picture flag is set even when the returned list is empty, in which case the
                // URLs stay local.
                uploadImgSuccess = true;
                success();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void uploadVideos(File file) {
        // Sends the file as a multipart part named "file" with its own file name. The subscription
        // is bound to the fragment's destroy event.
        RequestBody requestFile =RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        BaseBrokerApiManager.getInstance().create(IMineApi.class).uploadVideo("broker", body)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<VideoDTO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<VideoDTO> response) {
                        // The server returns a domain and relative paths, so the full video URL
                        // and logo URL are built by joining the domain to each.
                        videoDTO = response.getData();
                        videoDTO.setUrl(videoDTO.getDomain() + videoDTO.getPath());
                        videoDTO.setLogo(videoDTO.getDomain() + videoDTO.getLogo());
                        uploadVideoSuccess = true;
                        success();
                    }
                });
    }

    /**
     * Runs after every finished branch but proceeds only when both flags are true. It rebuilds
     * pictureDTOList from the adapter's current pictures, with each picture's tag as its intro.
     */
    private void success() {
        if (uploadImgSuccess && uploadVideoSuccess) {
            if(pictureDTOList==null){
                pictureDTOList=new ArrayList<>();
            }
            pictureDTOList.clear();
            for(BasePicture pic:adapter.getRealPictures()){
                PictureDTO pictureDTO=new PictureDTO();
                pictureDTO.setUrl(pic.getUrl());
                pictureDTO.setIntro(pic.getTag());
                pictureDTOList.add(pictureDTO);
            }
            if(callBack!=null){
                // isVideo depends only on whether videoPath is non-empty, so an already-remote
                // video reports true with the videoDTO left null.
                callBack.onSuccess(pictureDTOList,!TextUtils.isEmpty(videoPath),videoDTO);
            }
        }
    }


    /**
     * Receives the picture list, whether a video path is set, and the videoDTO from this save's
     * upload, which is null when no video was uploaded.
     */
    public interface CallBack{
        void onSuccess(@Nullable List<PictureDTO> pictureDTOList,boolean isVideo,@Nullable VideoDTO videoDTO);
    }
}
