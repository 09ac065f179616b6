/*
 * Compresses a list of image paths on a background task and uploads the results in one request.
 * The returned attachments are broadcast to TViewWatcher listeners as command 507. Callers go
 * through startService, which passes the paths in the "imageList" extra, and each start command
 * gets its own ImageCompressTask. When compression ends, the task hands its results and start id
 * to the service fields on the main-thread handler. uploadImages then builds the File list and
 * subscribes to ClubApi.postUploadImage. The service offers no binding, and handleMessage takes no
 * messages.
 */
package com.kakao.club.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.util.ClubApi;
import com.kakao.club.vo.file.ImageAttachmentParam;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.BitmapUtil;
import com.telnono.main.baseplatform.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理一个帖子多张图片场景
 *
 */

public class ImageUploadService extends Service implements Handler.Callback {

    /**
     * The Activity serves only as the Context for the intent; the list travels as the extra that
     * onStartCommand reads back.
     */
    public static void startService(Activity context, ArrayList<String> list) {
        Intent intent = new Intent(context, ImageUploadService.class);
        intent.putExtra("imageList", list);
        context.startService(intent);
    }
    /**
     * Created in onCreate, so it posts to the main thread, where the service lifecycle callbacks
     * also run.
     */
    private Handler handler;
    /**
     * Replaced by each start command's list. Each compress task keeps its own source and
     * compressed lists, so a later start does not upload earlier compressed files.
     */
    private List<String> imageList = new ArrayList<>();//原始图片路径

    private List<String> compressedImage = new ArrayList<>();//压缩后路径

    /**
     * Start id of the task whose results were handed over last. uploadImages copies it into a
     * local for its subscriber.
     */
    private int uploadStartId;


    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        imageList = intent.getStringArrayListExtra("imageList");
        // A start intent without the extra stops the service. START_NOT_STICKY below means a
        // killed process is not restarted to redo the work.
        if(imageList==null){
            stopSelf();
        }else{
            ImageCompressTask imageCompressTask = new ImageCompressTask(imageList, startId);
            imageCompressTask.execute();
        }
        return START_NOT_STICKY;
    }

    private class ImageCompressTask extends AsyncTask<Integer, Integer, Integer> {

        private final List<String> images;
        /**
         * Filled only by this task's doInBackground and read after it finishes, so no lock guards
         * it.
         */
        private final List<String> compressed = new ArrayList<>();
        private final int startId;

        ImageCompressTask(List<String> images, int startId) {
            this.images = images;
            this.startId = startId;
        }

        @Override
        protected Integer doInBackground(Integer... Integers) {
            for (int i = 0; i < images.size(); i++) {
                Bitmap bitmap = BitmapUtil.getimage(images.get(i), 1080);
                if (bitmap != null) {
                    // A bitmap that fails to load is skipped. The name keeps the source index, so
                    // a 1080x810 result at index 2 becomes "temp2_1080_810.jpg".
                    String tempFileName = "temp" + i + "_" + bitmap.getWidth() + "_" + bitmap.getHeight() + ".jpg";
                    compressed.add(FileUtil.saveFileToSDCard("temp", tempFileName, PhotoUtil.compressImage(bitmap)));
                }
                // Percent done after each image: the first of three gives (1/3) * 100 = 33.
                publishProgress((int) (((float) (i + 1) / (images.size())) * 100));
            }
            return 0;
        }


        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, the same thread that reads these fields in
                    // uploadImages, so a later start cannot swap them mid-read.
                    compressedImage = compressed;
                    uploadStartId = startId;
                    uploadImages();
                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            super.onProgressUpdate(values);
        }
    }

    private void uploadImages() {
        final int startId = uploadStartId;
        List<File> imgFiles = new ArrayList<>();//压缩后图片
        // Null paths returned by saveFileToSDCard are left out of the request.
        for (int i = 0; i < compressedImage.size(); i++) {
            if (compressedImage.get(i) != null) {
                imgFiles.add(new File(compressedImage.get(i)));
            }
        }
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postUploadImage(imgFiles), new NetSubscriber<List<ImageAttachmentParam>>() {
            @Override
            public void onNext(KKHttpResult<List<ImageAttachmentParam>> uploadImgRsp) {
                ArrayList<ImageAttachmentParam> data = null;
                if (uploadImgRsp != null){
                    data = (ArrayList<ImageAttachmentParam>) uploadImgRsp.getData();
                }

                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setCmd(507);
                if (data != null) {
                    baseResponse.setData(data);
                }
                baseResponse.setData(data);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                // Only a successful response for the latest start stops the service here. With no
                // onError override, a failed upload sends no 507 notice.
                stopSelf(startId);
            }

        });
    }

    /**
     * 处理Service与client通信
     *
     * @param message
     * @return
     */
    @Override
    public boolean handleMessage(Message message) {
        // Returns false for every message, so the handler does no handling of its own here.
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
