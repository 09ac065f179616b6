/*
 * Shows a dropdown PopupWindow listing IMActionPopupItem entries in a ListView, below an anchor
 * view and near the right screen edge. Callers add or clear actions, which only marks the list
 * dirty; the next show() rebuilds the adapter from the shared mActionItems list. A row tap
 * dismisses the popup and then reports the item and its position to the OnPopItemClickListener.
 * mUIStyle and mImagePosition control text colour, alignment and the drawable side of each row.
 */
package com.telnono.main.baseplatform.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.telnono.main.baseplatform.R;

import java.util.ArrayList;

/**
 *弹出popup
 */
public class IMTitlePopup extends PopupWindow {

    private LinearLayout mTitleLinearLayout;

    /**
     * Gap in pixels kept between the popup and the right screen edge when computing the x offset
     * in show().
     */
    protected final int LIST_PADDING = 10;

    /**
     * Screen bounds of the last anchor passed to show(); only its bottom is used, as the popup's y
     * position.
     */
    private Rect mRect = new Rect();
    private ListView mListView;
    /**
     * Reused buffer filled by getLocationOnScreen, holding x at index 0 and y at index 1.
     */
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;
    /**
     * Set when actions are added or cleared and reset by populateActions, so the adapter is
     * rebuilt at most once per show() after a change.
     */
    private boolean mIsDirty;

    private ArrayList<com.telnono.main.baseplatform.view.pop.IMActionPopupItem> mActionItems = new ArrayList<com.telnono.main.baseplatform.view.pop.IMActionPopupItem>();
    private OnPopItemClickListener mItemOnClickListener;

    // 1: image on the left, 3: image on the right
    private int mImagePosition = 1;

    /**
     * 1 or 3 gives white centred text on new rows, any other value black left-aligned text; 3 also
     * left-aligns rows without a drawable.
     */
    private int mUIStyle = 1;
    private Context mContext;

    /**
     * Read once in the constructor, so a later rotation or resize is not reflected in show().
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * A zero id selects the transparent colour resource, so taps show no highlight.
     */
    public void setListViewSelector(int id) {
        if (0 != id) {
            mListView.setSelector(id);
        }else {
            mListView.setSelector(android.R.color.transparent);
        }
    }

    public void setTitleLinearBg(int id){
        mTitleLinearLayout.setBackgroundResource(id);
    }

    /**
     * Defaults imagePosition to 1, which puts item drawables on the left.
     */
    public IMTitlePopup(Context context, int width, int height, OnPopItemClickListener onItemClickListener){
        this(context, width, height, onItemClickListener, 1);
    }

    public IMTitlePopup(Context context, int width, int height, OnPopItemClickListener onItemClickListener, int imagePosition){
        this(context, R.layout.im_title_popup, width, height, onItemClickListener, imagePosition);
    }

    /**
     * The layout must contain title_list and title_popu_linear, otherwise initUI gets null views
     * and throws when it sets the list listener.
     */
    public IMTitlePopup(Context context, int layoutResource, int width, int height, OnPopItemClickListener onItemClickListener, int imagePosition) {
        super(context);
        mContext = context;

        mImagePosition = imagePosition;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        mScreenWidth = AbScreenUtil.getScreenWidth();
        mScreenHeight = AbScreenUtil.getScreenHeight();
        mItemOnClickListener = onItemClickListener;

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // PopupWindow needs a non-null background for outside touches to dismiss it together with
        // setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(width);
        setHeight(height);
        setContentView(LayoutInflater.from(mContext).inflate(
                layoutResource, null));

        initUI();
    }

    private void initUI(){
        mListView = (ListView)getContentView().findViewById(R.id.title_list);
        mTitleLinearLayout = (LinearLayout)getContentView().findViewById(R.id.title_popu_linear);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the VdsAgent instrumentation before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // hide popupwindow
                dismiss();
                if (null != mItemOnClickListener) {
                    // Row positions map directly onto mActionItems, since the adapter's getItem
                    // and getView index the same list.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * Rebuilds the list if actions changed, then shows the popup at the anchor's bottom edge; with
     * NO_GRAVITY the offsets count from the window's top-left.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1]
                + anchor.getHeight());

        if (mIsDirty) {
            populateActions();
        }

        // For example, with a 1080 px screen and a 400 px popup, x = 1080 - 10 - 200 = 870; with
        // width WRAP_CONTENT (-2), width/2 is -1, so x = screenWidth - 9.
        int x = mScreenWidth - LIST_PADDING - (this.getWidth()/2);
        showAtLocation(anchor, popupGravity, x, mRect.bottom);
        VdsAgent.showAtLocation((PopupWindow) this, anchor, popupGravity, x, mRect.bottom);
    }

    /**
     * Null is ignored and duplicates are kept; the visible list only changes at the next show().
     */
    public void addAction(com.telnono.main.baseplatform.view.pop.IMActionPopupItem action) {
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * Only a non-empty list is marked dirty, so clearing an empty list does not force a rebuild.
     */
    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * Returns null for any out-of-range position, including when the list is empty.
     */
    public com.telnono.main.baseplatform.view.pop.IMActionPopupItem getAction(int position) {
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }
    // populate actions
    private void populateActions() {
        // Cleared first so the flag matches the adapter set just below.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;

                // Styling is applied only when a row is created; recycled rows keep their original
                // colour and size, so a later setUIStyle only affects new rows.
                if (convertView == null) {
                    textView = new TextView(mContext);

                    if(mUIStyle == 1 || mUIStyle == 3) {
                        textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                        textView.setGravity(Gravity.CENTER);
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(android.R.color.black));
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    // This call runs after the style branch, so it replaces the gravity chosen
                    // there on new rows.
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // Padding is in raw pixels, not dp.
                    textView.setPadding(0, 13, 0, 13);
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }

                // Title and drawable are set on every bind, because a recycled row still carries
                // the previous item's values.
                com.telnono.main.baseplatform.view.pop.IMActionPopupItem item = mActionItems.get(position);
                textView.setText(item.mTitle);
                if(item.mDrawable != null) {
                    textView.setCompoundDrawablePadding(10);
                    // Only the value 3 moves the drawable to the right; every other value keeps it
                    // on the left.
                    if(mImagePosition == 3) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.mDrawable, null);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                    }
                } else {
                    // Clears any drawable left over from a recycled row that showed an item with
                    // an image.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if(mUIStyle == 3) {
                        textView.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
                        textView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
                    } else {
                        textView.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
                        textView.setGravity(Gravity.CENTER);
                    }
                }
                return textView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }
        });
    }

    public int getUIStyle() {
        return mUIStyle;
    }

    /**
     * Does not mark the list dirty, so it takes effect only on row views created afterwards.
     */
    public void setUIStyle(int UIStyle) {
        mUIStyle = UIStyle;
    }

    /** popup click listener interface */
    public static interface OnPopItemClickListener {
        /**
         * Receives the tapped item and its index after the popup has been dismissed.
         */
        public void onItemClick(com.telnono.main.baseplatform.view.pop.IMActionPopupItem item, int position);
    }
}
