/*
 * Lists the share categories a micro store can show, each with a display name from string
 * resources and an integer code. Static helpers choose the categories offered in the filter list,
 * map a code back to its constant, sort a code into article or house, and build a title that has a
 * rendered label badge in front of it.
 */
package com.kakao.topbroker.control.microstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.ShareType;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;
import java.util.List;

public enum MicroStoreHouseType {
    /**
     * Codes do not follow declaration order (NET_NEW is 2, SECOND is 3), so look a code up through
     * getWithValue rather than ordinal().
     */
    ALL(BaseLibConfig.getString(R.string.txt_share_type_all), 0),
    NEW(BaseLibConfig.getString(R.string.txt_share_type_new_house), 1),
    SECOND(BaseLibConfig.getString(R.string.txt_share_type_second_house), 3),
    SOJOURN(BaseLibConfig.getString(R.string.txt_share_type_sojourn), 5),
    RENT(BaseLibConfig.getString(R.string.txt_share_type_rent_house), 6),
    VILLAGE(BaseLibConfig.getString(R.string.txt_share_type_village), 9),
    INFORMATION(BaseLibConfig.getString(R.string.txt_share_type_information), 22),
    FEATURES(BaseLibConfig.getString(R.string.txt_share_type_features), 23),
    EVENT(BaseLibConfig.getString(R.string.txt_share_type_event), 24),
    NET_NEW(BaseLibConfig.getString(R.string.txt_share_type_net_new_house), 2),
    NET_SECOND(BaseLibConfig.getString(R.string.txt_share_type_net_second_house), 4),
    NET_RENT(BaseLibConfig.getString(R.string.txt_share_type_net_rent_house), 7),
    AGENT_HOUSE(BaseLibConfig.getString(R.string.txt_share_type_agent_house), 8);

    private String name;
    private int value;


    /**
     * Names are fetched once, when the enum class is first initialized, and the stored strings do
     * not change after that.
     */
    private MicroStoreHouseType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * ALL heads the list only when isSpecialized is true; SOJOURN comes before SECOND, and the
     * NET_ types and AGENT_HOUSE are never offered, so the list has 8 or 9 entries.
     */
    public static List<MicroStoreHouseType> getTypeBeanList(boolean isSpecialized) {
        List<MicroStoreHouseType> microStoreHouseTypeList = new ArrayList<>();
        if (isSpecialized) {
            microStoreHouseTypeList.add(ALL);
        }
        microStoreHouseTypeList.add(NEW);
        microStoreHouseTypeList.add(SOJOURN);
        microStoreHouseTypeList.add(SECOND);
        microStoreHouseTypeList.add(RENT);
        microStoreHouseTypeList.add(VILLAGE);
        microStoreHouseTypeList.add(INFORMATION);
        microStoreHouseTypeList.add(FEATURES);
        microStoreHouseTypeList.add(EVENT);
        return microStoreHouseTypeList;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over every constant; an unknown code such as 10 falls back to ALL, the same as 0
     * does.
     */
    public static MicroStoreHouseType getWithValue(int value) {
        for (MicroStoreHouseType item : MicroStoreHouseType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }

        return ALL;
    }

    public String getName() {
        return name;
    }


    /**
     * True only for codes 22, 23 and 24.
     */
    public static boolean isArticle(int houseType){
        return houseType == MicroStoreHouseType.INFORMATION.getValue()
                || houseType ==MicroStoreHouseType.FEATURES.getValue()
                || houseType ==MicroStoreHouseType.EVENT.getValue();
    }

    /**
     * True for the code of every constant except ALL and the three article types, so 0, 22 and
     * unknown codes give false.
     */
    public static boolean isHouse(int houseType){
        return houseType == MicroStoreHouseType.NEW.getValue()
                || houseType ==MicroStoreHouseType.SECOND.getValue()
                || houseType == MicroStoreHouseType.SOJOURN.getValue()
                || houseType ==MicroStoreHouseType.RENT.getValue()
                || houseType ==MicroStoreHouseType.VILLAGE.getValue()
                || houseType ==MicroStoreHouseType.NET_NEW.getValue()
                || houseType ==MicroStoreHouseType.NET_SECOND.getValue()
                || houseType == MicroStoreHouseType.NET_RENT.getValue()
                || houseType ==MicroStoreHouseType.AGENT_HOUSE.getValue() ;
    }


    /**
     * 根据shareType的tag在标题前地前面加个图片显示
     * 图片上是文字
     *
     * @param context 上下文
     * @param tag     shareType
     * @param title   标题
     */
    public static SpannableString getTagString(Context context, ShareType tag, String title) {

        // Without a tag the title comes back with no padding and no image.
        if (tag == null) {
            return new SpannableString(title);
        }
        // Two leading spaces: the image span covers only the first, and the second keeps the badge
        // apart from the title.
        SpannableString spannableString = new SpannableString("  " + title);
        View view = View.inflate(context, R.layout.tag_home_front, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tag);
        GradientDrawable drawable = new GradientDrawable();
        // The 2dp rounded background is filled with the tag's color string; Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        drawable.setCornerRadius(AbScreenUtil.dip2px(2.0F));
        drawable.setColor(Color.parseColor(tag.getShareTypeLabelBgColor()));
        tvTag.setBackground(drawable);
        tvTag.setText(tag.getShareTypeLabel());
        // Measuring with UNSPECIFIED on both axes gives the badge its natural size, and laying it
        // out at that size lets a view that was never attached be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // If no cache bitmap is produced, the result is just the title with two spaces in front.
        if (bitmap != null) {
            Drawable drawable2 = new BitmapDrawable(bitmap);
            // The bounds use the laid-out view size, which matches the bitmap, and ALIGN_BASELINE
            // sits the badge on the text baseline.
            drawable2.setBounds(0, 0, view.getWidth(), view.getHeight());
            spannableString.setSpan(new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE), 0, 1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
