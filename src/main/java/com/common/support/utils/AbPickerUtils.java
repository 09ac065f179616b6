/*
 * Static helpers that open pop-up pickers (room type, date and time, year, sex, education, city,
 * country code, house attributes, commission, tags) and build the option lists that feed them.
 * Most pickers are seeded from the TextView's current text, or from a default when it is empty. On
 * confirm, their listener writes the chosen display string into the TextView's text and the chosen
 * id into its tag, then calls the optional PickCallback, which therefore always sees the updated
 * view. The list builders turn dictionary data, the country-code JSON kept in preferences, or
 * string resources into CommonModel id/name pairs. They are rebuilt on every call, so each picker
 * reflects the current data.
 */
package com.common.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.support.view.RoomPickerPopWin;
import com.common.support.view.TagPickPopWin;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.bean.get.BrokerDictionaryBean;
import com.kakao.topbroker.bean.get.CountryCodeBean;
import com.kakao.topbroker.bean.get.PropertyVOsBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.component.pickview.timepick.DatePickerPopWin;
import com.dorvono.rxlibui.component.pickview.timepick.TimePickerPopWin;
import com.dorvono.rxlibui.component.pickview.view.PickerItem;
import com.telnono.main.baseplatform.util.JsonParseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function : picker对话框工具类
 */
public class AbPickerUtils {

    //取消/确定按钮字体大小
    private final static int btnTextSize = 16;
    //显示内容按钮字体大小
    private final static int viewTextSize = 25;
    /**
     * Parsed once when the class loads and shared by every picker that uses the common style. The
     * second overload of showDayHourMinutePicker uses resource colours instead.
     */
    private final static int colorCancel = Color.parseColor("#999999");
    private final static int colorConfirm =  Color.parseColor("#0091e8");

    /**
     * 住房类型选择
     */
    public static void showRoomPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // The TextView's tag is passed as the origin selection and cast to String, so the tag must
        // be null or a String or the cast throws. The listener stores the display string as text
        // and the tag string as tag, for the next call to reuse.
        new RoomPickerPopWin.Builder(mActivity, new RoomPickerPopWin.OnRoomPickedListener() {
            @Override
            public void onRoomPickCompleted(String tagStr,String displayStr) {
                // Text is set before the tag, and both before the callback, so doWork reads the
                // new values.
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }
        }).textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(16) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .origin((String)textView.getTag())
                .build()
                .showPop(mActivity);
    }

    /**
     * 显示月日时分选择器
     */
    public static void showDayHourMinutePicker(Activity mActivity, final TextView textView, String date,final  PickCallback pickCallback) {
        // This listener formats the picked values as "month-day hour:minute" and ignores the year.
        new TimePickerPopWin.Builder(mActivity, new TimePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String year, String month, String day,String hour,String minute,String tag) {
                // An hour below 10 gets a "0" prepended by string concatenation (int 0 + "9" gives
                // "09"), while month, day and minute are used as given. For example month "3", day
                // "15", hour "9", minute "05" gives "3-15 09:05". Integer.parseInt throws if hour
                // is not numeric.
                String str = month + "-" + day+ " "+(Integer.parseInt(hour)<10 ? 0+hour : hour) + ":" + minute;
                textView.setText(str);
                textView.setTag(tag);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(16) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .dateChose(textView.getText().toString())
                .dateCurrent(new Date())
                .dateChose(date)
                .timeFormate("yyyy/MM")
                .build()
                .showPop(mActivity);
    }
    /**
     * Variant for callers that handle the result themselves: it takes the caller's listener as is
     * and never touches a TextView. Button labels are literal Chinese strings rather than
     * resources, and both buttons use the sys_blue colour. dayCnt is forwarded to the builder
     * unchanged.
     */
    public static void showDayHourMinutePicker(Activity mActivity, String date, int dayCnt,TimePickerPopWin.OnDatePickedListener listener) {
        new TimePickerPopWin.Builder(mActivity, listener).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(16) // pick view text size
                .colorCancel(mActivity.getResources().getColor(R.color.sys_blue)) //color of cancel button
                .colorConfirm(mActivity.getResources().getColor(R.color.sys_blue))//color of confirm button
                .dateCurrent(new Date())
                .dateChose(date)
                .timeFormate("yyyy/MM")
                .dayCnt(dayCnt)
                .build()
                .showPop(mActivity);
    }
    /**
     * Same flow and formatting as the three-argument TextView overload above, with dayCnt also
     * forwarded to the builder.
     */
    public static void showDayHourMinutePicker(Activity mActivity, final TextView textView, String date, int dayCnt,final  PickCallback pickCallback) {
        new TimePickerPopWin.Builder(mActivity, new TimePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String year, String month, String day,String hour,String minute,String tag) {
                // Same zero-padding rule as the other overload: only the hour is padded, by
                // prefixing "0" when its numeric value is under 10.
                String str = month + "-" + day+ " "+ (Integer.parseInt(hour)<10 ? 0+hour : hour) + ":" + minute;
                textView.setText(str);
                textView.setTag(tag);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(16) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .dateChose(textView.getText().toString())
                .dateCurrent(new Date())
                .dateChose(date)
                .timeFormate("yyyy/MM")
                .dayCnt(dayCnt)
                .build()
                .showPop(mActivity);
    }

    /**
     * 显示年月选择器
     */
    public static void showYearMonthPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // The current text seeds the picker, so it is expected in "yyyy/MM" form, matching the
        // timeFormate below.
        String date = textView.getText().toString();
        if (date.equals("")) {
            // getCurrentYear() adds 1 to AbStdDateUtils.getYear() and this subtracts 1, so the
            // default is "<AbStdDateUtils.getYear()>/01". For example, a year of Y gives "Y/01".
            date = (getCurrentYear() - 1) + "/01";
        }

        new DatePickerPopWin.Builder(mActivity, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day,String date) {
                // The day and the picker's own date string are ignored. The result is rebuilt as
                // "year/MM", with the month passed through format2LenStr. No tag is set for this
                // picker.
                String str = year + "/" + DatePickerPopWin.format2LenStr(month) + "";
                textView.setText(str);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }
        }).textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(viewTextSize) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .minYear(1980) //min year in loop
                .dateChose(date) // date chose when init popwindow
                .timeFormate("yyyy/MM")
                .showDayMonthYear(false)
                .build()
                .showPop(mActivity);
    }

    /**
     * Returns one more than AbStdDateUtils.getYear(). This value is the upper bound for the year
     * list and for the maxYear of the day pickers, so changing it shifts all of those ranges.
     */
    public static int getCurrentYear() {
        return AbStdDateUtils.getYear() + 1;
    }

    /**
     * 显示年月日选择器
     */
    public static void showYearMonthDayPicker(final Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Empty text falls back to "1990-01-01", which matches the "yyyy-MM-dd" format passed to
        // the builder. Non-empty text is expected in that same format.
        String date = textView.getText().toString();
        if (date.equals("")) {
            date = "1990-01-01";
        }

        new DatePickerPopWin.Builder(mActivity, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day,String date) {
                // Unlike the year/month picker, this one uses the picker's formatted date string
                // directly as the new text.
                textView.setText(date);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(viewTextSize) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .minYear(1950) //min year in loop
                .maxYear(getCurrentYear()) // max year in loop
                .dateChose(date) // date chose when init popwindow
                .showDayMonthYear(true)
                .timeFormate("yyyy-MM-dd")
                .build()
                .showPop(mActivity);

    }

    /**
     * Context-based variant with a caller-supplied listener, so the TextView is only read for the
     * initial date and is never written here. The maximum year is getCurrentYear()+1, one higher
     * than the Activity overload. showPop receives the context cast to Activity, so a non-Activity
     * context throws ClassCastException.
     */
    public static void showYearMonthDayPicker(final Context mContext, final TextView textView, DatePickerPopWin.OnDatePickedListener listener) {
        String date = textView.getText().toString();
        if (date.equals("")) {
            date = "1990-01-01";
        }

        new DatePickerPopWin.Builder(mContext, listener)
                .textConfirm(BaseLibConfig.getString(R.string.sys_affirm)) //text of confirm button
                .textCancel(BaseLibConfig.getString(R.string.sys_cancel)) //text of cancel button
                .btnTextSize(btnTextSize) // button text size
                .viewTextSize(viewTextSize) // pick view text size
                .colorCancel(colorCancel) //color of cancel button
                .colorConfirm(colorConfirm)//color of confirm button
                .minYear(1950) //min year in loop
                .maxYear(getCurrentYear()+1) // max year in loop
                .dateChose(date) // date chose when init popwindow
                .showDayMonthYear(true)
                .timeFormate("yyyy-MM-dd")
                .build()
                .showPop((Activity) mContext);

    }


    /**
     * 显示年份选择框
     */
    public static void showYearPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // The default is built as "2000" plus the sys_year suffix, the same pattern getYearModel
        // uses for names, so it can match an entry. A non-empty text replaces it and is expected
        // in that same pattern.
        String selectedDate = "2000" + BaseLibConfig.getString(R.string.sys_year);
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            selectedDate = textView.getText().toString();
        }
        // The listener writes the display name (year plus suffix) as text and the bare year id as
        // tag.
        new CommonPickPopWinLoop<>(mActivity, selectedDate, getYearModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * Builds one entry per year, with the plain year number as id and the year followed by the
     * sys_year string as name.
     */
    private static List<CommonModel> getYearModel(){
        List<CommonModel> list = new ArrayList<>();
        // The condition i < getCurrentYear() + 1 makes the range 1970 to getCurrentYear()
        // inclusive, and it is re-evaluated on every iteration. For example, if getCurrentYear()
        // returns Y+1, the list runs from 1970 to Y+1, which is Y-1968 entries.
        for (int i = 1970; i < getCurrentYear() + 1; i++) {
            CommonModel model = new CommonModel();
            model.setId(i + "");
            model.setName(i + BaseLibConfig.getString(R.string.sys_year));
            list.add(model);
        }
        return list;
    }

    /**
     * 选择性别-不带loop
     */
    public static void showSexPickerNoLoop(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Seeded with the current display text, so a previously picked "male"/"female" name can
        // match. The tag receives the id "1" or "2" from getSexModel.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getSexModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 选择学历
     */
    public static void showStudyPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Same flow as the sex picker: the initial selection is matched against the display text,
        // and the tag receives ids "1" to "6" from getStudyLevelModel.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getStudyLevelModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * Maps a country-code id such as "+44" back to its display name by a linear scan. It rebuilds
     * the list from preferences on each call and returns "" when no id matches, including when the
     * stored list is empty. isFilter must match the list the picker will show, or a filtered-out
     * id yields "".
     */
    public static String getNameById(String countryId, boolean isFilter) {
        List<CommonModel> list = getCountryModel(isFilter);
        for (CommonModel model : list
                ) {
            if (model.getId().equals(countryId)) {
                return model.getName();
            }
        }
        return "";
    }

    /**
     * 选择城市
     */
    public static void showDstPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // City picker over the three fixed entries from getDstModel. The tag gets the id "1" to
        // "3".
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getDstModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * Here the TextView holds the "+code" id as its text, not the display name. The id is
     * translated to its display name to seed the picker. On confirm, the id is written back as
     * text and no tag is set.
     */
    public static void showCountryCodePickerNotTag(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        String text = getNameById(textView.getText().toString(), false);
        new CommonPickPopWinLoop<>(mActivity, text, getCountryModel(false), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                // Writing the id (for example "+44") rather than the display name keeps the text
                // in the form getNameById expects on the next call.
                textView.setText(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 国别码字典数据
     *
     * @param mActivity
     * @param textView
     * @param isFilter
     */
    public static void showCountryCodePicker(Activity mActivity, final TextView textView, boolean isFilter, final PickCallback pickCallback) {
        // Same round trip as showCountryCodePickerNotTag: the "+code" text is mapped to its name
        // for the initial selection.
        String text = getNameById(textView.getText().toString(), isFilter);
        new CommonPickPopWinLoop<>(mActivity, text, getCountryModel(isFilter), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                // The roles are reversed from most pickers here: the id goes to the text and the
                // display name goes to the tag.
                textView.setText(tagStr);
                textView.setTag(displayStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 国别码字典数据
     *
     * @param view
     * @param textView
     * @param isFilter
     */
    public static void showCountryCodePicker2(View view, final TextView textView, boolean isFilter, final PickCallback pickCallback) {
        // Same as showCountryCodePicker, but the context comes from the given View and the pop-up
        // is shown against that View, so no Activity is needed.
        String text = getNameById(textView.getText().toString(), isFilter);
        new CommonPickPopWinLoop<>(view.getContext(), text, getCountryModel(isFilter), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(tagStr);
                textView.setTag(displayStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(view);
    }


    ////////////////////////////////数据处理////////////////////////////////////
    public static List<CommonModel> getCountryModel(boolean isFilter) {
        // The country list is read as a JSON string from preferences and parsed with a TypeToken
        // into List<CountryCodeBean>. A null or empty parse result leaves the returned list empty.
        String countryCodeStr = PreferencesUtil.getInstance().getCountryCode();
        List<CountryCodeBean> countryCodeBeanList = JsonParseUtils.jsonToBean(countryCodeStr, new TypeToken<List<CountryCodeBean>>() {
        }.getType());
        List<CommonModel> list = new ArrayList<>();
        // This braceless if governs the whole for loop below, so a null list skips the loop
        // without throwing.
        if (null != countryCodeBeanList && countryCodeBeanList.size() > 0)
            for (int i = 0; i < countryCodeBeanList.size(); i++) {
                // With isFilter set, entries whose moduleType is 0 are dropped. Without it, every
                // entry is kept.
                if (isFilter && countryCodeBeanList.get(i).getModuleType() == 0) {
                    continue;
                }
                // For country C with code 44, the name is "C +44" and the id is "+44". The "+"
                // prefix is part of the id, so lookups through getNameById must include it.
                String str = countryCodeBeanList.get(i).getCountry() + " " + ("+" + countryCodeBeanList.get(i).getCountryCode());
                CommonModel commonModel = new CommonModel();
                commonModel.setName(str);
                commonModel.setId("+" + countryCodeBeanList.get(i).getCountryCode());
                list.add(commonModel);
            }
        return list;
    }

    /**
     * Fixed two-entry list: id "1" for the male string and id "2" for the female string.
     */
    public static List<CommonModel> getSexModel() {
        List<CommonModel> list = new ArrayList<>();
        CommonModel model = new CommonModel();
        model.setId("1");
        model.setName(BaseLibConfig.getString(R.string.sys_male));
        list.add(model);

        model = new CommonModel();
        model.setId("2");
        model.setName(BaseLibConfig.getString(R.string.sys_female));
        list.add(model);
        return list;
    }

    /**
     * 学历
     */
    public static List<CommonModel> getStudyLevelModel() {
        // Ids are the 1-based positions "1" to "6", in the order of the tb_education resources
        // listed below. Reordering the array changes which id each level gets.
        List<CommonModel> list = new ArrayList<>();
        String[] studyLevel = {BaseLibConfig.getString(R.string.tb_education_1), BaseLibConfig.getString(R.string.tb_education_2), BaseLibConfig.getString(R.string.tb_education_3),
                BaseLibConfig.getString(R.string.tb_education_4), BaseLibConfig.getString(R.string.tb_education_5), BaseLibConfig.getString(R.string.tb_education_6)};
        for (int i = 0; i < studyLevel.length; i++) {
            CommonModel model = new CommonModel();
            model.setId((i + 1) + "");
            model.setName(studyLevel[i]);
            list.add(model);
        }
        return list;
    }

    /**
     * 新房类型:普宅，别墅等
     */
    private static List<CommonModel> getHouseTypeModel() {
        // Only entries with a non-negative dictionary key are kept, so a key of -1 or lower never
        // appears as an option. getHouseType() must return a non-null list, since size() is called
        // on it directly.
        List<CommonModel> list = new ArrayList<>();
        List<BrokerDictionaryBean> houseBeanList = AbTypeUtils.newInstance().getHouseType();
        for (int i = 0; i < houseBeanList.size(); i++) {
            if(houseBeanList.get(i).getDictionaryKey()>-1){
                CommonModel model = new CommonModel();
                model.setId(houseBeanList.get(i).getDictionaryKey() + "");
                model.setName(houseBeanList.get(i).getDictionaryValue());
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 物业类型:普宅别墅等
     */
    private static List<CommonModel> getPropertyTypeModel() {
        List<CommonModel> list = new ArrayList<>();
        // Same non-negative-key filter as getHouseTypeModel, applied to the property dictionary.
        List<BrokerDictionaryBean> houseBeanList = AbTypeUtils.newInstance().getProperty();
        for (int i = 0; i < houseBeanList.size(); i++) {
            if(houseBeanList.get(i).getDictionaryKey()>-1){
                CommonModel model = new CommonModel();
                model.setId(houseBeanList.get(i).getDictionaryKey() + "");
                model.setName(houseBeanList.get(i).getDictionaryValue());
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 新房物业类型:普宅别墅等
     * @param list
     * @return
     */
    private static List<CommonModel> getNewPropertyTypeModel(List<PropertyVOsBean> list) {

        // Each PropertyVOsBean becomes one option, with its propertyId as the id. The list
        // argument must be non-null.
        List<CommonModel> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommonModel model = new CommonModel();
            model.setId(list.get(i).getPropertyId()+"");
            model.setName(list.get(i).getPropertyName());
            dataList.add(model);
        }
        return dataList;
    }

    /**
     * 二手房/租房标签
     * @param isSale
     * @return
     */
    private static List<CommonModel> getHouseTagModel(boolean isSale) {
        List<CommonModel> list = new ArrayList<>();
        // isSale chooses the sell-tag dictionary, otherwise the rent-tag dictionary. Unlike the
        // house-type lists, no key filter is applied here.
        List<BrokerDictionaryBean> houseBeanList = null;
        if (isSale) {
            houseBeanList = AbTypeUtils.newInstance().getHouseSellTag();
        } else {
            houseBeanList = AbTypeUtils.newInstance().getHouseRentTag();
        }

        for (int i = 0; i < houseBeanList.size(); i++) {
            CommonModel model = new CommonModel();
            model.setId((houseBeanList.get(i).getDictionaryKey() + ""));
            model.setName(houseBeanList.get(i).getDictionaryValue());
            list.add(model);
        }
        return list;
    }

    /**
     * 佣金
     */
    private static List<CommonModel> getCommisionModel() {
        // Nine commission options with ids "1" to "9" in resource order. showCommissionPicker
        // later splits each name on whitespace, so each name needs at least two
        // whitespace-separated parts.
        List<CommonModel> list = new ArrayList<>();
        String[] strs = {BaseLibConfig.getString(R.string.tb_commission_1), BaseLibConfig.getString(R.string.tb_commission_2), BaseLibConfig.getString(R.string.tb_commission_3), BaseLibConfig.getString(R.string.tb_commission_4),
                BaseLibConfig.getString(R.string.tb_commission_5), BaseLibConfig.getString(R.string.tb_commission_6), BaseLibConfig.getString(R.string.tb_commission_7), BaseLibConfig.getString(R.string.tb_commission_8),
                BaseLibConfig.getString(R.string.tb_commission_9)};
        for (int i = 0; i < strs.length; i++) {
            CommonModel model = new CommonModel();
            model.setId((i + 1) + "");
            model.setName(strs[i]);
            list.add(model);
        }
        return list;
    }


    /**
     * 城市列表
     */
    public static List<CommonModel> getDstModel() {
        // Three fixed city options with 1-based ids taken from their array position.
        List<CommonModel> list = new ArrayList<>();
        String[] strs = {BaseLibConfig.getString(R.string.estate_hn_city_1), BaseLibConfig.getString(R.string.estate_hn_city_2),
                BaseLibConfig.getString(R.string.estate_hn_city_3)};
        for (int i = 0; i < strs.length; i++) {
            CommonModel model = new CommonModel();
            model.setId((i + 1) + "");
            model.setName(strs[i]);
            list.add(model);
        }
        return list;
    }

    ////////////////////////////////////////////////////////////////////////


    /**
     * 选择房屋类型
     */
    public static void showHouseTypePicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Standard pattern: the current text seeds the selection, then the display name goes to
        // text and the dictionary key to tag.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getHouseTypeModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 获取物业类型
     */
    public static void showPropertyTypePicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Same pattern over property types that have non-negative keys.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getPropertyTypeModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }
    /**
     * 获取新房物业类型
     */
    public static void showNewPropertyTypePicker(Activity mActivity, List<PropertyVOsBean> list, final TextView textView, final PickCallback pickCallback) {
        // Same pattern over the caller's PropertyVOsBean list, converted by
        // getNewPropertyTypeModel.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getNewPropertyTypeModel(list), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 佣金选择，选中项按空白拆分为文本和标签
     * @param mActivity
     * @param textView
     */
    public static void showCommissionPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {

        // The tag is cast to String, so a non-String tag throws. An empty or null tag gets a
        // default resource string, so the formatted seed below always has a second part.
        if(TextUtils.isEmpty((String)textView.getTag())){
            textView.setTag(mActivity.getResources().getString(R.string.house_add_commission_share_use));
        }
        // The text and tag are joined with the format resource to rebuild the full option name as
        // the initial selection. Together with the split in the listener, this lets the text/tag
        // pair round-trip.
        String formatString = String.format(BaseLibConfig.getString(R.string.helper_cooperation_commission_format), textView.getText().toString(), textView.getTag());
        new CommonPickPopWinLoop<>(mActivity, formatString, getCommisionModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String idStr, String nameStr) {
                // The picked name is split on runs of whitespace: the first token becomes the text
                // and the second becomes the tag. For example, "A B" gives text "A" and tag "B". A
                // name without whitespace makes index 1 throw ArrayIndexOutOfBoundsException.
                textView.setText(nameStr.split("\\s+")[0]);
                textView.setTag(nameStr.split("\\s+")[1]);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 房屋装修
     */
    public static List<CommonModel> getHouseDecorateModel() {
        // Maps every decoration dictionary entry to an option with no key filter. The dictionary
        // list must be non-null.
        List<CommonModel> list = new ArrayList<>();
        List<BrokerDictionaryBean> houseDecorateBeanList = AbTypeUtils.newInstance().getHouseDecorate();
        for (int i = 0; i < houseDecorateBeanList.size(); i++) {
            CommonModel model = new CommonModel();
            model.setId((houseDecorateBeanList.get(i).getDictionaryKey() + ""));
            model.setName(houseDecorateBeanList.get(i).getDictionaryValue());
            list.add(model);
        }
        return list;
    }


    public static void showHouseDecotatePicker(Activity mActivity, final TextView textView, final PickCallback pickCallback) {
        // Standard pattern: the display name goes to text and the dictionary key to tag.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getHouseDecorateModel(), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }
    /**
     * 房屋状态：字典值按“/”拆分，type为1取前半部分，为0取后半部分
     */
    public static List<CommonModel> getHouseStatusModel(int type) {
        // Each dictionary value is split on "/". For a value "A/B", type 1 gives the name "A" and
        // type 0 gives "B". Any other type leaves the name "". With type 0, a value that has no
        // "/" throws ArrayIndexOutOfBoundsException.
        List<CommonModel> list = new ArrayList<>();
        List<BrokerDictionaryBean> data = AbTypeUtils.newInstance().getHouseStatus();
        for (int i = 0; i < data.size(); i++) {
            CommonModel model = new CommonModel();
            model.setId(data.get(i).getDictionaryKey() +"");
            String[] strArr = data.get(i).getDictionaryValue().split("/");
            String str = "";
            if (type == 1) {
                str = strArr[0];
            } else if (type == 0) {
                str = strArr[1];
            }
            model.setName(str);
            list.add(model);
        }
        return list;
    }

    public static void showHouseStatusPicker(Activity mActivity, final TextView textView, int saleType, final PickCallback pickCallback) {
        // saleType is passed straight through as the type for getHouseStatusModel, so only 1 or 0
        // produce non-empty names.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), getHouseStatusModel(saleType), new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 加载公共的picker，与id相关的
     * @param mActivity
     * @param textView
     * @param pickCallback
     * @param list
     */
    public static void showCommonPicker(Activity mActivity, final TextView textView, final PickCallback pickCallback, List<CommonModel>  list) {
        // Generic form of the standard pattern for any caller-built list. Ids end up as tags, so
        // the list ids should be the values the caller expects to read back.
        new CommonPickPopWinLoop<>(mActivity, textView.getText().toString(), list, new CommonPickPopWinLoop.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(String tagStr,String displayStr) {
                textView.setText(displayStr);
                textView.setTag(tagStr);
                if(null != pickCallback){
                    pickCallback.doWork(textView);
                }
            }

        }).showPop(mActivity);
    }

    /**
     * 加载公共的picker，与id相关的
     * @param mActivity
     * @param displayStr
     * @param list
     */
    public static void showCommonPicker(Activity mActivity, String displayStr, final CommonPickPopWinLoop.OnPickCompletedListener pickCallback, List<CommonModel>  list) {
        // Returns silently when no listener is given, so no picker appears at all in that case.
        if(null == pickCallback) return;
        // The display string is the last constructor argument here. The overload at 734 passes it
        // second.
        new CommonPickPopWinLoop<>(mActivity, list, pickCallback, displayStr).showPop(mActivity);
    }

    /**
     * 加载公共的picker，与id相关的
     * @param mActivity
     * @param displayStr
     * @param pickCallback
     * @param list
     */
    public static void showCommonPicker(Activity mActivity, String displayStr, List<? extends PickerItem> list
            ,@Nullable CommonPickPopWinLoop.OnPickCompletedListener pickCallback) {
        // Unlike the overload above, a null listener is allowed and the picker is still shown.
        new CommonPickPopWinLoop<>(mActivity, list, pickCallback, displayStr).showPop(mActivity);
    }

    /**
     * 加载公共的picker，与id相关的
     */
    public static void showCommonPicker(Activity mActivity, List<? extends PickerItem> list
            ,@Nullable CommonPickPopWinLoop.OnPickCompletedListener pickCallback, String displayStr) {
        // Same inputs as the previous overload, but with the display string placed second in the
        // constructor call.
        new CommonPickPopWinLoop<>(mActivity, displayStr, list, pickCallback).showPop(mActivity);
    }

    /**
     * 房源标签picker
     * @param mActivity
     * @param listData
     * @param isSale
     * @param pickCallback
     */
    public static void showTagPicker(Activity mActivity, List<CommonModel> listData, boolean isSale, final PickCallback2 pickCallback) {
        // listData is passed along with the full tag list for the chosen sale or rent type.
        // pickCallback is not null-checked, so it must be non-null or confirming throws.
        new TagPickPopWin(mActivity, listData, getHouseTagModel(isSale), new TagPickPopWin.OnPickCompletedListener() {
            @Override
            public void onPickCompleted(List<CommonModel> strList) {
                pickCallback.doWork(strList);
            }

        }).showPop(mActivity);
    }

    /**
     * 封装回调
     */

    public interface PickCallback {
        /**
         * Called after the TextView's text (and usually its tag) has been updated with the pick.
         */
        void doWork(TextView textView);
    }

    public interface PickCallback1 {
        void doWork(TextView textView, String str);
    }
    public interface PickCallback2 {
        /**
         * Receives the list of tags chosen in showTagPicker.
         */
        void doWork(List<CommonModel> strList);
    }

    public static void showSelelctTagPicker(Activity mActivity, final View view, PickCallback2 pickCallback2) {

    }

}
