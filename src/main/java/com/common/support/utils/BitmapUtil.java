/*
 * Static bitmap helpers: loading a file downscaled to the screen and turned upright from its EXIF
 * orientation, and lowering JPEG quality until the bytes are near 100 KB. Others rotate, scale,
 * download an image over HTTP and size an ImageView for a single photo. getimage chains several of
 * them: it reads bounds, picks a sample size, decodes, then applies readPictureDegree and
 * rotaingImageView.
 */
package com.common.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
	
    /**加载图片，带图片的最大宽高和最大文件大小的判断 */  
    public static Bitmap getimage(Context context, String srcPath) {
    	// The first pass with inJustDecodeBounds fills only outWidth and outHeight, so the full
    	// image is not allocated just to measure it. The flag is reset before the real decode.
    	BitmapFactory.Options newOpts = new BitmapFactory.Options();  
    	newOpts.inJustDecodeBounds = true;
    	Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空  
    	newOpts.inJustDecodeBounds = false;
    	int w = newOpts.outWidth;
    	int h = newOpts.outHeight;
    	//以屏幕宽高作为最大宽高
    	DisplayMetrics dm = new DisplayMetrics();
    	dm=context.getResources().getDisplayMetrics();
    	float hh = dm.heightPixels;  
    	float ww = dm.widthPixels;
    	int be = 1; 	
    	// The sample size is the longer side divided by the matching screen side, truncated. A
    	// 4000x3000 photo on a 1080-pixel-wide screen gives 4000/1080 = 3. BitmapFactory rounds
    	// inSampleSize down to a power of two, so that photo decodes at half size.
    	if (w >= h && w > ww) {  
    		be = (int) (newOpts.outWidth / ww);  
    	} else if (w < h && h > hh) { 
    	    be = (int) (newOpts.outHeight / hh);
    	    }
    	if (be <= 0)
    	be = 1;
    	//压缩的最大值，超过统一为4  
    	int signSize = 1000;
    	//超过2000KB时采样率至少为2
    	if((new File(srcPath).length()/1024)>(signSize*3) && be < 4){
    	be = 4;
    	 }else if((new File(srcPath).length()/1024)>(signSize* 2) && be < 2){
    	be = 2;
    	}
    	newOpts.inSampleSize = be; //设置采样率
    	bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
    	// A failed decode returns null before rotation, so rotaingImageView never receives a null
    	// bitmap from here.
    	if (bitmap == null) return null;
    	return rotaingImageView(readPictureDegree(srcPath), bitmap);    } 
    
    /**压缩图片
    *
    * @param bitmap
    * @return
    */
    public static byte[] compressImage(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	//设置起始值为100
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    	// Quality halves on each pass by integer division (100, 50, 25, 12, 6, 3, 1, 0) until the
    	// output is 100 KB or less. Once quality reaches 0 the loop stops whatever the size, so
    	// the result can still be over 100 KB.
    	int option = 100;
    	while (baos.toByteArray().length / 1024 > 100 && option > 0) {
    		//循环判断如果压缩后图片是否大于100Kb,大于继续压缩    
    		baos.reset();//重置baos即清空baos   
    		option = option / 2;
    		bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
    	}
    	return baos.toByteArray();
    }
    
	   //读取照片旋转角度
	   public static int readPictureDegree(String path) {  
	           // Only the three plain rotations map to 90, 180 or 270. Any other orientation
	           // value, or a file that cannot be read, leaves 0.
	           int degree  = 0;  
	           try {  
	                   ExifInterface exifInterface = new ExifInterface(path);  
	                   int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);  
	                   switch (orientation) {  
	                   case ExifInterface.ORIENTATION_ROTATE_90:  
	                           degree = 90;  
	                           break;  
	                   case ExifInterface.ORIENTATION_ROTATE_180:  
	                           degree = 180;  
	                           break;  
	                   case ExifInterface.ORIENTATION_ROTATE_270:  
	                           degree = 270;  
	                           break;  
	                   }  
	           } catch (IOException e) {  
	                   e.printStackTrace();  
	           }  
	           return degree;  
	   }  
	   //旋转图片
	   public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		   //旋转图片 动作
		   Matrix matrix = new Matrix();
		   // The result comes from createBitmap with filtering on. This method does not recycle
		   // the input bitmap.
		   matrix.postRotate(angle);
		   System.out.println("angle2=" + angle);
		   // 创建新的图片
		   return Bitmap.createBitmap(bitmap, 0, 0, 
		     bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	   }	
			  
	         /** 
	          * 获取网络图片 
	          * @param url 
	          * @return bitmap 
	          */  
	         public static Bitmap getBitmapFromUrl(String url) {  
	             // Blocks the calling thread on network I/O with 10-second connect and read
	             // timeouts, so on Android it has to run off the main thread. A non-200 response
	             // or any exception yields null, and the finally block disconnects whenever a
	             // connection was opened.
	             Bitmap bitmap = null;  
	             HttpURLConnection conn = null;
	             try {   
	                 conn = (HttpURLConnection) new URL(url)  
	                         .openConnection();   
	                 
	                 conn.setReadTimeout(10 * 1000);  
	                 conn.setConnectTimeout(10 * 1000);  
	                 conn.setRequestMethod("GET");   
	                 if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
	                     InputStream inputStream = conn.getInputStream();   
	                     BufferedInputStream bis = new BufferedInputStream(  
	                             inputStream);   
	                     bitmap = BitmapFactory.decodeStream(bis);   
	                     bis.close();   
	                 }  
	             } catch (Exception e) {  
	                 e.printStackTrace();  
	             } finally {
	                 if (conn != null) conn.disconnect();
	             }
	             return bitmap;  
	         }

	public static Bitmap small(Bitmap bitmap,int heigh) {
		Matrix matrix = new Matrix();
		// Both axes use the same factor, heigh over the original height, so the aspect ratio
		// holds. For example, 400x200 with heigh 100 scales by 0.5 to 200x100.
		matrix.postScale((float) heigh/bitmap.getHeight(),(float) heigh/bitmap.getHeight()); //长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}


	/**
	 * The long side is set to 150dp. The short side is 150dp scaled by the short/long ratio, never
	 * below 70dp. Example: 100x200 gives a width of 75dp and a height of 150dp.
	 */
	public static void showOnePhoto(Context context, ImageView one_photo, int width, int height) {
		float nowProportion = width/(float)height;
		int max = (int) (150 * context.getResources().getDisplayMetrics().density);
		int min = (int) (70 * context.getResources().getDisplayMetrics().density);
		// Equal width and height take the else branch, giving 150dp by 150dp.
		if (width<height){
			int mImageWidth = (int) (nowProportion * 150f * context.getResources().getDisplayMetrics().density);
			mImageWidth = min>mImageWidth?min: mImageWidth;
			one_photo.getLayoutParams().width = mImageWidth;
			one_photo.getLayoutParams().height = max;
		}else {
			int mImageHeight = (int) (150f/nowProportion* context.getResources().getDisplayMetrics().density);
			mImageHeight = min>mImageHeight?min: mImageHeight;
			one_photo.getLayoutParams().width = max;
			one_photo.getLayoutParams().height = mImageHeight;
		}
	}
}
