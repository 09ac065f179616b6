/*
 * Shows customers in a list sectioned by first letter, where a row's section is the character code
 * of its upper-cased first letter. convert turns the adapter position into a data index and asks
 * the two section methods whether this row is the first with its letter. The first row gets a
 * letter header and later rows get a divider line. It also fills the name and gender, the first
 * phone number and a head image, and passes row clicks to the adapter listener.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.common.support.utils.KKGlideImageLoader;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ChooseCustomerAdapter extends CommonRecyclerviewAdapter<CustomerListItemBean> implements SectionIndexer
{
    public ChooseCustomerAdapter(Context context)
    {
        super(context, R.layout.item_choose_customer);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CustomerListItemBean item, final int position)
    {
        // headCount is subtracted because the section methods index the data list, not adapter
        // positions that count header rows.
        int realPos = position - headCount;
        int currentSection = getPositionForSection(getSectionForPosition(realPos));
        // A row starts its section when it is the first item with its letter. For letters a, A, b
        // at indexes 0, 1, 2, index 0 shows the header "a" and index 1 shows a divider.
        if(realPos == currentSection)
        {
            holder.setVisible(R.id.line, false);
            holder.setVisible(R.id.tv_classify , true);
            holder.setText(R.id.tv_classify , item.getFirstLetter());
        }else
        {
            holder.setVisible(R.id.line, true);
            holder.setVisible(R.id.tv_classify , false);
        }

        AbNameAndGenderUtils.setTextViewCustomerName((TextView) holder.getView(R.id.tv_customer_name) , item.getCustomerName() , item.getGender());

        if(AbPreconditions.checkNotEmptyList(item.getBrokerCustomerPhone()))
        {
            holder.setText(R.id.tv_phone , AbStringUtils.nullOrString(item.getBrokerCustomerPhone().get(0).getVisiablePhone()));
        }else
        {
            // The text is cleared so that a recycled row does not keep the previous customer's
            // phone.
            holder.setText(R.id.tv_phone , "");
        }

        KKGlideImageLoader imageLoader = new KKGlideImageLoader(mContext);
        // The boolean argument is true only for gender 2.
        imageLoader.displayImageGlideHead(AbStringUtils.nullOrString(item.getPicUrl()), item.getGender() == 2, (ImageView) holder.getView(R.id.img_pic));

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

    @Override
    public Object[] getSections()
    {
        // No section labels are supplied; headers come from convert's own position check.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex)
    {
        // Scans the list in order on every call and returns the first index whose upper-cased
        // first letter has code sectionIndex, or -1 if none matches. Each first letter must be
        // non-empty, because charAt(0) is read.
        int listSize = getDatas().size();
        for (int i = 0; i < listSize; i++)
        {
            char ch = getDatas().get(i).getFirstLetter().toUpperCase().charAt(0);
            if (ch == sectionIndex)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // Takes a data index, not an adapter position. The section is the char code of the
        // upper-cased first letter.
        return getDatas().get(position).getFirstLetter().toUpperCase().charAt(0);
    }
}
