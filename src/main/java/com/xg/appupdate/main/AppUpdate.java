/*
 * Runs an in-app update: it posts the app's version, channel and key to an update endpoint, reads
 * back an APK url, MD5, change notes and an upgrade type, and then reports the app as current,
 * shows a pause notice, or prepares a download. A background thread probes the APK size and
 * preallocates the target file. Results come back to a Handler tied to the constructing thread.
 * Downloads run through DownloadTask with resume records kept by DownThreadHelper, and the
 * finished file is MD5-checked before an install prompt. A static flag, set in getUpdateInfo and
 * cleared by the outcome handlers, blocks overlapping runs. User feedback goes through replaceable
 * MessageHint and DialogHint callbacks.
 */
package com.xg.appupdate.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.xg.appupdate.R;
import com.xg.appupdate.bean.Constants;
import com.xg.appupdate.bean.DownloadThreadInfo;
import com.xg.appupdate.callback.CheckNewVersion;
import com.xg.appupdate.callback.CloseApp;
import com.xg.appupdate.callback.DialogHint;
import com.xg.appupdate.callback.MessageHint;
import com.xg.appupdate.callback.UpdateProcess;
import com.xg.appupdate.db.DownThreadHelper;
import com.xg.appupdate.utils.HttpUtils;
import com.xg.appupdate.utils.LogUtil;
import com.xg.appupdate.utils.UpdateService;
import com.xg.appupdate.view.UpdateDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * @文件名: com.xg.appupdate.main.AppUpdate.java
 * @所含类: AppUpdate
 */
public class AppUpdate {
    /**起始*/
    public static final int MSG_DOWNLOAD_START = 100;
    /**请求异常*/
    public static final int MSG_DOWNLOAD_EXCEPTION = 150;
    /**出错*/
    public static final int MSG_DOWNLOAD_ERROR  = 200;
    /**进行中*/
    public static final int MSG_DOWNLOAD_PROCESSING = 300;
    /**结束*/
    public static final int MSG_DOWNLOAD_FINISHED = 400;
    /**继续之前任务o.o*/
    public static final int MSG_AGAIN = 500;

    /**
     * Source of strings, toasts, dialogs and the install intent; it must stay usable until the
     * update flow ends, because dialog callbacks and handler messages arrive later.
     */
    private Activity mActivity;
    /**
     * Every result from network callbacks and worker threads is funnelled through this handler, so
     * UI work happens on the thread that built this object.
     */
    private Handler mHandler;
    /**
     * When true, progress and failure toasts are suppressed; showUpdateDialog switches it off once
     * the user has seen a prompt, so later failures are reported.
     */
    private boolean mIsSilent = true;

    /**
     * Static, so it is shared by every AppUpdate in the process; while it is true, start() only
     * hints and returns instead of sending a second request.
     */
    private static boolean sIsUpdating = false;
    /**
     * Filled from UpdateService.getCachePath in initDownload when empty; used with mApkName by the
     * probe thread, DownloadTask and every verification.
     */
    private String mApkPath = "";
    private String mApkName = "";
    private String mApkUrl = "";
    private String mApkMd5 = "";
    /**
     * Total APK size in bytes, taken from Content-Length or from an existing preallocated file; it
     * sizes a fresh download record and is the total passed with each progress update.
     */
    private int mApkLength = 0;

	//更新的相关信息
    protected String mUpdateContent = "";
    /**
     * Server UpgradeType. Value 0 gives the newest-version hint, 5 shows a pause notice whose
     * confirm closes the app, and 1 and 9 lead to a download; with 9, cancelling an update or
     * install prompt opens a second prompt whose cancel closes the app.
     */
    protected int mUpdateStatus = 0;

    /**
     * Handler() binds to the Looper of the calling thread, so this constructor must run on a
     * thread that has one, normally the main thread.
     */
    public AppUpdate(Activity context, boolean isSilent){
        mActivity = context;
        mIsSilent = isSilent;
        mHandler = new MsgHandler();
    }

    private CloseApp mCloseApp;
    public void setCloseApp(CloseApp closeApp){
        mCloseApp = closeApp;
    }

    /**
     * The default hint shows a short Toast and skips null or empty messages as judged by
     * UpdateService.isNull.
     */
    private MessageHint messageHint = new MessageHint(){
        @Override
        public void show(String message) {
            if(!UpdateService.isNull(message)) {
                Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    };
    public void setMessageHint(MessageHint hint){
    	messageHint = hint;
    }

    /**
     * The default dialog maps the right button to confirm and the left one to cancel, and it
     * tolerates a null listener.
     */
    private DialogHint mDialog = new DialogHint(){
        @Override
        public void initDialog(String title , String content , String left, String right, DialogHint.OnOperateResult listener){
            UpdateDialog dialog = new UpdateDialog(mActivity, title, content, left, right);
            dialog.setOnRightBtnClickListener(new UpdateDialog.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick() {
                    if(listener != null){
                        listener.confirm();
                    }
                }
            });
            dialog.setOnLeftBtnClickListener(new UpdateDialog.OnLeftBtnClickListener() {
                @Override
                public void onLeftBtnClick() {
                    if(listener != null){
                        listener.cancel();
                    }
                }
            });
            dialog.show();
        }
    };
    public void setDialogHint(DialogHint hint){
    	mDialog = hint;
    }

    /**
     * Optional progress observer; every use below is null-checked, so leaving it unset only hides
     * progress.
     */
    private UpdateProcess mUpdateProcess;
    public void setUpdateProcess(UpdateProcess updateProcess){
        mUpdateProcess = updateProcess;
    }

    /**
     * 开始执行版本更新
     */
	public void start(){
        // Re-entry guard: a second call during a running check only tells the user it is busy, and
        // only when not silent.
        if(sIsUpdating){
            if(!mIsSilent){
                messageHint.show(mActivity.getString(R.string.ape_updating));
            }
            return;
        }
        if(!mIsSilent){
            messageHint.show(mActivity.getString(R.string.ape_check_update));
        }
            getUpdateInfo();
    }

    /**
     * 获取更新的相关信息 包括文件链接....
     */
    private void getUpdateInfo(){
        // The flag is raised before the request is sent, so a start() made while the network call
        // is pending returns early.
        sIsUpdating = true;
    	HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("VersionNumber", UpdateService.getVersionName(mActivity));
		paramMap.put("ChannelCode", UpdateService.getChannelCode(mActivity));
		paramMap.put("AppKey", UpdateService.getUpdateKey(mActivity));
		paramMap.put("AppCatalog", "2");
        LogUtil.d("UpdateService", Constants.getUpdateUrl());
        logHashMap(paramMap);
        HttpUtils.post(Constants.getUpdateUrl(), paramMap, new HttpUtils.OnRequestListener() {
            @Override
            public void success(String result) {
                try {
                    LogUtil.e("UpdateService", result);
                    // Expects {"data":{ApkUrl, MD5, Comment, UpgradeType}}; a missing key or a
                    // non-integer type throws here and takes the exception path, which clears the
                    // update flag.
                    JSONObject jobjData = new JSONObject(result).getJSONObject("data");
                    mApkUrl = jobjData.getString("ApkUrl");
                    mApkMd5 = jobjData.getString("MD5");
                    mUpdateContent = jobjData.getString("Comment");
                    mUpdateStatus = jobjData.getInt("UpgradeType");

                    // The parsed values are stored in fields first, because check() and the later
                    // steps read them from there rather than taking parameters.
                    check();
                }catch (Exception e){
                    LogUtil.e("UpdateService", e.getMessage(), e);
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
                }
            }

            @Override
            public void failed(String error) {
                LogUtil.e("UpdateService", error);
                // A transport failure is handled like a parse failure, so the user sees the same
                // check-failed hint and the flag is released.
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
            }
        });

    }

    /**
     * Sends the same request as getUpdateInfo but leaves sIsUpdating untouched and starts no
     * download; it only reports the server VersionNumber when UpgradeType is 1 or 9, and it
     * quietly ignores parse errors and request failures. It does overwrite the shared
     * mUpdateStatus.
     */
    public void checkNewVersion(final CheckNewVersion checkNewVersion){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("VersionNumber", UpdateService.getVersionName(mActivity));
        paramMap.put("ChannelCode", UpdateService.getChannelCode(mActivity));
        paramMap.put("AppKey", UpdateService.getUpdateKey(mActivity));
        paramMap.put("AppCatalog", "2");
        HttpUtils.post(Constants.getUpdateUrl(), paramMap, new HttpUtils.OnRequestListener() {
            @Override
            public void success(String result) {
                try {
                    LogUtil.e("UpdateService", result);
                    JSONObject jobjData = new JSONObject(result).getJSONObject("data");
                    mUpdateStatus = jobjData.getInt("UpgradeType");
                    String newVersion = jobjData.getString("VersionNumber");
                    if((mUpdateStatus == 9 || mUpdateStatus == 1) && checkNewVersion != null){
                        checkNewVersion.newVersion(newVersion);
                    }

                }catch (Exception e){
                }
            }

            @Override
            public void failed(String error) {

            }
        });

    }

    /**
     * 判断更新状态
     */
    private void check(){
        // An empty url or digest means the response cannot drive a download or a verification, so
        // it is logged and reported as a failed check.
        if(mApkUrl == null || "".equals(mApkUrl) || mApkMd5 == null || "".equals(mApkMd5)){
            LogUtil.e("UpdateService", "获取的更新信息有误，请检查"+Constants.getUpdateUrl()+"访问返回的内容");
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
        }else{
            if(mUpdateStatus == 0){
                if(!mIsSilent){
                    messageHint.show(mActivity.getString(R.string.ape_newest_version));
                }
                sIsUpdating = false;
            }else if(mUpdateStatus == 5){
                // For the pause notice the flag is cleared only in confirm; the cancel branch is
                // empty.
                mDialog.initDialog("", mActivity.getString(R.string.ape_pause_update), "", mActivity.getString(R.string.ape_get_it), new DialogHint.OnOperateResult() {
                    @Override
                    public void confirm() {
                        if (mCloseApp != null){
                            mCloseApp.closeApp();
                        }
                        sIsUpdating = false;
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if(mUpdateStatus == 9 || mUpdateStatus == 1){
                initDownload();
            }
        }
    }

    /**
     * 根据更新类型 显示弹出框
     */
    private void showUpdateDialog(){
        // Clearing silence here means MSG_DOWNLOAD_START reports a user-visible download, and
        // failures after this point show toasts.
        mIsSilent = false;
        mDialog.initDialog(mActivity.getString(R.string.ape_new_version), mUpdateContent,
                mActivity.getString(R.string.ape_quit_update), mActivity.getString(R.string.ape_begin_update), new DialogHint.OnOperateResult() {
            @Override
            public void confirm() {
                downloadStart();
            }

            @Override
            public void cancel() {
                // Only the forced type gets a second chance; for any other type, cancelling simply
                // ends the update run.
                if(mUpdateStatus == 9) {
                    mDialog.initDialog(mActivity.getString(R.string.ape_important_hint), mActivity.getString(R.string.ape_force_update),
                            mActivity.getString(R.string.ape_close), mActivity.getString(R.string.ape_update), new DialogHint.OnOperateResult() {
                        @Override
                        public void confirm() {
                            downloadStart();
                        }

                        @Override
                        public void cancel() {
                            if (mCloseApp != null){
                                mCloseApp.closeApp();
                            }
                            sIsUpdating = false;
                        }
                    });
                }else {
                    sIsUpdating = false;
                }
            }
        });

    }

    /**
     * Reached only when no APK file exists yet for this url. Because the connection is cast to
     * HttpsURLConnection, a plain http url throws ClassCastException, which the catch block
     * reports as a failed check.
     */
    private class InitDownloadThread extends Thread{
        @Override
        public void run() {
            long length = 0L;
            URL url = null;
            HttpsURLConnection conn = null;
            RandomAccessFile writeFile = null;
            try{
                url = new URL(mApkUrl);
                conn= (HttpsURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // A custom socket factory from HttpUtils replaces the default TLS setup only when
                // one is provided.
                SSLSocketFactory ssf = HttpUtils.getSSLSocketFactory();
                if(ssf != null) {
                    conn.setSSLSocketFactory(ssf);
                }

                int code=conn.getResponseCode();
                if(code==HttpURLConnection.HTTP_OK){
                    // getContentLength returns -1 when the header is missing or the size does not
                    // fit in an int, and the length check below then rejects it.
                    length=conn.getContentLength();
                }else{
                    final int responseCode = code;
                    // The log line is posted to the handler while the failure message is sent
                    // right away, so both run on the handler thread in that order.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("UpdateService", mApkUrl+"拒绝访问，code："+responseCode);
                        }
                    });
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
                    return;
                }

                if(length<=0){
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
                    return;
                }

                File dir=new File(mApkPath);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                //在本地创建一个与资源同样大小的文件来占位
                File file=new File(dir,mApkName);
                writeFile=new RandomAccessFile(file,"rw");
                // Preallocating to the full size lets download threads write at any offset, and it
                // is why initDownload can later treat an existing file's length as the total.
                writeFile.setLength(length);

                mApkLength = (int) length;

                // initFinish shows dialogs, so it is posted to the handler thread rather than
                // called from this worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initFinish();
                    }
                });
            }catch(final Exception e){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("UpdateService", Log.getStackTraceString(e));
                    }
                });
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_EXCEPTION);
            }finally{
                // The finally block closes the connection and the file even after the early
                // returns above.
                if(conn!=null){
                    conn.disconnect();
                }
                if(writeFile!=null){
                    try {
                        writeFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private void initDownload() {
    	if(mApkPath == null || "".equals(mApkPath)){
    		mApkPath = UpdateService.getCachePath(mActivity);
		}
    	// The name depends only on the url, so the same url maps to the same file across runs;
    	// hashCode can be negative, for example "-123.apk".
    	mApkName = mApkUrl.hashCode() + ".apk";
    	// The expected digest is lowercased once here, and every later verifyApk call compares
    	// against this form.
    	mApkMd5 = mApkMd5.toLowerCase();
    	File file = new File(mApkPath, mApkName);
        if(file.exists()){
            if(UpdateService.verifyApk(file, mApkMd5)){
                checkApkFileOk(file);
            }else{
                // An existing file that fails verification is taken as a partial download; since
                // the probe thread sized it to the full length, its length serves as the total and
                // no new probe is made.
                mApkLength = (int) file.length();
                initFinish();
            }
        } else {
        	new InitDownloadThread().start();
        }
    }

    /**
     * Debug aid only: it logs each request parameter in HashMap iteration order, which is
     * unspecified.
     */
    private void logHashMap(HashMap<String, String> paramMap){
        Iterator<String> iterator = paramMap.keySet().iterator();
        String key = "";
        while (iterator.hasNext()){
            key = iterator.next();
            LogUtil.d("UpdateService", key + "=" + paramMap.get(key));
        }
    }

    private void initFinish() {

        // A network type of 1 always leads to the prompt; otherwise the prompt appears only for
        // the forced type or a non-silent run, and a silent optional update starts downloading
        // with no prompt.
        if (UpdateService.getNetworkType(mActivity) == 1) {
        	showUpdateDialog();
		} else {
			if(mUpdateStatus == 9 || !mIsSilent) {
		        showUpdateDialog();
		    } else {
		    	downloadStart();
		    }
		}
    }

    /**
     * 开始下载
     */
    private void downloadStart(){
    	// Resume records are keyed by url: with none stored, a fresh record is built from mApkUrl
    	// and mApkLength and downloaded on one thread.
    	DownThreadHelper downThreadHelper = new DownThreadHelper(mActivity.getApplicationContext());
        List<DownloadThreadInfo> downThreads = downThreadHelper.getThreads(mApkUrl);
        if(downThreads.size() == 0){
            DownloadThreadInfo downThread = new DownloadThreadInfo(0, mApkUrl, 0, mApkLength, 0);
            DownloadTask task = new DownloadTask(mActivity.getApplicationContext(), mHandler, downThread, mApkPath, mApkName);
            new Thread(task).start();
        }else{
            // Each stored record whose url matches resumes on its own thread, and any record with
            // another url is deleted so stale downloads do not pile up; progress and completion
            // reach mHandler as messages.
            for(int i=0; i<downThreads.size(); i++){
                DownloadThreadInfo thread = downThreads.get(i);
                if(mApkUrl.equals(thread.getUrl())){
                    DownloadTask task = new DownloadTask(mActivity.getApplicationContext(), mHandler, thread, mApkPath, mApkName);
                    new Thread(task).start();
                }else{
                    downThreadHelper.delete(thread.getId(), thread.getUrl());
                }
            }
        }

    }

    /**
     * Prompts to install a verified file. Install runs only when installProcess allows it; if
     * permission is missing, the flag stays set and MSG_AGAIN later re-verifies the file and shows
     * this prompt again.
     */
    private void checkApkFileOk(final File apkFile){
        mDialog.initDialog(mActivity.getString(R.string.ape_down_new), mUpdateContent,
                mActivity.getString(R.string.ape_quit_update), mActivity.getString(R.string.ape_download), new DialogHint.OnOperateResult() {
            @Override
            public void confirm() {
                if(installProcess(mActivity)) {
                    UpdateService.installApk(mActivity, apkFile);
                    // For the forced type the app is closed right after handing off to the
                    // installer.
                    if (mUpdateStatus == 9) {
                        if (mCloseApp != null){
                            mCloseApp.closeApp();
                        }
                    }
                    sIsUpdating = false;
                }
            }

            @Override
            public void cancel() {
                if(mUpdateStatus == 9) {
                    mDialog.initDialog(mActivity.getString(R.string.ape_important_hint), mActivity.getString(R.string.ape_force_update),
                            mActivity.getString(R.string.ape_close), mActivity.getString(R.string.ape_download), new DialogHint.OnOperateResult() {
                        @Override
                        public void confirm() {
                            if(installProcess(mActivity)) {
                                UpdateService.installApk(mActivity, apkFile);
                                if (mUpdateStatus == 9) {
                                    if (mCloseApp != null){
                                        mCloseApp.closeApp();
                                    }
                                }
                                sIsUpdating = false;
                            }
                        }

                        @Override
                        public void cancel() {
                            if (mCloseApp != null){
                                mCloseApp.closeApp();
                            }
                            sIsUpdating = false;
                        }
                    });
                }else {
                    sIsUpdating = false;
                }
            }
        });
    }

	/**
	 * Needed only on Android 8.0 (API 26) and later, where installing an APK requires the per-app
	 * unknown-sources permission; below that it returns true at once.
	 */
	private boolean installProcess(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (!context.getPackageManager().canRequestPackageInstalls()) {
				mDialog.initDialog(mActivity.getString(R.string.ape_important_hint), "安装应用需要打开未知来源权限，请去设置中开启权限",
						"取消", "去设置", new DialogHint.OnOperateResult() {
							@Override
							public void confirm() {
								// Opens the system screen for this package, then queues MSG_AGAIN
								// 1000 ms later so verification and the install prompt run again
								// after the user returns.
								Uri packageUri = Uri.parse("package:" + context.getPackageName());
								Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
								context.startActivity(intent);
								mHandler.sendEmptyMessageDelayed(MSG_AGAIN, 1000);
							}

							@Override
							public void cancel() {
							}
						});
				// Returning false stops the caller from launching the installer this time; the
				// retry comes only through MSG_AGAIN.
				return  false;
			}
		}

		return true;
	}

    /**
     * Runs on the Looper of the thread that built AppUpdate, and it is the single place where
     * results from DownloadTask and the worker threads are turned into UI actions and flag
     * changes.
     */
    private class MsgHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    if (mUpdateProcess != null){
                        // The observer gets the current silence and whether the type is forced;
                        // after showUpdateDialog, silence is always false.
                        boolean isForce = mUpdateStatus == 9;
                        mUpdateProcess.start(mIsSilent, isForce);
                    }
                    break;

                case MSG_DOWNLOAD_EXCEPTION:
                    if(!mIsSilent){
                        messageHint.show(mActivity.getString(R.string.ape_check_fail));
                    }
                    sIsUpdating = false;
                    break;
                case MSG_DOWNLOAD_FINISHED:
                    // Completion is trusted only after the MD5 check, because resumed or
                    // interrupted writes may leave a full-size file with wrong contents.
                    File finishfile = new File(mApkPath, mApkName);
                    if(UpdateService.verifyApk(finishfile, mApkMd5)){
                        if (mUpdateProcess != null){
                            mUpdateProcess.finish(true, finishfile);
                        }
                        checkApkFileOk(finishfile);
                    }else{
                        LogUtil.e("UpdateService", "校验文件失败");
                        // On a bad digest, every resume record and the file are removed, so the
                        // next run probes and downloads from scratch instead of resuming corrupt
                        // data.
                        DownThreadHelper helper = new DownThreadHelper(mActivity.getApplicationContext());
                        helper.deleteAll();
                        finishfile.delete();
                        if(!mIsSilent){
                            messageHint.show(mActivity.getString(R.string.ape_file_fail));
                        }
                    }
                    // The flag is released whether or not verification passed; an install prompt
                    // still on screen does not hold it.
                    sIsUpdating = false;
                    break;

                case MSG_DOWNLOAD_PROCESSING:
                    // arg1 carries the loaded byte count, which is reported against mApkLength;
                    // for example 5242880 of 10485760 means half done.
                    int loadLength = msg.arg1;
                    if (mUpdateProcess != null){
                        mUpdateProcess.update(loadLength, mApkLength);
                    }
                    break;
                case MSG_DOWNLOAD_ERROR:
                    if (mUpdateProcess != null){
                        mUpdateProcess.finish(false, null);
                    }
                    sIsUpdating = false;
                    break;
                case MSG_AGAIN:
                    // Like the finished case but without the progress callback, and it leaves
                    // sIsUpdating as it is, since the run is still waiting on the install choice.
                    File again = new File(mApkPath, mApkName);
                    if(UpdateService.verifyApk(again, mApkMd5)){
                        checkApkFileOk(again);
                    }else{
                        LogUtil.e("UpdateService", "校验文件失败");
                        new DownThreadHelper(mActivity.getApplicationContext()).deleteAll();
                        again.delete();
                        if(!mIsSilent){
                            messageHint.show(mActivity.getString(R.string.ape_file_fail));
                        }
                    }
                    break;
            }
        }
    }
}
