/*
 * Turns an array of names into a grouped list with a title row per sort letter, for a
 * pinned-section list view. setData builds one SortModel per name with a letter taken from its
 * pinyin spelling. It keeps that full list in sourceDateList and passes it through getSortModels,
 * which sorts it with PinyinComparator and puts a TITLE_TYPE header in front of each run of equal
 * letters. filterData narrows sourceDateList and regroups it the same way. groupList is scratch
 * state that both paths rebuild. The single-argument constructor creates the parser, comparator
 * and lists that these methods need.
 */
package com.common.support.view.citylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Rows currently shown, with header and content rows mixed in display order.
     */
    private List<SortModel> list = null;
    private Context mContext;
    /**
     * One header model per distinct sort letter; every getSortModels call clears and refills it.
     */
    private List<SortModel> groupList;
    /**
     * Full, unfiltered list from the last setData; filterData searches this list, not the shown
     * rows.
     */
    private List<SortModel> sourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public static final int TITLE_TYPE = 0;
    public static final int CONTENT_TYPE = 1;

    public SortAdapter(Context mContext) {
        this.mContext = mContext;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        groupList = new ArrayList<SortModel>();
        sourceDateList = new ArrayList<SortModel>();
        list = new ArrayList<>();
    }

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public SortModel getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view always comes from a row of the same type, because the list view recycles by
     * getItemViewType, so each holder matches its layout.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        final SortModel mContent = list.get(position);
        View resultView = view;
        switch (type) {
            case TITLE_TYPE:
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.city_list_select_item_head, null);
                    viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.catalog.setText(mContent.getSortLetters());
                resultView = view;
                break;
            case CONTENT_TYPE:
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.city_list_select_item, null);
                    viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.tvTitle.setText(mContent.getName());
                resultView = view;
                break;
        }
        return resultView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type is read from the model, where getSortModels stored it as TITLE_TYPE or
     * CONTENT_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    final static class ViewHolder {
        TextView catalog;
        TextView tvTitle;
    }

    public void setData(String[] data) {
        sourceDateList = filledData(data);
        List<SortModel> groupModel = getSortModels(sourceDateList);
        this.list = groupModel;
        notifyDataSetChanged();
    }

    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first letter, for example 65 for "A";
        // getPositionForSection expects the same code.
        return list.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Rows are grouped, so the first match for a letter is its header row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 when no row starts with that letter, including the case of an empty list.
        return -1;
    }

    /**
     * Uppercases the first non-blank character; for example " beijing" gives "B", and anything
     * outside A–Z gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    public void filterData(String filterStr) {
        // A row is kept if its name contains filterStr, or if its uppercased pinyin spelling
        // starts with the uppercased filter. For example, the filter "be" keeps a name whose
        // spelling starts with "BE". An empty filter keeps every row of sourceDateList.
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        updateListView(getSortModels(filterDateList));
    }

    /**
     * 对mDateList进行排序，分组
     */
    @NonNull
    private List<SortModel> getSortModels(List<SortModel> mDateList) {
        // groupList is a field, so it must be cleared first; otherwise headers left over from the
        // last call would be repeated. The list passed in is sorted in place.
        groupList.clear();
        List<SortModel> lastList = new ArrayList<>();
        Collections.sort(mDateList, pinyinComparator);
        String temp = "";
        for (int i = 0; i < mDateList.size(); i++) {
            SortModel sortModel = mDateList.get(i);

            // The first entry always opens a group. After that, a header is added each time the
            // letter changes. Sorting keeps equal letters next to each other, so each letter gets
            // exactly one header. An empty list yields no headers and an empty result.
            if (i == 0) {
                temp = sortModel.getSortLetters();
                SortModel mHead = new SortModel();
                mHead.setSortLetters(temp);
                mHead.setType(TITLE_TYPE);
                groupList.add(mHead);
            }

            if (!TextUtils.equals(temp, sortModel.getSortLetters())) {
                temp = sortModel.getSortLetters();
                SortModel mHead = new SortModel();
                mHead.setSortLetters(temp);
                mHead.setType(TITLE_TYPE);
                groupList.add(mHead);
            }
        }

        // Each header is followed by every entry with its letter, in sorted order. For example,
        // entries with letters [A, A, B] give [head A, A1, A2, head B, B1].
        for (int i = 0; i < groupList.size(); i++) {
            SortModel mHead = groupList.get(i);
            lastList.add(mHead);
            for (int j = 0; j < mDateList.size(); j++) {
                SortModel sortModel = mDateList.get(j);

                if (TextUtils.equals(mHead.getSortLetters(), sortModel.getSortLetters())) {
                    // This also marks the original models as content rows, so getItemViewType can
                    // tell them apart from headers.
                    sortModel.setType(CONTENT_TYPE);
                    lastList.add(sortModel);
                }
            }
        }

        return lastList;
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] data) {
        // Each name gets a sort letter. A pinyin spelling whose first seven characters are
        // "unknown" gets "☆". A spelling starting with A–Z gets that letter in upper case, so
        // "beijing" gives "B". Any other spelling gets "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data[i]);
            String sortString = "";

            // sortString holds the seven-character prefix only when the spelling has at least
            // seven characters. Shorter spellings always fall to the first-character branch below.
            if (pinyin.length() >= 7) {
                sortString = pinyin.substring(0, 7);
            }

            if (!"unknown".equals(sortString)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else if ("unknown".equals(sortString)) {
                sortModel.setSortLetters("☆");
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // 0 is TITLE_TYPE, so only the header rows stay pinned at the top while scrolling.
        return viewType == 0;
    }
}
