/*
 * Shows an editable list of customers in a RecyclerView under a title row, with each row bound to
 * a CustomerViewItem. Row views carry their item as a tag, and shared listeners read that tag to
 * write edits (name, phone, remark, sex, phone prefix, report mode) straight back into the item,
 * so getList returns the edited data with no separate save step. Actions that need the host go
 * through CallBack: picking a customer, choosing a head picture, entering a phone in hidden mode
 * and deleting. Each callback call is skipped when none is set. disableEdit and disableReport are
 * read at bind time, so rows already bound change only after notifyDataSetChanged.
 */
package com.kakao.topbroker.support.view.customerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbPickerUtils;
import com.common.support.view.ClearableEditTextWithIcon;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.CustomEditText;
import com.telnono.main.baseplatform.view.EditCallBack;

import java.util.ArrayList;
import java.util.List;

public class CustomerView extends LinearLayout {
    private RelativeLayout rlSelect;
    private TextView tvTitle;
    private TextView tvTitleContent;
    private CustomerAdapter customerAdapter;
    private RecyclerView recyclerView;
    private List<CustomerViewItem> customerViewItemList;
    private CallBack callBack;
    private boolean disableReport;
    private boolean disableEdit;
    /**
     * Down arrow shown right of the phone prefix in full-number mode. Its bounds are set in init
     * because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    private Drawable drawable;

    public CustomerView(Context context) {
        super(context);
        init(context);
    }

    public CustomerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        drawable = getResources().getDrawable(R.drawable.arrowdown);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Inflating with this as root attaches the layout directly into this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_customer_view, this);
        rlSelect = (RelativeLayout) view.findViewById(R.id.rl_select);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitleContent = (TextView) view.findViewById(R.id.tv_title_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        customerAdapter = new CustomerAdapter(context);

        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(customerAdapter, true);
        rlSelect.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The title row only forwards the tap, so choosing a customer is left to the host.
                if (callBack != null)
                    callBack.selectCustomer();
            }
        });

    }

    /**
     * Returns the adapter's own items, including every edit the row listeners have written into
     * them.
     */
    public List<CustomerViewItem> getList() {
        return customerAdapter.getDatas();
    }

    public void refresh(List<CustomerViewItem> customerViewItems) {
        if (customerAdapter != null)
            customerAdapter.replaceAll(customerViewItems);
    }

    public void setRightText(String content) {
        if (tvTitleContent != null)
            tvTitleContent.setText(content);
    }

    public void setTitle(String content) {
        if (tvTitle != null)
            tvTitle.setText(content);
    }

    /**
     * Read in convert, so call notifyDataSetChanged afterwards for bound rows to lose the report
     * arrow and picker.
     */
    public void setDisableReport(boolean disableReport) {
        this.disableReport = disableReport;
    }

    /**
     * Read in convert to hide or show each row's info block, and needs a rebind to take effect.
     */
    public void setDisableEdit(boolean disableEdit) {
        this.disableEdit = disableEdit;
    }

    /**
     * Binds one customer row. It shows different phone views for hidden-number and full-number
     * report modes and wires the shared listeners, which find their item through the view tags.
     */
    private class CustomerAdapter extends CommonRecyclerviewAdapter<CustomerViewItem> {

        CustomerAdapter(Context context) {
            super(context, R.layout.layout_customer_view_item);
        }

        @Override
        protected void convert(ViewRecycleHolder viewRecycleHolder, CustomerViewItem item, int position) {
            RelativeLayout rlPic = (RelativeLayout) viewRecycleHolder.getView(R.id.rl_head_portrait);
            RoundImageView imgHeadPortrait = (RoundImageView) viewRecycleHolder.getView(R.id.img_head_portrait);
            ClearableEditTextWithIcon etName = (ClearableEditTextWithIcon) viewRecycleHolder.getView(R.id.et_name);
            RadioGroup rgSex = (RadioGroup) viewRecycleHolder.getView(R.id.rg_sex);
            OptionsView opReport = (OptionsView) viewRecycleHolder.getView(R.id.op_report);
            TextView tvHeader = (TextView) viewRecycleHolder.getView(R.id.tv_phone_header);
            ClearableEditTextWithIcon etPhone = (ClearableEditTextWithIcon) viewRecycleHolder.getView(R.id.et_phone1);
            CustomEditText etRemark = (CustomEditText) viewRecycleHolder.getView(R.id.et_remark);
            LinearLayout llInfo = (LinearLayout) viewRecycleHolder.getView(R.id.ll_info);
            TextView tvPhone = (TextView) viewRecycleHolder.getView(R.id.tv_phone1);
            LinearLayout rlPhone = (LinearLayout) viewRecycleHolder.getView(R.id.rl_phone1);
            ImageView imgDelete = (ImageView) viewRecycleHolder.getView(R.id.img_delete);
            // Hidden when there is a single row, so that row cannot be removed with its own delete
            // button.
            imgDelete.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
            etPhone.setShowDelete(false);
            // Visibility changes, with a requestLayout, only when it differs from disableEdit, so
            // rebinding a row already in the right state does no layout work.
            if (llInfo.getVisibility() == View.VISIBLE && disableEdit) {
                llInfo.setVisibility(View.GONE);
                llInfo.requestLayout();
            } else if (llInfo.getVisibility() == View.GONE && !disableEdit) {
                llInfo.setVisibility(View.VISIBLE);
                llInfo.requestLayout();
            }
            // In hidden mode the phone is masked in place, for example "12345678901" becomes
            // "123****8901". The length check keeps substring(7) in range, the "****" check stops
            // masking twice on later binds, and getList afterwards returns the masked value.
            if (item.isCustomerItemHideReport() && item.getCustomerItemPhone() != null && !item.getCustomerItemPhone().contains("****") && item.getCustomerItemPhone().length() > 7) {
                String replace = item.getCustomerItemPhone();
                item.setCustomerItemPhone(replace.substring(0, 3) + "****" + replace.substring(7));
            }
            etName.setTag(item);
            etPhone.setTag(item);
            etRemark.setTag(item);
            rgSex.setTag(item);
            etName.setText(item.getCustomerItemName());
            etPhone.setText(item.getCustomerItemPhone());
            tvPhone.setText(item.getCustomerItemPhone());
            etRemark.setText(item.getCustomerItemRemark());
            // An empty or null prefix is shown as "+86".
            tvHeader.setText(TextUtils.isEmpty(item.getCustomerItemPhonePrefix()) ? "+86" : item.getCustomerItemPhonePrefix());
            rgSex.check(item.getCustomerItemSex() == 2 ? R.id.btn_female : R.id.btn_male);//2 女 其余 男
            AbImageDisplay.displayImageWithDefault(imgHeadPortrait, item.getCustomerItemPicUrl(), R.drawable.ico_people_male);
            // Hidden mode swaps the editable phone for the read-only tvPhone and drops the prefix
            // arrow. Taps on the phone row then go to CallBack.inputHidePhone instead of the
            // keyboard.
            opReport.setRightText(item.isCustomerItemHideReport() ? "隐号报备" : "全号报备");
            opReport.setRightArrowVisibility(disableReport ? View.GONE : View.VISIBLE);
            etPhone.setVisibility(item.isCustomerItemHideReport() ? View.GONE : View.VISIBLE);
            tvPhone.setVisibility(item.isCustomerItemHideReport() ? View.VISIBLE : View.GONE);
            tvHeader.setCompoundDrawables(null, null, item.isCustomerItemHideReport() ? null : drawable, null);

            // Each view that a shared listener reads is tagged with this row's item, so a recycled
            // view writes into its current item.
            etName.setTag(item);
            etPhone.setTag(item);
            etRemark.setTag(item);
            tvHeader.setTag(item);
            rgSex.setTag(item);
            rlPic.setTag(item);
            opReport.setTag(item);
            rlPhone.setTag(item);
            tvPhone.setTag(item);
            imgDelete.setTag(item);

            imgDelete.setOnClickListener(deleteClick);
            etName.setEditCallBack(nameCallBack);
            etPhone.setShowDelete(false);
            etPhone.setEditCallBack(phoneCallBack);
            // Passing null removes a listener left from an earlier binding of a recycled view in
            // the other mode.
            rlPhone.setOnClickListener(item.isCustomerItemHideReport() ? phoneClick : null);
            tvPhone.setOnClickListener(item.isCustomerItemHideReport() ? phoneClick : null);
            etRemark.setEditCallBack(remarkCallBack);
            tvHeader.setOnClickListener(item.isCustomerItemHideReport() ? null : phonePrefixClick);
            rgSex.setOnCheckedChangeListener(checkedChangeListener);
            rlPic.setOnClickListener(picClick);
            // With reporting disabled, the report row stays visible but no longer opens the
            // picker.
            if (disableReport) {
                opReport.setOnClickListener(null);
            } else {
                opReport.setOnClickListener(reportClick);
            }

        }
    }

    /**
     * Rebinds every row, applying the current flags and any mode or masking changes.
     */
    public void notifyDataSetChanged() {
        if (customerAdapter != null)
            customerAdapter.notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Opens a picker whose codes are "1" for full-number and "0" for hidden-number reporting. The
     * first callback argument carries the code and the second the label. The host context must be
     * an Activity for the cast in showPop.
     */
    private OnClickListener reportClick = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View view) {
            VdsAgent.onClick(this, view);
            if (view instanceof OptionsView && view.getTag() instanceof CustomerViewItem) {
                List<CommonModel> list = new ArrayList<>();
                list.add(new CommonModel("全号报备", "1"));
                list.add(new CommonModel("隐号报备", "0"));
                new CommonPickPopWinLoop<>(getContext(), ((OptionsView) view).getRightText(), list, new CommonPickPopWinLoop.OnPickCompletedListener() {
                    @Override
                    public void onPickCompleted(String time, String content) {
                        ((OptionsView) view).setRightText(content);
                        ((CustomerViewItem) view.getTag()).setCustomerItemHideReport(time.equals("0"));
                        ((CustomerViewItem) view.getTag()).setCustomerItemPhonePrefix("+86");
                        // Rebinding swaps the phone views for the new mode and masks the phone if
                        // hidden mode was chosen.
                        notifyDataSetChanged();
                    }
                }).showPop((Activity) getContext());

            }
        }
    };

    /**
     * Stores 1 for male and 2 for female, and bolds the checked button while un-bolding the other.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            if (group.getTag() instanceof CustomerViewItem) {
                CustomerViewItem item1 = (CustomerViewItem) group.getTag();
                if (checkedId == R.id.btn_male) {
                    item1.setCustomerItemSex(1);
                    ((RadioButton) group.findViewById(R.id.btn_male)).setTypeface(null, Typeface.BOLD);
                    ((RadioButton) group.findViewById(R.id.btn_female)).setTypeface(null, Typeface.NORMAL);
                } else {
                    item1.setCustomerItemSex(2);
                    ((RadioButton) group.findViewById(R.id.btn_male)).setTypeface(null, Typeface.NORMAL);
                    ((RadioButton) group.findViewById(R.id.btn_female)).setTypeface(null, Typeface.BOLD);
                }

            }
        }
    };

    private OnClickListener phoneClick = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Only the host can supply the phone in hidden mode, since no editable field is shown
            // then.
            if (v.getTag() instanceof CustomerViewItem && callBack != null) {
                callBack.inputHidePhone((CustomerViewItem) v.getTag());
            }
        }
    };
    //姓名
    private EditCallBack nameCallBack = new EditCallBack() {
        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            // Each keystroke overwrites the name on the item tagged to this field.
            if (editText.getTag() instanceof CustomerViewItem) {
                CustomerViewItem item1 = (CustomerViewItem) editText.getTag();
                item1.setCustomerItemName(s.toString());
            }
        }
    };
    //手机号
    private EditCallBack phoneCallBack = new EditCallBack() {
        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            if (editText.getTag() instanceof CustomerViewItem) {
                CustomerViewItem item1 = (CustomerViewItem) editText.getTag();
                // Stores the raw typed text; masking applies only when convert runs in hidden
                // mode.
                item1.setCustomerItemPhone(s.toString());
            }
        }
    };

    //备注
    private EditCallBack remarkCallBack = new EditCallBack() {
        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            if (editText.getTag() instanceof CustomerViewItem) {
                CustomerViewItem item1 = (CustomerViewItem) editText.getTag();
                item1.setCustomerItemRemark(s.toString());
            }
        }

    };
    //修改头像
    private OnClickListener picClick = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() instanceof CustomerViewItem) {
                CustomerViewItem item1 = (CustomerViewItem) v.getTag();
                if (callBack != null)
                    callBack.selectHeadPic(item1);
            }
        }
    };

    private void setPhoneInputMaxNum(String result, TextView phoneTV) {
    }

    /**
     * Saves the trimmed prefix text chosen in the country-code picker onto the tagged item.
     */
    private AbPickerUtils.PickCallback pickCallback = new AbPickerUtils.PickCallback() {
        @Override
        public void doWork(TextView v) {
            if (v.getTag() instanceof CustomerViewItem) {
                ((CustomerViewItem) v.getTag()).setCustomerItemPhonePrefix(v.getText().toString().trim());
            }
            setPhoneInputMaxNum(v.getText().toString().trim(), v);
        }
    };

    /**
     * Bound only in full-number mode, and the host context must be an Activity for the picker.
     */
    private OnClickListener phonePrefixClick = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() instanceof CustomerViewItem) {
                AbPickerUtils.showCountryCodePickerNotTag((Activity) getContext(), (TextView) v, pickCallback);
            }
        }
    };

    private OnClickListener deleteClick = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof CustomerViewItem) {
                CustomerViewItem itemTag = (CustomerViewItem) v.getTag();
                // The row is removed before the host is told, and the host receives the removed
                // item.
                customerAdapter.remove(itemTag);
                if (callBack != null)
                    callBack.deleteCustomer(itemTag);
            }
        }
    };

    /**
     * Host actions for the view; selectCustomer is fired by the title row and the others receive
     * the row's item.
     */
    public interface CallBack {
        void selectCustomer();

        void selectHeadPic(CustomerViewItem customerViewItem);

        void deleteCustomer(CustomerViewItem customerViewItem);

        void inputHidePhone(CustomerViewItem customerViewItem);
    }
}
