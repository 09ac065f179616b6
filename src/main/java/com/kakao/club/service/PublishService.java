/*
 * Publishes a club post from a start intent. It records the extras in a SendingPost keyed by local
 * id, uploads any video with its preview, or compressed images, and then sends the post through
 * ClubApi.postAddPost. startPublishService builds that intent from a PostRecordVO. A video with
 * both local files present goes up as two parallel requests; images pass through ImageCompressTask
 * and then uploadImages; a post with neither goes straight to doAddPost. Upload callbacks fill the
 * SendingPost fields that doAddPost reads, and the result is broadcast to TViewWatcher listeners
 * as command 505, with the local id as the message.
 */
package com.kakao.club.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.SendingPostInfo;
import com.kakao.club.vo.file.ImageAttachmentParam;
import com.kakao.club.vo.file.VideoAttachmentParam;
import com.kakao.club.vo.post.PostRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.BitmapUtil;
import com.telnono.main.baseplatform.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 负责图片压缩与发帖
 *
 */
public class PublishService extends Service implements Handler.Callback {

    private Handler handler;
    /**
     * Keyed by local post id, so a second start with the same id replaces the earlier entry. It is
     * synchronized because ImageCompressTask reads it from its worker thread.
     */
    private Map<Integer, SendingPost> sendingPostMap = Collections.synchronizedMap(new HashMap<Integer, SendingPost>());

    public PublishService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        //记录一下参数
        SendingPost sendingPost = new SendingPost();
        // -1 marks a missing id. startPublishService always supplies one, parsed from postGid or
        // taken from a random UUID's hash.
        sendingPost.localId = intent.getIntExtra("localId", -1);
        sendingPost.origImgPaths = intent.getStringArrayListExtra("imgPath");
        sendingPost.addPosition = intent.getStringExtra("AddPosition");
        // Coordinates default to 0 when absent, and doAddPost sends them only together with a
        // position label.
        sendingPost.latitude = intent.getFloatExtra("Lat", 0f);
        sendingPost.longitude = intent.getFloatExtra("Lng", 0f);
        sendingPost.type = intent.getIntExtra("type", -1);
        sendingPost.content = intent.getStringExtra("content");
        sendingPost.title = intent.getStringExtra("title");
        sendingPost.postTopicId = intent.getStringExtra("postTopicId");
        sendingPost.groupId = intent.getStringExtra("groupId");
        sendingPost.columnId = intent.getStringExtra("columnId");
        sendingPost.idStrs = intent.getStringArrayListExtra("ids");
        boolean isContainVideo = intent.getBooleanExtra("isVideo", false);

        // Video width and height come from the local file's metadata. A bad path or a non-numeric
        // value throws a RuntimeException, which is logged so the post proceeds without
        // dimensions.
        if (isContainVideo) {
            sendingPost.videoParam = new VideoAttachmentParam();
            sendingPost.videoParam.setPreviewLocatePath(intent.getStringExtra("videoPreviewUrl"));
            sendingPost.videoParam.setVideoLocatePath(intent.getStringExtra("videoItemPath"));

            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(intent.getStringExtra("videoItemPath"));
                String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
                String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度
                if (width != null && height != null) {
                    sendingPost.videoParam.setWidth(Integer.valueOf(width));
                    sendingPost.videoParam.setHeight(Integer.valueOf(height));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Released in finally, so the retriever is freed even when reading fails.
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (sendingPost.localId == -1) {
            stopSelf();
        }
        sendingPostMap.put(sendingPost.localId, sendingPost);
        // The video path needs videoParam plus both local files. Otherwise the start falls through
        // to images or a text-only post, and doAddPost leaves videoParam out unless getIsReady
        // reports true.
        if (AbPreconditions.checkNotNullRetureBoolean(sendingPost.videoParam) &&
                new File(sendingPost.videoParam.getPreviewLocatePath()).exists() &&
                new File(sendingPost.videoParam.getVideoLocatePath()).exists()) {
            List<File> imgFiles = new ArrayList<>();
            imgFiles.add(new File(sendingPost.videoParam.getPreviewLocatePath()));
            // Preview and video go up as separate concurrent requests. Each onNext stores its own
            // half and calls doAddPost only once getIsReady reports true.
            uploadImages(sendingPost.localId, imgFiles, true, true);
            List<File> videoFiles = new ArrayList<>();
            videoFiles.add(new File(sendingPost.videoParam.getVideoLocatePath()));
            uploadImages(sendingPost.localId, videoFiles, true, false);
        } else {
            // Images need compression first, which runs off the main thread in ImageCompressTask.
            if (sendingPost.origImgPaths != null && sendingPost.origImgPaths.size() > 0) {
                ImageCompressTask imageCompressTask = new ImageCompressTask();
                imageCompressTask.execute(sendingPost.localId);
            } else {
                doAddPost(sendingPost.localId);
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Builds the JSON body from the SendingPost for postLocalId and sends it. It reads imageUrls
     * and videoParam, so it must run after the uploads that fill them.
     */
    private void doAddPost(final Integer postLocalId) {
        SendingPost sendingPost = sendingPostMap.get(postLocalId);
        Map<String, Object> paramsMap = new HashMap<>();
        // brokerId is taken from the cached user for every post.
        paramsMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        // The current_location string counts as no chosen place, so position and coordinates are
        // sent only with a real label. Coordinates go as strings, such as "0.0".
        if (!StringUtil.isNullOrEmpty(sendingPost.addPosition) && !sendingPost.addPosition.equals(BaseLibConfig.getContext().getString(R.string.current_location))) {
            paramsMap.put("position", sendingPost.addPosition);
            paramsMap.put("longitude", sendingPost.longitude + "");
            paramsMap.put("latitude", sendingPost.latitude + "");
        }
        // With a topic, title is prefixed to content. startPublishService sends an empty title, so
        // content is unchanged on that path.
        if (!StringUtil.isNullOrEmpty(sendingPost.postTopicId)) {
            paramsMap.put("content", sendingPost.title + sendingPost.content);
            paramsMap.put("topicId", sendingPost.postTopicId);
        } else {
            paramsMap.put("content", sendingPost.content);
        }
        if (!StringUtil.isNullOrEmpty(sendingPost.groupId)) {
            paramsMap.put("groupId", sendingPost.groupId);
        }
        if (!StringUtil.isNullOrEmpty(sendingPost.columnId)) {
            paramsMap.put("columnId", sendingPost.columnId);
        }
        paramsMap.put("brokerPostType", "1");
        if (StringUtil.isListNoNull(sendingPost.imageUrls)) {
            paramsMap.put("imageList", sendingPost.imageUrls);
        }
        // Joins mentioned broker ids with commas: ["7","9"] builds "7,9," and the substring drops
        // the trailing comma to give "7,9". The size check keeps an empty list from reaching
        // substring(0, -1).
        StringBuilder sb = new StringBuilder();
        if (sendingPost.idStrs != null) {
            for (String id : sendingPost.idStrs) {
                sb.append(id);
                sb.append(",");
            }
            if (sendingPost.idStrs.size() > 0) {
                paramsMap.put("atBrokerIds", sb.substring(0, sb.length() - 1));
            }
        }
        if (AbPreconditions.checkNotNullRetureBoolean(sendingPost.videoParam) && sendingPost.videoParam.getIsReady()) {
            paramsMap.put("videoParam", sendingPost.videoParam);
        }
        com.dorvono.dorvono.utils.AbRxJavaUtils.toSubscribe(ClubApi.getInstance()
                .postAddPost(AbJsonParseUtils.getJsonString(paramsMap)), new NetSubscriber<String>() {

            @Override
            public void onNext(KKHttpResult<String> data) {
                //无论成功与失败都set
                if (sendingPostMap.get(postLocalId) != null) {
                    // The code passed on is the server's result code, and the notice goes out only
                    // while the entry is still in sendingPostMap.
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setCmd(505);
                    baseResponse.setMessage(postLocalId.toString());
                    baseResponse.setCode(data.getCode());
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                }
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse error sends 505 with code -1, the same notice uploadImages
                // sends when nothing was compressed.
                if (sendingPostMap.get(postLocalId) != null) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setCmd(505);
                    baseResponse.setMessage(postLocalId.toString());
                    baseResponse.setCode(-1);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                }
                super.onError(e);
                stopSelf();
            }
        });
    }

    /**
     * localId comes from postGid when it parses as an int; otherwise the hash of a random UUID is
     * used.
     */
    public static void startPublishService(Context context, PostRecordVO postRecord) {
        Intent intent = new Intent(context, PublishService.class);
        try {
            intent.putExtra("localId", Integer.parseInt(postRecord.postGid));
        } catch (NumberFormatException e) {
            intent.putExtra("localId", UUID.randomUUID().hashCode());
            e.printStackTrace();
        }
        SendingPostInfo sendingPostInfo = postRecord.sendingPostInfo;
        // sendImgPaths and sendIds must be ArrayList instances for these casts, since these
        // putExtra calls take an ArrayList of strings.
        intent.putExtra("imgPath", (ArrayList<String>) sendingPostInfo.sendImgPaths);
        intent.putExtra("AddPosition", postRecord.position);
        intent.putExtra("Lat", postRecord.latitude);
        intent.putExtra("Lng", postRecord.longitude);
        intent.putExtra("type", postRecord.postType);
        // The record's title goes in as content and the title extra is left empty, so doAddPost
        // sends the title text as the post content.
        intent.putExtra("content", postRecord.title);
        intent.putExtra("title", "");
        intent.putExtra("postTopicId", postRecord.postTopicId);
        // groupInfo and columnVO are dereferenced here, so both must be non-null on the record.
        intent.putExtra("groupId", postRecord.groupInfo.groupId);
        intent.putExtra("ids", (ArrayList<String>) sendingPostInfo.sendIds);
        intent.putExtra("columnId", postRecord.columnVO.columnId);
        context.startService(intent);
    }

    private void getWidth(Intent intent) {
    }

    private class ImageCompressTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread.
         */
        private Integer postLocalId;

        @Override
        protected Integer doInBackground(Integer... integers) {
            postLocalId = integers[0];
            SendingPost sendingPost = sendingPostMap.get(postLocalId);
            // When the entry is gone, the task returns -1, yet onPostExecute still calls
            // uploadImages, which returns at once for a missing entry.
            if (sendingPost == null) {
                return -1;
            }
            List<String> origImgPaths = sendingPost.origImgPaths;
            for (int i = 0; i < origImgPaths.size(); i++) {
                Bitmap bitmap = BitmapUtil.getimage(origImgPaths.get(i), 1080);
                if (bitmap != null) {
                    // GIFs are copied as they are through FileUtil.saveFile, keeping their frames,
                    // while other images are re-encoded as JPEG. Both names carry the index and
                    // decoded size, such as "temp0_640_480.gif".
                    if(origImgPaths.get(i).endsWith(".gif")){
                        String tempFileName = "temp" + i + "_" + bitmap.getWidth() + "_" + bitmap.getHeight() + ".gif";
                        sendingPost.compImgs.add(FileUtil.saveFile("temp", tempFileName, origImgPaths.get(i)));
                    }else{
                        String tempFileName = "temp" + i + "_" + bitmap.getWidth() + "_" + bitmap.getHeight() + ".jpg";
                        sendingPost.compImgs.add(FileUtil.saveFileToSDCard("temp", tempFileName, PhotoUtil.compressImage(bitmap)));
                    }
                }
                // Percent done per image, for example 2 of 4 gives 50.
                publishProgress((int) (((float) (i + 1) / (origImgPaths.size())) * 100));
            }
            return 0;
        }


        /**
         * uploadImages sends a failed 505 notice and stops when nothing was compressed, so in that
         * case no post is sent.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // onPostExecute already runs on the main thread; the post defers the upload to a later
            // message on the same handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadImages(postLocalId);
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

    /**
     * Callback shared by the two video uploads. isVideo selects videoParam over imageUrls, and
     * isPreviewIcon picks which half of videoParam the first returned item fills.
     */
    private void uploadImages(final Integer localPostId, List<File> files, final boolean isVideo, final boolean isPreviewIcon) {
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postUploadImage(files), new NetSubscriber<List<ImageAttachmentParam>>() {
            @Override
            public void onNext(KKHttpResult<List<ImageAttachmentParam>> uploadImgRsp) {
                List<ImageAttachmentParam> data = uploadImgRsp.getData();
                // When data is null, an image part skips to doAddPost and a video part stops like
                // an upload failure.
                if (data != null) {
                    SendingPost sendingPost = sendingPostMap.get(localPostId);
                    if (isVideo) {
                        // Only the first returned attachment is used for each video part. An empty
                        // list stores nothing and does not call doAddPost.
                        if (AbPreconditions.checkNotNullRetureBoolean(sendingPost.videoParam)) {
                            if (isPreviewIcon) {
                                if (data.size() > 0) {
                                    sendingPost.videoParam.setPreviewUrlDomain(data.get(0).domainUrl);
                                    sendingPost.videoParam.setPreviewUrlPath(data.get(0).detailUrl);
                                    if (sendingPost.videoParam.getIsReady()){
                                        doAddPost(localPostId);
                                    }
                                }
                            } else {
                                if (data.size() > 0) {
                                    sendingPost.videoParam.setVideoUrlDomain(data.get(0).domainUrl);
                                    sendingPost.videoParam.setVideoUrlPath(data.get(0).detailUrl);
                                    if (sendingPost.videoParam.getIsReady()){
                                        doAddPost(localPostId);
                                    }
                                }

                            }
                        }
                        // Video parts never fall through to the line below; the post is sent only
                        // from the getIsReady checks above.
                        return;
                    } else {
                        // Image responses append to imageUrls, and doAddPost then sends them.
                        sendingPost.imageUrls.addAll(data);
                    }
                }
                if (data == null && isVideo) {
                    stopSelf();
                    return;
                }
                doAddPost(localPostId);

            }

            @Override
            public void onError(Throwable e) {
                // Any upload error stops the service without a 505 notice.
                super.onError(e);
                stopSelf();
            }

        });
    }

    /**
     * Uploads one post's compressed files in a single request. With no compressed files, it sends
     * 505 with code -1 and stops instead.
     */
    private void uploadImages(final Integer postLocalId) {
        final SendingPost sendingPost = sendingPostMap.get(postLocalId);
        if (sendingPost == null || sendingPost.compImgs.size() <= 0) {
            if (sendingPost != null) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setCmd(505);
                baseResponse.setMessage(postLocalId.toString());
                baseResponse.setCode(-1);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                stopSelf();
            }
            return;
        }
        List<File> imgFiles = new ArrayList<>();//压缩后图片
        // Null paths from the save helpers are dropped; if every path is null, the request carries
        // an empty list.
        for (int i = 0; i < sendingPost.compImgs.size(); i++) {
            if (sendingPost.compImgs.get(i) != null) {
                imgFiles.add(new File(sendingPost.compImgs.get(i)));
            }
        }
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postUploadImage(imgFiles), new NetSubscriber<List<ImageAttachmentParam>>() {
            @Override
            public void onNext(KKHttpResult<List<ImageAttachmentParam>> uploadImgRsp) {
                List<ImageAttachmentParam> data = uploadImgRsp.getData();
                if (data != null) {
                    // Uploaded attachments are appended to imageUrls. A null data field still
                    // leads to doAddPost, which then sends the post without images.
                    sendingPostMap.get(postLocalId).imageUrls.addAll(data);
                }
                doAddPost(postLocalId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopSelf();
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
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Holds the start intent's values plus results that arrive later: compImgs from
     * ImageCompressTask, and imageUrls and the videoParam fields from the upload callbacks.
     */
    private static class SendingPost {
        public int localId;
        public List<String> origImgPaths;//原始图片路径
        public String addPosition;
        public float latitude;
        public float longitude;
        public int type;
        public String content;
        public String title;
        public String postTopicId;
        public String groupId;
        public String columnId;

        public VideoAttachmentParam videoParam;
        public List<String> compImgs = new ArrayList<>();
        public List<ImageAttachmentParam> imageUrls = new ArrayList<>();
        /**
         * Replaced by the "ids" extra, which may be null; doAddPost checks for that.
         */
        public List<String> idStrs = new ArrayList<>();
    }


}
