/*
 * Lists withdrawal records (CashOutBean) in a sticky-header list grouped by the year and month of
 * createTime, using the same section and header logic as the income list. Each row shows a fixed
 * withdraw title, the day-formatted time, the record's own status name and a minus-signed amount.
 * refreshSections has to run on the displayed list before fast-scroll sections are queried.
 */
package com.kakao.finance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kakao.finance.util.TimeUtils;
import com.kakao.finance.view.stickylistview.StickyListHeadersAdapter;
import com.kakao.finance.vo.CashOutBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TransferOutAdapter extends AbstractAdapter implements StickyListHeadersAdapter, SectionIndexer {
    protected int _loadmoreText = R.string.loading;
    protected int _loadFinishText = R.string.loading_no_more;
    private String textColor = "#000000";
    /**
     * Holds the ascending first positions of each month group, paired index for index with
     * mSectionLetters.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;

    public TransferOutAdapter(Context mContext, Handler mHandler) {
        super(mContext, mHandler);
    }

    /**
     * Order matters because getSectionLetters indexes the list through mSectionIndices. An empty
     * list fails at list.get(0) in getSectionIndices.
     */
    public void refreshSections(List<CashOutBean> list) {
        this.mSectionIndices = getSectionIndices(list);
        this.mSectionLetters = getSectionLetters(list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bargin_list_item, parent,
                    false);
            holder.price_sum = (TextView) convertView.findViewById(R.id.price_num);
            holder.title_sub = (TextView) convertView.findViewById(R.id.sub_title);
            holder.title = (TextView) convertView.findViewById(androidx.media.R.id.title);
            holder.line = (TextView) convertView.findViewById(com.obratro.uikit.R.id.line);
            holder.transfer_tv_status = (TextView) convertView.findViewById(R.id.transfer_tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CashOutBean bean = (CashOutBean) getItem(position);
        String timer = TimeUtils.formatDayTime(bean.getCreateTime());
        holder.title_sub.setText(timer);
        holder.transfer_tv_status.setVisibility(View.VISIBLE);
        holder.transfer_tv_status.setText(bean.getStatusName());
        // The color comes from the textColor field, which starts at #000000 and is not reassigned
        // in this class.
        holder.transfer_tv_status.setTextColor(Color.parseColor(textColor));
        holder.title.setText(context.getString(R.string.withdraw_withdraw));
        // The "-" is prefixed to the plain double string, so an amount read as 30.0 shows "-30.0".
        holder.price_sum.setText("-" + CooperationUtils.getDouble(bean.getAmount()));
        return convertView;
    }

    protected boolean loadMoreHasBg() {
        return true;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CashOutBean bean = (CashOutBean) getItem(position);
        holder.text.setText(TimeUtils.formatYearTime(bean.getCreateTime()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Every row in a month gets the same yyyyMM value, so those rows share one sticky header.
        int yearMonth = getYearAndMonth(((CashOutBean) getList().get(position)).getCreateTime());
        return yearMonth;
    }

    private int[] getSectionIndices(List<CashOutBean> list) {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int lastYearMonth = getYearAndMonth(list.get(0).getCreateTime());
        sectionIndices.add(0);
        // Adds a section start wherever the month differs from the previous row, so months
        // {A,B,B,C} give {0,1,3}. A month that reappears later starts a new section.
        for (int i = 1, size = list.size(); i < size; i++) {
            int thisYearMonth = getYearAndMonth(list.get(i).getCreateTime());
            if (thisYearMonth != lastYearMonth) {
                sectionIndices.add(i);
                lastYearMonth = thisYearMonth;
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private String[] getSectionLetters(List<CashOutBean> list) {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Each label comes from the first row of its section, formatted by
            // TimeUtils.formatYearTime.
            letters[i] = TimeUtils.formatYearTime(list.get(mSectionIndices[i]).getCreateTime());
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        Log.i("sectiontest", mSectionLetters.toString());
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // Empty indices return 0; other requests are clamped into range, so with {0,1,3} section
        // 10 gives 3.
        if (mSectionIndices.length == 0) {
            return 0;
        }
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section whose start is at or before position. With {0,1,3}, position 2
        // gives 1, and position 3 or more gives 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Keeps only the date before the first space, splits it on '-', and joins the year and month
     * before parsing, so rows from the same month compare equal as ints.
     */
    public Integer getYearAndMonth(String time) {
        String s1[] = time.split(" ");
        String s2[] = s1[0].split("-");
        String ss = s2[0] + s2[1];
        return Integer.parseInt(ss);
    }

    class ViewHolder {
        TextView price_sum;
        TextView title, title_sub, line, transfer_tv_status;
    }

    class HeaderViewHolder {
        TextView text;
    }
}
