/*
 * Loads a paged list of matches for a second-hand housing demand or listing, lets the user tick up
 * to five of them, and posts the ticked ids as a cooperation request. initData reads the arguments
 * set by one of the factory methods and builds either the network adapter or the regular one. It
 * then wires item taps or send callbacks, adds an optional house header card and loads the first
 * page. The `selected` id list is shared by item taps, search results arriving in
 * onActivityResult, showSelectedResults and postRecommend. The host activity drives the fragment
 * through doRecommend, doSearch and getSelectedSize. In send mode, tapping an item or picking a
 * search result calls sentCustomer or sentHouse instead of ticking it.
 */
package com.kakao.second.match.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUrlUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.bean.SecondNetworkMatchResult;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.ActivitySearchHouse;
import com.kakao.second.house.ActivitySearchMatchedSecondHouse;
import com.kakao.second.house.ActivitySearchNetworkHouse;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ApplySuccessActivity;
import com.kakao.second.match.adapter.SecondMatchAdapter;
import com.kakao.second.match.adapter.SecondNetworkMatchAdapter;
import com.kakao.topbroker.control.customer.activity.ActAddCustomer;
import com.kakao.topbroker.control.recommend.activity.SelectBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.control.recommend.activity.SelectNetworkBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.obratro.im.activity.IMActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;

/**
 * 描述：智能匹配二手房页面 包含 需求匹配 和 房源匹配
 */
public class FragmentMatchSecondHouse extends CBaseFragment implements IPullRefreshLister {
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    /**
     * Ids the user has ticked, kept to at most five by the tap handler and doSearch. When
     * demandType is 2 or 3 they are house ids; when it is 1 or 6 they are demand ids, so their
     * meaning follows demandType.
     */
    private ArrayList<Long> selected;
    /**
     * Match mode from the arguments. With 1 and 6, demands are matched against houseId; with 2 and
     * 3, houses are matched against demandId. Any other value makes getMatch return without a
     * request.
     */
    private int demandType;
    /**
     * Both ids default to 0 when the chosen factory leaves them out; postRecommend relies on the
     * `> 0` checks to tell which side the request starts from.
     */
    private long demandId;
    private long houseId;
    private TextView tv_select_num;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout mKkPullLayout;
    /**
     * When present, this detail supplies houseId, decides otherHouse and adds a header card above
     * the list.
     */
    private SecondHouseDetail secondHouseDetail;
    /**
     * Only one of these two adapters is created, depending on isNetwork; the other stays null.
     */
    private SecondMatchAdapter matchAdapter;
    private SecondNetworkMatchAdapter secondNetworkMatchAdapter;
    private String nimId;
    private View emptyView;
    /**
     * True when the house belongs to another broker. It decides on which side of the cooperation
     * request the ticked ids go, and the adapter reads it back in the tap handler.
     */
    private boolean otherHouse;
    private boolean isSend;
    private boolean isNetwork;
    /**
     * Request code for the add-customer screen. A result carrying this code reloads the first
     * page, whatever the result code is.
     */
    private static final int REQUEST_CODE = 0x123;
    /**
     * Remark typed in the dialog from the header card and sent with postRecommend; it starts
     * empty.
     */
    private String comment = "";

    /**
     * Demand-side entry. houseId stays 0, so postRecommend falls through to the demandId branch
     * and puts the demand on the source side.
     */
    public static FragmentMatchSecondHouse newInstance(int demandType, long demandId) {
        Bundle args = new Bundle();
        FragmentMatchSecondHouse fragment = new FragmentMatchSecondHouse();
        args.putInt("demandType", demandType);
        args.putLong("demandId", demandId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the demand-side entry, but sets network mode. In that mode the list comes from
     * matchNetworkDemand using demandId only, and rows get no tap handler.
     */
    public static FragmentMatchSecondHouse newInstance(boolean isNetwork,int demandType, long demandId) {
        Bundle args = new Bundle();
        FragmentMatchSecondHouse fragment = new FragmentMatchSecondHouse();
        args.putInt("demandType", demandType);
        args.putLong("demandId", demandId);
        args.putBoolean(SelectNetworkBuildingsWithMatchDegreeActivity.IS_NETWORK, isNetwork);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Send-mode entry used with a chat id. Taps call sentCustomer or sentHouse instead of ticking,
     * and an empty nimId makes initData close the host.
     */
    public static FragmentMatchSecondHouse newInstanceWithIm(int demandType, long demandId, long houseId, String nimId, boolean isSend) {
        Bundle args = new Bundle();
        FragmentMatchSecondHouse fragment = new FragmentMatchSecondHouse();
        args.putInt("demandType", demandType);
        args.putLong("demandId", demandId);
        args.putLong("houseId", houseId);
        args.putString("nimId", nimId);
        args.putBoolean("isSend", isSend);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * House-side entry. isOtherHouse says whether the house is another broker's, which flips the
     * source and target sides in postRecommend.
     */
    public static FragmentMatchSecondHouse newInstance(int demandType, long houseId, boolean isOtherHouse) {
        Bundle args = new Bundle();
        FragmentMatchSecondHouse fragment = new FragmentMatchSecondHouse();
        args.putInt("demandType", demandType);
        args.putLong("houseId", houseId);
        args.putBoolean("otherHouse", isOtherHouse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the whole house detail. initData takes houseId from it, works out otherHouse from its
     * broker id and adds the header card.
     */
    public static FragmentMatchSecondHouse newInstance(int demandType, SecondHouseDetail secondHouseDetail) {
        Bundle args = new Bundle();
        FragmentMatchSecondHouse fragment = new FragmentMatchSecondHouse();
        args.putInt("demandType", demandType);
        args.putSerializable("secondHouseDetail", secondHouseDetail);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int loadView() {
        return R.layout.fragment_match_second_house;
    }

    @Override
    protected void initView(View view) {
        mKkPullLayout = findView(view, R.id.mKkPullLayout);
        xRecyclerView = findView(view, R.id.xRecyclerView);
        // The counter view sits in the host activity's bottom bar. The network host has none, so
        // every update checks it for null.
        tv_select_num = (TextView) getActivity().findViewById(R.id.tv_select_num);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // The selection is reset and the counter shows zero before any data arrives.
        selected = new ArrayList<>();
        if (tv_select_num != null) {
            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
        }
        // Missing keys fall back to 0, false, an empty string or null, so each factory leaves the
        // fields it does not set at those defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            demandType = bundle.getInt("demandType", 0);
            demandId = bundle.getLong("demandId", 0);
            houseId = bundle.getLong("houseId", 0);
            otherHouse = bundle.getBoolean("otherHouse", false);
            isSend = bundle.getBoolean("isSend", false);
            isNetwork = bundle.getBoolean(SelectNetworkBuildingsWithMatchDegreeActivity.IS_NETWORK, false);
            nimId = bundle.getString("nimId", "");
            secondHouseDetail = (SecondHouseDetail) bundle.getSerializable("secondHouseDetail");
        }
        // Both branches use the same list spacing; only the adapter class differs.
        if(isNetwork){
            secondNetworkMatchAdapter = new SecondNetworkMatchAdapter(mContext, demandType);
            mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                    .setItemSpaceWithMargin(AbScreenUtil.dip2px(15)).setItemSpace(-1, AbScreenUtil.dip2px(10), -1)
                    .bindAdapter(secondNetworkMatchAdapter, true);
        }else {
            matchAdapter = new SecondMatchAdapter(mContext, demandType);

            mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                    .setItemSpaceWithMargin(AbScreenUtil.dip2px(15)).setItemSpace(-1, AbScreenUtil.dip2px(10), -1)
                    .bindAdapter(matchAdapter, true);
        }

        // This fragment is registered as the refresh and load-more listener. Every page number and
        // page size used by the requests comes from this helper.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // An empty chat id is treated as a data error and the host is closed. Otherwise the
        // adapter gets a callback: demandType 1 sends a customer, 2 sends a house, and other types
        // ignore the tap.
        if (isSend) {
            if (TextUtils.isEmpty(nimId)) {
                AbToast.show(R.string.tb_data_error);
                getActivity().finish();
            } else {
                matchAdapter.setSend(true, nimId, new SecondMatchAdapter.ClickLis() {
                    @Override
                    public void onClick(long customerId, long houseId, boolean isMyHouse) {
                        if (demandType == 1) {
                            sentCustomer(customerId, houseId);
                        } else if (demandType == 2) {
                            sentHouse(houseId, isMyHouse);
                        }
                    }
                });
            }
        } else {
            if (!isNetwork){
                // Tapping toggles the row: a ticked row is unticked and its id removed; an
                // unticked row is ticked only while fewer than five ids are held. For example,
                // with four ids held a tap adds the fifth, and the next tap on an unticked row
                // only shows a toast.
                mRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // checkUser is true when the row's broker is the current user, so taps on
                        // the user's own entries do nothing unless the adapter is in other-house
                        // mode.
                        if (AbUserCenter.checkUser("" + matchAdapter.getDatas().get(position).getBrokerId()) && !matchAdapter.isOtherHouse()) {
                            return;
                        }
                        if (matchAdapter.getDatas().get(position).isSelect()) {
                            matchAdapter.getDatas().get(position).setSelect(false);
                            matchAdapter.notifyItemChanged(position);
                            // 获取当前这个Item在已选列表中的位置
                            int selectPosition = isContainBuildingInfo(selected, matchAdapter.getDatas().get(position));
                            // isContainBuildingInfo returns -1 when the id is absent, so this
                            // range check keeps remove from throwing.
                            if (selectPosition >= 0 && selectPosition < selected.size()) {
                                selected.remove(selectPosition);
                            }
                        } else {
                            // 最多选择5个
                            if (selected.size() < 5) {
                                matchAdapter.getDatas().get(position).setSelect(true);
                                matchAdapter.notifyItemChanged(position);
                                // Which id is stored follows demandType, matching the lookups in
                                // isContainBuildingInfo and showSelectedResults.
                                if (demandType == 2 || demandType == 3) {
                                    selected.add(matchAdapter.getDatas().get(position).getHouseId());
                                }
                                if (demandType == 1 || demandType == 6) {
                                    selected.add(matchAdapter.getDatas().get(position).getDemandId());
                                }
                            } else {
                                if (demandType == 1 || demandType == 6) {
                                    AbToast.show(R.string.assistant_toast_most_customer);
                                } else if (demandType == 2 || demandType == 3) {
                                    AbToast.show(R.string.assistant_toast_most_house);
                                }
                            }
                        }
                        if (tv_select_num != null) {
                            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
                        }
                    }
                });
            }

        }
        // The header card and other-house mode exist only outside network mode. A house owned by
        // another broker forces otherHouse to true; the user's own house keeps the value from the
        // arguments, which the detail factory leaves false.
        if (!isNetwork) {
            if (secondHouseDetail != null) {
                houseId = secondHouseDetail.getHouseId();
                if (!AbUserCenter.checkUser("" + secondHouseDetail.getBrokerId())) {
                    otherHouse = true;
                }
                addHead();
            }
            matchAdapter.setOtherHouse(otherHouse);
        }

        // The empty-state footer is inflated before the first load, so refreshFootView always has
        // a view to add or remove.
        initFootView();
        // Only this first load shows the loading indicator; pull-to-refresh and reloads pass
        // false.
        getMatch(true);
    }

    /**
     * Fills a header card from secondHouseDetail and adds it above the matches. It shows the
     * picture, price, area, room, region, owner tag or broker block, commission rate and expected
     * shares.
     */
    private void addHead() {
        if (secondHouseDetail != null) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.head_match_second, null);
            ImageView img_house_pic = (ImageView) inflate.findViewById(R.id.img_house_pic);
            TextView tv_house_name = (TextView) inflate.findViewById(R.id.tv_house_name);
            TextView tv_house_price = (TextView) inflate.findViewById(R.id.tv_house_price);
            TextView tv_house_area = (TextView) inflate.findViewById(R.id.tv_house_area);
            TextView tv_house_floor = (TextView) inflate.findViewById(R.id.tv_house_floor);
            TextView tag_house_myself = (TextView) inflate.findViewById(R.id.tag_house_myself);
            TextView tv_house_tag = (TextView) inflate.findViewById(R.id.tv_house_tag);
            TextView tv_commission_house = (TextView) inflate.findViewById(R.id.tv_commission_house);
            TextView tv_commission_customer = (TextView) inflate.findViewById(R.id.tv_commission_customer);
            TextView tv_house_region = (TextView) inflate.findViewById(R.id.tv_house_region);
            RelativeLayout rl_house_broker_info = (RelativeLayout) inflate.findViewById(R.id.rl_house_broker_info);
            RoundImageView img_house_broker_pic = (RoundImageView) inflate.findViewById(R.id.img_house_broker_pic);
            TextView tv_house_broker_name = (TextView) inflate.findViewById(R.id.tv_house_broker_name);
            TextView tv_house_broker_company = (TextView) inflate.findViewById(R.id.tv_house_broker_company);
            TextView tv_rate = (TextView) inflate.findViewById(R.id.tv_rate);
            TextView tv_proportion = (TextView) inflate.findViewById(R.id.tv_proportion);
            TextView tv_title = inflate.findViewById(R.id.tv_title);
            TextView tv_add_remark = (TextView) inflate.findViewById(R.id.tv_add_remark);

            // Only the first picture is shown, and only when the list is non-empty.
            if (secondHouseDetail.getPicUrlAndDescObjList() != null && secondHouseDetail.getPicUrlAndDescObjList().size() > 0) {
                AbImageDisplay.displayImage(AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), secondHouseDetail.getPicUrlAndDescObjList().get(0).getPicUrl()), img_house_pic);
            }
            tv_house_price.setText(CooperationUtils.getPriceStrWithUnit(secondHouseDetail.getHouseType(),secondHouseDetail.getPrice()));
            tv_house_area.setText(CooperationUtils.getAreaStrWithUnit(secondHouseDetail.getBuildArea()));
            tv_house_floor.setText(secondHouseDetail.getRoomName());
            if (secondHouseDetail.getProjectVO() != null) {
                tv_house_region.setText(secondHouseDetail.getProjectVO().getDistrictName());
                tv_house_name.setText(secondHouseDetail.getProjectVO().getProjectName());
            }
            // For the user's own house, the broker block is hidden, the "mine" tag is shown and
            // the title asks to pick a customer. For another broker's house, that broker's avatar,
            // name and company are shown instead.
            if (AbUserCenter.checkUser("" + secondHouseDetail.getBrokerId())) {
                rl_house_broker_info.setVisibility(View.GONE);
                tv_title.setText(R.string.assistant_select_customer);
                tag_house_myself.setVisibility(View.VISIBLE);
            } else {
                rl_house_broker_info.setVisibility(View.VISIBLE);
                tag_house_myself.setVisibility(View.GONE);
                tv_title.setText(R.string.assistant_select_my_customer);
                ImageLoaderUtils.loadImageDefault(AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), secondHouseDetail.getBrokerPicUrl()), img_house_broker_pic, R.drawable.default_male);
                tv_house_broker_company.setText(secondHouseDetail.getBrokerCompanyName());
                tv_house_broker_name.setText(secondHouseDetail.getBrokerName());
            }
            tv_rate.setText(CooperationUtils.getDoubleStr(secondHouseDetail.getCommissionRate()) + "%");
            tv_proportion.setText(CooperationUtils.getProportionStr(mContext, secondHouseDetail.getOwnerScale()));
            // The remark link opens the edit dialog, which stores the text in `comment` and
            // relabels this link.
            tv_add_remark.setOnClickListener(v -> {
                showEditDialog(tv_add_remark);
            });
            // isSell picks between the two tag texts based on the house type.
            if (CooperationUtils.isSell(secondHouseDetail.getHouseType())) {
                tv_house_tag.setText(R.string.assistant_tag_1);
            } else {
                tv_house_tag.setText(R.string.assistant_tag_2);
            }
            // Commission is price times rate percent, and each side's share is its scale divided
            // by 10, rounded. For example, price 200 and rate 2.5 give 5. An owner scale of 6
            // gives round(6*5/10) = 3, and a customer scale of 4 gives 2.
            double price = CooperationUtils.getDouble(secondHouseDetail.getPrice()) * (CooperationUtils.getDouble(secondHouseDetail.getCommissionRate()) / 100);
            long s1 = Math.round((secondHouseDetail.getOwnerScale() * price) / 10);
            long s2 = Math.round((secondHouseDetail.getCustomerScale() * price) / 10);
            tv_commission_house.setText(String.format(getString(R.string.house_add_commission_should_get), s1));
            tv_commission_customer.setText(String.format(getString(R.string.house_add_commission_should_get), s2));
            mRecyclerBuild.addHeadView(inflate);
        }
    }

    /**
     * Builds the empty-state footer once for reuse. Its button opens the add-customer screen for
     * REQUEST_CODE, and mContext must be an Activity for the cast to work.
     */
    private void initFootView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.foot_match_second, null);
        TextView tv_issue = emptyView.findViewById(R.id.tv_issue);
        tv_issue.setOnClickListener(v -> {
            ActAddCustomer.startForResult((Activity) mContext, REQUEST_CODE);
        });
    }

    /**
     * Called from commonCall of each page request: the footer is removed when there are items and
     * added when the count is zero.
     */
    private void refreshFootView(int datasSize) {
        if (datasSize > 0) {
            mRecyclerBuild.removeFooterView(emptyView);
        } else {
            mRecyclerBuild.addFootView(emptyView);
        }
    }

    /**
     * Edits the remark in a custom dialog. Confirm stores the text in `comment` and relabels the
     * header link; cancel leaves `comment` unchanged.
     */
    private void showEditDialog(TextView tv_add_remark) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_house_pic_description, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        EditText editText_description = (EditText) view.findViewById(R.id.editText_description);
        final Dialog descriptionDialog = new AlertDialog.Builder(mContext, R.style.AppThemeDialog)
                .create();

        // The content view is set after show(), and the width is changed through the window
        // attributes once the window exists.
        descriptionDialog.show();
        VdsAgent.showDialog(descriptionDialog);
        descriptionDialog.getWindow().setContentView(view);

        WindowManager.LayoutParams layoutParams = descriptionDialog
                .getWindow().getAttributes();
        layoutParams.width = AbScreenUtil.getDisplayWidth(20);
        descriptionDialog.getWindow().setAttributes(layoutParams);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no focusable view at build time.
        // Clearing it lets the soft keyboard open for the EditText.
        descriptionDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A previous remark is prefilled with the cursor at its end, and the counter shows its
        // length.
        if (!TextUtils.isEmpty(comment)) {
            tv_num.setText(String.valueOf(comment.length()));
            editText_description.setText(comment);
            editText_description.setSelection(comment.length());
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionDialog.dismiss();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty remark is stored too, and the link then goes back to the "add remark"
                // text.
                comment = editText_description.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    tv_add_remark.setText(R.string.assistant_add_remark);
                } else {
                    tv_add_remark.setText(R.string.assistant_look_remark);
                }
                descriptionDialog.dismiss();
            }
        });
        editText_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the character counter in step after every edit.
                tv_num.setText(String.valueOf(editText_description.getText().toString().length()));
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The helper gives the next page number, and the request goes to whichever source this
        // mode uses.
        if (isNetwork) {
            getNetworkMatch(mPullRefreshHelper.getLoadMorePageNum(), false);
        } else {
            getMatch(mPullRefreshHelper.getLoadMorePageNum(), false);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first page without the blocking indicator. getMatch(boolean) picks the
        // network or regular source.
        getMatch(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 234 is a house picked in the search screen and is used only for demandType 2 or 3. A
        // duplicate id returns early. For example, with [11, 12] held, 12 is ignored and 13 gives
        // [11, 12, 13]. The limit of five is checked in doSearch before launching.
        if (requestCode == 234 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("selectSecond")) {
                SecondHouseVO selectSecond = (SecondHouseVO) data.getSerializableExtra("selectSecond");
                if (selectSecond != null) {
                    if (demandType == 2 || demandType == 3) {
                        for (Long integer : selected) {
                            if (integer != null && integer == selectSecond.getHouseId()) {
                                return;
                            }
                        }
                        selected.add((long) selectSecond.getHouseId());
                        // The picked id may not be on any loaded row; the counter still rises, and
                        // a matching row is ticked when it is loaded later.
                        showSelectedResults();
                        if (tv_select_num != null) {
                            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
                        }
                    }
                }
            }
        } else if (requestCode == 241 && resultCode == Activity.RESULT_OK) {
            // 241 comes from the matched-item search in send mode and is handled the same way as
            // tapping a row.
            if (data != null) {
                long customerId = data.getLongExtra("key_coustom_id", 0l);
                long houseId = data.getLongExtra("key_house_id", 0l);
                boolean isMyHouse = data.getBooleanExtra("key_is_my", false);
                if (demandType == 1) {
                    sentCustomer(customerId, houseId);
                } else if (demandType == 2) {
                    sentHouse(houseId, isMyHouse);
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            // Returning from the add-customer screen reloads the first page.
            getMatch(false);
        }
    }

    /**
     * Called by the host's submit action. With nothing ticked it shows a toast chosen by
     * demandType and posts nothing.
     */
    public void doRecommend() {
        if (selected.size() < 1) {
            if (demandType == 1 || demandType == 6) {
                AbToast.show(R.string.assistant_toast_no_customer);
            } else if (demandType == 3 || demandType == 2) {
                AbToast.show(R.string.assistant_toast_no_house);
            }
            return;
        }
        postRecommend();
    }

    public void doSearch() {
        // Network mode opens the network search with type 1 for demandType 2 and 0 otherwise. It
        // expects no result.
        if (isNetwork) {
            int type =0 ;
            if(demandType == 2){
                type = 1;
            }
            ActivitySearchNetworkHouse.start(getActivity(),type);
            return;
        }
        // Send mode opens the matched-item search, whose choice returns through request code 241.
        if (isSend) {
            Intent intent = new Intent(getActivity(), ActivitySearchMatchedSecondHouse.class);
            intent.putExtra("key_demand_type", demandType);
            intent.putExtra("key_nimId", nimId);
            intent.putExtra("key_demand_id", demandId);
            startActivityForResult(intent, 241);
        } else {
            // Otherwise the house search is opened only for demandType 2 (type 1) or 3 (type 0),
            // and only while fewer than five ids are held. Its pick returns through request code
            // 234.
            if (selected.size() < 5) {
                if (demandType == 2) {
                    Intent intent = new Intent(getActivity(), ActivitySearchHouse.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 234);
                } else if (demandType == 3) {
                    Intent intent = new Intent(getActivity(), ActivitySearchHouse.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 234);
                }
            } else {
                if (demandType == 1 || demandType == 6) {
                    AbToast.show(R.string.assistant_toast_most_customer);
                } else if (demandType == 2 || demandType == 3) {
                    AbToast.show(R.string.assistant_toast_most_house);
                }
            }
        }

    }

    public int getSelectedSize() {
        return selected.size();
    }

    /**
     * @描述：发起委托
     */
    private void postRecommend() {
        // Only one side may carry several ids. The branches run in priority order: house detail,
        // then houseId, then demandId. For example, houseId 50 with otherHouse false and [7, 8]
        // ticked sends sources [50], targets [7, 8] and sourceSideType 1. With otherHouse true the
        // lists swap and sourceSideType is 2.
        Map<String, Object> params = new HashMap<>();
        List<Long> sources = new ArrayList<>();//房客源Id 只能传一方
        List<Long> targets = new ArrayList<>();
        // When no branch applies, both id lists are empty apart from the ticked ids being dropped,
        // and sourceSideType stays 0.
        int sourceType = 0;
        if (secondHouseDetail != null) {
            //传入的房源
            if (AbUserCenter.checkUser("" + secondHouseDetail.getBrokerId())) {
                sources.add(secondHouseDetail.getHouseId());
                targets.addAll(selected);
                sourceType = 1;
            } else {
                sources.addAll(selected);
                targets.add(secondHouseDetail.getHouseId());
                sourceType = 2;
            }
            params.put("type", secondHouseDetail.getHouseType());
        } else if (houseId > 0) {
            if (otherHouse) {
                sources.addAll(selected);
                targets.add(houseId);
                sourceType = 2;
            } else {
                targets.addAll(selected);
                sourceType = 1;
                sources.add(houseId);
            }
        } else if (demandId > 0) {
            sources.add(demandId);
            targets.addAll(selected);
            sourceType = 2;
        }
        params.put("sourceSideType", sourceType);
        params.put("sourceIdList", sources);
        params.put("targetIdList", targets);
        params.put("comment", comment);
        // Without a detail, the type comes from demandType: 1 for types 1 and 6, and 0 for types 2
        // and 3. Any other demandType stops the post.
        if (!params.containsKey("type")) {
            if (demandType == 1) {
                params.put("type", 1);
            } else if (demandType == 2 || demandType == 3) {
                params.put("type", 0);
            } else if (demandType == 6) {
                params.put("type", 1);
            } else {
                return;
            }
        }


        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().applyCooperation(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {
                // On success, the success screen opens and the host is closed.
                ApplySuccessActivity.startSelf(getActivity());
                getActivity().finish();
            }
        });
    }

    /**
     * Loads the first page from the source for the current mode.
     */
    private void getMatch(boolean isLoading) {
        if(isNetwork){
            getNetworkMatch(mPullRefreshHelper.getInitPageNum(), isLoading);
        }else {
            getMatch(mPullRefreshHelper.getInitPageNum(), isLoading);
        }
    }

    /**
     * Chooses the endpoint by demandType. Types 1 and 6 match by houseId, and types 2 and 3 by
     * demandId. The default returns with no request, so neither the list nor the footer changes.
     */
    private void getMatch(int pageNum, boolean isLoading) {
        Observable<KKHttpResult<List<SecondMatchResult>>> observable = null;
        switch (demandType) {
            case 1:
                //房找客
                observable = SecondApiManager.getInstance().matchSellDemand(houseId, pageNum, mPullRefreshHelper.getPageSize());
                break;
            case 2:
                //二手房求购
                observable = SecondApiManager.getInstance().matchHouseByPurchaseId(demandId, "", pageNum, mPullRefreshHelper.getPageSize());
                break;
            case 3:
                //二手房求租
                observable = SecondApiManager.getInstance().matchHouseByWantId(demandId, pageNum, mPullRefreshHelper.getPageSize());
                break;
            case 6:
                //个人租赁——>客找房
                //房源id
                observable = SecondApiManager.getInstance().matchRentDemand(houseId, pageNum, mPullRefreshHelper.getPageSize());
                break;
            default:
                return;
        }
        // A null loading view means no blocking indicator, as used for refreshes and load-more.
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<List<SecondMatchResult>>(isLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<SecondMatchResult>> result) {
                // A null page is treated as empty, so the helper sees zero items and the footer
                // can show.
                ArrayList<SecondMatchResult> datas = (ArrayList<SecondMatchResult>) result.getData();
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                // The first page replaces the list and later pages append. The helper is told
                // which, so it can update its paging state.
                if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                    matchAdapter.replaceAll(datas);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, datas, mKkPullLayout);
                } else {
                    matchAdapter.addAll(datas);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, datas, mKkPullLayout);
                }
                // Rows from the server are re-ticked from `selected`, so ticks survive refresh,
                // paging and search picks.
                showSelectedResults();
            }

            @Override
            public void onError(Throwable e) {
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                super.onError(e);
            }

            @Override
            public void commonCall(Throwable t) {
                super.commonCall(t);
                // Runs on both success and failure here, so the footer always reflects the current
                // item count.
                refreshFootView(matchAdapter.getItemCount());
            }
        });
    }

    /**
     * Network mode always matches by demandId and applies no ticks, since rows in this mode are
     * not selectable.
     */
    private void getNetworkMatch(int pageNum, boolean isLoading) {

        Observable<KKHttpResult<List<SecondNetworkMatchResult>>> observable = SecondApiManager.getInstance().matchNetworkDemand(demandId, pageNum, mPullRefreshHelper.getPageSize());

        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<List<SecondNetworkMatchResult>>(isLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<List<SecondNetworkMatchResult>> result) {
                ArrayList<SecondNetworkMatchResult> datas = (ArrayList<SecondNetworkMatchResult>) result.getData();
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                    secondNetworkMatchAdapter.replaceAll(datas);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, datas, mKkPullLayout);
                } else {
                    secondNetworkMatchAdapter.addAll(datas);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, datas, mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                super.onError(e);
            }

            @Override
            public void commonCall(Throwable t) {
                super.commonCall(t);
                refreshFootView(secondNetworkMatchAdapter.getItemCount());
            }
        });
    }

    /**
     * 显示已经选择的item
     */
    private void showSelectedResults() {
        // Goes through `selected` from last to first and ticks the first row whose house id (types
        // 2 and 3) or demand id (types 1 and 6) matches. It only ever sets ticks and never clears
        // them. It then redraws the whole list and updates the counter.
        List<SecondMatchResult> datas = matchAdapter.getDatas();
        if (AbPreconditions.checkNotEmptyList(datas)) {
            for (int i = selected.size() - 1; i >= 0; i--) {
                for (int j = 0; j < datas.size(); j++) {
                    if (demandType == 2 || demandType == 3) {
                        //找到Item对应的Select对象
                        if (datas.get(j).getHouseId() == selected.get(i)) {
                            //显示已选中效果
                            datas.get(j).setSelect(true);
                            break;
                        }
                    } else if (demandType == 1 || demandType == 6) {
                        //找到Item对应的Select对象
                        if (Objects.equals(datas.get(j).getDemandId(), selected.get(i))) {
                            //显示已选中效果
                            datas.get(j).setSelect(true);
                            break;
                        }
                    }
                }
            }
        }
        matchAdapter.notifyDataSetChanged();
        if (tv_select_num != null) {
            tv_select_num.setText(String.format(getString(R.string.house_match_choose_num), selected.size()));
        }
    }


    /**
     * Returns the index in selectItems of the item's house id (types 2 and 3) or demand id (types
     * 1 and 6), or -1 when it is not there or the type is another value.
     */
    private int isContainBuildingInfo(List<Long> selectItems, SecondMatchResult item) {
        for (int i = 0; i < selectItems.size(); i++) {
            if (demandType == 2 || demandType == 3) {
                if (selectItems.get(i) == item.getHouseId()) {
                    return i;
                }
            } else if (demandType == 1 || demandType == 6) {
                if (Objects.equals(selectItems.get(i), item.getDemandId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 发起推荐客源
     *
     * @param customerId
     * @param houseId
     */
    private void sentCustomer(long customerId, long houseId) {
        // The second argument is sent as demandId and the fragment's own houseId as houseId. The
        // success handler does nothing further.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("demandId", houseId);
        params.put("houseId", this.houseId);
        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().sentCustomer(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {

            }
        });
    }

    /**
     * 发起推荐房源
     *
     * @param houseId
     * @param isMyHouse
     */
    private void sentHouse(long houseId, boolean isMyHouse) {
        // buyDemandId comes from the fragment's demandId, houseType is fixed at 2, and isMyHouse
        // is sent as 1 or 2.
        Map<String, Object> params = new HashMap<>();
        params.put("buyDemandId", demandId);
        params.put("houseId", houseId);
        params.put("houseType", 2);
        params.put("isMyHouse", isMyHouse ? 1 : 2);

        AbRxJavaUtils.toSubscribe(KberApiManager.getInstance().sentHouse(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> result) {
                // Result codes 0 and 2005 are both handled as success. With a chat id, an
                // IM-launched selection host is simply closed; otherwise the chat for nimId is
                // opened.
                if (result != null && (result.getCode() == 0 || result.getCode() == 2005)) {
                    if (!TextUtils.isEmpty(nimId)) {
                        if ((getActivity() instanceof SelectBuildingsWithMatchDegreeActivity) && ((SelectBuildingsWithMatchDegreeActivity) getActivity()).isFromIM()) {
                            getActivity().finish();
                        } else {
                            IMActivity.launch(getActivity(), nimId);
                        }
                    }
                }
            }
        });
    }
}
