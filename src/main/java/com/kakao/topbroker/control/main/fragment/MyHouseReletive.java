/*
 * Builds a card view that inflates the house-broker layout into itself, shows how many houses the
 * broker has, and turns taps into navigation. The constructor takes the hosting fragment, and its
 * activity becomes the context for inflating views and for starting screens. init finds the child
 * views and then gives four of them the same inner click handler. That handler tells the taps
 * apart by which view was tapped. getInfo gives the host the vertical window positions of the
 * title and the add-more view.
 */
package com.kakao.topbroker.control.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.RentAndSecondChooseDialog;
import com.kakao.second.house.ActivityMyHouseList;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.dorvono.dorvono.utils.AbViewUtil;

import java.util.ArrayList;

public class MyHouseReletive extends RelativeLayout {

    /**
     * Holds the fragment's activity, not just any context: the guide-screen launches cast it to
     * Activity.
     */
    private Context mContext;
    LayoutInflater inflater;
    private View contentView;
    /**
     * Intent extra key: 1 marks the sale-update entry, 0 the rent-update entry, and the all-houses
     * entry leaves it unset.
     */
    public static String PARAM_TYPE = "param_type";

    private TextView my_house_title;
    private TextView tv_to_update_rent_house;
    private TextView tv_update_rent_sub_title;
    private TextView tv_to_update_house;
    private TextView tv_update_sub_title;
    private TextView tv_to_add_more;
    private RelativeLayout rl_all_house;
    private TextView tv_all_house;

    private NewTopBrokerFragment newTopBrokerFragment;
    private RentAndSecondChooseDialog dialog;

    /**
     * The fragment must already be attached, because getActivity() supplies mContext, which init
     * and every click path use.
     */
    public MyHouseReletive(NewTopBrokerFragment mainFragment) {
        super(mainFragment.getContext());
        this.newTopBrokerFragment = mainFragment;
        mContext = mainFragment.getActivity();
        init(mContext);
    }

    public void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot false and then adds the view once, so it gets layout params
        // from this parent without being attached twice.
        contentView = inflater.inflate(R.layout.view_house_broker, this, false);
        this.addView(contentView);

        my_house_title = AbViewUtil.findView(contentView, R.id.my_house_title);
        tv_to_update_rent_house = AbViewUtil.findView(contentView, R.id.tv_to_update_rent_house);
        tv_update_rent_sub_title = AbViewUtil.findView(contentView, R.id.tv_update_rent_sub_title);
        tv_to_update_house = AbViewUtil.findView(contentView, R.id.tv_to_update_house);
        tv_update_sub_title = AbViewUtil.findView(contentView, R.id.tv_update_sub_title);
        tv_to_add_more = AbViewUtil.findView(contentView, R.id.tv_to_add_more);
        rl_all_house = AbViewUtil.findView(contentView, R.id.rl_all_house);
        tv_all_house = AbViewUtil.findView(contentView, R.id.tv_all_house);

        // Listeners are wired last because OnMyClick compares the clicked view against the fields
        // assigned above.
        setListener();
    }

    public void setListener() {
        AbViewUtil.setOnclickLis(rl_all_house, new OnMyClick(rl_all_house));
        AbViewUtil.setOnclickLis(tv_to_add_more, new OnMyClick(tv_to_add_more));
        AbViewUtil.setOnclickLis(tv_to_update_house, new OnMyClick(tv_to_update_house));
        AbViewUtil.setOnclickLis(tv_to_update_rent_house, new OnMyClick(tv_to_update_rent_house));
    }

    /**
     * For a count above zero, the count fills the format resource, e.g. 3 goes into my_house_count
     * and the text is shown; zero or a negative count hides the text.
     */
    public void setHouse(int count) {
        if (count > 0) {
            tv_all_house.setText(String.format(mContext.getResources().getString(R.string.my_house_count), count));
            tv_all_house.setVisibility(VISIBLE);
        }else {
            tv_all_house.setVisibility(GONE);
        }
    }

    /**
     * Returns two y values: index 0 for the title and index 1 for the add-more view. One array is
     * reused, and the first y is boxed into the list before the second call overwrites it.
     */
    public ArrayList<Integer> getInfo() {
        ArrayList<Integer> reav = new ArrayList<>();
        int[] location = new int[2];
        my_house_title.getLocationInWindow(location);
        reav.add(location[1]);

        tv_to_add_more.getLocationInWindow(location);
        reav.add(location[1]);
        return reav;
    }


    private class OnMyClick implements View.OnClickListener {

        View view;

        public OnMyClick(View view) {
            this.view = view;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent();
            // Three of the entries open ActivityMyHouseList; only the two update buttons add
            // PARAM_TYPE.
            if (v == rl_all_house || v == tv_to_update_house || v == tv_to_update_rent_house) {
                intent.setClass(mContext, ActivityMyHouseList.class);
                // Example: tapping tv_to_update_rent_house puts PARAM_TYPE = 0, tapping
                // tv_to_update_house puts 1, and tapping rl_all_house puts no extra.
                if (v != rl_all_house) {
                    if (v == tv_to_update_house) {
                        intent.putExtra(PARAM_TYPE, 1);
                    }else {
                        intent.putExtra(PARAM_TYPE, 0);
                    }
                }
            } else if (v == tv_to_add_more) {
                // Each tap creates a new dialog and keeps it in the field so the inner listener
                // can dismiss it.
                dialog = new RentAndSecondChooseDialog(mContext, new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (v.getId() == R.id.btn_second_house) {
                            SecondHouseGuideActivity.launch((Activity) mContext);
                        } else if (v.getId() == R.id.btn_rent) {
                            RentHouseGuideActivity.launch((Activity) mContext);
                        }
                        // Dismisses after any button, including ids that match neither guide.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
                // Returns early so the dialog path never passes the still-empty intent to
                // ActivityLogin.start.
                return;
            }
            // The intent, with its target class already set, is handed to ActivityLogin.start
            // together with the fragment's activity.
            ActivityLogin.start(newTopBrokerFragment.getActivity(), intent);
        }
    }


}
