/*
 * Extends the fuzzy search screen with a drop-down that picks which of four house types the search
 * covers. initData builds the drop-down adapter, fills it with types 1 to 4 and starts on type 1.
 * Tapping the choose-type bar opens or closes the list. Picking an entry writes the inherited
 * searchType, calls refreshUI, clears the search box and closes the list. The chosen searchType
 * then decides the row highlighting and the result of getCity, so the adapter must be re-bound
 * after every change to it.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BlurrySearchMergeActivity extends BlurrySearchActivity {
    private LinearLayout llChooseType;

    private TextView tvChooseType;

    private ImageView imgArrow;

    private LinearLayout llType;
    private RecyclerView ryHouseType;
    private CommonRecyclerviewAdapter<HouseType> selectAdapter;
    /**
     * Fixed list of the four selectable types, loaded again into the adapter each time the
     * drop-down opens.
     */
    private List<HouseType> houseTypes;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BlurrySearchMergeActivity.class));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_blurry_search_merge);
        setStatusBarColorRes(R.color.sys_white);
    }

    @Override
    protected void initView() {
        super.initView();
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        tvChooseType = (TextView) findViewById(R.id.tv_choose_type);
        imgArrow = (ImageView) findViewById(R.id.img_arrow);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        ryHouseType = (RecyclerView) findViewById(R.id.ry_house_type);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each row compares its type with the inherited searchType at bind time: the selected row
        // gets blue text and a visible check icon, and all others are grey. The highlight only
        // moves when the adapter is notified.
        selectAdapter = new CommonRecyclerviewAdapter<HouseType>(this, R.layout.item_blurry_search_house_type) {
            @Override
            protected void convert(ViewRecycleHolder holder, HouseType houseType, int position) {
                holder.setText(R.id.tv_type, houseType.getName());
                if (houseType.getType() == searchType) {
                    holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.sys_blue));
                    holder.setVisible(R.id.img_select, true);
                } else {
                    holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.sys_grey_1));
                    holder.setVisible(R.id.img_select, false);
                }
            }
        };

        RecyclerBuild<HouseType> recyclerBuild = new RecyclerBuild<>(ryHouseType);
        recyclerBuild.setLinerLayout(true)
                .bindAdapter(selectAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(20), AbScreenUtil.dip2px(20), 0, 0, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter,
                                            RecyclerView.ViewHolder vh, int position) {
                        // Order matters: searchType is written before refreshUI and
                        // notifyDataSetChanged run, so both see the new choice.
                        HouseType houseType = selectAdapter.getItem(position);
                        searchType = houseType.getType();
                        refreshUI(searchType);

                        llType.setVisibility(View.GONE);
                        selectAdapter.notifyDataSetChanged();
                        tvChooseType.setText(houseType.getName());

                        // Clears the query typed under the previous type and turns the arrow back
                        // to its closed angle of 180 degrees.
                        edtSearch.setText("");
                        rotateImage(false);
                    }
                });

        houseTypes = new ArrayList<>();
        houseTypes.add(new HouseType(getString(R.string.txt_search_type_1), 1));
        houseTypes.add(new HouseType(getString(R.string.txt_search_type_2), 2));
        houseTypes.add(new HouseType(getString(R.string.txt_search_type_3), 3));
        houseTypes.add(new HouseType(getString(R.string.txt_search_type_4), 4));

        // Starts on the first entry, type 1, so the label, the highlight and refreshUI agree
        // before any tap.
        searchType = houseTypes.get(0).getType();
        tvChooseType.setText(houseTypes.get(0).getName());
        refreshUI(searchType);

    }

    @Override
    protected void setListener() {
        super.setListener();
        llChooseType.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == llChooseType) {
            // Closing only hides the list. Opening also reloads houseTypes, so the rows are
            // re-bound against the current searchType.
            if (llType.getVisibility() == View.VISIBLE) {
                llType.setVisibility(View.GONE);
                rotateImage(false);
            } else {
                llType.setVisibility(View.VISIBLE);
                selectAdapter.replaceAll(houseTypes);
                rotateImage(true);
            }
        }
    }

    /**
     * Rotates the arrow about its centre: 0 degrees while the list is open and 180 while it is
     * closed. Width and height are read at call time, so they are 0 if the view has not been laid
     * out yet.
     */
    private void rotateImage(boolean openState) {
        imgArrow.setPivotX(imgArrow.getWidth()/2);
        imgArrow.setPivotY(imgArrow.getHeight()/2);
        imgArrow.setRotation(openState ? 0 : 180);
    }

    @Override
    public String getHeadTitle(int i) {
        // Index 1 gets the all-new-house hint, and every other index uses the parent's title.
        if (i == 1) {
            return getString(R.string.txt_new_house_all_search_hint);
        } else {
            return super.getHeadTitle(i);
        }
    }

    @Override
    public Long[] getCity() {
        // For searchType 1 no city filter is returned (null); types 2 to 4 use the parent's
        // cities.
        switch (searchType){
            case 1 :
                return null;
        }
        return super.getCity();
    }

    /**
     * Display name paired with the numeric type that is compared against searchType.
     */
    private class HouseType {
        private String name;
        private int type;
        public HouseType(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
