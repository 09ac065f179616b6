/*
 * Binds customers into selectable rows that show the name and gender, the first phone number, a
 * selection mark and a row of demand tags. setTags builds region, price, area and room tags and
 * colors each one by that factor's match flag. It also sets the row to 85 dp high when tags show
 * and 55 dp when they do not. Row clicks pass the row view's id and the holder to the adapter
 * listener.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;

import java.util.ArrayList;

public class Recommend2CustomersAdapter extends CommonRecyclerviewAdapter<CustomerListItemBean>
{

    public Recommend2CustomersAdapter(Context context)
    {
        super(context, R.layout.item_recommend_to_customer);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CustomerListItemBean item, final int position)
    {
        AbNameAndGenderUtils.setTextViewCustomerName((TextView) holder.getView(R.id.tv_customer_name) , item.getCustomerName() , item.getGender());
        setTags(holder, item);
        if(AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone()))
        {
            holder.setText(R.id.tv_tel , AbStringUtils.nullOrString(item.getBrokerCustomerPhone().get(0).getVisiablePhone()));
        }else
        {
            // Cleared so that a recycled row does not keep another customer's phone.
            holder.setText(R.id.tv_tel , "");
        }

        // The mark follows the item's selected flag. This adapter only reads that flag and never
        // changes it.
        if(item.isSelected())
        {
            holder.setImageResource(R.id.iv_select , R.drawable.ico_yes);
        }else
        {
            holder.setImageResource(R.id.iv_select , R.drawable.ico_on);
        }

        AbViewUtil.setOnclickLis(holder.getConvertView(), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(getAdapterListener() != null)
                {
                    getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                }
            }
        });
    }

    private void setTags(ViewRecycleHolder holder, CustomerListItemBean item)
    {
        ArrayList<Tag> tags = new ArrayList<>();

        // The region tag is added only when the region name is non-empty.
        if(!AbStringUtils.nullOrString(item.getRegionName()).equals(""))
        {
            Tag regionTag = new Tag();
            regionTag.setTitle(item.getRegionName());
            setTag(regionTag , item.isMatchRegion());
            tags.add(regionTag);
        }


        // The bounds are divided by 10000 only to test which of them are set and to print the
        // lower bound; the raw upper or lower value goes to getTotalPrice.
        float minPrice = item.getMinPrice() / 10000F;
        float maxPrice = item.getMaxPrice() / 10000F;
        Tag priceTag = new Tag();
        // No bounds gives the unlimited label, an upper or lower bound alone adds the below or
        // above string, and two bounds give a range. For min 1500000 and max 3000000, minPrice is
        // 150.0 and the title is "150-" followed by getTotalPrice(3000000).
        if(minPrice <= 0 && maxPrice <= 0)
        {
            priceTag.setTitle(BaseLibConfig.getString(R.string.assistant_price_unlimited));
        }else if(minPrice <= 0 && maxPrice > 0)
        {
            priceTag.setTitle(AbCommissionUtils.getTotalPrice(item.getMaxPrice()) + BaseLibConfig.getString(R.string.sys_below));
        }else if(minPrice > 0 && maxPrice <= 0)
        {
            priceTag.setTitle(AbCommissionUtils.getTotalPrice(item.getMinPrice())+ BaseLibConfig.getString(R.string.sys_above));
        }else
        {
            priceTag.setTitle(AbCommissionUtils.flaotToInt(minPrice) + "-" + AbCommissionUtils.getTotalPrice(item.getMaxPrice()));
        }
        setTag(priceTag, item.isMatchPrice());
        tags.add(priceTag);

        float minArea = item.getMinArea();
        float maxArea = item.getMaxArea();
        Tag areaTag = new Tag();
        // These branches cover every mix of positive and non-positive bounds. For example, min 0
        // and max 90 gives "90" plus the area unit and the below string.
        if(minArea > 0 && maxArea > 0)
        {
            areaTag.setTitle(AbCommissionUtils.flaotToInt(minArea) + "-" + AbCommissionUtils.flaotToInt(maxArea) + BaseLibConfig.getString(R.string.sys_area_unit));
        }else if(minArea <= 0 && maxArea <= 0)
        {
            areaTag.setTitle(BaseLibConfig.getString(R.string.assistant_area_unlimited));
        }else if(minArea <= 0 && maxArea > 0)
        {
            areaTag.setTitle(AbCommissionUtils.flaotToInt(maxArea) + BaseLibConfig.getString(R.string.sys_area_unit)
                    + BaseLibConfig.getString(R.string.sys_below));
        }else if(minArea > 0 && maxArea <= 0)
        {
            areaTag.setTitle(AbCommissionUtils.flaotToInt(minArea) + BaseLibConfig.getString(R.string.sys_area_unit)
                    + BaseLibConfig.getString(R.string.sys_above));
        }
        setTag(areaTag, item.isMatchArea());
        tags.add(areaTag);

        // The room tag is added only when the room name is non-empty.
        if(!AbStringUtils.nullOrString(item.getRoomName()).equals(""))
        {
            Tag roomTag = new Tag();
            roomTag.setTitle(item.getRoomName());
            setTag(roomTag, item.isMatchRoom());
            tags.add(roomTag);
        }

        // Price and area tags are always added, so tags has at least two entries and the tag
        // list's visibility depends only on the score.
        if(tags.size() > 0 && item.getScore() > 0)
        {
            TagListView matchFacters = (TagListView) holder.getView(R.id.tagList);
            matchFacters.setVisibility(View.VISIBLE);
            matchFacters.setTagsNew(tags);
            // New layout params replace the row's existing ones on each bind: 85 dp high when tags
            // show, 55 dp otherwise, with the same 15 dp left padding in both cases.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AbScreenUtil.dip2px(85));
            holder.getConvertView().setPadding(AbScreenUtil.dip2px(15) , 0 ,0 ,0);
            holder.getConvertView().setLayoutParams(layoutParams);
        }else
        {
            holder.setVisible(R.id.tagList , false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AbScreenUtil.dip2px(55));
            holder.getConvertView().setPadding(AbScreenUtil.dip2px(15), 0 ,0 ,0);
            holder.getConvertView().setLayoutParams(layoutParams);
        }
    }

    private void setTag(Tag tag , boolean isMatch)
    {
        // Matched factors get blue text on the matched background; the others get grey text on the
        // unmatched background.
        if(isMatch)
        {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched);
        }else
        {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched);
        }
    }
}
