/*
 * Binds one PicUrlAndDescObj to a picture page with an optional caption, through Holder's
 * createView and UpdateUI pair. An instance built with a SecondHouseDetail joins each picture URL
 * to the detail's image server URL through AbUrlUtils.getImgUrl; one built with a list uses the
 * URLs as given. Tapping the picture collects every URL and description of the list, or of the
 * detail's own picture list, and opens ActivityImageWithDescription at the tapped position.
 * createView must run before UpdateUI, which writes into the views that createView finds.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUrlUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.holder.Holder;
import com.kakao.second.bean.PicUrlAndDescObj;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.house.ActivityImageWithDescription;
import com.kakao.topbroker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 图片
 */

public class SencondHouseHolderView implements Holder<PicUrlAndDescObj> {
    private ImageView imageView;
    private TextView tv_desc;
    /**
     * Saved in createView and later cast to Activity in lookBigImg, so the context passed to
     * createView must be an Activity.
     */
    private Context mContext;
    List<PicUrlAndDescObj> list;
    private SecondHouseDetail secondHouseDetail;

    /**
     * Sets only the detail source; list stays null.
     */
    public SencondHouseHolderView(SecondHouseDetail secondHouseDetail) {
        this.secondHouseDetail = secondHouseDetail;
    }

    /**
     * Sets only the list source; secondHouseDetail stays null, so URLs are displayed unchanged.
     */
    public SencondHouseHolderView(List<PicUrlAndDescObj> list) {
        this.list = list;
    }

    @Override
    public View createView(Context context) {
        this.mContext = context;
        View viewPagerItem = LayoutInflater.from(context).inflate(R.layout.assistant_item_house_pic, null);
        imageView = (ImageView) viewPagerItem.findViewById(R.id.img_pic);
        tv_desc = (TextView) viewPagerItem.findViewById(R.id.tv_desc);
        return viewPagerItem;
    }


    @Override
    public void UpdateUI(final Context context, final int position, final PicUrlAndDescObj img) {
        //数据绑定
        if (secondHouseDetail != null) {
            AbImageDisplay.display(imageView, AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), img.getPicUrl()));
        } else
            AbImageDisplay.display(imageView, img.getPicUrl());
        // A null or empty description hides the caption, so no empty gap is left under the
        // picture.
        if (TextUtils.isEmpty(img.getPicDescription())) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(img.getPicDescription());
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The list takes precedence over the detail. If neither source has a picture list,
                // the tap opens nothing.
                if (list != null)
                    lookBigImg(list, position);
                else if (secondHouseDetail != null && secondHouseDetail.getPicUrlAndDescObjList() != null)
                    lookBigImg(secondHouseDetail.getPicUrlAndDescObjList(), position);

            }
        });
    }

    public void lookBigImg(List<PicUrlAndDescObj> mList, final int position) {
        ArrayList<String> pickList = new ArrayList<String>();
        // Keys are list indexes, so each description lines up with the URL at the same index in
        // pickList.
        Map<Integer, String> scanMap = new HashMap<Integer, String>();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                // Uses the same URL rule as UpdateUI, so the viewer loads the same addresses the
                // page displays.
                if (secondHouseDetail == null)
                    pickList.add(mList.get(i).getPicUrl());
                else pickList.add(AbUrlUtils.getImgUrl(secondHouseDetail.getImgServerUrl(), mList.get(i).getPicUrl()));
                scanMap.put(i, mList.get(i).getPicDescription());
            }
            // Reached only for a non-null list; position selects the picture that opens first.
            ActivityImageWithDescription.startForResult((Activity) mContext, false, position, pickList, scanMap);
        }
    }

}
