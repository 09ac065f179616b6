package com.kakao.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.view.RoundImageView;
import com.kakao.topbroker.bean.version6.TodoKber;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.activity.IMActivity;

import java.util.ArrayList;
import java.util.List;

public class KberPopWindow extends BasePopWindow {

    /**
     * Assigned only in getConView. initView reads it right after super(context), so it relies on
     * the superclass constructor having called getConView. It must keep no initializer, because
     * field initializers run after super() and would reset it.
     */
    private View mRootView;
    private LinearLayout mLlContent;
    private RecyclerView mRecycleView;
    private TextView mTvAddressName;
    private TextView mTvAddressDetail;
    private RoundImageView mImgHead;
    private TextView mTvName;
    private TextView mTvTypeName;
    private ImageView mTvClose;
    private LinearLayout mLlAddress;
    private TextView mTvSubmit;
    private FlowTagLayout mFlowLayout;
    private MyAdapter adapter;
    private FlowAdapter flowAdapter;

    private Context context;

    public KberPopWindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(final Context context) {
        mLlContent = mRootView.findViewById(R.id.ll_content);
        mTvAddressName = mRootView.findViewById(R.id.tv_address_name);
        mTvAddressDetail = mRootView.findViewById(R.id.tv_address_detail);
        mRecycleView = mRootView.findViewById(R.id.recycle_view);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvTypeName = mRootView.findViewById(R.id.tv_type_name);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvClose = mRootView.findViewById(R.id.tv_close);
        mLlAddress = mRootView.findViewById(R.id.ll_address);
        mTvSubmit = mRootView.findViewById(R.id.tv_submit);

        mFlowLayout = mRootView.findViewById(R.id.flow_layout);
        flowAdapter = new FlowAdapter(context);
        mFlowLayout.setTagCheckedMode(0);
        mFlowLayout.setAdapter(flowAdapter);

        adapter = new MyAdapter(context);
        new RecyclerBuild(mRecycleView).setLinearLayoutNoScroll().bindAdapter(adapter, true);

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item stored by setDataAndShow. Whether the button takes taps is driven
                // by setTime from the countdown.
                changeOrderStatus(todoKber.getId());
            }
        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the countdown when the window closes, so the runnable no longer posts
                // ticks against a hidden view.
                handler.removeCallbacks(runnable);
            }
        });
    }

    /*设置展示的布局*/
    @Override
    protected View getConView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_kber, null);
        return mRootView;
    }

    private TodoKber todoKber;

    /**
     * Returns without showing anything for a null item. The window is shown before its views are
     * filled.
     */
    public void setDataAndShow(Activity activity, TodoKber kber) {
        if (kber == null)
            return;

        todoKber = kber;

        showPop(activity);

        List<Model> list = new ArrayList<>();
        // The address block is hidden first, and only prefType 3 turns it back on. A prefType not
        // matched below leaves the row list empty.
        this.mLlAddress.setVisibility(View.GONE);
        if (kber.getPrefType() == 1) {
            list.add(new Model("城市", getString(kber.getCityNames())));
            list.add(new Model("小区", kber.getVillageName()));
            list.add(new Model("售价", kber.getPriceLabel()));
            list.add(new Model("面积", kber.getAreaLabel()));
            list.add(new Model("户型", kber.getHouseStyleLabel()));
            list.add(new Model("朝向", kber.getToward()));
            list.add(new Model("装修", kber.getDecorationTypeLabel()));
        } else if (kber.getPrefType() == 2) {
            list.add(new Model("区域", getString(kber.getDistricts())));
            list.add(new Model("预算", kber.getPriceLabel()));
            list.add(new Model("居室", kber.getRoomLabel()));
            list.add(new Model("面积", kber.getAreaLabel()));
            list.add(new Model("偏好", getString(kber.getPreferences())));
            list.add(new Model("目的", kber.getPurposeLabel()));
        } else if (kber.getPrefType() == 3) {
            list.add(new Model("租金", kber.getPriceLabel()));
            list.add(new Model("居室", kber.getRoomLabel()));
            list.add(new Model("人数", kber.getNumOfPeopleLabel()));
            list.add(new Model("入住", kber.getTimeLabel()));
            list.add(new Model("类型", kber.getRentTypeLabel()));

            mLlAddress.setVisibility(View.VISIBLE);
            mTvAddressDetail.setVisibility(TextUtils.isEmpty(kber.getAddressDetail())? View.GONE : View.VISIBLE);
            mTvAddressName.setVisibility(TextUtils.isEmpty(kber.getAddress())? View.GONE : View.VISIBLE);

            mTvAddressDetail.setText(kber.getAddressDetail());
            mTvAddressName.setText(kber.getAddress());

            List<String> strings = new ArrayList<>();
            // City names come before districts in the tag list. Either list may be null, and when
            // both are empty the tag layout is hidden.
            if (kber.getCityNames() != null) {
                strings.addAll(kber.getCityNames());
            }
            if (kber.getDistricts() != null) {
                strings.addAll(kber.getDistricts());
            }
            flowAdapter.replaceAll(strings);
            mFlowLayout.setVisibility(strings.size() <= 0 ? View.GONE : View.VISIBLE);
        } else if (kber.getPrefType() == 7) {
            list.add(new Model("城市", getString(kber.getCityNames())));
            list.add(new Model("小区", kber.getVillageName()));
            list.add(new Model("租金", kber.getPriceLabel()));
            list.add(new Model("面积", kber.getAreaLabel()));
            list.add(new Model("户型", kber.getHouseStyleLabel()));
            list.add(new Model("朝向", kber.getToward()));
            list.add(new Model("装修", kber.getDecorationTypeLabel()));
        } else if (kber.getPrefType() == 8) {
            list.add(new Model("城市", getString(kber.getCityNames())));
            list.add(new Model("预算", kber.getPriceLabel()));
            list.add(new Model("居室", kber.getRoomLabel()));
            list.add(new Model("偏好", getString(kber.getPreferences())));
            list.add(new Model("目的", kber.getPurposeLabel()));
        }
        adapter.replaceAll(list);

        mTvName.setText(kber.getConsumerNickName());
        mTvTypeName.setText(kber.getPrefTypeLabel());
        AbImageDisplay.displayImageWithDefault(mImgHead, kber.getConsumerImage(), R.drawable.default_male);

        // invalidTime is treated as a count of seconds, since the runnable below subtracts one per
        // 1000 ms tick.
        time = kber.getInvalidTime();

        setTime(time);

        // Removing pending ticks first keeps a second call from starting a parallel countdown that
        // would subtract two per second.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Joins with single spaces and trims the trailing one, so ["A", "B"] gives "A B". A null or
     * empty list gives an empty string.
     */
    private String getString(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            builder.append(string);
            builder.append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * Seconds left before the item can no longer be taken. The runnable, setTime and the takeOrder
     * callback all share this value.
     */
    private int time;
    /**
     * Bound to the main looper so every tick updates the button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts only while time is above zero, then always redraws. Starting at 2, the
            // first tick shows 1. The second shows 0 and still posts once more. The third redraws
            // 0 without posting, which ends the chain.
            if (time > 0) {
                time--;
                handler.postDelayed(runnable, 1000);
            }
            setTime(time);
        }
    };

    /**
     * The button is fully opaque and clickable only while time is above zero. At zero it is dimmed
     * to half alpha and ignores taps.
     */
    private void setTime(int time) {
        mTvSubmit.setText("接单 " + AbStdDateUtils.getRecTime(time));
        mTvSubmit.setAlpha(time > 0 ? 1f : 0.5f);
        mTvSubmit.setClickable(time > 0);
    }

    private void changeOrderStatus(long orderId) {
        // Applies the common result transform and the destroy lifecycle binding before
        // subscribing. Only onNext is overridden here.
        BaseBrokerApiManager.getInstance().create(KberApi.class).takeOrder(orderId).compose(Transform.<Boolean>applyCommonTransform()).compose(KberPopWindow.this.<KKHttpResult<Boolean>>bindToLifecycleDestroy()).subscribe(new NetSubscriber<Boolean>(null) {
            @Override
            public void onNext(KKHttpResult<Boolean> t) {
                // A null result, null data or false data counts as a failed take. The server
                // message is shown when there is a result, and the item's and the window's
                // remaining time both drop to 0, which disables the button. A pending tick then
                // redraws 0 once and stops.
                if (t == null || t.getData() == null || !t.getData()) {/*抢单失败*/
                    if (t != null)
                        AbToast.show(t.getMessage());
                    todoKber.setInvalidTime(0);
                    time = 0;
                    setTime(time);
                    return;
                }

                // The chat opens only when the consumer has an IM account. Otherwise an error
                // toast is shown, but the steps below still run.
                if (StringUtil.isNull(todoKber.getConsumerNimAccount())) {
                    AbToast.show(R.string.tb_im_error);
                } else {
                    MessageSendHelper.sendKberNewBrokerMessage(todoKber.getConsumerNimAccount());
                    IMActivity.launch(context, todoKber.getConsumerNimAccount());
                }

                // Sends a response with the what code 10097 to the TViewWatcher observers
                // listening for that code.
                BaseResponse<Boolean> baseResponse = new BaseResponse<>();
                baseResponse.setWhat(10097);
                TViewWatcher.newInstance().notifyAll(baseResponse);

                todoKber.setInvalidTime(0);
                time = 0;
                KberPopWindow.this.dismiss();
            }
        });
    }

    /**
     * Binds each Model to a pop_kber_item row, with the title in tv_title and the value in
     * tv_content.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<Model> {

        public MyAdapter(Context context) {
            super(context, R.layout.pop_kber_item);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, Model model, int position) {
            holder.setText(R.id.tv_title, model.title);
            holder.setText(R.id.tv_content, model.content);
        }
    }

    /**
     * One label and value row. The enclosing class reads the private fields directly, which Java
     * allows for nested classes.
     */
    public class Model {
        private String title;
        private String content;

        public Model(String tit, String con) {
            this.title = tit;
            this.content = con;
        }
    }

    /**
     * Shows each city or district name as one tag in the flow layout.
     */
    private class FlowAdapter extends CommonBaseAdapter<String> {

        public FlowAdapter(Context context) {
            super(context, R.layout.pop_kber_flow_item);
        }

        @Override
        protected void convert(ViewBaseHolder holder, String s, int position) {
            holder.setText(R.id.tv_name, s);
        }
    }

}
