/*
 * Compresses photos and uploads them by category to the server, reporting through ACallBack. The
 * public methods pick a type string ("customer", "house", "broker" or "pvtf") and forward to one
 * of three private routines, for one file, many files, or one private file. Each routine builds
 * the TestApi observable and subscribes with a NetSubscriber. When the global
 * BaseLibConfig.context is a DialogBaseActivity, the subscription is bound to that activity's
 * destroy event. Only a result carrying the success code reaches callBack.setData and onSuccess.
 */
package com.common.support.commonhttp;

import android.graphics.Bitmap;

import com.kakao.topbroker.http.apiInterface.TestApi;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbImageUtil;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import rx.Observable;

public class UploadUtils {
    private static class HelperHolder {
        public static final UploadUtils helper = new UploadUtils();
    }

    /**
     * Returns a new UploadUtils on every call; the methods keep no fields, so any instance behaves
     * the same.
     */
    public static UploadUtils getInstance() {
        return new UploadUtils();
    }

    /**
     * Scales the image at url to fit 720x1280 and turns it upright. It writes the image as a JPEG
     * at quality (0 to 100 for Bitmap.compress) and returns the new file's absolute path, or url
     * itself when writing fails.
     */
    public static  String compressImage(String url,  int quality)  {
        File out = null;
        File file = new File(url);
        // The bitmap is scaled down to fit within 720 by 1280 before any rotation or compression.
        Bitmap bm = AbImageUtil.scaleImg(file, 720, 1280);
        // A nonzero rotation read from the file is applied so the saved image is upright; zero
        // leaves the bitmap as scaled.
        int degree = AbImageUtil.readPictureDegree(url);
        if(degree != 0)
            bm = AbImageUtil.rotateBitmap(bm, degree);
        try {
            // The output sits beside the source file and is named by the current milliseconds, so
            // a file written at 1700000000000 becomes 1700000000000.jpg in that folder.
            out = new File(file.getParent(), System.currentTimeMillis() + ".jpg");
            // A new name only needs its folder to exist; a file already at that name is deleted so
            // the stream starts from empty.
            if (!out.exists()) {
                File dir = out.getParentFile();
                dir.mkdirs();
            }else {
                out.delete();
            }
            FileOutputStream stream = new FileOutputStream(out);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets the original path back, so it can still upload the
            // uncompressed image.
            return url;
        }
        return out.getAbsolutePath();
    }

    /**
     * 上传单个文件
     *
     * @param type
     * @param path
     * @param netWorkLoading
     * @param callBack
     */
    private void upload(NetWorkLoading netWorkLoading, String type, String path, ACallBack callBack) {
        File file = new File(path);
        Observable uploadObservable = TestApi.getInstance().upload(type, file);

        // Binding to bindToLifecycleDestroy ends the subscription when that activity is destroyed;
        // any other global context leaves the request unbound.
        if (BaseLibConfig.context instanceof DialogBaseActivity) {
            AbRxJavaUtils.toSubscribe(uploadObservable, ((DialogBaseActivity) BaseLibConfig.context).bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<String> data) {
                    // A result with a code other than the success code calls neither onSuccess nor
                    // onError.
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // The base error handling runs before the caller receives the message.
                    super.onError(t);
                    callBack.onError(t.getMessage());
                }
            });

        } else {
            AbRxJavaUtils.toSubscribe(uploadObservable, new NetSubscriber<String>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<String> data) {
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    callBack.onError(t.getMessage());
                }
            });
        }
    }

    private void uploadPrivate(NetWorkLoading netWorkLoading, String type, String path, ACallBack callBack) {
        File file = new File(path);
        // Same flow as upload, but the file is sent through TestApi.uploadPrivate instead.
        Observable uploadObservable = TestApi.getInstance().uploadPrivate(type, file);
        if (BaseLibConfig.context instanceof DialogBaseActivity) {
            AbRxJavaUtils.toSubscribe(uploadObservable, ((DialogBaseActivity) BaseLibConfig.context).bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<String> data) {
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    callBack.onError(t.getMessage());
                }
            });

        } else {
            AbRxJavaUtils.toSubscribe(uploadObservable, new NetSubscriber<String>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<String> data) {
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    callBack.onError(t.getMessage());
                }
            });
        }
    }

    private void uploadFiles(NetWorkLoading netWorkLoading, String type, List<File> path, ACallBack callBack) {

        // The whole list goes up in one request, and the result data is a list of strings rather
        // than a single string.
        Observable uploadObservable = TestApi.getInstance().uploadFiles(type, path);
        if (BaseLibConfig.context instanceof DialogBaseActivity) {
            AbRxJavaUtils.toSubscribe(uploadObservable, ((DialogBaseActivity) BaseLibConfig.context).bindToLifecycleDestroy(), new NetSubscriber<List<String>>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<List<String>> data) {
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }
            });
        } else {
            AbRxJavaUtils.toSubscribe(uploadObservable, new NetSubscriber<List<String>>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<List<String>> data) {
                    if (data.getCode() == data.getSuccessCode()) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }
            });
        }

    }

    /**
     * 上传客户图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadCustomer(NetWorkLoading netWorkLoading, String path, ACallBack callBack) {
        // Each of these wrappers only fixes the type string and forwards the loading dialog, path
        // and callback unchanged.
        upload(netWorkLoading, "customer", path, callBack);
    }

    /**
     * 上传多张客户图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadCustomerFiles(NetWorkLoading netWorkLoading, List<File> path, ACallBack callBack) {
        uploadFiles(netWorkLoading, "customer", path, callBack);
    }

    /**
     * 上传房源图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadHouseFile(NetWorkLoading netWorkLoading, String path, ACallBack callBack) {
        upload(netWorkLoading, "house", path, callBack);
    }

    /**
     * 批量上传房源图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadHouseFiles(NetWorkLoading netWorkLoading, List<File> path, ACallBack callBack) {
        uploadFiles(netWorkLoading, "house", path, callBack);
    }

    /**
     * 上传经纪人图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadBroker(NetWorkLoading netWorkLoading, String path, ACallBack callBack) {
        upload(netWorkLoading, "broker", path, callBack);
    }

    /**
     * 上传多张经纪人图片
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void upLoadBrokerFiles(NetWorkLoading netWorkLoading, List<File> path, ACallBack callBack) {
        uploadFiles(netWorkLoading, "broker", path, callBack);
    }

    /**
     * 上传私有文件
     *
     * @param netWorkLoading
     * @param path
     * @param callBack
     */
    public void uploadPrivateFile(NetWorkLoading netWorkLoading, String path, ACallBack callBack) {
        // Uses the single-file private routine with the type "pvtf", so the request goes through
        // uploadPrivate rather than upload.
        uploadPrivate(netWorkLoading, "pvtf", path, callBack);
    }
}
