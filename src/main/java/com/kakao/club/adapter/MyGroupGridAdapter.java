/*
 * Binds each joined group's title and icon into a grid cell. While shake mode is on, every cell
 * wobbles and shows a delete button that reports the cell's position to the registered listener.
 * The shake flag is read only in getView, so after calling setShake the caller must refresh the
 * adapter (for example with notifyDataSetChanged from ArrayAdapter). Only then are visible cells
 * rebound, which starts or clears their animations.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.vo.group.MyJoinedGroupVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.List;
import java.util.Random;

/**
 * The adapter of gridview
 * 我圈儿的grid
 */

public class MyGroupGridAdapter extends ArrayAdapter<MyJoinedGroupVO> {
    private Context context;
    /**
     * Changing this flag affects a cell only when getView binds it again.
     */
    private boolean isShake = false;
    /**
     * Optional; while it is null, taps on a delete button do nothing.
     */
    private DeleteBtnClickListener listener;

    public MyGroupGridAdapter(Context context, int resource, List<MyJoinedGroupVO> mGroupList) {
        super(context, resource, mGroupList);
        this.context = context;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isShake() {
        return isShake;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled cell reuses the holder stored in its tag, so the findViewById lookups run
        // once per inflated layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_group_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyJoinedGroupVO myJoinedGroupVO = getItem(position);
        holder.tvGroupName.setText(myJoinedGroupVO.title);
        ImageLoaderUtils.loadImageDefault(myJoinedGroupVO.iconImage, holder.imageView, R.drawable.de_pic);
        // Cells are recycled, so both branches must set the animation and the delete button's
        // visibility. Otherwise a reused cell could keep an earlier wobble or delete button.
        if (isShake) {
            startShake(convertView);
            holder.btnDelete.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind so it captures this cell's current
            // position, not the position from an earlier binding of the same view.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onDeleteBtnClick(position);
                    }
                }
            });
        } else {
            convertView.clearAnimation();
            holder.btnDelete.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isShake) {
                    return;
                }
            }
        });
        return convertView;
    }


    /**
     * The null guard would leave every field null, but getView always passes an inflated view.
     */
    private class ViewHolder {
        TextView tvGroupName;
        ImageView imageView;
        ImageView btnDelete;

        public ViewHolder(View convertView) {
            if (convertView == null) {
                return;
            }
            imageView = (ImageView) convertView.findViewById(R.id.imageView);
            tvGroupName = (TextView) convertView.findViewById(R.id.tvName);
            btnDelete = (ImageView) convertView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * A random starting direction per cell keeps neighbouring cells from swinging in step. For
     * example, isRight true rotates from -2 to 2 degrees about the cell centre. Each swing lasts
     * 100 ms, then reverses, and repeats until clearAnimation is called.
     */
    private void startShake(View view) {
        Random random = new Random();
        boolean isRight = random.nextBoolean();
        float fromDegrees = 0;
        float toDegrees = 0;
        float pivotXValue = 0.5f;
        float pivotYValue = 0.5f;
        fromDegrees = isRight ? -2 : 2;
        toDegrees = isRight ? 2 : -2;

        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, pivotXValue,
                Animation.RELATIVE_TO_SELF, pivotYValue);
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE); // 将反方向添加到动画
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * Receives the adapter position of the cell whose delete button was tapped.
     */
    public interface DeleteBtnClickListener {
        void onDeleteBtnClick(int position);
    }

    public void setDeleteBtnClickListener(DeleteBtnClickListener listener) {
        this.listener = listener;
    }
}
