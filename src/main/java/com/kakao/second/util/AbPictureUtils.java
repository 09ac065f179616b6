/*
 * Keeps a four-column picture grid in step with three pieces of state: picBeanArrayList (the rows
 * shown, ending in an add tile while under ten entries), picList (URLs or paths passed to
 * ActivityImageWithDescription) and tagMap (descriptions keyed by picture index). A tap opens the
 * viewer or a camera/gallery menu, and a long press deletes after confirmation. The host Activity
 * must forward results to setPicture: new pictures are staged in updateList and join the grid only
 * when the viewer's tag result returns. Before saving, getCompressPicture compresses pending local
 * files, uploadPictures stores their server URLs, and getResult builds the output.
 */
package com.kakao.second.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.view.PhotoDialog;
import com.kakao.second.bean.PicUrlAndDescObj;
import com.kakao.second.bean.PicWithDescriptionBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.ActivityImageWithDescription;
import com.kakao.second.house.adapter.HousePictureAdapter;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Subscription;
import rx.functions.Action1;

public class AbPictureUtils {

    /**
     * Column count of the grid; it also divides the screen width to size each cell.
     */
    private static final int PIC_NUMBER = 4;
    /**
     * Output of the most recent compression, handed to uploadPictures.
     */
    private List<File> fileLists = new LinkedList<>();
    private Context mContext;
    private NetWorkLoading netWorkLoading;
    /**
     * One entry per picture row, in row order: URLs built with CooperationUtils.getImgUrl for
     * loaded pictures and local paths for new ones; its size is the index the next new picture
     * will take.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoDialog menuWindow;
    /**
     * New paths from camera or gallery waiting for the viewer's result before they join picList
     * and picBeanArrayList.
     */
    private ArrayList<String> updateList = new ArrayList<>();
    private Subscription subscription;//异步处理图片
    /**
     * Rows given to the adapter; picture rows come first and the add tile, when present, is last.
     */
    private ArrayList<PicWithDescriptionBean> picBeanArrayList = new ArrayList<>();
    /**
     * Description per picture index; deletePicture shifts its keys and getResult applies them by
     * index.
     */
    private Map<Integer, String> tagMap =new TreeMap<>();
    private HousePictureAdapter housePictureAdapter;

    /**
     * mContext must be an Activity, since the viewer, the menu and both pickers cast it.
     */
    public AbPictureUtils(Context mContext, RecyclerView recyclerView) {
        this.mContext = mContext;
        netWorkLoading = new NetWorkLoading(mContext);
        housePictureAdapter = new HousePictureAdapter(mContext, AbScreenUtil.getDisplayWidth(20) / PIC_NUMBER);
        new RecyclerBuild(recyclerView)
                .setGridLayoutNoScroll(PIC_NUMBER)
                .bindAdapter(housePictureAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // View type 0 is a picture and opens the viewer at that index; any other
                        // view type shows the photo menu.
                        if (holder.getItemViewType() == 0) {
                            startBigPicture(position);
                        } else {
                            showMenuWindow();
                        }
                    }
                })
                .setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        if (holder.getItemViewType() == 0) {
                            AbDialog.showConfirmAndCancelMdDialog(mContext, mContext.getResources().getString(R.string.sfd_upload_pic_notice_msg), new AbDialog.DialogCallback() {
                                @Override
                                public void onclick(int i) {
                                    // Only the dialog's confirm choice, value 1, deletes.
                                    if (i == 1) {
                                        deletePicture(position);
                                    }
                                }
                            });
                        }
                    }
                });

        menuWindow = new PhotoDialog((Activity) mContext, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                // Dismissed first, so the menu closes whatever the permission request does.
                menuWindow.dismiss();
                int i = v.getId();
                if (i == R.id.btn_take_photo) {
                    AbPermission.requestPermission(mContext, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera((Activity) mContext, 239);
                        }

                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (i == R.id.btn_pick_photo) {
                    AbPermission.requestPermission(mContext, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            // Request code 123 routes to getPhotoPic; the pick limit is the room
                            // left, e.g. with maxAddHousePhotos at 9 and 3 pictures held, up to 6
                            // can be picked.
                            PhotoMultiSelectActivity.startForResult((Activity) mContext, 123,
                                    0, ConfigMe.maxAddHousePhotos - picList.size());
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
    }

    public void setImgServerUrl(String imgServerUrl) {
        housePictureAdapter.setImgServerUrl(imgServerUrl);
    }

    public void initPicture(List<PicUrlAndDescObj> listPic) {
        // The add tile is dropped first so loaded pictures go in before it and it can be re-added
        // at the end.
        if (picBeanArrayList.size() > 0 && picBeanArrayList.get(picBeanArrayList.size() - 1).getType() == HousePictureAdapter.TYPE_ADD) {
            picBeanArrayList.remove(picBeanArrayList.size() - 1);
        }
        if (AbPreconditions.checkNotEmptyList(listPic)) {
            // Indexes continue from the pictures already held, so tagMap keys line up with picList
            // positions.
            int i = picList.size();
            for (PicUrlAndDescObj ability : listPic) {
                PicWithDescriptionBean item = new PicWithDescriptionBean();
                item.setPicUrl(ability.getPicUrl());
                if (!TextUtils.isEmpty(ability.getPicDescription())){
                    item.setPicDescription(ability.getPicDescription());
                    tagMap.put(i, ability.getPicDescription());
                }
                // Server pictures count as uploaded, so ifUpload, getUploadList and uploadPictures
                // skip them.
                item.setUpload(true);
                item.setLocal(false);
                picBeanArrayList.add(item);
                picList.add(CooperationUtils.getImgUrl(housePictureAdapter.getImgServerUrl(),ability.getPicUrl()));
                i++;
            }
        }
        // The add tile appears only while fewer than ten rows exist: nine pictures get a tile, ten
        // do not.
        if (picBeanArrayList.size() < 10) {
            picBeanArrayList.add(new PicWithDescriptionBean(HousePictureAdapter.TYPE_ADD));
        }
        housePictureAdapter.replaceAll(picBeanArrayList);
    }

    /**
     * 删除单张图片
     */
    private void deletePicture(int position) {
        //改变tag 位置
        Map<Integer,String> tempMap =new TreeMap<>();
        // Description keys above the removed index move down by one, e.g. keys {0, 2, 3} with
        // position 2 deleted become {0, 2}; filling a separate map avoids changing tagMap while
        // iterating it.
        tagMap.remove(position);
        for (int item :tagMap.keySet()){
            if (item>position){
                tempMap.put(item-1,tagMap.get(item));
            }else{
                tempMap.put(item,tagMap.get(item));
            }

        }
        tagMap.clear();
        tagMap.putAll(tempMap);

        housePictureAdapter.getDatas().remove(position);
        picBeanArrayList.remove(position);
        // A picture as the last row means the list was full and had no add tile; deleting one
        // frees a slot, so the tile is appended again.
        if (picBeanArrayList.size() > 0 && picBeanArrayList.get(picBeanArrayList.size() - 1).getType() == HousePictureAdapter.TYPE_NORMAL) {
            picBeanArrayList.add(new PicWithDescriptionBean(HousePictureAdapter.TYPE_ADD));
        }
        picList.remove(position);
        housePictureAdapter.replaceAll(picBeanArrayList);
    }

    private void startBigPicture(int position) {
        // Position indexes picList, which matches grid positions because the add tile is always
        // last.
        ActivityImageWithDescription.startForResult((Activity) mContext, true, position, picList,tagMap);
    }

    /**
     * True as soon as one picture row is not yet uploaded; an empty list returns false.
     */
    public boolean ifUpload() {
        boolean isUpload = false;
        if (AbPreconditions.checkNotEmptyList(picBeanArrayList)) {
            for (PicWithDescriptionBean picture : picBeanArrayList) {
                if (!picture.isUpload() && picture.getType() == HousePictureAdapter.TYPE_NORMAL) {
                    isUpload = true;
                    break;
                }
            }
        } else {
            return false;
        }
        return isUpload;
    }

    /**
     * Pending picture rows in grid order; uploadPictures relies on this order when it hands out
     * URLs.
     */
    private List<PicWithDescriptionBean> getUploadList() {
        List<PicWithDescriptionBean> uploadList = new LinkedList<>();
        for (PicWithDescriptionBean picture : picBeanArrayList) {
            if (!picture.isUpload() && picture.getType() == HousePictureAdapter.TYPE_NORMAL) {
                uploadList.add(picture);
            }
        }
        return uploadList;
    }

    public void getCompressPicture(final ACallBack callBack) {
        // Back while compression runs cancels the subscription, closes the dialog and consumes the
        // key; with no subscription the key passes through.
        netWorkLoading.showDialog("").setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && subscription != null) {
                    subscription.unsubscribe();
                    netWorkLoading.dismissDialog();
                    subscription = null;
                    return true;
                }
                return false;
            }
        });
        final List<File> tmps = new LinkedList<>();
        List<PicWithDescriptionBean> uploadPictures = getUploadList();
        for (PicWithDescriptionBean picture : uploadPictures) {
            tmps.add(new File(picture.getLocalUrl()));
        }
        subscription = AbRxJavaUtils.compressImage(tmps, new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                netWorkLoading.dismissDialog();
                fileLists.clear();
                fileLists.addAll(files);
                AbKJLoger.debug("linjie", "compressImage complete");
                // Fewer output files than inputs means some compression failed; only a log line is
                // written and neither the upload nor callBack is reached.
                if (tmps.size() > files.size()) {
                    AbKJLoger.debug("linjie", "luban compress error");
                } else {
                    uploadPictures(fileLists, callBack);
                }
            }
        });
    }

    public void uploadPictures(final List<File> files, final ACallBack callBack) {
        UploadUtils.getInstance().upLoadHouseFiles(netWorkLoading, files, new ACallBack() {
            @Override
            public void onSuccess() {
                // Returned URLs are matched by order: each goes to the first picture row still
                // pending, which is then marked uploaded so the next URL moves on, e.g. pending
                // rows B and D with [u1, u2] give B u1 and D u2.
                List<String> urlResult = (List<String>) getData();
                if (AbPreconditions.checkNotEmptyList(urlResult)) {
                    for (String url : urlResult) {
                        for (PicWithDescriptionBean picture : picBeanArrayList) {
                            if (!picture.isUpload() && picture.getType() == HousePictureAdapter.TYPE_NORMAL) {
                                picture.setPicUrl(url);
                                picture.setUpload(true);
                                break;
                            }
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(String message) {
                if (callBack != null) {
                    callBack.onError(message);
                }
            }
        });
    }

    /**************拍照选择图片******************/

    public void setPicture(int requestCode, Intent data) {
        // Request codes match the menu (123 gallery, 239 camera) plus 222 for the viewer's tag
        // result; other codes are ignored, and cases 123 and 222 read data, so it must not be null
        // for them.
        switch (requestCode) {
            case 123:
                getPhotoPic(data.getStringArrayListExtra("picUrls"));
                break;
            case 239:
                getCameraPic();
                break;
            case 222:
                getPhotoTag(data);
                break;
        }
    }

    /**
     * 获取拍照结果
     */
    public void getCameraPic() {
        // PhotoUtil.fileName holds the path of the photo just taken; null means the capture
        // failed.
        String picPath = PhotoUtil.fileName;
        if (picPath != null) {
            ArrayList<String> list = new ArrayList<>();
            updateList.clear();
            updateList.add(picPath);
            list.addAll(picList);
            list.addAll(updateList);
            // Opens the viewer at picList.size(), the first new picture, e.g. 3 held pictures
            // start it at index 3.
            ActivityImageWithDescription.startForResult((Activity) mContext, true, picList.size(), list,tagMap);
        } else {
            AbToast.show(mContext.getResources().getString(R.string.sys_photograph_failed));
        }
    }

    /**
     * 获取相册选择的图片
     */
    public void getPhotoPic(ArrayList<String> photoPicList) {
        ArrayList<String> list = new ArrayList<>();
        updateList.clear();
        // Staged paths replace any earlier staging; they join the grid only in getPhotoTag.
        updateList.addAll(photoPicList);
        list.addAll(picList);
        list.addAll(updateList);
        ActivityImageWithDescription.startForResult((Activity) mContext, true, picList.size(), list,tagMap);
    }

    public void getPhotoTag(Intent data){
        // The viewer's JSON replaces tagMap wholesale, so it must carry descriptions for old and
        // new pictures alike.
        tagMap=new Gson().fromJson(data.getStringExtra("picTagStr"), new TypeToken<Map<Integer,String>>() {}.getType());
        // With nothing staged, only the descriptions change.
        if (AbPreconditions.checkNotEmptyList(updateList)) {
            picList.addAll(updateList);
            // The add tile is removed, new rows appended, then the tile restored under the ten-row
            // limit, as in initPicture.
            if (picBeanArrayList.size() > 0 && picBeanArrayList.get(picBeanArrayList.size() - 1).getType() == HousePictureAdapter.TYPE_ADD) {
                picBeanArrayList.remove(picBeanArrayList.size() - 1);
            }
            for (String picUrl : updateList) {
                picBeanArrayList.add(new PicWithDescriptionBean(picUrl, true));
            }
            if (picBeanArrayList.size() < 10) {
                picBeanArrayList.add(new PicWithDescriptionBean(HousePictureAdapter.TYPE_ADD));
            }
            housePictureAdapter.replaceAll(picBeanArrayList);
        }
        // Cleared in every case so a later result cannot append the same paths twice.
        updateList.clear();
    }

    public List<PicUrlAndDescObj> getResult(){
        List<PicUrlAndDescObj> result =new LinkedList<>();
        for (PicWithDescriptionBean ability: picBeanArrayList){
            if (ability.getType()==HousePictureAdapter.TYPE_NORMAL){
                PicUrlAndDescObj pictureBean = new PicUrlAndDescObj();
                pictureBean.setPicUrl(ability.getPicUrl());
                if (!TextUtils.isEmpty(ability.getPicDescription())){
                    pictureBean.setPicDescription(ability.getPicDescription());
                }
                result.add(pictureBean);
            }
        }
        // tagMap wins over the stored description; keys at or beyond the picture count are
        // skipped, e.g. key 5 with three pictures is ignored.
        for (int item :tagMap.keySet()){
            if (item<result.size()){
                result.get(item).setPicDescription(tagMap.get(item));
            }
        }
        return result;
    }

    /**
     * 弹出选择拍照图片界面
     */
    private void showMenuWindow() {
        menuWindow.show();
        // Reports the shown dialog to the GrowingIO tracking agent.
        VdsAgent.showDialog((Dialog) menuWindow);
    }

    public boolean isEmpty() {
        // One row or fewer counts as empty, which covers a grid holding only the add tile.
        if (picBeanArrayList.size() <=1) {
            return true;
        }
        return false;
    }
}
