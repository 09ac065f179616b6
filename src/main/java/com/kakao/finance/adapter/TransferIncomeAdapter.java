/*
 * Lists incoming transfer records (IncomeBean) in a sticky-header list, grouping consecutive rows
 * by the year and month parsed from createTime. Rows show the title plus the day-formatted time
 * and a plus-signed amount. Headers show the year-formatted time of their row. refreshSections
 * precomputes parallel arrays of section start positions and labels for the SectionIndexer
 * methods, so it must run on the displayed list before any section query.
 */
package com.kakao.finance.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kakao.finance.util.TimeUtils;
import com.kakao.finance.view.stickylistview.StickyListHeadersAdapter;
import com.kakao.finance.vo.IncomeBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TransferIncomeAdapter extends AbstractAdapter implements StickyListHeadersAdapter, SectionIndexer {
    protected int _loadmoreText = R.string.loading;
    protected int _loadFinishText = R.string.loading_no_more;
    private String textColor = "#000000";
    /**
     * Holds the ascending start position of each month group, paired index for index with
     * mSectionLetters.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;

    public TransferIncomeAdapter(Context mContext, Handler mHandler) {
        super(mContext, mHandler);
    }

    /**
     * Indices must be built first because getSectionLetters reads mSectionIndices. The list must
     * be non-empty, since getSectionIndices reads its first element.
     */
    public void refreshSections(List<IncomeBean> list) {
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
        IncomeBean bean = (IncomeBean) getItem(position);
        String timer = TimeUtils.formatDayTime(bean.getCreateTime());
        holder.title_sub.setText(bean.getTitle() + "  " + timer);
        holder.title.setText(bean.getTitle());
        // This appends the raw double, so an amount read as 12.5 shows "+12.5" with no fixed
        // decimal places.
        holder.price_sum.setText("+" + CooperationUtils.getDouble(bean.getAmount()));
        return convertView;
    }

    /**
     * Besides returning the label for status codes 1 to 3, it stores a matching color in textColor
     * as a side effect. Any other code returns an empty label and resets the color to #000000.
     */
    private String getStatusString(int statusCode) {
        String status = "";
        if (statusCode == 1) {
            textColor = "#808080";
            status = context.getString(R.string.withdraw_settle_wait);
        } else if (statusCode == 2) {
            textColor = "#93DE77";
            status = context.getString(R.string.withdraw_settled);
        } else if (statusCode == 3) {
            textColor = "#F0553A";
            status = context.getString(R.string.withdraw_settle_fail);
        } else {
            textColor = "#000000";
            status = "";
        }
        return status;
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
        IncomeBean bean = (IncomeBean) getItem(position);
        holder.text.setText(TimeUtils.formatYearTime(bean.getCreateTime()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows in the same month share one yyyyMM id, which puts them under a single sticky
        // header.
        int yearMonth = getYearAndMonth(((IncomeBean) getList().get(position)).getCreateTime());
        return yearMonth;
    }

    private int[] getSectionIndices(List<IncomeBean> list) {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int lastYearMonth = getYearAndMonth(list.get(0).getCreateTime());
        sectionIndices.add(0);
        // Walks the list once and records every index where the month changes, so a month gets one
        // section only if its rows are contiguous. For example, months {A,A,B,B,B,A} give sections
        // at 0, 2 and 5.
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

    private String[] getSectionLetters(List<IncomeBean> list) {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = TimeUtils.formatYearTime(list.get(mSectionIndices[i]).getCreateTime());
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections it returns position 0. Otherwise the section number is clamped into
        // range, so with indices {0,3,7} section 9 maps to 7 and section -1 maps to 0.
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
        // Finds the first section that starts after position and returns the one before it. With
        // indices {0,3,7}, position 5 gives 1, position 8 gives 2, and a negative position gives
        // -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Keeps the text before the first space, splits it on '-', and joins the first two parts, so a
     * "yyyy-MM-dd HH:mm:ss" value becomes the integer yyyyMM. Input with no '-' or with non-digit
     * parts throws.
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
