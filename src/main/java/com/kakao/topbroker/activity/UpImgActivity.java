/*
 * Base screen for picking one image and handing it to a subclass upload step. showSelectPhoto or
 * showOnlySelectPhoto opens a bottom popup whose items carry value 1 for camera and 2 for album.
 * picPopupClickLis requests the needed permissions and then starts capture or the single-photo
 * picker. onActivityResult sends a request-2 result into ClipImageActivity under code 100. For
 * codes 1, 3 and 100 it stores the returned path in sdcardTempFile, then calls doDelay or doUpLoad
 * depending on delay.
 */
package com.kakao.topbroker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.support.utils.AbPermission;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.DialogListAdapter;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class UpImgActivity extends BaseNewActivity {
	public DialogListAdapter dialogListAdapter;
	/**
	 * Holds the last image path read in onActivityResult. It is only replaced when a path extra is
	 * found, so otherwise an earlier file stays in place.
	 */
	public File sdcardTempFile;
	/**
	 * When a subclass sets this to true, finished results go to doDelay instead of doUpLoad.
	 */
	public boolean delay = false;
	private IMBottomPopup buttomPhotoPopup;
	/**
	 * Side length passed as both outputX and outputY to the crop intent, so a 1:1 crop comes out
	 * 300 by 300.
	 */
	private int cropSize=300;

	/**
	 * Switches on the item value set when the popup is filled, not on the list position. Capture
	 * or picking only starts from the permission callback's success, so a refused request starts
	 * nothing.
	 */
	IMBottomPopup.OnPopupItemOnClickListener picPopupClickLis=new IMBottomPopup.OnPopupItemOnClickListener() {
		@Override
		public void onPopupItemClick(IMActionPopupItem item, int position) {
			switch (item.mItemValue) {
				case 1:
					// The camera asks for the camera permission plus both storage permissions; the
					// album branch asks only for storage.
					AbPermission.requestPermission(UpImgActivity.this, new AbPermission.CallBack() {
						@Override
						public void success() {
							PhotoUtil.camera(UpImgActivity.this);
						}
					}, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
					break;
				case 2:
					AbPermission.requestPermission(UpImgActivity.this, new AbPermission.CallBack() {
						@Override
						public void success() {
							PhotoSingleSelectActivity.startForResult(UpImgActivity.this,1,true);
						}
					},   Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogListAdapter=new DialogListAdapter(context,handler);

	}

	protected void showSelectPhoto(View anchor) {
		// The popup is built once and reused. On later calls cleanAction runs before the items are
		// added again.
		if (buttomPhotoPopup == null) {
			buttomPhotoPopup=   new IMBottomPopup(this,-1,-1,picPopupClickLis);
		} else {
			buttomPhotoPopup.cleanAction();
		}
		// Values 1 and 2 given here are the cases handled in picPopupClickLis.
		buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photograph) + "</font>"), false,1,false));
		buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photo_album) + "</font>"), false,2,false));
		buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
		buttomPhotoPopup.showPop(anchor);
	}

	protected void showOnlySelectPhoto(View anchor) {
		if (buttomPhotoPopup == null) {
			buttomPhotoPopup=   new IMBottomPopup(this,-1,-1,picPopupClickLis);
		} else {
			buttomPhotoPopup.cleanAction();
		}
		// Only the album item (value 2) is offered, so the camera branch cannot be reached from
		// this popup.
		buttomPhotoPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_photo_album) + "</font>"),false,2,false));
		buttomPhotoPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
		buttomPhotoPopup.showPop(anchor);
	}

	/**
	 * Returns the same three labels as the full popup, in the same order: photograph, album,
	 * cancel.
	 */
	public List<String> getList() {
		List<String> list = new ArrayList<String>();
		list.add(BaseLibConfig.getString(R.string.sys_photograph));
		list.add(BaseLibConfig.getString(R.string.sys_photo_album));
		list.add(BaseLibConfig.getString(R.string.sys_cancel));
		return list;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Code 2 takes its path from the static PhotoUtil.fileName rather than the intent. It
			// sends that path to the clip screen under code 100, whose result comes back into the
			// next branch.
			if (requestCode == 2) {
				String photoPath = PhotoUtil.fileName;
				if (photoPath != null) {
					Intent intent = new Intent(UpImgActivity.this,ClipImageActivity.class);//编辑图片
					intent.putExtra("photoPath",photoPath);
					startActivityForResult(intent, 100);
				} else {
					ToastUtils.showMessage(UpImgActivity.this,getString(R.string.sys_photograph_failed));
				}
			} else if (requestCode == 3||requestCode==1||requestCode==100) {
				// 1 is the number handed to the album picker, 3 the crop request and 100 the clip
				// screen. The path is read from photoPath first and from clip_result as a
				// fallback. With no data or no path, the upload hook still runs with whatever
				// sdcardTempFile already held.
				if(data!=null){
					String photoPath = data.getStringExtra("photoPath");
					if(photoPath==null){
						photoPath=data.getStringExtra("clip_result");
					}
					if(photoPath!=null){
						sdcardTempFile=new File(photoPath);
					}
				}
				if(delay){
					doDelay();
				}else{
					doUpLoad();
				}

			}
		}
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); //这两项为裁剪框的比例.
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", cropSize); //这两项为输出画面的大小.
		intent.putExtra("outputY", cropSize);
		intent.putExtra("scale", true);
		// The crop is written back to the source uri, and return-data is false, so no bitmap comes
		// back in the result intent.
		intent.putExtra("output", uri); //MediaStore.EXTRA_OUTPUT
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); //no face detection
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}
	private Uri imgUri;

	/**
	 * Called after each successful image result unless delay is set; subclasses read
	 * sdcardTempFile here.
	 */
	public  abstract void doUpLoad();
	
	public void doDelay(){
		
	}
}
