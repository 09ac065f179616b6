/*
 * Lets the user collect up to nine images for one attachment type, shows them in a grid and
 * uploads them in one multipart request. Two lists drive the screen. photos feeds the grid and
 * ends with an empty-string placeholder, drawn as the add button, while it has room.
 * mSelectedItems holds the same real images at the same indices. Images already stored on the
 * server arrive through the attachment-detail request and are added to both lists. On submit, a
 * background thread turns each image into a local file path and hands the list back through the
 * handler, which starts the upload and finishes with RESULT_OK on code 0.
 */
package com.kakao.topbroker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.PhotoDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.utils.MediaUtil;
import com.kakao.topbroker.vo.SfdTypeCodeInfo;
import com.kakao.topbroker.widget.HeadTitle;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.MultiGridView;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传Activity<br/>
 * 参数依次为：类型编号   编号   是否可上传
 */
public class ActivityUploadImage extends BaseNewActivity implements
		View.OnClickListener {

	private HeadTitle header;
	private TextView tv_desc;

	private TextView tv_example;// 点击传输至示例图片页面

	private TextView tv_title;

	private Button btn_submit;

	private ImageView btn_back;// 返回按钮

	private LinearLayout ll_apply; //选照片
	
	private TextView tvPicRemain;// 剩余图片数

	private CustomDialog.Builder builder;

	/**
	 * Index-aligned with photos minus its trailing placeholder. Its size drives the counter text
	 * and decides whether leaving the screen asks for confirmation.
	 */
	private ArrayList<String> mSelectedItems = new ArrayList<String>();// 已选择的图片地址
	PhotoDialog menuWindow;
	/**
	 * 示例图片页面请求码
	 */
	public static final int REQUEST_CODE_EXAMPLE_WEB_VIEW = 2001;

	/**
	 * Module code from the attachment-detail reply, passed to the example page; it stays 0 until
	 * that reply arrives. It is static like the other m-prefixed fields, so each new instance
	 * overwrites the values.
	 */
	public static int mModuleCode =0;

	/**
	 * Grid capacity. photos is topped up with the placeholder only while it holds fewer entries
	 * than this, so nine real images leave no add button.
	 */
	private static int MaxPhoto = 9;

	MultiGridView addPicGridView;
	AddPicAdapter addPicAdapter;
	/**
	 * Backing list for the grid: real images, then one empty-string placeholder while the size is
	 * below MaxPhoto. Code that reads its last entry depends on it never being empty.
	 */
	private ArrayList<String> photos = new ArrayList<String>();

	/**
	 * 跳转上传图片页面
	 */
	public static void start(Activity activity, String typeCode,
			String seriesNumber, String IsUpload, int requestCode) {
		// The three strings become extras that initData reads back; the caller receives RESULT_OK
		// under requestCode only after a successful upload.
		Intent intent = new Intent(activity, ActivityUploadImage.class);
		intent.putExtra(EXTRA_TYPE_CODE, typeCode);
		intent.putExtra(EXTRA_SERIES_NUMBER, seriesNumber);
		intent.putExtra(EXTRA_IS_UPLOAD, IsUpload);
		activity.startActivityForResult(intent, requestCode);
	}

	public static String EXTRA_TYPE_CODE = "TypeCode";

	/**
	 * 上传类型编号
	 */
	public static String mTypeCode = "";

	public static String mSeriesNumber = "";

	public static String EXTRA_SERIES_NUMBER = "SeriesNumber";

	/**
	 * 是否可上传
	 */
	public static String EXTRA_IS_UPLOAD = "IsUpload";
	/**
	 * 默认可上传
	 */
	public static boolean mIsUpload = true;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sfd_image_upload);
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Needs the views bound by initView (tvPicRemain, ll_apply). It seeds the grid with the lone
	 * placeholder, reads the extras and then requests the attachment details, whose reply may
	 * replace the grid contents through handleHistoryPic.
	 */
	@Override
	protected void initData() {
		if(photos.size() < MaxPhoto){
			photos.add("");
		}
		
		tvPicRemain.setText(mSelectedItems.size()+"/"
				+ MaxPhoto );
		mTypeCode = getIntent().getStringExtra(EXTRA_TYPE_CODE);
		mSeriesNumber = getIntent().getStringExtra(EXTRA_SERIES_NUMBER);
		// Only the extra value "0" enables uploading; any other value, or a missing extra, hides
		// the picker area.
		mIsUpload = "0".equals(getIntent().getStringExtra(EXTRA_IS_UPLOAD));

		GetAttachmentDetail();
		builder = new CustomDialog.Builder(context);
		
		if(mIsUpload){
			ll_apply.setVisibility(View.VISIBLE); 
		}else{
			ll_apply.setVisibility(View.GONE);
		}
		
		addPicGridView = (MultiGridView) findViewById(R.id.addPicGridView);
		
		// A quarter of the width ScreenUtil reports; the adapter narrows it further to size each
		// square cell.
		int screenWidth = ScreenUtil.getDisplayWidth(ActivityUploadImage.this, 10) / 4;
		addPicAdapter = new AddPicAdapter(ActivityUploadImage.this, handler, screenWidth);
		addPicAdapter.clearTo(photos);
		addPicGridView.setAdapter(addPicAdapter);
		addPicAdapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
			@Override
			public void onClickCallBack(int pos, int viewID) {
				// pos indexes both lists the same way, because the placeholder is always last and
				// shows no delete icon.
				if (viewID == R.id.delete_pic_iv) {
					// 删除相册图片
					if (photos.size() == MaxPhoto && !StringUtil.isNull(photos.get(MaxPhoto-1))) {
						//图片凑够9张的时候，再删除一张依然出现加号
						photos.add("");
					}
					// Removing the same index from both lists keeps them aligned; the adapter is
					// then reloaded from photos.
					mSelectedItems.remove(pos);
					photos.remove(pos);
					addPicAdapter.clearTo(photos);
					addPicAdapter.notifyDataSetChanged();
				} else if(viewID == R.id.add_pic_iv) {
					PublicUtils.KeyBoardHiddent(ActivityUploadImage.this);
					// A real image opens the full-size viewer at that index with the whole list;
					// the placeholder opens the camera/album menu.
					if(photos!=null && pos < photos.size() && !StringUtil.isNull(photos.get(pos))){
						Intent intent = new Intent(context, ActivityBigPic.class);
						intent.putExtra("index", pos);
						intent.putExtra("photos", photos);
						ActivityManagerUtils.getManager().goFoResult(ActivityUploadImage.this, intent);
												
					}else{//相机或者相册选择图片
						menuWindow.show();
					}
				}
				
				// Refreshed after either kind of tap, so the counter follows deletions straight
				// away.
				tvPicRemain.setText(mSelectedItems.size()+"/"
						+ MaxPhoto );				
			}
		});
		
		// menuWindow is first needed when the user taps the add button, which can only happen
		// after initData has returned.
		menuWindow = new PhotoDialog(this, itemsOnClick);
	}

	@Override
	protected void initView() {
		header = (HeadTitle) findViewById(R.id.header);
		header.setTitleTvString(getString(R.string.sfd_upload_pic_title));
		
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tvPicRemain = (TextView) findViewById(R.id.post_pic_remain);
		
		tv_example = (TextView) findViewById(R.id.tv_example);
		
		btn_back = header.getBtnBack();
		btn_submit = (Button) findViewById(R.id.btn_submit);

		tvPicRemain.setText("0/" + MaxPhoto);
		 ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
	}

	
	/**
	 * Asks for confirmation only in upload mode. OK finishes the activity, and either button
	 * closes the dialog. In view-only mode the activity finishes at once.
	 */
	private void exitDialog() {
		if (mIsUpload) {
			MySimpleDialog dialog = new MySimpleDialog(
					ActivityUploadImage.this, R.style.myDialogTheme_transparent,
					new MySimpleDialog.MySimpleDialogListener() {

						@Override
						public void onClick(MySimpleDialog dialog, View view) {
							if (view.getId() == R.id.dialog_button_ok) {
								dialog.cancel();
								ActivityUploadImage.this.finish();
							}
							dialog.dismiss();

						}
					});
			dialog.setText(context.getString(R.string.exit_editor));
			dialog.setCancelText(context.getString(R.string.sys_cancel));
			dialog.setComfirmText(context.getString(R.string.sys_exit));
			dialog.show();
		} else {
			finish();
		}
	}
	
	@Override
	protected void setListener() {
		btn_submit.setOnClickListener(this);
		tv_example.setOnClickListener(this);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any listed image counts, including ones loaded from the server, so viewing saved
				// images still goes through exitDialog.
				if (mSelectedItems.size() > 0) {
					exitDialog();
				} else {
					finish();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mSelectedItems.size() > 0) {
			exitDialog();
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_example:
			Intent intent = new Intent(ActivityUploadImage.this,
					ActivityWebView.class);
			intent.putExtra("title",
					context.getString(R.string.sfd_upload_example_pic));
			// The example page gets the series number, type code, the user's access token and
			// mModuleCode as query parameters.
			intent.putExtra(
					"url",
					com.kakao.topbroker.utils.ConfigMe.getInstance().WebviewEgPic + "seriesnumber="
							+ mSeriesNumber + "&typecode=" + mTypeCode
							+ "&ak=" + AbUserCenter.getAccessToken()
							+ "&moduleCode=" + mModuleCode);
			startActivityForResult(intent, REQUEST_CODE_EXAMPLE_WEB_VIEW);
			break;
		case R.id.btn_submit:
			
			// Submitting with nothing listed only shows a notice; no dialog or work is started.
			if (mSelectedItems.isEmpty()) {
				ToastUtils.showMessage(ActivityUploadImage.this,
						context.getString(R.string.sfd_upload_pic_notice_no_pic));
				return;
			}

			// Stays up through compression and upload. It is dismissed through builder when the
			// upload response arrives or in onDestroy.
			CustomDialog dialog = builder.createLoadingDialog2(null);
			dialog.show();

			compressPic();

			break;
		default:
			break;
		}
	}
	//压缩图片
	private void compressPic() {

	    // Decoding and scaling run off the main thread. The result reaches the main thread only
	    // through handler, and that is where the upload starts.
	    Thread thread = new Thread(new Runnable() {		        	
	           @Override
	            public void run() {
	        	   List<String> compressList = new ArrayList<String>();
	        	   for(int i=0; i<mSelectedItems.size(); i++){
	        		   String url = mSelectedItems.get(i);
	        		   // Empty entries are skipped, so the result can be shorter than
	        		   // mSelectedItems.
	        		   if(!TextUtils.isEmpty(url)){
	        			   // Remote images are not downloaded here; the image loader's cached copy
	        			   // is used instead. Local files are downscaled by MediaUtil with 1200 as
	        			   // the size argument, and the new file's path replaces the original.
	        			   if(url.contains("http:") || url.contains("https:")){
	        				   String path = ImageLoaderUtils.getImgPathFromCache(context, url);
	        				   compressList.add(path);
	        			   }else{
	           			       File oldFile = new File(url);
	    					   File file_photos = MediaUtil.scaleImageWithFilter2(
									oldFile, 1200);
	    					   compressList.add(file_photos.getAbsolutePath());
	           			   }	        			   
	        		   }
	        	   }
	        	   
	        	   // handleMessage routes MSG_COMPRESS_FINISH, with this path list, to
	        	   // UploadAsync.
	        	   Message msg = handler.obtainMessage();
	        	   msg.what = MSG_COMPRESS_FINISH;
	        	   msg.obj = compressList;
	        	   handler.sendMessage(msg);
	        	   
	            }
	        });
	        thread.start();
	}
	
	/**
	 * Message code posted by the compression thread; handleMessage checks it alongside the R.id
	 * codes of the two network replies.
	 */
	public static final int MSG_COMPRESS_FINISH = 2003;

	
	/**
	 * 相机or选择相册
	 */
	private android.view.View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The menu closes first. Each choice then asks for its permissions and opens its image
			// source from the success callback.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				AbPermission.requestPermission(ActivityUploadImage.this, new AbPermission.CallBack() {
					@Override
					public void success() {
						PhotoUtil.camera(ActivityUploadImage.this);
					}
				}, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
				break;

			case R.id.btn_pick_photo:
				AbPermission.requestPermission(ActivityUploadImage.this, new AbPermission.CallBack() {
					@Override
					public void success() {
						// Limit = ConfigMe.maxPhoto - photos.size() + 1, where the +1 offsets the
						// placeholder counted in photos. Example: three images plus the
						// placeholder gives ConfigMe.maxPhoto - 3. Picks return under requestCode
						// 123.
						PhotoMultiSelectActivity.startForResult(ActivityUploadImage.this,
								123, 0,
								ConfigMe.maxPhoto-photos.size()+1);
					}
				}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
				break;

			default:
				break;
			}

		}

	};
	
	private int tempnum = 0;
	/**
	 * Both branches drop a trailing placeholder, add the new paths to both lists and let
	 * checkEmptyPhoto restore the placeholder and refresh. Reading the last index relies on photos
	 * never being empty.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		

		// 拍照返回
		if (resultCode == RESULT_OK
				&& requestCode == 2) {
			// The camera result carries no data; the path is read back from PhotoUtil.fileName,
			// and a null there is reported as a failed shot.
			String purePhotoFileName = PhotoUtil.fileName;
			if (purePhotoFileName != null) {
				if(StringUtil.isNull(photos.get(photos.size()-1))) {
					photos.remove(photos.size()-1);
				}
				tempnum++;
				mSelectedItems.add(purePhotoFileName);
				photos.add(purePhotoFileName);
				checkEmptyPhoto();
			} else {
				ToastUtils.showMessage(ActivityUploadImage.this, getString(R.string.sys_photograph_failed));
			}
		}
				
		// 相册多选返回
		if (resultCode == RESULT_OK
				&& requestCode == 123) {
			// Album picks arrive as a path list under "picUrls".
			List<String> outputList = data.getStringArrayListExtra("picUrls");
			// 取出原先的空加号并删除，之后刷新图片包括加号也会刷新
			if(StringUtil.isNull(photos.get(photos.size()-1))) {
				photos.remove(photos.size()-1);
			}
			for (int i = 0; i < outputList.size(); i++) {
				tempnum++;
				mSelectedItems.add(outputList.get(i));
				photos.add(outputList.get(i));
			}
			checkEmptyPhoto();
		}
	}

	/**
	 * Re-adds the placeholder only while below MaxPhoto, so a full grid has no add button. The
	 * adapter and counter are then refreshed from the two lists.
	 */
	private void checkEmptyPhoto() {
		if (photos.size() < MaxPhoto) {
			photos.add("");
		}
		addPicAdapter.clearTo(photos);
		addPicAdapter.notifyDataSetChanged();
		tvPicRemain.setText(mSelectedItems.size()+"/"
				+ MaxPhoto);
	}
	

	

	/**
	 * Dispatches on msg.what: the attachment-detail reply, the upload reply, or the compression
	 * thread's path list. It returns false in every case.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == R.id.sfd_get_attachment_detail) {
			// 上传图片类型详情
			KResponseResult<SfdTypeCodeInfo> response = (KResponseResult<SfdTypeCodeInfo>) msg.obj;
			if (response == null)
				return false;
			// Only code 0 fills the header texts and loads saved images; other codes leave the
			// screen unchanged.
			if (response.getCode() == 0) {
				SfdTypeCodeInfo typeCodeInfo = response.getData();
				tv_title.setText(typeCodeInfo.getName());
				tv_desc.setText(typeCodeInfo.getDescription());
				mModuleCode = typeCodeInfo.getModuleCode();

				handleHistoryPic(typeCodeInfo.getAttachmentURL());
			}

		} else if (msg.what == R.id.sfd_upload) {
			// 图片上传
			KResponseResult<Boolean> response = (KResponseResult<Boolean>) msg.obj;
			// Dismissing before the null check means even a null reply closes the loading dialog.
			if (builder != null) {
				builder.dismiss();
			}
			if (response == null)
				return false;

			// Only code 0 ends the screen with RESULT_OK. Other codes keep the user here with
			// their images still listed.
			if (response.getCode() == 0) {
				AbToast.show(R.string.tb_upload_image_success);
				setResult(RESULT_OK);
				finish();
			}
		} else if (msg.what == MSG_COMPRESS_FINISH) {
			// 图片上传
			List<String> compressList = (List<String>) msg.obj;
			UploadAsync(compressList);
			
		} 
		
		return false;
	}
	
	@Override
	public void onReceive(BaseResponse event) {
		
	}

	/**
	 * 获取上传图片类型详情
	 */
	private void GetAttachmentDetail() {
		// The reply comes back to handleMessage under R.id.sfd_get_attachment_detail, parsed as
		// KResponseResult<SfdTypeCodeInfo>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("seriesnumber", mSeriesNumber);
		params.put("typecode", mTypeCode);
		HttpNewUtils httpUtil = new HttpNewUtils(context, params,
				HttpRequest.HttpMethod.GET, com.kakao.topbroker.utils.ConfigMe.getInstance().GetAttachmentDetail,
				R.id.sfd_get_attachment_detail, handler, new TypeToken<KResponseResult<SfdTypeCodeInfo>>() {
				}.getType());
		HttpProxy proxy = new HttpProxy(httpUtil, params, context);
		proxy.httpRequest(false);

	}

	/**
	 * 图片上传
	 */
	private void UploadAsync(List<String> compressList) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();

		// Each path becomes a file part named by its list index, so three paths give File-0,
		// File-1 and File-2.
		for (int i = 0; i < compressList.size(); i++) {
			File file = new File(compressList.get(i));
			String key = "File-" + i;
			files.put(key, file);
		}

		params.put("seriesnumber", mSeriesNumber);
		params.put("typecode", mTypeCode);

		HttpNewUtils httpUtil = new HttpNewUtils(context, params,
				HttpRequest.HttpMethod.POST, com.kakao.topbroker.utils.ConfigMe.getInstance().UploadAsync,
				R.id.sfd_upload, handler, new TypeToken<KResponseResult<Boolean>>() {
				}.getType());
		httpUtil.setLoading(false);
		HttpProxy proxy = new HttpProxy(httpUtil, params, context);
		proxy.httpRequestHasFile(params, files);
	}

	/**
	 * A non-empty entry shows its image with a delete icon; an empty entry shows the add icon.
	 * Taps are forwarded to onClickCallBack with the position and the tapped view's id.
	 */
	public class AddPicAdapter extends AbstractAdapter<String> {
		private int screenWidth = 0;
		public AddPicAdapter(Context context, Handler handler, int screenWidth) {
			super(context, handler);
			// Cell side in pixels: the width passed in, minus 11.25dp converted to pixels.
			this.screenWidth = screenWidth - AbScreenUtil.dip2px(11.25f);
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;

			// Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
			// only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.publish_talk_addpic_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String data = getItem(position);
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.add_pic_iv
					.getLayoutParams();
			layoutParams.width = screenWidth;
			layoutParams.height = screenWidth;
			viewHolder.add_pic_iv.setLayoutParams(layoutParams);

			if (!StringUtil.isNull(data)) {
				viewHolder.delete_pic_iv.setVisibility(View.VISIBLE);
				// Entries containing "http" load as URLs and all others as local files; both are
				// centre-cropped to a square of screenWidth.
				if (!data.contains("http")) {
					Glide.with(context).asBitmap().load(new File(data)).override(screenWidth, screenWidth).centerCrop()
							.placeholder(R.drawable.de_pic).into(viewHolder.add_pic_iv);
				} else {
					Glide.with(context).asBitmap().load(data).override(screenWidth, screenWidth).centerCrop()
							.placeholder(R.drawable.de_pic).into(viewHolder.add_pic_iv);
				}
			} else {
				viewHolder.delete_pic_iv.setVisibility(View.GONE);

				viewHolder.add_pic_iv
						.setImageResource(R.drawable.btn_addpic_post);
			}
			// New listeners are set on every bind, so a recycled row reports its current position
			// rather than the one it had before.
			viewHolder.add_pic_iv.setOnClickListener(new LvButtonListener(viewHolder,position, data));
			viewHolder.delete_pic_iv.setOnClickListener(new LvButtonListener(viewHolder,position, data));		
			return convertView;
		}

		/**
		 * Passes the tapped view's id unchanged to onClickCallBack, so delete and add taps reach
		 * separate branches in initData.
		 */
		class LvButtonListener implements View.OnClickListener {
			private int position;
			private ViewHolder viewHolder;
			private String data;

			LvButtonListener(ViewHolder viewHolder, int position, String data) {
				this.viewHolder = viewHolder;
				this.position = position;
				this.data = data;
			}

			@Override
			public void onClick(View v) {
				int vId = v.getId();
				if (vId == R.id.delete_pic_iv) {
					if (onClickCallBack != null)
						onClickCallBack.onClickCallBack(position,R.id.delete_pic_iv);
				} else if(vId == R.id.add_pic_iv){
					if (onClickCallBack != null)
						onClickCallBack.onClickCallBack(position,R.id.add_pic_iv);
				}
			}

		}

		private class ViewHolder {
			ImageView add_pic_iv,delete_pic_iv;
			public ViewHolder(View convertView) {			
				add_pic_iv = (ImageView) convertView.findViewById(R.id.add_pic_iv);
				delete_pic_iv = (ImageView) convertView.findViewById(R.id.delete_pic_iv);
			}
		}

	}
	
	/**
	 * 处理历史图片
	 */
	private void handleHistoryPic(String url) {
		// url is a comma-separated list. A split with entries clears photos, which also drops the
		// placeholder, and then every entry is appended to both lists. Example: "a,b" leaves
		// photos as a, b, and checkEmptyPhoto then appends the placeholder.
		if (!StringUtil.isNullOrEmpty(url)) {
			String[] urls = url.split(",");
			if (urls.length > 0) {
				photos.clear();
			}
			for (int i = 0; i < urls.length; i++) {
				photos.add(urls[i]);
				mSelectedItems.add(urls[i]);
			}
			
			checkEmptyPhoto();
		}

	}


	/**
	 * builder is null only if initData never ran; otherwise any dialog it still holds is closed
	 * here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (builder != null) {
			builder.dismiss();
		}
	}
	
}
