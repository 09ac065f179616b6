/*
 * Pages through room type pictures, with each page built from a zoomable image view loaded from
 * the bean's picture URL. The list is supplied through setList; a null list counts as zero pages.
 * Long-pressing a page passes its position to the callback given at construction, so the callback
 * must be non-null by the time a page is long-pressed. Each page view is added to the container
 * when it is created and removed when the pager destroys it.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RoomTypesBean;
import com.kakao.topbroker.widget.ZoomableImageView;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<RoomTypesBean> list;
    private LayoutInflater mInflater;
    private Context context;

    public OnClickPagerAdapterCallBack callback;

    public ImagePagerAdapter(Context context,OnClickPagerAdapterCallBack callback) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    public List<RoomTypesBean> getList() {
        return list;
    }

    public void setList(List<RoomTypesBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The page count comes from the list on every call.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a simple identity
        // check is enough to match a view to its key.
        return (view == object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View mImageView = mInflater.inflate(R.layout.image_viewpager_item, null);
        ZoomableImageView imageView = (ZoomableImageView) mImageView.findViewById(R.id.adv_image);
        ImageLoaderUtils.loadImage(list.get(position).getPicUrl(), imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onClickCallBack(position);
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still run afterwards.
                return false;
            }
        });
        // The page is added to the container at wrap-content size.
        container.addView(mImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view added in instantiateItem, so removing it from the
        // container releases that page.
        container.removeView((View) object);
    }

    public interface OnClickPagerAdapterCallBack {
        public void onClickCallBack(int pos);
    }

}
