/*
 * Shows the brokers of the logged-in user's store and lets the user add brokers, toggle the
 * manager role or remove a broker. The broker list comes from the server for the user's outlet id.
 * Each broker gets an uppercase initial from the pinyin of its name, and the list is sorted so the
 * current user comes first, then store owners, then managers, then everyone else, each group
 * ordered by initial. Tapping a row's option icon stores that broker in selectBroker and opens a
 * bottom popup; each action asks for confirmation, calls the server, and patches the local list
 * only when the server returns true. The two add buttons open add screens for a result, and a
 * returned OK reloads the list. A tip banner can be closed for good, and that choice is kept in
 * shared preferences.
 */
package com.kakao.topbroker.control.storemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.sortlistview.CharacterParser;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.storemanager.StoreBroker;
import com.kakao.topbroker.control.storemanager.adapter.BrokerManagerAdapter;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于经纪人管理
 */
public class BrokerManagerActivity extends CBaseActivity {

    /**
     * Request code shared by both add screens; onActivityResult reloads the list only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_ADD = 1;

    private TextView tvTips;
    private RecyclerView recycleView;
    private TextView tvAddMul;
    private TextView tvAddSingle;
    private BrokerManagerAdapter adapter;
    private IMBottomPopup popupWindow;
    /**
     * Item values carried by the popup actions and dispatched in picPopupClickLis; the
     * name-and-phone header row uses -1, so tapping it falls through to the default case.
     */
    public static final int ITEM_VALUE_1 = 1;
    public static final int ITEM_VALUE_3 = 3;

    private RecyclerBuild recyclerBuild;
    /**
     * Broker whose option icon was last tapped; the popup, both dialogs and both server calls read
     * it, and it stays set after an action completes.
     */
    private StoreBroker selectBroker;
    /**
     * Shared preference key made of the runtime class's simple name plus "TIPS"; a stored true
     * means the tip banner was dismissed and must stay hidden.
     */
    private String TAG = getClass().getSimpleName() + "TIPS";
    /**
     * Logged-in broker's id; the comparator dereferences it, so it must be set before any sort
     * runs.
     */
    private String selfId;

    public static void launch(Context context) {
        // Logged-out users are sent to login instead. A non-Activity context has no task to join,
        // so the intent needs FLAG_ACTIVITY_NEW_TASK before startActivity.
        if (AbUserCenter.getLoginTag()) {
            Intent intent = new Intent(context, BrokerManagerActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ActivityLogin.start(context);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_broker_manager);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.txt_broker_manager_title)
                 .setBackgroundColor(getResources().getColor(R.color.cl_fbfbfb))
                 .setNavigationAsBackButton()
                 .setStatusBarTrans(true)
                 .setLineVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        tvTips = (TextView) findViewById(R.id.tv_tips);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        tvAddMul = (TextView) findViewById(R.id.tv_add_mul);
        tvAddSingle = (TextView) findViewById(R.id.tv_add_single);
        // Hides the tip if it was dismissed earlier; initData applies the same rule again.
        tvTips.setVisibility(AbSharedUtil.getBoolean(TAG, false) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        adapter = new BrokerManagerAdapter(this);
        // RecyclerBuild wraps the adapter in a header/footer adapter, so holder positions count
        // wrapper rows and must be mapped back before indexing the data.
        recyclerBuild = new RecyclerBuild(recycleView).setLinerLayout(true).bindAdapter(adapter, true);
        adapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                if (viewId == R.id.img_option) {
                    // getRealPosition turns the wrapper position into a data index; the bounds
                    // check drops taps on rows that are no longer bound or that are not data rows,
                    // so selectBroker is never set from a bad index.
                    int viewPos = recyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                    if (viewPos >= 0 && viewPos < adapter.getItemCount()) {
                        selectBroker = adapter.getItem(viewPos);
                        showSelect(getWindow().getDecorView());
                    }
                }
            }
        });
        if (!AbSharedUtil.getBoolean(TAG, false)) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // Must run before getBrokerList, because the comparator used after the response calls
        // selfId.equals and would fail on null.
        selfId = AbUserCenter.getBrokerID();
        getBrokerList(true);
    }

    @Override
    protected void setListener() {
        tvTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch on the right-hand drawable closes the tip permanently
                Drawable drawable = tvTips.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                // The hit zone starts one drawable width plus 30dp left of the view's right edge.
                // For example, right 1080px, a 48px icon and 30dp at density 3 (90px) give raw x ≥
                // 942. Returning true consumes the touch.
                if (event.getRawX() >= (tvTips.getRight() - drawable.getBounds().width()) - AbScreenUtil.dip2px(30)) {
                    tvTips.setVisibility(View.GONE);
                    AbSharedUtil.putBoolean(TAG, true);
                    return true;
                }
                return false;
            }
        });
        tvAddMul.setOnClickListener(this);
        tvAddSingle.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Analytics reporting and the base class handling run before this screen's own button
        // routing.
        super.onClick(v);
        if (v == tvAddMul) {
            MulAddBrokerActivity.launch(this, REQUEST_ADD);
        } else if (v == tvAddSingle) {
            SingleAddBrokerActivity.launch(this, REQUEST_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; the reload passes false, so no
        // loading indicator is shown.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            getBrokerList(false);
        }
    }

    private CharacterParser characterParser = new CharacterParser();
    /**
     * The current user always sorts first, then store owners, then managers, then the rest, with
     * ties in a group broken by initial letter. For example, a manager with letter "W" against an
     * ordinary broker with "A" returns -1, so the manager comes first despite the letter.
     */
    private Comparator<StoreBroker> comp = new Comparator<StoreBroker>() {
        @Override
        public int compare(StoreBroker o1, StoreBroker o2) {
            // The broker id is concatenated with "" so it can be compared as a string with selfId.
            if (selfId.equals(o1.getBrokerId() + "")) {
                return -1;
            } else if (selfId.equals(o2.getBrokerId() + "")) {
                return 1;
            } else {
                if (o1.isStoreOwner()) {
                    return o2.isStoreOwner() ? compareWithInitial(o1, o2) : -1;
                } else if (o1.isManager()) {
                    return o2.isStoreOwner() ? 1 : (o2.isManager() ? compareWithInitial(o1, o2) : -1);
                } else {
                    return o2.isStoreOwner() || o2.isManager() ? 1 : compareWithInitial(o1, o2);
                }
            }
        }
    };

    /**
     * Does nothing when logged out. It queries by the user's outlet id, shows netWorkLoading only
     * when showLoading is true, and is bound to the activity's destroy so the response is dropped
     * after the screen is gone.
     */
    private void getBrokerList(final boolean showLoading) {
        if (AbUserCenter.getLoginTag()) {
            BaseBrokerApiManager.getInstance()
                                .create(IMineApi.class)
                                .getBrokerList(AbUserCenter.getUser()
                                                           .getOutletId())
                                .compose(Transform.<List<StoreBroker>>applyCommonTransform())
                                .compose(this.<KKHttpResult<List<StoreBroker>>>bindToLifecycleDestroy())
                                .subscribe(new NetSubscriber<List<StoreBroker>>(showLoading ? netWorkLoading : null) {
                                    @Override
                                    public void onNext(KKHttpResult<List<StoreBroker>> http) {
                                        if (http != null && http.getData() != null) {
                                            List<StoreBroker> list = http.getData();
                                            if (list != null) {
                                                for (StoreBroker broker : list) {
                                                    // Brokers with no name get "#" so they still have a
                                                    // letter for compareWithInitial.
                                                    if (TextUtils.isEmpty(broker.getBrokerName())) {
                                                        broker.setLetter("#");
                                                    } else {
                                                        // The initial is the first pinyin character,
                                                        // uppercased; a name whose pinyin is "zhang" gets
                                                        // "Z".
                                                        String pinyin = characterParser.getSelling(broker.getBrokerName());
                                                        String sortString = pinyin.substring(0, 1)
                                                                                  .toUpperCase();
                                                        broker.setLetter(sortString);
                                                    }
                                                }
                                                // Sorting happens before replaceAll so the adapter
                                                // receives the list already in display order.
                                                Collections.sort(list, comp);
                                                adapter.replaceAll(list);
                                            }

                                        }
                                    }
                                });
        }
    }

    /**
     * The popup is built once and reused; cleanAction clears the previous broker's actions so they
     * do not pile up. The first row is a non-clickable grey 12dp header with name and phone, value
     * -1.
     */
    protected void showSelect(View parent) {
        if (selectBroker != null) {
            if (popupWindow == null) {
                popupWindow = new IMBottomPopup(this, -1, -1, picPopupClickLis);
            } else {
                popupWindow.cleanAction();
            }
            String text = selectBroker.getBrokerName() + "(" + selectBroker.getPhone() + ")";
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sys_grey_2)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupWindow.addAction(new IMActionPopupItem(span, false, -1, false));
            // The label follows the current role, so the same action either sets or cancels
            // manager; both use ITEM_VALUE_1.
            popupWindow.addAction(new IMActionPopupItem(Html.fromHtml(BaseLibConfig.getString(selectBroker.isManager() ? R.string.txt_action_cancel_manager : R.string.txt_action_set_manager)), false, ITEM_VALUE_1, false));
            popupWindow.addAction(new IMActionPopupItem(Html.fromHtml(BaseLibConfig.getString(R.string.txt_action_remove_broker)), false, ITEM_VALUE_3, false));
            popupWindow.setCancleBtn(Html.fromHtml(BaseLibConfig.getString(R.string.txt_action_cancel) + "</font>"));
            popupWindow.showPop(parent);
        }
    }

    /**
     * Routes popup taps by the item's value rather than its position, so reordering actions does
     * not change behaviour.
     */
    IMBottomPopup.OnPopupItemOnClickListener picPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        /**
         * 回调某一项item的点击
         *
         * @param item     被点击的item
         * @param position 点击的item所在的位置
         */
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            switch (item.mItemValue) {
                case ITEM_VALUE_1:
                    showSetManagerDialog();
                    break;
                case ITEM_VALUE_3:
                    showRemoveBrokerDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message and positive label depend on whether the broker is already a manager; confirming
     * dismisses the dialog first and then calls setManager.
     */
    private void showSetManagerDialog() {
        if (selectBroker != null) {
            final MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setMessage(selectBroker.isManager() ? R.string.txt_dialog_cancel_manager : R.string.txt_dialog_set_manager)
                          .setPositiveButton(selectBroker.isManager() ? R.string.sys_affirm : R.string.txt_button_set_manager, new View.OnClickListener() {
                              @Override
                              @Instrumented
                              public void onClick(View v) {
                                  VdsAgent.onClick(this, v);
                                  materialDialog.dismiss();
                                  setManager();
                              }
                          })
                          .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                              @Override
                              @Instrumented
                              public void onClick(View v) {
                                  VdsAgent.onClick(this, v);
                                  materialDialog.dismiss();
                              }
                          })
                          .show();
        }
    }

    /**
     * Confirming dismisses the dialog and then calls removeBroker; cancel only dismisses.
     */
    private void showRemoveBrokerDialog() {
        if (selectBroker != null) {
            final MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setMessage(R.string.txt_dialog_remove_broker).setPositiveButton(R.string.txt_button_remove_broker, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    materialDialog.dismiss();
                    removeBroker();
                }
            }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    materialDialog.dismiss();
                }
            }).show();
        }
    }

    private void setManager() {
        // Store owners are never changed. Role 2 becomes 0 and any other role becomes 2, e.g. a
        // broker with role 0 is sent role 2.
        if (selectBroker != null && !selectBroker.isStoreOwner()) {
            // Role 2 is manager; toggle between manager and ordinary broker
            int brokerRole = selectBroker.getBrokerRole() == 2 ? 0 : 2;
            final int role = brokerRole;
            // The broker is captured now, so the response updates this broker even if selectBroker
            // changes before it arrives.
            final StoreBroker target = selectBroker;
            BaseBrokerApiManager.getInstance()
                                .create(IMineApi.class)
                                .setBrokerRole(selectBroker.getBrokerId(),brokerRole)
                                .compose(Transform.<Boolean>applyCommonTransform())
                                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                                .subscribe(new NetSubscriber<Boolean>() {
                                    @Override
                                    public void onNext(KKHttpResult<Boolean> http) {
                                        if (http != null && http.getData() != null) {
                                            if (http.getData()) {
                                                // On success the local role is patched, and the
                                                // adapter's data is re-sorted in place and redrawn,
                                                // so the broker moves to its new group without
                                                // reloading.
                                                target.setBrokerRole(role);
                                                Collections.sort(adapter.getDatas(), comp);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
        }
    }

    private void removeBroker() {
        if (selectBroker != null) {
            final StoreBroker target = selectBroker;
            BaseBrokerApiManager.getInstance()
                                .create(IMineApi.class)
                                .unBindBrokerCompany(selectBroker.getBrokerId())
                                .compose(Transform.<Boolean>applyCommonTransform())
                                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                                .subscribe(new NetSubscriber<Boolean>() {
                                    @Override
                                    public void onNext(KKHttpResult<Boolean> http) {
                                        if (http != null && http.getData() != null) {
                                            if (http.getData()) {
                                                // Only a true response removes the captured broker
                                                // locally; false or missing data leaves the list
                                                // unchanged.
                                                adapter.remove(target);
                                            }
                                        }
                                    }
                                });
        }
    }

    /**
     * Letters compare as strings, so "#" (code 35) sorts before any uppercase letter, such as "A"
     * (code 65), and nameless brokers lead their group.
     */
    private int compareWithInitial(StoreBroker o1, StoreBroker o2) {
        return o1.getLetter()
                 .compareTo(o2.getLetter());
    }
}
