/*
 * Shows a list of image URLs, each as a picture with an optional numbered caption. Tapping a
 * picture opens ActivityBigPic with a copy of every URL and the tapped index.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPicsAdapter extends CommonRecyclerviewAdapter<String> {

    /**
     * Set by the owning row before display; decides whether the numbered caption shows under each
     * picture.
     */
    private boolean isShowText ;

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    public OrderDetailPicsAdapter(Context context, List<String> mDatas) {
        super(context, R.layout.item_single_img, mDatas);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, String entity,final int position) {
        ImageView img_health = (ImageView) holder.getView(R.id.img);
        TextView tv_attention = (TextView) holder.getView(R.id.tv_attention_cnt);
        tv_attention.setVisibility(isShowText ? View.VISIBLE : View.GONE);
        // Captions count from one: position 0 is formatted into tb_certificate_image as 1.
        tv_attention.setText(String.format(BaseLibConfig.getString(R.string.tb_certificate_image), position+1));

        img_health.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, ActivityBigPic.class);
                // The full list and the tapped position are both passed, so the viewer opens at
                // the picture that was tapped.
                intent.putStringArrayListExtra("imgsUrl" , getImageList());
                intent.putExtra("whichPhoto" ,position);
                mContext.startActivity(intent);
            }
        });

        // Loads the image at this URL into the row's ImageView.
        ImageLoaderUtils.loadImage(entity, img_health);
    }

    private ArrayList<String > getImageList(){
        // A fresh ArrayList is filled with all current URLs on every tap, because
        // putStringArrayListExtra takes an ArrayList.
        ArrayList<String> stringList = new ArrayList<>();
        if (stringList.size() ==0){
            for (int i=0;  i<getItemCount(); i++) {
                stringList.add(getDatas().get(i));
            }
        }
       return stringList;
    }
}
