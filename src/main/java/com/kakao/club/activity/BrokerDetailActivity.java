/*
 * Shows one broker's profile page. A static launcher puts a broker id or a user id in the Intent,
 * initData reads those extras, processLogic fetches the broker record over the network, and
 * refresh paints the views from the returned BrokerInfo. On API 21 and later the enter transition
 * is postponed until the avatar image has loaded or failed, then avatar, name and badge animate
 * from the launching screen. Follow, unfollow, shield and unshield requests change the shared
 * brokerInfo field in place and redraw the affected views. Follow and alias changes are posted
 * through EventBus by setUpdate, and onDestroy notifies a watcher when the follow state differs
 * from the first load.
 */
package com.kakao.club.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.util.UrlPath;
import com.kakao.club.view.BrokerActionWindow;
import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.club.vo.broker.BrokerVO;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;
import com.telnono.main.baseplatform.view.ClubCommonTransition;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The photo, avatar, follow and message click listeners are attached only inside refresh, after
 * brokerInfo has been set; the back, menu, badge-row, collection and group listeners are attached
 * earlier in setListener.
 */
public class BrokerDetailActivity extends BaseNewActivity {
    /**
     * Record from the latest detail response. It is null until getDetail or getDetailWithUserID
     * delivers data, and follow, shield and alias actions then change it in place.
     */
    BrokerInfo brokerInfo;
    /**
     * Receives the "brokerId" extra only when whichFrom equals FROM_HOUSE_TO_BROKER_DETAIL. In
     * that case targetBrokerId stays null until refresh copies the id from brokerInfo.
     */
    String targetKid;
    /**
     * Id sent in the detail, follow, shield, report and alias requests. It starts from the intent
     * and is overwritten in refresh with brokerInfo.getBrokerId().
     */
    String targetBrokerId;
    /**
     * When non-empty, processLogic fetches the record by user id instead of by broker id.
     */
    private String userId;
    /**
     * Launch flag from the intent. Before data arrives it picks the badge to show and the badge
     * view the ChangeBounds targets; refresh later uses brokerInfo's own flags instead.
     */
    private boolean isStar;
    private boolean isKber;
    /**
     * Read from the "whichFrom" extra, defaulting to 0, which routes the broker id into
     * targetBrokerId.
     */
    int whichFrom;
    /**
     * A whichFrom value equal to this sends the "brokerId" extra into targetKid instead of
     * targetBrokerId.
     */
    public static final int FROM_HOUSE_TO_BROKER_DETAIL = 1;
    private ImageView ivBack;
    private ImageView ivMore;
    private TextView tvAttention;
    private TextView tvArea;
    private TextView tvDescription;
    private RoundStrokeImageView ivHead;
    ImageView ivStar,ivKber;
    private TextView tvName;
    ImageView ivPhotoFirst, ivPhotoSecond, ivPhotoThird;
    private TextView tvCompany;
    BrokerActionWindow menuWindow;
    TextView tvRealName;
    private RelativeLayout rlNickname;
    private ImageView ivLevel;
    RelativeLayout rvVipBroker;
    private ImageView ivBg;
    TextView tv_prize_name;
    /**
     * Follow state as it was in the first detail response only; onDestroy compares it with the
     * current state to decide whether to notify.
     */
    private boolean isFollowed;
    private TextView tvGroupCount;
    private RelativeLayout rlGroup;
    private RelativeLayout rlCollection;
    private String brokerName;
    /**
     * Ensures isFollowed is captured once, so a later refresh cannot overwrite the baseline.
     */
    private boolean isFirstRequest = true;
    /**
     * Set after a follow, an unfollow or a remark change; the back button then returns
     * LIST_REFRESH_NEED to the caller.
     */
    boolean isUpdateData;
    /**
     * When the "animateStar" extra is true, refresh plays a one-second scale animation on the
     * badge.
     */
    private boolean animateStar;

    //首次进入详情页的时候头像、名称的属性
    private float startStrokeWidth;
    private int startStrokeColor;
    private float startBrokeNameSize;
    private int startBrokeNameColor;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_broker_detail);
    }

    /**
     * 通过userId进入
     */
    public static void viewBrokerDetailWithUserId(Activity context, String userId) {
        // Only the userId extra is set, so processLogic takes the user-id branch. On API 21+
        // initActivityTransition finds no avatarUrl, shows the default avatar and starts the
        // postponed transition at once; refresh later loads the real image.
        Intent intent = new Intent(context, BrokerDetailActivity.class);
        intent.putExtra("userId", userId);
        ActivityManagerUtils.getManager().goTo(context, intent);
    }

    /**
     * 查看经纪人详情
     */
    public static void viewBrokerDetail(Activity context, String brokerId) {
        // Also used as the fallback launch by every animateIntoBrokerDetail overload below API 21.
        // Those fallbacks pass only the broker id, so badge flags and start styles fall back to
        // initData's defaults.
        Intent intent = new Intent(context, BrokerDetailActivity.class);
        intent.putExtra("brokerId", brokerId);
        ActivityManagerUtils.getManager().goTo(context, intent);
    }

    /**
     * Puts the avatar's current stroke width and color in the Intent so the detail page's
     * transition can start from them. It tags the source views with "avatar" and "star", the same
     * names initActivityTransition gives the destination views. The badge is shared only when
     * isStar is true, but its transition name is set in every case, so ivBadge must be non-null.
     */
    public static void animateIntoBrokerDetail(BaseKkActivity context, String brokerId, boolean isStar, String brokerAvatar, RoundStrokeImageView ivAvatar, ImageView ivBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, BrokerDetailActivity.class);
            intent.putExtra("brokerId", brokerId);
            intent.putExtra("isStar", isStar);
            intent.putExtra("avatarUrl", brokerAvatar);
            intent.putExtra("startStrokeWidth", ivAvatar.getStrokeWidth());
            intent.putExtra("startStrokeColor", ivAvatar.getStrokeColor());
            ivAvatar.setTransitionName("avatar");
            ivBadge.setTransitionName("star");
            Pair<View, String> av = Pair.create((View) ivAvatar, "avatar");
            ActivityOptionsCompat options;
            if (isStar) {
                Pair<View, String> badget = Pair.create((View) ivBadge, "star");
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, badget);
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av);
            }
            context.startActivityWithTransition(intent, options.toBundle());
        }else {
            viewBrokerDetail(context,brokerId);
        }

    }

    /**
     * Also shares the name TextView. Its text size and current color travel in the Intent so
     * onSharedElementStart can restyle the destination name to match before the animation. With
     * isStar true and a null ivBadge, only avatar and name are shared.
     */
    public static void animateIntoBrokerDetail(BaseKkActivity context, String brokerId, boolean isStar, String brokerAvatar, String brokerName, RoundStrokeImageView ivAvatar, TextView tvName, ImageView ivBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, BrokerDetailActivity.class);
            intent.putExtra("brokerId", brokerId);
            intent.putExtra("isStar", isStar);
            intent.putExtra("avatarUrl", brokerAvatar);
            intent.putExtra("brokerName", brokerName);
            // getTextSize returns pixels; the receiver applies this value with COMPLEX_UNIT_PX, so
            // no unit conversion is needed.
            intent.putExtra("startBrokeNameSize", tvName.getTextSize());
            intent.putExtra("startBrokeNameColor", tvName.getCurrentTextColor());

            intent.putExtra("startStrokeWidth", ivAvatar.getStrokeWidth());
            intent.putExtra("startStrokeColor", ivAvatar.getStrokeColor());

            ivAvatar.setTransitionName("avatar");
            tvName.setTransitionName("name");

            Pair<View, String> av = Pair.create((View) ivAvatar, "avatar");
            Pair<View, String> nm = Pair.create((View) tvName, "name");

            ActivityOptionsCompat options;
            if (isStar) {
                if (ivBadge != null) {
                    ivBadge.setTransitionName("star");
                    Pair<View, String> badget = Pair.create((View) ivBadge, "star");
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm, badget);
                }else {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm);
                }
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm);
            }
            context.startActivityWithTransition(intent, options.toBundle());
        }else {
            viewBrokerDetail(context,brokerId);
        }
    }

    /**
     * isKber takes precedence over isStar: the badge is tagged "kber" and shared when isKber is
     * true, and tagged "star" only when isKber is false and isStar is true. ivBadge is
     * dereferenced without a null check in both of these branches.
     */
    public static void animateIntoBrokerDetail(BaseKkActivity context, String brokerId, boolean isStar,boolean isKber,String brokerAvatar, RoundStrokeImageView ivAvatar, ImageView ivBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, BrokerDetailActivity.class);
            intent.putExtra("brokerId", brokerId);
            intent.putExtra("isStar", isStar);
            intent.putExtra("isKber", isKber);
            intent.putExtra("avatarUrl", brokerAvatar);
            intent.putExtra("startStrokeWidth", ivAvatar.getStrokeWidth());
            intent.putExtra("startStrokeColor", ivAvatar.getStrokeColor());
            ivAvatar.setTransitionName("avatar");
            Pair<View, String> av = Pair.create((View) ivAvatar, "avatar");
            ActivityOptionsCompat options;
            if(isKber){
                ivBadge.setTransitionName("kber");
                Pair<View, String> badget = Pair.create((View) ivBadge, "kber");
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, badget);
            }else if (isStar) {
                ivBadge.setTransitionName("star");
                Pair<View, String> badget = Pair.create((View) ivBadge, "star");
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, badget);
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av);
            }
            context.startActivityWithTransition(intent, options.toBundle());
        }else {
            viewBrokerDetail(context,brokerId);
        }
    }

    /**
     * Combines the name-sharing and isKber variants. The null check on ivBadge applies only in the
     * star branch; the kber branch requires a non-null badge.
     */
    public static void animateIntoBrokerDetail(BaseKkActivity context, String brokerId, boolean isStar,boolean isKber, String brokerAvatar, String brokerName, RoundStrokeImageView ivAvatar, TextView tvName, ImageView ivBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, BrokerDetailActivity.class);
            intent.putExtra("brokerId", brokerId);
            intent.putExtra("isStar", isStar);
            intent.putExtra("isKber", isKber);
            intent.putExtra("avatarUrl", brokerAvatar);
            intent.putExtra("brokerName", brokerName);
            intent.putExtra("startBrokeNameSize", tvName.getTextSize());
            intent.putExtra("startBrokeNameColor", tvName.getCurrentTextColor());

            intent.putExtra("startStrokeWidth", ivAvatar.getStrokeWidth());
            intent.putExtra("startStrokeColor", ivAvatar.getStrokeColor());

            ivAvatar.setTransitionName("avatar");
            tvName.setTransitionName("name");

            Pair<View, String> av = Pair.create((View) ivAvatar, "avatar");
            Pair<View, String> nm = Pair.create((View) tvName, "name");

            ActivityOptionsCompat options;
            if(isKber){
                ivBadge.setTransitionName("kber");
                Pair<View, String> badget = Pair.create((View) ivBadge, "kber");
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm, badget);
            }else if (isStar) {
                if (ivBadge != null) {
                    ivBadge.setTransitionName("star");
                    Pair<View, String> badget = Pair.create((View) ivBadge, "star");
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm, badget);
                }else {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm);
                }
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, av, nm);
            }
            context.startActivityWithTransition(intent, options.toBundle());
        }else {
            viewBrokerDetail(context,brokerId);
        }
    }

    /**
     * initData writes to tvName, ivStar, ivKber, ivBg and ivMore, so these lookups have to be done
     * before it runs.
     */
    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMore = (ImageView) findViewById(R.id.iv_publish);
        tvAttention = (TextView) findViewById(R.id.tvAttention);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvRealName = (TextView) findViewById(R.id.tvRealName);
        ivLevel = (ImageView) findViewById(R.id.ivLevel);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        ivHead = (RoundStrokeImageView) findViewById(R.id.ivHead);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        ivKber = (ImageView) findViewById(R.id.ivKber);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCompany = (TextView) findViewById(R.id.tvCommpany);
        ivPhotoFirst = (ImageView) findViewById(R.id.ivPhotoFirst);
        ivPhotoSecond = (ImageView) findViewById(R.id.ivPhotoSecond);
        ivPhotoThird = (ImageView) findViewById(R.id.ivPhotoThird);
        rvVipBroker = (RelativeLayout) findViewById(R.id.rvVipBroker);
        tv_prize_name = (TextView) findViewById(R.id.tv_prize_name);
        ivBg = (ImageView) findViewById(R.id.iv_title_bg);
        rlNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rlGroup = (RelativeLayout) findViewById(R.id.rl_group);
        tvGroupCount = (TextView) findViewById(R.id.tvGroupCount);
        rlCollection = (RelativeLayout) findViewById(R.id.rl_colleciton);
    }

    @Override
    protected void initData() {
        // Every value below has a default, so a plain launch without transition extras still gets
        // usable start styles.
        whichFrom = getIntent().getIntExtra("whichFrom", 0);
        animateStar = getIntent().getBooleanExtra("animateStar", false);
        // Whatever the route, the "brokerId" extra lands in exactly one of targetBrokerId or
        // targetKid.
        if (whichFrom != FROM_HOUSE_TO_BROKER_DETAIL) {
            targetBrokerId = getIntent().getStringExtra("brokerId");
        } else {
            targetKid = getIntent().getStringExtra("brokerId");
        }
        userId = getIntent().getStringExtra("userId");
        brokerName = getIntent().getStringExtra("brokerName");
        isStar = getIntent().getBooleanExtra("isStar", false);
        isKber = getIntent().getBooleanExtra("isKber", false);

        // Defaults used when the launcher shared no name: 16dp converted to pixels for the size.
        // The stroke default is half a density unit, e.g. 0.5 × 3 = 1.5 px on a density-3 screen.
        startBrokeNameSize = getIntent().getFloatExtra("startBrokeNameSize", ScreenUtil.dip2px(16));
        startBrokeNameColor = getIntent().getIntExtra("startBrokeNameColor", getResources().getColor(R.color.name_blue_color));

        startStrokeWidth = getIntent().getFloatExtra("startStrokeWidth", ScreenUtil.density * 0.5f);
        startStrokeColor = getIntent().getIntExtra("startStrokeColor", 0xfff5f5f5);

        // brokerName is null when the launcher did not pass it; refresh fills the name from data
        // only in that case.
        tvName.setText(brokerName);
        // Picks the badge from the launch flags so it is visible during the transition. When
        // neither flag is set, ivStar keeps its layout visibility until refresh decides.
        if(isKber){
            ivKber.setVisibility(View.VISIBLE);
            ivStar.setVisibility(View.GONE);
        }else {
            ivKber.setVisibility(View.GONE);
            if(isStar){
                ivStar.setVisibility(View.VISIBLE);
                ivBg.setImageResource(R.drawable.bg_info_star);
            }
        }

        ivMore.setImageResource(R.drawable.ico_more_white);
        // Created here because refresh calls setAttention and setMsgCancel on it; it must exist
        // before the first response arrives.
        menuWindow = new BrokerActionWindow(this, itemsOnClick);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initActivityTransition();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initActivityTransition(){
        // The same kind of set is used for enter and exit, so finishAfterTransition on back plays
        // the reverse of the entry.
        getWindow().setSharedElementEnterTransition(getClubCommonTransition(startStrokeWidth,startStrokeColor));
        getWindow().setSharedElementExitTransition(getClubCommonTransition(startStrokeWidth,startStrokeColor));
        // On start the name takes the sender's size and color. At the end it switches to this
        // page's size and color and is re-laid out around its old centre, so the bounds change is
        // measured between the two looks.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                for (View view : sharedElements) {
                    // Only the TextView named "name" is restyled; avatar and badge views pass
                    // through untouched.
                    if (view instanceof TextView && view.getTransitionName().equals("name")) {
                        TextView tvName = (TextView) view;
                        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, startBrokeNameSize);
                        tvName.setTextColor(startBrokeNameColor);
                    }

                }
            }



            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                for (View view : sharedElements) {
                    if (view instanceof TextView && view.getTransitionName().equals("name")) {
                        TextView tvName = (TextView) view;
                        // Read before the text size changes, giving the bounds of the old look.
                        int fromViewWidth = tvName.getMeasuredWidth();
                        int fromViewHeight = tvName.getMeasuredHeight();

                        // The final look is 20dp converted to pixels and the page's name color.
                        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(20));
                        tvName.setTextColor(getResources().getColor(R.color.cl_333333));

                        // UNSPECIFIED specs let the TextView report its natural size at the new
                        // text size, without limits from its parent.
                        tvName.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        // Worked example: if the width grows from 100 to 140 px, left moves 20 px
                        // to the left and right 20 px to the right. Integer division drops any odd
                        // pixel of growth.
                        int toViewWidth = tvName.getMeasuredWidth();
                        int toViewHeight = tvName.getMeasuredHeight();
                        // Keep the resized name centred on its previous bounds
                        tvName.layout(tvName.getLeft() - (toViewWidth - fromViewWidth)/2, tvName.getTop() - (toViewHeight - fromViewHeight)/2,
                                tvName.getRight() + (toViewWidth -fromViewWidth)/2, tvName.getBottom() + (toViewHeight - fromViewHeight)/2);
                    }
                }
            }
        });
        // Holds the enter transition until startTransition runs. Each path below calls it: Glide
        // on load failure, Glide on success, or directly when no URL was passed.
        postponeEnterTransition();
        String url = getIntent().getStringExtra("avatarUrl");
        if(!StringUtil.isNullOrEmpty(url)){
            // The request uses the application context. DiskCacheStrategy.DATA caches the fetched
            // source data.
            Glide.with(AppProfile.getContext()).asBitmap()
                    .load(url).placeholder(R.drawable.avatar_default_big)
                    .error(R.drawable.avatar_default_big).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide still apply the error drawable to ivHead; the
                    // transition starts either way.
                    startTransition();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    startTransition();
                    // Returning false lets Glide still place the bitmap into ivHead.
                    return false;
                }
            })
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivHead);
        }else {
            ivHead.setImageResource(R.drawable.avatar_default_big);
            startTransition();
        }
        // These names must match the ones the launchers set on the source views: "avatar", "star",
        // "kber" and "name".
        ivHead.setTransitionName("avatar");
        ivStar.setTransitionName("star");
        ivKber.setTransitionName("kber");
        tvName.setTransitionName("name");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Transition getClubCommonTransition(float fromStrokeWidth,int fromStrokeColor){
        TransitionSet set = new TransitionSet();

        set.setOrdering(TransitionSet.ORDERING_TOGETHER);

        ChangeBounds nameTransition = new ChangeBounds();
        nameTransition.addTarget(R.id.tvName);
        if(isKber){
            nameTransition.addTarget(R.id.ivKber);
        }else if(isStar){
            nameTransition.addTarget(R.id.ivStar);
        }
        set.addTransition(nameTransition);
        ClubCommonTransition commonTransition = new ClubCommonTransition(fromStrokeWidth, ScreenUtil.density,fromStrokeColor,0xffffffff);
        set.addTransition(commonTransition);

        set.setDuration(500);
        return set;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startTransition(){
        // Waits for ivHead's next pre-draw, so the image just set is laid out before the postponed
        // transition starts.
        ivHead.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs once; returning true lets that
                // frame draw.
                ivHead.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        // The photo row, avatar, follow button and message button are not registered here; refresh
        // attaches them once data exists.
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rvVipBroker.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // A null or empty userId fetches by targetBrokerId; otherwise the record is fetched by
        // userId.
        if (TextUtils.isEmpty(userId)) {
            getDetail();
        } else {
            getDetailWithUserID();
        }
    }

    @Override
    protected void onDestroy() {
        // The XOR is true only on a net change from the first load. For example, loaded
        // unfollowed, then followed and unfollowed again, gives false ^ false, so no 509 notice is
        // sent. setUpdate has already posted each individual change.
        if (brokerInfo != null && brokerInfo.isFollowed() ^ isFollowed) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setCmd(509);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        }
        super.onDestroy();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on resultCode, not requestCode, with the alias editor's result code. When that
        // result arrives, data must be non-null.
        if (resultCode == ConstantPlat.LIST_UPDATE_REMARK_POSTION) {
            String remark = data.getStringExtra("broker_remark");
            if (remark != null) {
                // An empty remark, or one equal to the real name, clears the alias and hides the
                // nickname row. For example, name "Li" with remark "Li" stores "" as the alias.
                if (remark.length() == 0||remark.equals(brokerInfo.getName())) {
                    brokerInfo.setAliasName("");
                    tvName.setText(brokerInfo.getName());

                    rlNickname.setVisibility(View.GONE);
                } else {
                    brokerInfo.setAliasName(remark);
                    tvName.setText(remark);
                    rlNickname.setVisibility(View.VISIBLE);

                }
            }
            // Set even when no remark came back, so setUpdate still posts the current state.
            isUpdateData = true;
            setUpdate();
        }

        // Runs for every result, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from refresh and from both shielding callbacks. refresh hides the mark again
     * afterwards when the page shows the current user.
     */
    private void setForbiddenStatus() {
        if (brokerInfo.isShielded()) {
            findViewById(R.id.ivForbidden).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivForbidden).setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Handles the views this activity registered, dispatched by id. Menu items go to
        // itemsOnClick instead.
        if (v.getId() == R.id.rvPhotos) {
            Intent intent = new Intent(this, ActivityBrokerPost.class);
            intent.putExtra("brokerName", tvName.getText().toString());
            intent.putExtra("brokerId", targetBrokerId);
            // Opened for a result with the name as currently shown, so an alias is passed when one
            // is displayed.
            ActivityManagerUtils.getManager().goFoResult(this, intent);
        } else if (v.getId() == R.id.iv_publish) {
            menuWindow.show();
            VdsAgent.showDialog((Dialog) menuWindow);
        } else if (v.getId() == R.id.tvAttention) {
            // The button is disabled before the request so repeated taps cannot send it again.
            // cancelAttention's success or a failed follow request re-enables it.
            tvAttention.setClickable(false);
            addAttention();
        } else if (v.getId() == R.id.btnSendMSg) {
            // Without an IM id a toast is shown and no chat opens.
            if(isImIdEmpty()) return;
            // Stores the broker's id mapping before the chat screen opens with the NimUid.
            HxToNimDao.saveAndUpdate(brokerInfo.getNimUid(), brokerInfo.getImUid(), brokerInfo.isActiveNimBroker());
            IMActivity.launch(this, brokerInfo.getNimUid());
        } else if (v.getId() == R.id.ivHead) {
            // Opens the image viewer with a single-element list holding the avatar URL, starting
            // at index 0.
            Intent intent = new Intent(this, ActivityBigPic.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(brokerInfo.getImage());
            intent.putExtra("isAvatar", true);
            intent.putStringArrayListExtra("imgsUrl", urls);
            intent.putExtra("whichPhoto", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.rvVipBroker) {
            String url;
            String title;
            // The introduction page follows brokerInfo.isKber. getSafeAkUrl is applied to the base
            // URL, the current user's kid is appended as BrokerKid, and the whole URL passes
            // through getSafeAkUrl again before it opens.
            if (brokerInfo.isKber()) {
                url = UrlSecurityUtil.getSafeAkUrl(UrlPath.getInstance().HTTP_KBERMANAGER_INTRODUCE) + "&BrokerKid=" + UserCache.getInstance().getUser().getKid();
                title = getString(R.string.kber_broker_apply);
            } else {
                url = UrlSecurityUtil.getSafeAkUrl(UrlPath.getInstance().HTTP_SHAREMANAGER_INTRODUCE) + "&BrokerKid=" + UserCache.getInstance().getUser().getKid();
                title = getString(R.string.star_broker_apply);
            }
            ActivityWebView.start(this, UrlSecurityUtil.getSafeAkUrl(url), title);
        } else if (v.getId() == R.id.iv_back) {
            // LIST_REFRESH_NEED is returned only after a follow, unfollow or remark change.
            if(isUpdateData){
                setResult(ConstantPlat.LIST_REFRESH_NEED);
            }
            // On API 21+ finishAfterTransition plays the shared-element return before the activity
            // closes.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.rl_colleciton) {
            // This row is made visible by refresh only when the page shows the current user.
            startActivity(new Intent(context, ActivityMyCollection.class));
        }

    }
    /**
     * Returns true after showing a toast when StringUtil.isNull reports no NimUid; callers stop at
     * that point.
     */
    public boolean isImIdEmpty(){
        if(StringUtil.isNull(brokerInfo.getNimUid())){
            ToastUtils.showMessage(context, getString(R.string.tb_im_error), 1);
            return true;
        }
        return false;
    }
    /**
     * Adds the id to the IM blacklist at once, then asks the server to shield. The shielded flag
     * and icon change only when the server call succeeds.
     */
    public void addUserToBlacklist(Context context, final String NimUid) {
        TIUserInfoHelper.addToBlackList(NimUid);
        addShielding();

    }
    /**
     * Does nothing when the id is not in the IM blacklist. Otherwise the server unshield request
     * starts and the local blacklist entry is removed right away, without waiting for the
     * response.
     */
    public void removeOutBlacklist(Context context, final String NimUid) {
        if (!TIUserInfoHelper.isInBlackList(NimUid)) {
            return;
        }
        cancelShielding();
        TIUserInfoHelper.removeBlackList(NimUid);

    }
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The menu closes before any item's action runs.
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_focus) {
                // This item always sends an unfollow; following goes through the tvAttention
                // button.
                cancelAttention();
            } else if (v.getId() == R.id.rv_screen) {
                if(isImIdEmpty()) return;
                // A shielded broker is unshielded without asking; shielding needs confirmation in
                // the dialog first.
                if(brokerInfo.isShielded()){
                    removeOutBlacklist(context, brokerInfo.getNimUid());
                }else {
                    MySimpleDialog.MySimpleDialogListener listener = new MySimpleDialog.MySimpleDialogListener() {
                        @Override
                        public void onClick(MySimpleDialog dialog, View view) {
                            // Only the OK button blacklists; the dialog closes on any button.
                            if (view.getId() == R.id.dialog_button_ok) {
                                addUserToBlacklist(context, brokerInfo.getNimUid());
                            }
                            dialog.dismiss();
                        }
                    };
                    MySimpleDialog myDialog = new MySimpleDialog(BrokerDetailActivity.this, R.style.myDialogTheme_transparent, listener);
                    myDialog.setText(getString(R.string.shield_tips));
                    myDialog.setCancelText(getString(R.string.sys_cancel));
                    myDialog.setComfirmText(getString(R.string.shield));
                    myDialog.show();
                    VdsAgent.showDialog((Dialog) myDialog);
                }

            } else if (v.getId() == R.id.btn_report) {
                ActivityManagerUtils.getManager().goFoResult((Activity) context, new Intent(context, ReportBrokerActivity.class).putExtra("targetbrokerId", targetBrokerId));
            } else if (v.getId() == R.id.btn_update_remark) {
                // The alias editor gets the current alias, or the real name when the alias is null
                // or empty. Its reply returns through onActivityResult.
                ActivityManagerUtils.getManager().goFoResult((Activity) context, new Intent(context, ActivityEditAlias.class).putExtra("targetBrokerId", targetBrokerId).putExtra("targetBrokerName", StringUtil.isNullOrEmpty(brokerInfo.getAliasName()) ? brokerInfo.getName() : brokerInfo.getAliasName()));
            }
        }
    };

    /**
     * 刷新
     */
    private void refresh() {
        // A response without data shows a toast and leaves the views as initData left them.
        if (brokerInfo == null) {
            ToastUtils.showMessage(this, getString(R.string.no_data_returned), 1);
            return;
        }
        // The id from the response replaces any launch value, including the null left by the
        // user-id and whichFrom routes. It must be non-null, since equals is called on it next.
        targetBrokerId = brokerInfo.getBrokerId();
        HxToNimDao.saveAndUpdate(brokerInfo.getNimUid(), brokerInfo.getImUid(), brokerInfo.isActiveNimBroker());
        targetBrokerId = brokerInfo.getBrokerId();
        // On the current user's own profile, messaging and the menu are hidden and the collection
        // row is shown.
        if (targetBrokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
            findViewById(R.id.btnSendMSg).setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            rlCollection.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.btnSendMSg).setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
        }

        // A count of zero or below shows the "not joined" text; otherwise the count is formatted
        // into the string, e.g. 3 groups.
        if(brokerInfo.getJoinedGroupCount()<=0){
            tvGroupCount.setText(context.getString(R.string.not_join_any_group));
        }else {
            tvGroupCount.setText(context.getString(R.string.joined_group_count, brokerInfo.getJoinedGroupCount()));
        }

        // Badge priority: kber first, then starStatus equal to 1, else neither. The scale
        // animation doubles the icon around its centre over 1 s; without setFillAfter the icon
        // returns to normal size afterwards.
        if(brokerInfo.isKber()){
            ivKber.setVisibility(View.VISIBLE);
            ivStar.setVisibility(View.GONE);
            if(animateStar){
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,2.0f,1.0f,2.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(1000);
                ivKber.startAnimation(scaleAnimation);
            }
            rvVipBroker.setVisibility(View.VISIBLE);
            tv_prize_name.setText(R.string.tb_kber_broker);
            ivBg.setImageResource(R.drawable.bg_info_star);

            tvCompany.setTextColor(getResources().getColor(R.color.cl_ff801a));
        }else if ((brokerInfo.getStarStatus() == 1)) {
            ivStar.setVisibility(View.VISIBLE);
            if(animateStar){
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,2.0f,1.0f,2.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(1000);
                ivStar.startAnimation(scaleAnimation);
            }
            rvVipBroker.setVisibility(View.VISIBLE);
            ivBg.setImageResource(R.drawable.bg_info_star);

            tvCompany.setTextColor(getResources().getColor(R.color.cl_ff801a));

        } else {
            ivStar.setVisibility(View.GONE);
            rvVipBroker.setVisibility(View.GONE);
            ivBg.setImageResource(R.drawable.bg_info);

            tvCompany.setTextColor(getResources().getColor(R.color.cl_999999));

        }
        // A name passed by the launcher stays as shown. Otherwise a non-null alias that differs
        // from the real name is shown with the nickname row; in every other case the real name is
        // shown.
        if(!getIntent().hasExtra("brokerName")) {
            if (!StringUtil.isNull(brokerInfo.getAliasName()) && !brokerInfo.getAliasName().equals(brokerInfo.getName())) {
                tvName.setText(brokerInfo.getAliasName());
                rlNickname.setVisibility(View.VISIBLE);
            } else {
                tvName.setText(brokerInfo.getName());
            }
        }

        // With an avatarUrl extra, initActivityTransition has already loaded the image, so it is
        // not loaded again.
        if(!getIntent().hasExtra("avatarUrl")){
            ImageLoaderUtils.loadUserImage(brokerInfo.getImage(), ivHead);
        }

        tvArea.setText(brokerInfo.getCityName());
        PublicUtils.getLevel(brokerInfo.getLevelShow(), ivLevel);

        tvDescription.setText(brokerInfo.getProfile());
        tvRealName.setText(brokerInfo.getName());
        tvCompany.setText(brokerInfo.getStoreName());

        // Registered only now, because these handlers read brokerInfo.
        findViewById(R.id.rvPhotos).setOnClickListener(this);
        ivHead.setOnClickListener(this);

        List<BrokerInfo.LastPostImagesBean> lastPostImages = brokerInfo.getLastPostImages();
        // At most three recent images are shown. A size above 3 shows the first three.
        // An empty or null list hides all three slots.
        if (lastPostImages != null && lastPostImages.size() > 0) {
            // Cases 1 and 2 leave the remaining slots as they are; no slot is hidden in that
            // branch.
            switch (lastPostImages.size()) {
                case 1:
                    ImageLoaderUtils.loadImage(lastPostImages.get(0).getSmallUrlPath(), ivPhotoFirst);
                    break;
                case 2:
                    ImageLoaderUtils.loadImage(lastPostImages.get(0).getSmallUrlPath(), ivPhotoFirst);
                    ImageLoaderUtils.loadImage(lastPostImages.get(1).getSmallUrlPath(), ivPhotoSecond);
                    break;
                default:
                    ImageLoaderUtils.loadImage(lastPostImages.get(0).getSmallUrlPath(), ivPhotoFirst);
                    ImageLoaderUtils.loadImage(lastPostImages.get(1).getSmallUrlPath(), ivPhotoSecond);
                    ImageLoaderUtils.loadImage(lastPostImages.get(2).getSmallUrlPath(), ivPhotoThird);
                    break;

            }
        } else {
            ivPhotoFirst.setVisibility(View.GONE);
            ivPhotoSecond.setVisibility(View.GONE);
            ivPhotoThird.setVisibility(View.GONE);
        }
        // The menu entry follows the shielded flag so its label matches the current state.
        setForbiddenStatus();
        menuWindow.setMsgCancel(brokerInfo.isShielded());

        // On the own profile, the follow button and forbidden mark are hidden, overriding
        // setForbiddenStatus.
        if (targetBrokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
            tvAttention.setVisibility(View.GONE);
            findViewById(R.id.ivForbidden).setVisibility(View.GONE);
        } else {
            tvAttention.setVisibility(View.VISIBLE);
        }
        tvAttention.setOnClickListener(this);

        // Captured once; later refreshes do not change the baseline onDestroy compares against.
        if(isFirstRequest){
            isFollowed = brokerInfo.isFollowed();
            isFirstRequest = false;
        }

        // A followed broker's button is disabled; the not-followed branch restyles the button but
        // leaves its clickability as it was.
        if (brokerInfo.isFollowed()) {
            tvAttention.setClickable(false);
            tvAttention.setBackgroundResource(R.drawable.gray_cirle_round);
            tvAttention.setText(getString(R.string.club_broker_detail_already_attention));
            tvAttention.setTextColor(getResources().getColor(R.color.cl_999999));
        } else {
            tvAttention.setBackgroundResource(R.drawable.blue_round_solid);
            tvAttention.setText(getString(R.string.club_follow));
            tvAttention.setTextColor(getResources().getColor(android.R.color.white));
        }
        menuWindow.setAttention(brokerInfo.isFollowed());

        findViewById(R.id.btnSendMSg).setOnClickListener(this);
    }

    /**
     * 获取经纪人详情
     */
    private void getDetail() {
        // Sends the current user's club id and targetBrokerId. The subscription is tied to the
        // activity's destroy lifecycle through bindToLifecycleDestroy; errors are left to
        // NetSubscriber.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getBrokerDetail(UserCache.getInstance().getUser().getBrokerClubId(), targetBrokerId), this.<KKHttpResult<BrokerInfo>>bindToLifecycleDestroy(),
                new NetSubscriber<BrokerInfo>() {
                    @Override
                    public void onNext(KKHttpResult<BrokerInfo> brokerInfoKKHttpResult) {
                        brokerInfo = brokerInfoKKHttpResult.getData();
                        refresh();
                    }
                });
    }

    private void getDetailWithUserID() {
        // Same flow as getDetail, keyed by userId. refresh then sets targetBrokerId from the
        // response.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getBrokerDetailWithUserId(userId), this.<KKHttpResult<BrokerInfo>>bindToLifecycleDestroy(),
                new NetSubscriber<BrokerInfo>() {
                    @Override
                    public void onNext(KKHttpResult<BrokerInfo> brokerInfoKKHttpResult) {
                        brokerInfo = brokerInfoKKHttpResult.getData();
                        refresh();
                    }
                });
    }

    /**
     * 关注
     */
    private void addAttention() {
        // Posts JSON with the current user as brokerId and the viewed broker as targetBrokerId. On
        // success the page shows the followed state, syncs the menu and broadcasts the change. On
        // error the button, disabled in onClick, is re-enabled.
        Map<String, Object> map = new HashMap<>();
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("targetBrokerId", targetBrokerId);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postAttention(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(),
                new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> stringKKHttpResult) {
                        brokerInfo.setFollowed(true);
                        tvAttention.setBackgroundResource(R.drawable.gray_cirle_round);
                        tvAttention.setText(getString(R.string.club_broker_detail_already_attention));
                        tvAttention.setTextColor(getResources().getColor(R.color.cl_999999));
                        tvAttention.setClickable(false);
                        menuWindow.setAttention(brokerInfo.isFollowed());
                        isUpdateData = true;
                        setUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvAttention.setClickable(true);
                        super.onError(e);
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        // Mirror of addAttention, sent from the menu. Success makes tvAttention clickable again.
        // There is no onError override, so a failure leaves the button as it was.
        Map<String, Object> map = new HashMap<>();
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("targetBrokerId", targetBrokerId);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelAttention(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(),
                new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> stringKKHttpResult) {
                        brokerInfo.setFollowed(false);
                        tvAttention.setBackgroundResource(R.drawable.blue_round_solid);
                        tvAttention.setText(getString(R.string.club_follow));
                        tvAttention.setTextColor(getResources().getColor(android.R.color.white));
                        tvAttention.setClickable(true);
                        menuWindow.setAttention(brokerInfo.isFollowed());
                        isUpdateData = true;
                        setUpdate();
                    }
                });
    }

    /**
     * 屏蔽
     */
    private void addShielding() {
        // Sends the same two ids with the target first. Only on success do the flag, forbidden
        // icon and menu label change.
        Map<String, Object> map = new HashMap<>();
        map.put("targetBrokerId", targetBrokerId);
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postShield(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        brokerInfo.setShielded(true);
                        setForbiddenStatus();
                        menuWindow.setMsgCancel(brokerInfo.isShielded());
                    }


                });
    }

    /**
     * 取消屏蔽
     */
    private void cancelShielding() {
        // On success clears the shielded flag and updates the icon and menu label. The IM
        // blacklist entry has already been removed by removeOutBlacklist.
        Map<String, Object> map = new HashMap<>();
        map.put("targetBrokerId", targetBrokerId);
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelShield(AbJsonParseUtils.getJsonString(map)),
                bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        brokerInfo.setShielded(false);
                        setForbiddenStatus();
                        menuWindow.setMsgCancel(brokerInfo.isShielded());

                    }


                });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Skipped while brokerInfo is null. Otherwise posts a what 30001 response on the default
     * EventBus with the follow state, alias and id.
     */
    private void setUpdate() {
        if (brokerInfo != null) {
            BaseResponse mesRes = new BaseResponse();
            mesRes.setWhat(30001);
            BrokerVO broker = new BrokerVO();
            broker.setFollowed(brokerInfo.isFollowed());
            broker.setAliasName(brokerInfo.getAliasName());
            // The id must be a numeric string, e.g. "12345" becomes 12345L; any other text makes
            // Long.parseLong throw NumberFormatException.
            broker.setBrokerId(Long.parseLong(brokerInfo.getBrokerId()));
            mesRes.setData(broker);
            EventBus.getDefault().post(mesRes);
        }
    }
}
