/*
 * Static helpers for photos: launching the camera with a timestamped output file under DIR on
 * external storage, downsampling and JPEG-compressing images, writing temp copies, and converting
 * to and from Base64. A capture stores its output Uri and path in the shared static fields u and
 * fileName, so each capture overwrites the previous one. Before every capture, canCamera opens and
 * releases the device camera as a probe. compressImage halves the JPEG quality until the output is
 * at most 1024 whole KB, and it recycles the bitmap it is given.
 */
package com.telnono.main.baseplatform.picture.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.util.BitmapUtil;
import com.telnono.main.baseplatform.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 拍照工具类
 * </pre>
 */
public class PhotoUtil {

	//文件名
	public static String name;
	public static final int SELECT_PICTURE = 1;
	public static final int SELECT_PHOTO = 2;
	public static final int Clip_PIC = 3;

	//默认尺寸
	public static int width = 0;
	public static int hight = 0;

	//照片Uri
	public static Uri u;
	//头像文件
	public static String ICON;
	//绝对路径
	public static String fileName = "";

	/**
	 * Request code used when the caller passes a code of zero or less, as camera(Activity) does
	 * with -1.
	 */
	public static final int TAKE_PHOTO_REQUEST = 2;

	//本应用文件存储目录
	public static final String DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "willtalk";

	//图片下载到本地
	public static final String IMGDIR = DIR + File.separator + "picture" + File.separator;

	static {
		// Both default paths are built from DIR, which is read from external storage when the
		// class loads.
		name = IMGDIR + "temp.jpeg";
		ICON = DIR + File.separator + "icon.jpeg";
	}

	/**
	 * Scale down the image
	 *
	 * @param imagePath
	 * @return
	 */
	public static Bitmap extractThumbnail(String imagePath) {
		// The first decode reads only the image size, so the sample factor can be chosen before
		// any pixels are loaded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		options.inJustDecodeBounds = false;
		int be = 1;//be=1表示不缩放
		// A 1000x600 image gives be = 11. The decoder rounds inSampleSize down to a power of two.
		// Square images are scaled by width.
		if (options.outWidth >= options.outHeight
				&& options.outWidth > 90) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (options.outWidth / 90f);
		} else if (options.outWidth < options.outHeight
				&& options.outHeight > 90) {//如果高度高的话根据高度固定大小缩放
			be = (int) (options.outHeight / 90f);
		}
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;//设置缩放比例,这个数字越大,图片大小越小.
		//重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// Null when the file cannot be decoded.
		return bitmap;
	}

	/**
	 * 拍照
	 *
	 * @param context
	 * @return file
	 */
	public static File camera(Activity context) {
		return PhotoUtil.camera(context, -1);
	}

	/**
	 * 拍照
	 *
	 * @param context
	 * @return file
	 */
	public static File camera(Activity context, int requestCode) {
		File file = null;
		// Checks run in order: camera probe, then a mounted external storage, then creation of the
		// directory and file; each failure shows a dialog instead.
		if (canCamera()) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					//照片名字
					String nowTime = PhotoUtil.callTime();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					//原图
					File dir = new File(DIR);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file = new File(dir, nowTime + ".jpeg");
					u = AbFileUtils.getFileUri(context, file);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					// Keeps the path in a static field as well as in the returned File, so it
					// stays available once this call has returned.
					fileName = file.getAbsolutePath();
					context.startActivityForResult(intent, requestCode > 0 ? requestCode : TAKE_PHOTO_REQUEST);
				} catch (ActivityNotFoundException e) {
					showDialog(context, R.string.sys_toast_no_sd);
				}
			} else {
				showDialog(context, R.string.sys_toast_no_sd);
			}
		} else {
			showDialog(context, R.string.sys_toast_no_camera);
		}
		// Null when the camera or storage check fails. If no camera activity is found, the File is
		// still returned even though nothing was started.
		return file;
	}

	/**
	 * 拍照 适用于相机方式跟当前activity MainActivity不一样 or framgent里面
	 *
	 * @param context
	 * @return file
	 */
	public static File camera(Activity context, Fragment framgent, int requestCode) {
		// Same steps as the Activity version, but the result goes to the fragment's
		// onActivityResult; context is used only for the Uri and the dialogs.
		File file = null;
		if (canCamera()) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					//照片名字
					String nowTime = PhotoUtil.callTime();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					//原图
					File dir = new File(DIR);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file = new File(dir, nowTime + ".jpeg");
					u = AbFileUtils.getFileUri(context, file);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					fileName = file.getAbsolutePath();
					framgent.startActivityForResult(intent, requestCode > 0 ? requestCode : TAKE_PHOTO_REQUEST);
				} catch (ActivityNotFoundException e) {
					showDialog(context, R.string.sys_toast_no_sd);
				}
			} else {
				showDialog(context, R.string.sys_toast_no_sd);
			}
		} else {
			showDialog(context, R.string.sys_toast_no_camera);
		}
		return file;
	}


	/**
	 * The click listener dismisses the same dialog it was attached to.
	 */
	private static void showDialog(Activity context, @StringRes int toastNoSdId) {
		MaterialDialog materialDialog = new MaterialDialog(context);
		materialDialog.setTitle(R.string.sys_tips).setMessage(toastNoSdId).setPositiveButton(R.string.sys_known, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				materialDialog.dismiss();
			}
		}).show();
	}

	/**
	 * 判断有无照相机
	 */
	private static boolean canCamera() {
		// Camera.open returns null when there is no back camera, so getParameters then throws and
		// the probe reports false. A failed release is printed and does not change the result.
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
				return canUse;
			}
		}
		return canUse;
	}

	/**
	 * 创建temp文件
	 *
	 * @param filePath
	 * @return
	 */
	public static String creatTempFile(Context context, String filePath, String name) {
		// Returns an empty string when the image cannot be decoded; otherwise it returns the path
		// that saveFileToSDCard gives for the compressed bytes in the temp folder.
		Bitmap bitmap = BitmapUtil.getimage(context, filePath);
		if (bitmap == null) {
			return "";

		}
		byte[] compressImage = BitmapUtil.compressImage(BitmapUtil.getimage(context, filePath));
		String tempFile = FileUtil.saveFileToSDCard("temp", name, compressImage);
		return tempFile;
	}

	/**
	 * 提取手机时间
	 *
	 * @return
	 */
	public static String callTime() {
		// Fields are zero-padded and milliseconds are appended, so different times give different
		// names.
		String time = "";
		// The result has the form yyyyMMddHHmmssSSS, 17 digits, and is used as the photo file
		// name.
		long currentTime = new Date().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(currentTime));
		time += calendar.get(Calendar.YEAR);
		time += String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1);
		time += String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
		time += String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
		time += String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
		time += String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
		time += String.format(Locale.US, "%03d", calendar.get(Calendar.MILLISECOND));
		return time;
	}


	public static String createTempFileWithSize(String filePath, String name, Integer imageMaxSize) {
		// The bitmap is recycled inside compressImage, so it must not be used after this call.
		Bitmap bitmap = BitmapUtil.getimage(filePath, imageMaxSize);
		if (bitmap == null) {
			return "";
		}
		byte[] compressImage = compressImage(bitmap);
		String tempFile = FileUtil.saveFileToSDCard("temp", name, compressImage);
		return tempFile;

	}

	public static String createTempFile(String filePath, String name) {
		// 1080 is the default maximum size passed to getimage.
		return createTempFileWithSize(filePath, name, 1080);
	}


	public static byte[] compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// The check uses whole KB: 1048575 bytes gives 1023 and passes, while 1049600 gives 1025
		// and is compressed again. Quality goes 100, 50, 25, 12, 6, 3, 1, 0, where it stops.
		while (baos.toByteArray().length / 1024 > 1024 && options > 0) {//循环判断如果压缩后图片是否大于1M,大于继续压缩
			baos.reset();//重置baos即清空baos
			options /= 2;//每次质量减半
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		//释放bitmap
		try {
			// The caller's bitmap is recycled here, so it cannot be drawn or compressed again
			// afterwards.
			if (!image.isRecycled()) {
				image.recycle();
			}
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A ByteArrayOutputStream still returns its bytes after close, so reading them here gives
		// the final compressed data.
		return baos.toByteArray();
	}

	public static String imgToBase64(String img, int size) {
		return imgToBase64(img);
	}

	/**
	 * <p>
	 * 将图片转换成Base64编码
	 * </p>
	 *
	 * @param pictureUrl 待处理图片绝对路径
	 * @return
	 */
	public static String imgToBase64(String pictureUrl) {
		Bitmap bitmap = null;
		// A null or empty path, or a file that cannot be decoded, yields null.
		if (pictureUrl != null && pictureUrl.length() > 0) {
			bitmap = readBitmap(pictureUrl);
		}
		if (bitmap == null) {
			//bitmap is null
			return null;
		}
		byte[] bytes = compressImage(bitmap);

		// NO_WRAP keeps the encoding on one line, with no line breaks inserted.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * <p>
	 * 读取图片
	 * </p>
	 *
	 * @param pictureUrl 待读取图片绝对路径
	 * @return bitmap图片
	 */
	private static Bitmap readBitmap(String pictureUrl) {
		try {
			return BitmapFactory.decodeFile(pictureUrl);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * <p>
	 * 将Base64编码转换成byte[]
	 * </p>
	 *
	 * @param base64String Base64编码
	 * @return
	 */
	public static byte[] decodeBase64String(String base64String) {
		// DEFAULT decoding accepts input that contains line breaks; a null string throws.
		return Base64.decode(base64String.getBytes(), Base64.DEFAULT);
	}

}
