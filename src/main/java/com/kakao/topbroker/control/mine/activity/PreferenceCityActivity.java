/*
 * Lets the user choose focus cities from three grids: near cities, travel cities and other cities.
 * The chosen cities count toward one shared limit. The preference bean comes either from the
 * intent (MODE_INIT) or from the server through getPreferenceDetail. updateView then loads each
 * grid and recounts the selected items. The mode read in initData also picks the confirm path:
 * changePreferenceDetail sends the whole bean, while modifyPreferenceCity sends a bean holding
 * only the city part. On a true result, either path posts an EventBus event and finishes.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.FocusCityBean;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.bean.get.PreferenceCityBean;
import com.kakao.topbroker.control.customer.adapter.FocusCityTagAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:关注城市
 *
 */

public class PreferenceCityActivity extends CBaseActivity {

    private RecyclerView rv_other_city;
    private RecyclerView rv_around_city;
    private RecyclerView rv_estate_city;
    private TextView tv_confirm;
    /**
     * One adapter per grid, and each maps to one list on save: around to the near list, estate to
     * the travel list, other to the other list.
     */
    private FocusCityTagAdapter aroundCityTagAdapter;
    private FocusCityTagAdapter estateCityTagAdapter;
    private FocusCityTagAdapter otherCityTagAdapter;
    /**
     * Number of selected cities across all three grids together, so the limit applies to the
     * total, not to each grid. updateView resets it to 0 and rebuilds it from the loaded data;
     * taps then move it up or down by one.
     */
    private int count;
    /**
     * MODE_INIT is the last step of the first-time setup flow. There, confirm saves the whole bean
     * and posts ACT_PF_SET_OK. MODE_NORMAL edits only the city part and posts ACT_PF_SET_CITY_OK.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_INIT = 1;
    /**
     * Read from the "mode" extra in initData, with MODE_NORMAL when the extra is absent. It
     * decides where the bean comes from and which request confirm sends.
     */
    private int mode;
    private LinearLayout ll_around;
    private LinearLayout ll_estate;
    private LinearLayout ll_other;
    /**
     * Either the bean passed in the intent or the server copy. Confirm does nothing while it is
     * still null.
     */
    private PreferenceBean mPreferenceBean;
    /**
     * Row that collapses or expands the other-city grid; updateView shows it only when the adapter
     * reports it needs collapsing.
     */
    private LinearLayout ll_expand_city;
    private TextView tv_expand_city;
    private ImageView iv_expand_city;


    /**
     * Puts no "data" extra, so a MODE_INIT launch through this overload ends up fetching the bean
     * from the server in initData.
     */
    public static void start(Context context, int mode){
        Intent intent = new Intent();
        intent.setClass(context, PreferenceCityActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Passes the bean collected earlier in the setup flow; initData reads it only in MODE_INIT.
     */
    public static void start(Context context, int mode, PreferenceBean preferenceBean){
        Intent intent = new Intent();
        intent.setClass(context, PreferenceCityActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("data", preferenceBean);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.pf_attention_city)).setStatusBarFollow(true).setBackgroundResource(R.color.sys_white);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference_city);
    }

    @Override
    protected void initView() {
        rv_other_city = (RecyclerView)findView(R.id.rv_other_city);
        rv_around_city = (RecyclerView)findView(R.id.rv_around_city);
        rv_estate_city = (RecyclerView)findView(R.id.rv_estate_city);
        tv_confirm = (TextView)  findView(R.id.tv_confirm);
        ll_around = (LinearLayout) findView(R.id.ll_around);
        ll_estate = (LinearLayout) findView(R.id.ll_estate);
        ll_other = (LinearLayout) findView(R.id.ll_other);
        ll_expand_city = (LinearLayout) findView(R.id.ll_expand_city);
        tv_expand_city = (TextView) findView(R.id.tv_expand_city);
        iv_expand_city = (ImageView) findView(R.id.iv_expand_city);
    }

    @Override
    protected void initData() {
        // Has to run before the mode check below and before confirm is tapped, since both branch
        // on it.
        mode = getIntent().getIntExtra("mode", MODE_NORMAL);

        // 其他 recyclerview
        otherCityTagAdapter = new FocusCityTagAdapter(this, R.layout.item_pf_select);
        // Starts with the full list shown; updateView collapses it when more than nine other
        // cities arrive.
        otherCityTagAdapter.setHideList(false);
        rv_other_city.setAdapter(otherCityTagAdapter);


        RecyclerBuild recyclerBuild = new RecyclerBuild(rv_other_city);
        // Three columns with 15dp spacing; the same layout is used for all three grids.
        recyclerBuild.setGridLayoutNoScroll(3).bindAdapter(otherCityTagAdapter, true).setItemSpace(AbScreenUtil.dip2px(15))
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Toggles the tapped item's select flag in place, which is what the save
                        // methods later send through getDatas.
                        FocusCityBean item = otherCityTagAdapter.getItem(position);
                        //选中的城市变成取消
                        if (item.isSelect()) {
                            count--;
                            item.setSelect(!item.isSelect());
                            otherCityTagAdapter.notifyItemChanged(position);
                        } else {
                            // A new selection is refused once count reaches 10. For example, count
                            // 9 lets the tap through and becomes 10; the next unselected tap sees
                            // 10 > 9 and only shows the toast. Deselecting is always allowed.
                            if (count > 9) {
                                AbToast.show(R.string.pf_attention_city_max_count);
                            } else {
                                count++;
                                item.setSelect(!item.isSelect());
                                otherCityTagAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });

        // 近郊 recyclerview
        aroundCityTagAdapter = new FocusCityTagAdapter(this, R.layout.item_pf_select);
        aroundCityTagAdapter.setHideList(false);
        rv_around_city.setAdapter(aroundCityTagAdapter);
        recyclerBuild = new RecyclerBuild(rv_around_city);
        recyclerBuild.setGridLayoutNoScroll(3).bindAdapter(aroundCityTagAdapter, true).setItemSpace(AbScreenUtil.dip2px(15))
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Same toggle and shared limit as the other-city grid, so taps here also
                        // use up the slots of the other two grids.
                        FocusCityBean item = aroundCityTagAdapter.getItem(position);
                        //选中的城市变成取消
                        if (item.isSelect()) {
                            count--;
                            item.setSelect(!item.isSelect());
                            aroundCityTagAdapter.notifyItemChanged(position);
                        } else {
                            if (count > 9) {
                                AbToast.show(R.string.pf_attention_city_max_count);
                            } else {
                                count++;
                                item.setSelect(!item.isSelect());
                                aroundCityTagAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });

        // 旅游地 recyclerview
        estateCityTagAdapter = new FocusCityTagAdapter(this, R.layout.item_pf_select);
        rv_estate_city.setAdapter(estateCityTagAdapter);
        recyclerBuild = new RecyclerBuild(rv_estate_city);
        recyclerBuild.setGridLayoutNoScroll(3).bindAdapter(estateCityTagAdapter, true).setItemSpace(AbScreenUtil.dip2px(15))
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Same toggle rule again, against the same shared count.
                        FocusCityBean item = estateCityTagAdapter.getItem(position);
                        //选中的城市变成取消
                        if (item.isSelect()) {
                            count--;
                            item.setSelect(!item.isSelect());
                            estateCityTagAdapter.notifyItemChanged(position);
                        } else {
                            if (count > 9) {
                                AbToast.show(R.string.pf_attention_city_max_count);
                            } else {
                                count++;
                                item.setSelect(!item.isSelect());
                                estateCityTagAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                });

        // Only MODE_INIT reads the bean from the intent.
        if (mode == MODE_INIT) {
            mPreferenceBean = (PreferenceBean) getIntent().getSerializableExtra("data");
        }

        // In MODE_NORMAL the field is still null at this point, so the bean is always fetched; in
        // MODE_INIT it is fetched only when no bean was passed in.
        if (mPreferenceBean == null) {
            getPreferenceDetail();
        } else {
            updateView();
        }


    }

    @Override
    protected void setListener() {
        // The activity itself handles both clicks in widgetClick.
        setOnclickLis(tv_confirm, this);
        setOnclickLis(ll_expand_city, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The setup flow saves the whole carried bean; normal editing sends only the city
                // lists.
                if (mode == MODE_INIT) {
                    changePreferenceDetail();
                } else {
                    modifyPreferenceCity();
                }
                break;
            case R.id.ll_expand_city:
                // Flips the collapse state and swaps the arrow and label to match; only the
                // other-city grid can collapse.
                if (otherCityTagAdapter.isHideList()) {
                    otherCityTagAdapter.setHideList(false);
                    iv_expand_city.setBackgroundResource(R.drawable.arrow_gray_up);
                    tv_expand_city.setText(R.string.sys_collapse);
                } else {
                    otherCityTagAdapter.setHideList(true);
                    iv_expand_city.setBackgroundResource(R.drawable.arrow_gray_down);
                    tv_expand_city.setText(R.string.sys_show_more);
                }
                break;
        }
    }

    /**
     * Resets count first, so a later call, such as after a fetch, never adds to an old total. A
     * null bean hides all three sections and leaves count at 0.
     */
    public void updateView() {
        count = 0;
        if (mPreferenceBean == null) {
            ll_around.setVisibility(View.GONE);
            ll_estate.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            return;
        }

        // If the city part is missing, the grids and the visibility of their sections stay as they
        // were.
        if (AbPreconditions.checkNotNullRetureBoolean(mPreferenceBean.getPreferCity())) {
            // 近郊
            if (AbPreconditions.checkNotEmptyList(mPreferenceBean.getPreferCity().getNearCityList())) {
                ll_around.setVisibility(View.VISIBLE);
                aroundCityTagAdapter.replaceAll(mPreferenceBean.getPreferCity().getNearCityList());
                for (FocusCityBean focusCityBean : mPreferenceBean.getPreferCity().getNearCityList()) {
                    if (focusCityBean.isSelect()) {
                        count ++ ;
                    }
                }
            } else {
                ll_around.setVisibility(View.GONE);
            }

            // 旅游
            if (AbPreconditions.checkNotEmptyList(mPreferenceBean.getPreferCity().getTravelCityList())) {
                ll_estate.setVisibility(View.VISIBLE);
                estateCityTagAdapter.replaceAll(mPreferenceBean.getPreferCity().getTravelCityList());
                for (FocusCityBean focusCityBean : mPreferenceBean.getPreferCity().getTravelCityList()) {
                    if (focusCityBean.isSelect()) {
                        count ++ ;
                    }
                }
            } else {
                ll_estate.setVisibility(View.GONE);
            }

            // 其他
            if (AbPreconditions.checkNotEmptyList(mPreferenceBean.getPreferCity().getOtherCityList())) {
                ll_other.setVisibility(View.VISIBLE);

                // The hide flag is set before replaceAll, so a list of ten or more items starts
                // collapsed; nine or fewer keep the full list.
                if (mPreferenceBean.getPreferCity().getOtherCityList().size() > 9) {
                    otherCityTagAdapter.setHideList(true);
                }
                otherCityTagAdapter.replaceAll(mPreferenceBean.getPreferCity().getOtherCityList());

                // Checked after replaceAll, so needCollapse sees the new data.
                ll_expand_city.setVisibility(otherCityTagAdapter.needCollapse() ? View.VISIBLE : View.GONE);

                for (FocusCityBean focusCityBean : mPreferenceBean.getPreferCity().getOtherCityList()) {
                    if (focusCityBean.isSelect()) {
                        count ++ ;
                    }
                }
            } else {
                ll_other.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 获取偏好信息
     */
    public void getPreferenceDetail() {
        // Runs after the bean is needed but missing; the result replaces mPreferenceBean and
        // updateView redraws, so null data hides every section.
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getPreferenceDetail(
                AbStringUtils.toInt(AbUserCenter.getCityId(), 112), 1)
                , bindToLifecycleDestroy(), new NetSubscriber<PreferenceBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<PreferenceBean> result) {

                        mPreferenceBean = result.getData();
                        updateView();
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
            });
    }

    /**
     * Builds a new bean with only the preference id, the broker id and the three city lists, so no
     * other preference part is sent. Needs mPreferenceBean to be loaded already. On a true result
     * it posts ACT_PF_SET_CITY_OK and closes; on a false result the screen stays open.
     */
    public void modifyPreferenceCity() {

        // Stops when confirm is tapped before the bean has loaded.
        if (mPreferenceBean == null) {
            return;
        }
        PreferenceBean preferenceBean = new PreferenceBean();
        preferenceBean.setPreferenceId(mPreferenceBean.getPreferenceId());

        PreferenceCityBean preferCity = new PreferenceCityBean();
        // The adapter lists carry the select flags changed by taps, so the full lists, selected
        // and not, are sent.
        preferCity.setNearCityList(aroundCityTagAdapter.getDatas());
        preferCity.setTravelCityList(estateCityTagAdapter.getDatas());
        preferCity.setOtherCityList(otherCityTagAdapter.getDatas());
        preferenceBean.setPreferCity(preferCity);
        preferenceBean.setBrokerId(mPreferenceBean.getBrokerId());

        AbRxJavaUtils.toSubscribe(MineApi.getInstance().modifyPreferenceCity(preferenceBean)
                , bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // On a false result nothing happens and the screen stays open.
                        if (result.getData()) {
                            BaseResponse response = new BaseResponse();
                            response.setWhat(ITranCode.ACT_PF_SET_CITY_OK);
                            EventBus.getDefault().post(response);
                            finish();
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                    }
                });
    }

    /**
     * Writes the city lists into the bean carried through the setup flow and sends that whole
     * bean. ACT_PF_SET_OK on success also makes PreferenceRegionActivity finish, which closes the
     * setup screens.
     */
    private void changePreferenceDetail() {
        if (mPreferenceBean == null) {
            return;
        }

        // Stops when no bean was passed in and the fetch has not finished.
        PreferenceCityBean preferCity = new PreferenceCityBean();
        preferCity.setNearCityList(aroundCityTagAdapter.getDatas());
        preferCity.setTravelCityList(estateCityTagAdapter.getDatas());
        preferCity.setOtherCityList(otherCityTagAdapter.getDatas());
        // Only the city part of the shared bean is replaced; its other fields are sent as they
        // were received.
        mPreferenceBean.setPreferCity(preferCity);

        AbRxJavaUtils.toSubscribe(MineApi.getInstance().changePreferenceDetail(mPreferenceBean)
                , bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // On a false result the screen stays open and no event is posted.
                        if (result.getData()) {
                            BaseResponse response = new BaseResponse();
                            response.setWhat(ITranCode.ACT_PF_SET_OK);
                            EventBus.getDefault().post(response);
                            finish();
                        }
                    }
                });
    }
}
