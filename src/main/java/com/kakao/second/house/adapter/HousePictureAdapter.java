/*
 * Shows house pictures as equal squares, plus an add tile, from PicWithDescriptionBean items.
 * Items typed TYPE_NORMAL load either their local path or the server URL joined with their picture
 * path. Items typed TYPE_ADD show the add icon as a background instead. Both delegates share
 * item_house_picture, so each one clears what the other may have left in a recycled view.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.second.bean.PicWithDescriptionBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class HousePictureAdapter extends MultiItemTypeRecyclerAdapter<PicWithDescriptionBean> {

    public static final int TYPE_NORMAL=0;
    public static final int TYPE_ADD=1;

    /**
     * Base URL for remote pictures; getImgServerUrl appends the slash so the bean's picUrl joins
     * directly, e.g. base S and path p give S/p.
     */
    private String imgServerUrl;

    public String getImgServerUrl() {
        return imgServerUrl+"/";
    }

    public void setImgServerUrl(String imgServerUrl) {
        this.imgServerUrl = imgServerUrl;
    }

    /**
     * length is the tile size in pixels, and each tile is drawn as a square of length minus 10dp;
     * for example, length 300 on a screen where 10dp is 20px gives a 280 by 280 tile.
     */
    public HousePictureAdapter(Context context, final int length) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<PicWithDescriptionBean>() {

            @Override
            public boolean isForViewType(PicWithDescriptionBean picWithDescriptionBean, int position) {
                return picWithDescriptionBean.getType()==TYPE_NORMAL;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_house_picture;
            }

            @Override
            public void convert(ViewRecycleHolder holder, PicWithDescriptionBean bean, int position) {
                ImageView imageView= holder.getView(R.id.iv_picture);
                ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
                imageView.setLayoutParams(layoutParams);
                layoutParams.height=layoutParams.width=length-AbScreenUtil.dip2px(10);
                // Clears the add-icon background that a recycled add tile may still carry.
                imageView.setBackgroundResource(0);
                // Center crop is applied only when the adapter holds more than one item; a single
                // picture keeps whatever scale type its view already has.
                if (getItemCount()!=1){
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Local pictures load from getLocalUrl(); remote ones load from the server URL
                // with the slash plus getPicUrl().
                ImageLoaderUtils.loadImage(bean.isLocal()?bean.getLocalUrl():getImgServerUrl()+bean.getPicUrl(),(ImageView)holder.getView(R.id.iv_picture));
            }

        });


        addItemViewDelegate(new ItemViewDelegate<PicWithDescriptionBean>() {

            @Override
            public boolean isForViewType(PicWithDescriptionBean picWithDescriptionBean, int position) {
                return picWithDescriptionBean.getType()==TYPE_ADD;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_house_picture;
            }

            @Override
            public void convert(ViewRecycleHolder holder, PicWithDescriptionBean bean, int position) {
                ImageView imageView= holder.getView(R.id.iv_picture);
                ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
                imageView.setLayoutParams(layoutParams);
                layoutParams.height=layoutParams.width=length-AbScreenUtil.dip2px(10);
                // Removes any picture left from a recycled normal tile before the add icon is set.
                imageView.setImageBitmap(null);
                imageView.setBackgroundResource(R.drawable.ico_add_pic);
            }

        });
    }

}
