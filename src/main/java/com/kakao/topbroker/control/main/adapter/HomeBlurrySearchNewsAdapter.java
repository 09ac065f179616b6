/*
 * Shows news search results in a list, using a single row layout for every item. Each row
 * highlights the current key in its name and info text, shows the first image and first tag if
 * present, and formats the publish time. The key is read at bind time, so rows bound after setKey
 * use the new value.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BlurryMatchNewsResult;
import com.kakao.topbroker.control.main.utils.TextHighLight;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * @desc 模糊匹配 资讯（点进去显示）
 */

public class HomeBlurrySearchNewsAdapter extends MultiItemTypeRecyclerAdapter<BlurryMatchNewsResult> {

    /**
     * The search text to highlight. Changing it affects only rows bound afterwards.
     */
    private String key;


    public HomeBlurrySearchNewsAdapter(Context ctx) {
        super(ctx);
        addItemViewDelegate(new ItemViewDelegate<BlurryMatchNewsResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_blurry_search_news;
            }

            @Override
            public boolean isForViewType(BlurryMatchNewsResult result, int position) {
                // This is the only delegate, so it accepts every item.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BlurryMatchNewsResult result, int position) {
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvInfo = (TextView) holder.getView(R.id.tv_info);

                tvTitle.setText(TextHighLight.matcherSearchContent(result.getMatchName(), key));

                // Empty info only clears the text. Visibility is never changed here, so the info
                // view keeps whatever visibility the layout gives it.
                if (TextUtils.isEmpty(result.getMatchInfo())) {
                    tvInfo.setText("");
                } else {
                    tvInfo.setText(TextHighLight.matcherSearchContent(result.getMatchInfo(), key));
                }

                // Only the first image URL is shown. The picture is hidden when the list is null
                // or empty, and reused rows are reset either way.
                if (result.getImageUrls() != null && result.getImageUrls().size() > 0) {
                    AbImageDisplay.displayImage(result.getImageUrls().get(0), (ImageView) holder.getView(R.id.img_pic));
                    holder.setVisible(R.id.img_pic, true);
                } else {
                    holder.setVisible(R.id.img_pic, false);
                }
                // Only the first tag is shown, and the tag view is hidden when there are no tags.
                if (result.getTags() != null && result.getTags().size() > 0) {
                    holder.setText(R.id.tv_tag, result.getTags().get(0));
                    holder.setVisible(R.id.tv_tag, true);
                } else {
                    holder.setVisible(R.id.tv_tag, false);
                }

                // AbDateUtil formats the publish time straight into the time view.
                AbDateUtil.setHomeCommonTimeFormat((TextView) holder.getView(R.id.tv_time), result.getPublishTime());


            }
        });
    }


    public String getKey() {
        return key;
    }

    /**
     * Rows already bound keep their old highlighting until they are bound again.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
