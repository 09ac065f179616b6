/*
 * Lets the user pick several customers, either from an alphabetical list with a letter side bar or
 * from a text search, and returns the picks to the calling activity. Callers start it through
 * launch with an optional preselection, which initData copies into selectCustomer. Each onResume
 * reloads the full list from the server and keeps only the preselected entries whose customer id
 * still appears in it. Every tap in the main list, the search list or the strip of picked
 * customers changes selectCustomer and then calls update, which resizes the strip, relabels the
 * complete button and passes the selection to all three adapters. The complete button returns
 * selectCustomer under RESULT_CUSTOMER with RESULT_OK.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.ClearableEditTextWithIcon;
import com.common.support.view.SideBar;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.customer.adapter.CustomerSelectAdapter;
import com.kakao.topbroker.control.customer.adapter.CustomerSelectHeadAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择客户
 */
public class CustomerSelectActivity extends CBaseActivity {
    /**
     * Intent extra key for the preselected customers; launch writes it and initData reads it.
     */
    public static final String REQUEST_CUSTOMER = "request_customer";
    /**
     * Result extra key under which the complete button hands back the selected list.
     */
    public static final String RESULT_CUSTOMER = "result_customer";
    private RelativeLayout mRlList;
    private LinearLayout mLlGotoSearch;
    private RecyclerView mRyHead;
    private RelativeLayout mRlGotoSearch;
    private TextView mTvGotoSearch;
    private RecyclerView mRyCustomerList;
    private RelativeLayout mRlSearch;
    private RelativeLayout mRlSearchHeader;
    private TextView mTvCancel;
    private ImageView mImgSearch;
    private ClearableEditTextWithIcon mEdtSearch;
    private RecyclerView mRySearch;
    private TextView mTvTip;
    private SideBar mTvSideBar;
    /**
     * Full list from the last successful load; it stays null until the first server response
     * arrives, and search filters against it.
     */
    private List<BrokerCustomer> customerList;
    private AbEmptyViewHelper abSearchEmptyViewHelper;
    /**
     * Current selection, shared by the main list, the search list and the head strip; initData may
     * replace it with the list taken from the intent.
     */
    private List<BrokerCustomer> selectCustomer = new ArrayList<>();
    /**
     * Created lazily on the first update, with bounds set to the icon's intrinsic size, because
     * setCompoundDrawables only draws a drawable that has bounds.
     */
    private Drawable searchDrawable;

    /**
     * A null list leaves the extra out, so the screen opens with an empty selection. A non-null
     * list must be Serializable at runtime, or the cast throws before the activity starts.
     */
    public static void launch(Activity activity, @Nullable List<BrokerCustomer> customers, int requestCode){
        Intent intent = new Intent(activity, CustomerSelectActivity.class);
        if(customers != null) {
            intent.putExtra(REQUEST_CUSTOMER, (Serializable) customers);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_customer);
    }

    @Override
    public void initHeaderBar() {
        // The right text of the header bar acts as the complete button; update later appends the
        // selection count to its label.
        headerBar = new HeaderBar(this)
                        .setStatusBarTrans(true)
                        .setRightText(R.string.sys_complete)
                        .setTitle("选择客户")
                        .setBackgroundResource(R.color.main_background_color)
                        .setLineVisibility(View.GONE);
        headerBar.getRightText().setBackgroundResource(R.drawable.bg_headbar_right_btn);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
        headerBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection is returned even when it is empty, so the caller gets an empty
                // list rather than a missing extra.
                Intent intent = new Intent();
                intent.putExtra(RESULT_CUSTOMER, (Serializable)selectCustomer);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        mRlList = findViewById(R.id.rl_list);
        mLlGotoSearch = findViewById(R.id.ll_goto_search);
        mRyHead = findViewById(R.id.ry_head);
        mRlGotoSearch = findViewById(R.id.rl_goto_search);
        mTvGotoSearch = findViewById(R.id.tv_goto_search);
        mRyCustomerList = findViewById(R.id.ry_customer_list);
        mRlSearch = findViewById(R.id.rl_search);
        mRlSearchHeader = findViewById(R.id.rl_search_header);
        mTvCancel = findViewById(R.id.tv_cancel);
        mImgSearch = findViewById(R.id.img_search);
        mEdtSearch = findViewById(R.id.edt_search);
        mRySearch = findViewById(R.id.ry_search);
        mTvTip = findViewById(R.id.tv_tip);
        mTvSideBar = findViewById(R.id.tvSideBar);

        // Empty-state view for the search results; afterTextChanged shows it only for a non-empty
        // query and hides it for an empty one.
        abSearchEmptyViewHelper = new AbEmptyViewHelper(mRySearch, this);
        abSearchEmptyViewHelper.setEmtyViewData("未找到相关结果", R.drawable.ic_null_data);

        // Horizontal strip of the customers already picked. Tapping an entry removes it from the
        // selection and refreshes the screen without scrolling the strip.
        customerSelectHeadAdapter = new CustomerSelectHeadAdapter(this);
        new RecyclerBuild(mRyHead).setLinerLayout(false)
                .bindAdapter(customerSelectHeadAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                        selectCustomer.remove(customerSelectHeadAdapter.getItem(position));
                        update(false);
                    }
                });

        // Main alphabetical list. Its builder is kept in a field because the side bar needs its
        // header count to turn adapter positions into list positions.
        customerSelectAdapter = new CustomerSelectAdapter(this, false);
        recyclerBuild = new RecyclerBuild(mRyCustomerList).setLinerLayout(true)
                .bindAdapter(customerSelectAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                                           // A tap toggles the customer. A selected customer is
                                           // removed; any other is added, and update(true) then
                                           // scrolls the strip to the new last entry. contains and
                                           // remove here use BrokerCustomer.equals, not the id
                                           // match used in onResume.
                                           BrokerCustomer customer = customerSelectAdapter.getItem(position);
                                           if (selectCustomer.contains(customer)) {
                                               selectCustomer.remove(customer);
                                               update(false);
                                           } else {
                                               selectCustomer.add(customer);
                                               update(true);
                                           }
                                       }
                                   });

        searchAdapter = new CustomerSelectAdapter(this, true);
        new RecyclerBuild(mRySearch).setLinerLayout(true)
                .bindAdapter(searchAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder viewHolder, int position) {
                        // Same toggle as the main list, and it writes to the same selectCustomer,
                        // so a pick made during search also shows in the main list and the strip.
                        BrokerCustomer customer = searchAdapter.getItem(position);
                        if (selectCustomer.contains(customer)) {
                            selectCustomer.remove(customer);
                            update(false);
                        } else {
                            selectCustomer.add(customer);
                            update(true);
                        }
                    }
                });

        // The search row has no width until its first layout. This listener records that width
        // once, then sizes the strip for any preselection, and removes itself so it runs only
        // once. update skips the sizing while llSearchWidth is still 0.
        mLlGotoSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llSearchWidth = mLlGotoSearch.getWidth();
                if (selectCustomer.size() > 0) {
                    update(true);
                }
                mLlGotoSearch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Swaps the default empty list for the caller's list. onResume later clears and refills
        // this same object in place.
        if (intent != null && intent.hasExtra(REQUEST_CUSTOMER)){
            selectCustomer = (List<BrokerCustomer>)intent.getSerializableExtra(REQUEST_CUSTOMER);
        }
    }

    /**
     * Measured width of the search row in pixels; it is 0 until the first global layout.
     */
    private int llSearchWidth;
    private CustomerSelectHeadAdapter customerSelectHeadAdapter;
    private RecyclerBuild recyclerBuild;
    private CustomerSelectAdapter customerSelectAdapter;
    private CustomerSelectAdapter searchAdapter;

    @Override
    protected void setListener() {
        // While a letter is touched, the side bar shows it in tv_tip.
        mTvSideBar.setTextView(mTvTip);
        mTvSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = customerSelectAdapter.getPositionForSection(s.charAt(0));
                // -1 means no customer starts with the touched letter, so the list jumps to the
                // top. Otherwise the header count is added because adapter positions leave out the
                // headers; for example, index 5 with one header scrolls to position 6.
                if (position != -1) {
                    moveToPosition(position + recyclerBuild.getHeaderSize());
                } else {
                    moveToPosition(0);
                }
            }
        });
        mRlGotoSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the full customer list again. An empty query hides the
                // empty-state view instead of showing the "not found" message over a cleared list.
                searchAdapter.setKey(s.toString());
                searchAdapter.replaceAll(CustomerUtils.search(s.toString(), customerList));
                if (s.length() == 0) {
                    abSearchEmptyViewHelper.hideEmptyView();
                } else {
                    abSearchEmptyViewHelper.endRefresh(searchAdapter.getDatas(), null, null);
                }
            }
        });
    }

    /**
     * Scrolls so the item at position sits at the top of the list. If the target is above the
     * visible range, scrollToPosition already puts it at the top. If it is visible, the list
     * scrolls by that child's top offset. If it is below, scrollToPosition only brings it into
     * view at the bottom, so a retry is posted for after layout, and that retry takes the visible
     * branch.
     */
    private void moveToPosition(final int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRyCustomerList.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            if (position < firstItem) {
                mRyCustomerList.scrollToPosition(position);
            } else if (position <= lastItem) {
                // getChildAt counts from the first visible child. For example, if the first
                // visible item is 10 and the target is 13, child 3 is used and the list scrolls up
                // by its top.
                int top = mRyCustomerList.getChildAt(position - firstItem).getTop();
                mRyCustomerList.scrollBy(0, top);
            } else {
                mRyCustomerList.scrollToPosition(position);
                mRyCustomerList.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToPosition(position);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens show up. The request is bound
        // to the destroy event, so no result is handled after the activity is destroyed.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getCustomerListV6(Integer.parseInt("0"), null).compose(Transform.<List<BrokerCustomer>>applyCommonTransform()).compose(this.<KKHttpResult<List<BrokerCustomer>>>bindToLifecycleDestroy()).subscribe(new NetSubscriber<List<BrokerCustomer>>() {
            @Override
            public void onNext(KKHttpResult<List<BrokerCustomer>> listKKHttpResult) {
                if (listKKHttpResult.getData() != null) {
                    // The letter loop below only merges neighbouring equal letters, so it relies
                    // on this list coming back grouped by first letter.
                    List<BrokerCustomer> customers = CustomerUtils.getInstance().Collections(listKKHttpResult.getData());
                    if (customers != null) {
                        customerList = customers;
                        String beforeLetter = "";
                        List<String> sortPairs = new ArrayList<String>();
                        List<BrokerCustomer> list = new ArrayList<BrokerCustomer>();
                        for (BrokerCustomer customer : customerList) {
                            // A letter is added only when it differs from the previous non-empty
                            // one, and empty letters are skipped. For example, A, A, B, B, C gives
                            // the side bar A, B, C.
                            if (!TextUtils.isEmpty(customer.getFirstLetter()) && !(beforeLetter.equals(customer.getFirstLetter()))) {
                                sortPairs.add(customer.getFirstLetter());
                                beforeLetter = customer.getFirstLetter();
                            }
                            // Rebuilds the selection from the fresh list by matching customer id,
                            // so it holds the server's current objects in server order.
                            // Preselected customers that are no longer returned are dropped.
                            if (selectCustomer != null) {
                                for (BrokerCustomer customer1 : selectCustomer) {
                                    if (customer1.getCustomerId() == customer.getCustomerId()) {
                                        list.add(customer);
                                        break;
                                    }
                                }
                            }
                        }
                        if (selectCustomer != null) {
                            // The list is refilled in place, so the object the adapters hold stays
                            // the same.
                            selectCustomer.clear();
                            selectCustomer.addAll(list);
                        } else {
                            selectCustomer = new ArrayList<BrokerCustomer>();
                        }
                        // With no letters the bar turns INVISIBLE, which hides it but keeps its
                        // space in the layout.
                        if (sortPairs.size() > 0) {
                            mTvSideBar.setB(sortPairs.toArray(new String[0]));
                            mTvSideBar.invalidate();
                            mTvSideBar.setVisibility(View.VISIBLE);
                        } else {
                            mTvSideBar.setVisibility(View.INVISIBLE);
                        }
                        customerSelectAdapter.replaceAll(customerList);
                        update(true);
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base class gets the click first; after that, only the two search controls are
        // handled here.
        super.onClick(v);
        if (v == mRlGotoSearch) {
            startSearch(true);
        } else if (v == mTvCancel) {
            startSearch(false);
        }
    }

    /**
     * Single refresh path after any change to the selection. scroll is true when an entry was
     * added or the data reloaded, and it moves the strip to its last item.
     */
    private void update(boolean scroll) {
        // selectCustomer can be null if the intent extra held null, so it is reset to an empty
        // list before its size is read.
        if (selectCustomer == null) {
            selectCustomer = new ArrayList<BrokerCustomer>();
        }

        if (searchDrawable == null) {
            searchDrawable = getResources().getDrawable(R.drawable.ico_s);
            searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
        }

        if (llSearchWidth > 0 && selectCustomer.size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRyHead.getLayoutParams();
            //保留60的内边距
            //每个是35
            int width = Math.min(llSearchWidth - AbScreenUtil.dip2px(60), selectCustomer.size() * AbScreenUtil.dip2px(35));
            // Worked example at 1 px per dp with a 360 dp row: 4 picks give min(300, 140) = 140
            // dp, and 10 picks give min(300, 350) = 300 dp, so the strip stops growing and scrolls
            // instead.
            layoutParams.width = width;
            mRyHead.setLayoutParams(layoutParams);
            mRyHead.setVisibility(View.VISIBLE);

            // The icon is kept only if more than 80 dp remain beside the strip. For example, 360 -
            // 140 = 220 keeps it, while 360 - 300 = 60 drops it and leaves the text only.
            if (llSearchWidth - width > AbScreenUtil.dip2px(80)) {
                //显示文字和图标
                mTvGotoSearch.setCompoundDrawables(searchDrawable, null, null, null);
            } else {
                //只显示文字
                mTvGotoSearch.setCompoundDrawables(null, null, null, null);
            }

        } else {
            // Runs with no picks, or before the row has been measured. The strip is hidden and the
            // search text always shows its icon.
            mRyHead.setVisibility(View.GONE);
            mTvGotoSearch.setCompoundDrawables(searchDrawable, null, null, null);
        }
        // All three adapters receive the same list object, so they all mark the same customers as
        // selected.
        customerSelectHeadAdapter.replaceAll(selectCustomer);
        customerSelectAdapter.setSelectCustomer(selectCustomer);
        searchAdapter.setSelectCustomer(selectCustomer);
        // The label reads as the complete text followed by the count in brackets, e.g. "(3)", and
        // shows no count when nothing is picked.
        if (selectCustomer.size() > 0) {
            headerBar.getRightText().setText(getResources().getString(R.string.sys_complete) + "(" + selectCustomer.size() + ")");
        } else {
            headerBar.getRightText().setText(getResources().getString(R.string.sys_complete));
        }
        if (scroll) {
            mRyHead.scrollToPosition(customerSelectHeadAdapter.getItemCount() - 1);
        }
    }

    /**
     * Switches between the list pane and the search pane. The toolbar is hidden during search, so
     * the search header takes its place, and the keyboard opens or closes to match.
     */
    private void startSearch(boolean isStart) {
        if (isStart) {
            mRlList.setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
            headerBar.getToolbar().setVisibility(View.GONE);
            AbSUtil.showKeyboard(mEdtSearch, this);
        } else {
            mRlList.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.GONE);
            headerBar.getToolbar().setVisibility(View.VISIBLE);
            AbSUtil.dismissKeyboard(this);
        }
        // Every switch starts from an empty query. Setting the text to empty also runs
        // afterTextChanged, which hides the empty-state view.
        searchAdapter.clear();
        mEdtSearch.setText("");
    }
}
