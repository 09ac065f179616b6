/*
 * Lists customers for picking, with a letter header above the first customer of each letter group,
 * but only when not in search mode. The current search key is highlighted in the level label,
 * demand types and name. A check icon marks customers found in the externally supplied selection
 * list. The header logic assumes the data is already sorted by first letter.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.support.view.HeadImageView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.control.main.utils.TextHighLight;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class CustomerSelectAdapter extends MultiItemTypeRecyclerAdapter<BrokerCustomer> {

    /**
     * Search text passed to the highlighter on each bind; null until setKey is called.
     */
    private String key;
    private boolean mIsSearch;
    /**
     * Kept by reference; membership uses BrokerCustomer.equals via List.contains.
     */
    private List<BrokerCustomer> selectCustomer;

    public CustomerSelectAdapter(Context context,boolean isSearch){
        super(context);
        this.mIsSearch=isSearch;

        addItemViewDelegate(new ItemViewDelegate<BrokerCustomer>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_select_customer;
            }

            @Override
            public boolean isForViewType(BrokerCustomer item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BrokerCustomer brokerCustomer, int position) {
                // The index comes from indexOf rather than the position argument, so with equal
                // items the first match's index decides the header.
                if(!mIsSearch&&isFirstSection(getDatas().indexOf(brokerCustomer))){
                    holder.setText(R.id.tv_character,brokerCustomer.getFirstLetter());
                    holder.setVisible(R.id.tv_character, true);
                    holder.setVisible(R.id.tv_line, false);
                }else{
                    holder.setVisible(R.id.tv_character, false);
                    holder.setVisible(R.id.tv_line, true);
                }

                TextView tvLevel = (TextView) holder.getView(R.id.tv_level);
                View viewTagLine=holder.getView(R.id.view_tag_line);
                TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
                //客户等级
                if(brokerCustomer.getLevel()>0){
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText(TextHighLight.matcherSearchContent(brokerCustomer.getLevelLabel(), key));
                }else{
                    tvLevel.setVisibility(View.GONE);
                }

                //需求列表
                if(brokerCustomer.getDemandTypes()!=null&&brokerCustomer.getDemandTypes().size()!=0){
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(TextHighLight.matcherSearchContent(AbStringUtils.listToStr(brokerCustomer.getDemandTypes()," "), key));
                }else{
                    tvTag.setVisibility(View.GONE);
                }

                //中间线条
                viewTagLine.setVisibility((tvLevel.getVisibility()==View.VISIBLE&&tvTag.getVisibility()==View.VISIBLE)?View.VISIBLE:View.GONE);

                HeadImageView headImageView= (HeadImageView) holder.getView(R.id.img_pic);
                TextView tv_customer_name= (TextView) holder.getView(R.id.tv_customer_name);
                tv_customer_name.setText(TextHighLight.matcherSearchContent(brokerCustomer.getCustomerName(),key));
                headImageView.setUrl(brokerCustomer.getPicUrl(),brokerCustomer.getCustomerName(),brokerCustomer.getGender());
                if(selectCustomer!=null&&selectCustomer.contains(brokerCustomer)){
                    holder.setImageResource(R.id.img_select,R.drawable.ico_yes);
                }else{
                    holder.setImageResource(R.id.img_select,R.drawable.ico_on);
                }
            }
        });
    }

    /**
     * Does not refresh the list; the new key applies on the next bind.
     */
    public void setKey(String key) {
        this.key = key;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first letter, e.g. 'A' gives 65; an empty first-letter
        // string throws StringIndexOutOfBoundsException.
        return getDatas().get(position).getFirstLetter().charAt(0);
    }

    /**
     * 判断当前位置是否为第一个
     */
    public boolean isFirstSection(int position) {
        // Position 0 is always a header; later rows are headers when their letter differs from the
        // previous row's, e.g. A, A, B gives true, false, true.
        return position == 0 || getSectionForPosition(position) != getSectionForPosition(position - 1);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan returning the first index whose upper-cased first letter matches, or -1 when
        // none does.
        for (int i = 0; i < getDatas().size(); i++) {
            String sortStr = getDatas().get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectCustomer(List<BrokerCustomer> selectCustomer) {
        this.selectCustomer = selectCustomer;
        // Refreshes only when there are items to redraw.
        if (getItemCount()>0){
            notifyDataSetChanged();
        }
    }
}
