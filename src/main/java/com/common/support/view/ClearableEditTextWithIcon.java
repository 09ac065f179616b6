/*
 * EditText that shows a delete icon at its right edge while it holds text, clears itself when that
 * icon is tapped, and can show an icon on the left. It listens to its own touches and text
 * changes: each text change re-runs manageClearButton to add or remove the delete icon, and
 * afterTextChanged passes the edit on to an EditCallBack if one is set.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telsarel.broker.R;
import com.telnono.main.baseplatform.view.EditCallBack;

public class ClearableEditTextWithIcon extends EditText implements View.OnTouchListener, TextWatcher {
    /**
     * Assigned in every constructor before init, which sizes it and may place it.
     */
    private final Drawable deleteImage;
    private Drawable icon;
    private boolean showDelete = true;
    private EditCallBack editCallBack;

    public ClearableEditTextWithIcon(Context context) {
        super(context);
        deleteImage = getResources().getDrawable(R.drawable.ico_dele);
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteImage = getResources().getDrawable(R.drawable.ico_dele);
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        deleteImage = getResources().getDrawable(R.drawable.ico_dele);
        init();
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Only the touch handler follows this flag at once; the drawables change on the next
     * manageClearButton, which does nothing while the flag is false.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        if (showDelete) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    private void init() {
        setOnTouchListener(this);
        addTextChangedListener(this);
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        manageClearButton();
    }

    public void setIconResource(int resource) {
        icon = getResources().getDrawable(resource);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The icon reaches the view only through manageClearButton, so it is placed only while
        // showDelete is true.
        manageClearButton();
    }

    void manageClearButton() {
        if (showDelete) {
            if (getText().toString().equals(""))
                removeClearButton();
            else
                addClearButton();
        }
    }

    public void removeClearButton() {
        // Keeps the top and bottom drawables and puts the icon, null if none was set, on the left.
        this.setCompoundDrawables(icon, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    void addClearButton() {
        this.setCompoundDrawables(icon, getCompoundDrawables()[1], deleteImage, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // The hit zone is a strip at the right as wide as the icon, e.g. width 600, right padding
        // 20 and a 48-pixel icon need x above 532.
        if (event.getX() > getWidth() - getPaddingRight() - deleteImage.getIntrinsicWidth()) {
            // Clearing the text also re-runs manageClearButton through onTextChanged.
            setText("");
            removeClearButton();
        }
        // Returning false lets EditText still handle the touch for focus and cursor placement.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        manageClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editCallBack != null) {
            editCallBack.afterTextChanged(this, s);
        }
    }

    public void setEditCallBack(EditCallBack callBack) {
        this.editCallBack = callBack;
    }
}
