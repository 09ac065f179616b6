/*
 * Shows a bottom action sheet built on BasePopWindow, with a RecyclerView of action items and a
 * cancel button. Adding or clearing items only marks the list dirty. populateActions refills the
 * adapter from mActionItems, and showPop runs it when the list is dirty. Tapping an item makes it
 * the single selected one, reports it when enabled, then dismisses; cancel and the outer container
 * also dismiss.
 */
package com.telnono.main.baseplatform.view.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.view.pop.adapter.PopActionAdapter;

import java.util.ArrayList;

public class IMBottomPopup extends BasePopWindow implements View.OnClickListener {
    private Context mContext;
    private OnPopupItemOnClickListener mItemOnClickListener;
    /**
     * The adapter only sees changes here after populateActions.
     */
    private ArrayList<IMActionPopupItem> mActionItems = new ArrayList<>();

    private RecyclerView xRecyclerView;
    private PopActionAdapter mPopActionAdapter;
    /**
     * True when mActionItems changed since the adapter was last filled.
     */
    private boolean mIsDirty;
    private View.OnClickListener dismissClickListener;

    /**
     * Replaces the dismissing listener set in initUI, so outer clicks run the given listener
     * instead of closing the popup.
     */
    public void setPopOutsideListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.ll_popup).setOnClickListener(listener);
    }

    @Override
    protected View getConView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.im_actionsheet_popup, null);
    }

    public IMBottomPopup(Activity mContext, int width, int height, OnPopupItemOnClickListener itemOnClickListener) {
        super(mContext);
        this.mContext = mContext;
        mItemOnClickListener = itemOnClickListener;
        initUI();
    }

    private TextView cancel;

    private void initUI() {
        getContentView().findViewById(R.id.ll_popup).setOnClickListener(this);
        xRecyclerView = (RecyclerView) getContentView().findViewById(R.id.xRecyclerView);
        mPopActionAdapter = new PopActionAdapter(mContext);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(mPopActionAdapter, true)
                .setItemSpaceWithMargin(0).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Without an item listener the selection is left unchanged and the popup just
                // closes.
                if (mItemOnClickListener != null) {
                    // Selection is set before the enabled check: tapping item 2 of 4 clears all
                    // four flags and sets item 2's flag, then calls the listener only if item 2 is
                    // enabled.
                    controlPopSelect(position);
                    if (mActionItems.get(position).isEnable) {
                        mItemOnClickListener.onPopupItemClick(mActionItems.get(position), position);
                    }
                }
                IMBottomPopup.this.dismiss();
            }
        });
        cancel = (TextView) getContentView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The optional dismiss listener runs before the popup closes.
                if (dismissClickListener != null) dismissClickListener.onClick(view);
                dismiss();
            }
        });
    }

    public void setItemOnClickListener(OnPopupItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public View.OnClickListener getDismissClickListener() {
        return dismissClickListener;
    }

    public void setDismissClickListener(View.OnClickListener dismissClickListener) {
        this.dismissClickListener = dismissClickListener;
    }

    /**
     * Keeps at most one item selected and refills the adapter at once; position must be a valid
     * index into mActionItems.
     */
    private void controlPopSelect(int position) {

        for (IMActionPopupItem imActionPopupItem : mActionItems) {
            imActionPopupItem.mItemSelected = false;
        }
        mActionItems.get(position).mItemSelected = true;
        populateActions();
    }

    public void setCancleBtn(CharSequence text) {
        cancel.setText(text);
    }

    /**
     * Only clears the flags without setting mIsDirty, so the adapter shows the change only after
     * the next populateActions.
     */
    public void resetPopSelect() {
        for (IMActionPopupItem imActionPopupItem : mActionItems) {
            imActionPopupItem.mItemSelected = false;
        }
    }

    public void populateActions() {
        mIsDirty = false;
        mPopActionAdapter.replaceAll(mActionItems);
    }

    public void addAction(IMActionPopupItem actionItem) {
        // Null items are ignored and leave the dirty flag unchanged.
        if (actionItem != null) {
            mActionItems.add(actionItem);
            mIsDirty = true;
        }
    }

    public void cleanAction() {
        // Clearing an empty list does not force a refill.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    public IMActionPopupItem getAction(int position) {
        // Out-of-range positions, including negatives, return null instead of throwing.
        if (position >= 0 && position < mActionItems.size()) {
            return mActionItems.get(position);
        }
        return null;
    }

    @Override
    public void showPop(View parent) {
        if (mIsDirty) {
            populateActions();
        }
        super.showPop(parent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent, then closes the popup.
        VdsAgent.onClick(this, view);
        dismiss();
    }

    public interface OnPopupItemOnClickListener {
        void onPopupItemClick(IMActionPopupItem item, int position);
    }
}
