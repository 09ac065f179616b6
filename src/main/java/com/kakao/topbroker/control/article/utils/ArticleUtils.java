/*
 * Static helpers for article screens: formatting like counts and video durations, sharing an
 * article by id, building the string map that drives an article's HTML fields and their display
 * flags, filling cover images, video players and duration labels from an ArticleItem, copying an
 * asset image to disk, and choosing how to open an article. The methods share no state, so each
 * can be called on its own.
 */
package com.kakao.topbroker.control.article.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleVideo;
import com.kakao.topbroker.control.article.activity.ArticleDetailActivity;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章工具类
 */
public class ArticleUtils {

    /**
     * Clamps a like count for display: zero or negative gives "0", 1 to 999 gives the number, and
     * anything above gives "999+" (for example, 1000 gives "999+").
     */
    public static String getFavourNum(int favourNum) {
        if (favourNum <= 0) {
            return 0 + "";
        } else if (favourNum > 999) {
            return "999+";
        } else {
            return favourNum + "";
        }
    }

    /**
     * 文章分享
     */
    public static void shareArticle(Activity activity, ArticleItem item, String plat) {
        // Shares to one given platform; the loading view is passed only when the activity is a
        // DialogBaseActivity, and otherwise null is passed.
        ShareHouseUtils.shareWithPlat(activity, activity instanceof DialogBaseActivity ? ((DialogBaseActivity) activity).netWorkLoading : null,
                item.getArticleId(), MicroStoreHouseType.INFORMATION.getValue(), plat);
    }

    /**
     * 文章分享
     */
    public static void shareArticle(Activity activity, ArticleItem item) {
        // Same share, but with a null platform through shareWithMulPlat, which covers sharing to
        // several platforms.
        ShareHouseUtils.shareWithMulPlat(activity, activity instanceof DialogBaseActivity ? ((DialogBaseActivity) activity).netWorkLoading : null,
                item.getArticleId(), MicroStoreHouseType.INFORMATION.getValue(), null);
    }

    private static void forward(int articleId) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .forwardArticle(articleId)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                    }
                });
    }

    /**
     * Text fields are null-safe through getString, so a missing title or body becomes "".
     * sourceIcon is put as given, so it may be null.
     */
    public static Map<String, String> getHtmlMap(ArticleItem item, String infoDeclaimerIcon) {
        Map<String, String> map = new HashMap<>();
        map.put("title", getString(item.getArticleTitle()));
        map.put("time", getString(item.getArticleAddTime()));
        map.put("body", getString(item.getArticleBody()));
        map.put("source", getString(item.getArticleSourceSite()));
        map.put("declare", getString(item.getDisclaimerContent()));
        map.put("sourceIcon", infoDeclaimerIcon);
        // Mode 3 hides every block, including the source, icon and disclaimer, whatever the source
        // type is.
        if (item.getArticleMode() == 3) {
            map.put("originDisplay", "none");
            map.put("sourceDisplay", "none");
            map.put("sourceIconDisplay", "none");
            map.put("bodyDisplay", "none");
            map.put("declareDisplay", "none");
        } else {
            map.put("originDisplay", "block");
            map.put("bodyDisplay", "block");

            // For source type 2 the source text is shown and the icon hidden. Any other type shows
            // the icon, hides the source text and always hides the disclaimer.
            if (item.getArticleSourceType() == 2) {
                map.put("sourceDisplay", "block");
                map.put("sourceIconDisplay", "none");
                // The disclaimer shows only when its text is non-empty; a null disclaimer counts
                // as empty.
                if (getString(item.getDisclaimerContent()).equals("")) {
                    map.put("declareDisplay", "none");
                } else {
                    map.put("declareDisplay", "block");
                }
            } else {
                map.put("sourceDisplay", "none");
                map.put("sourceIconDisplay", "block");
                map.put("declareDisplay", "none");
            }
        }

        return map;
    }

    /**
     * Maps null to "" so the map never holds null for these fields.
     */
    private static String getString(String character) {
        return character == null ? "" : character;
    }

    /**
     * 设置视频图片
     *
     * @param ivCover        图片控件
     * @param ivDisplay      展示按钮
     * @param mArticleDetail 文章或帖子
     */
    public static void setVideoImg(ImageView ivCover, ImageView ivDisplay, ArticleItem mArticleDetail) {
        // Does nothing if any argument is null. The play button follows hasVideo, and the cover
        // uses the first image URL, or "" when there are no images.
        if (mArticleDetail != null && ivCover != null && ivDisplay != null) {
            if (mArticleDetail.hasVideo()) {
                ivDisplay.setVisibility(View.VISIBLE);
            } else {
                ivDisplay.setVisibility(View.GONE);
            }

            if (mArticleDetail.getArticleImageUrls() != null && mArticleDetail.getArticleImageUrls().size() > 0) {
                AbImageDisplay.display(ivCover, mArticleDetail.getArticleImageUrls().get(0));
            } else {
                AbImageDisplay.display(ivCover, "");
            }
        }
    }

    /**
     * Delegates with no play listener and a null Integer.
     */
    public static void setVideoImg(ImageView ivCover, CommonVideoPlayer player, ArticleItem mArticleDetail) {
        setVideoImg(ivCover, player, mArticleDetail, null, null);
    }

    /**
     * An article without videos hides the player and shows the cover image. Otherwise only the
     * first video is loaded into the player, and the cover is hidden.
     */
    public static void setVideoImg(ImageView ivCover, CommonVideoPlayer player, ArticleItem mArticleDetail, CommonVideoPlayer.OnPlayClickListener onPlayClickListener, Integer integer) {
        if (mArticleDetail != null && ivCover != null && player != null) {
            if (mArticleDetail.getArticleVideos() == null || mArticleDetail.getArticleVideos().size() == 0) {
                player.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                if (mArticleDetail.getArticleImageUrls() != null && mArticleDetail.getArticleImageUrls().size() > 0) {
                    AbImageDisplay.display(ivCover, mArticleDetail.getArticleImageUrls().get(0));
                } else {
                    AbImageDisplay.display(ivCover, "");
                }
            } else {
                player.setUpVideo(mArticleDetail.getArticleVideos().get(0), 1, onPlayClickListener, integer);
                player.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置视频时长
     *
     * @param tvTime         视频时长
     * @param mArticleDetail 文章帖子
     */
    public static void setVideoTime(TextView tvTime, ArticleItem mArticleDetail) {
        // Shows the duration of the first video only; with no videos the label is hidden.
        if (mArticleDetail != null && tvTime != null) {
            List<ArticleVideo> articleVideos = mArticleDetail.getArticleVideos();
            if (articleVideos != null && articleVideos.size() > 0) {
                tvTime.setText(secondToTime(articleVideos.get(0).getVideoDuration()));
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }
    }

    //时间格式化
    public static String secondToTime(long second) {
        // Splits seconds into h/m/s. For example, 3725 gives 1, 2 and 5, so the result is
        // "1小时2分5秒".
        long hours = second / 3600;
        long minutes = (second % 3600) / 60;
        long seconds = second % 60;
        // Leading zero units are dropped: 65 gives "1分5秒" and 5 gives "5秒". A zero minute is still
        // written when hours are present, as in 3605, which gives "1小时0分5秒".
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + seconds + "秒";
        } else if (minutes > 0) {
            return minutes + "分" + seconds + "秒";
        } else {
            return seconds + "秒";
        }
    }

    /**
     * Decodes the asset as a bitmap and writes it to iconPath as PNG at quality 100. It returns
     * true if the file was written now or already existed, and false on an IOException.
     */
    public static boolean saveIcon(Context context, String assetName, String iconPath) {
        File file = new File(iconPath);
        // The asset is written only when the target is absent and its parent directory exists or
        // can be created; an existing file is never overwritten.
        if (!file.exists() && (file.getParentFile().exists() || file.getParentFile().mkdirs())) {
            AssetManager am = context.getAssets();
            try (InputStream is = am.open(assetName);
                 FileOutputStream fos = new FileOutputStream(iconPath)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the file already exists (true) or when the parent directory could not
            // be created (false).
            return file.exists();
        }
        return false;
    }

    /**
     * A non-empty url opens in the web view with an empty title and skips the detail screen;
     * articleId is then ignored.
     */
    public static void launchArticle(Context context, int articleId, String url) {
        if (!TextUtils.isEmpty(url)) {
            ActivityWebView.start(context, url, "");
            return;
        }

        // 普通文章
        ArticleDetailActivity.launch(context, articleId);
    }

}
