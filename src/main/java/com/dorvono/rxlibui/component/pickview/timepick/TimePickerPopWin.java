/*
 * Shows a pop-up picker of day, hour and 10-minute slot for choosing a time after a given current
 * moment, and hands the chosen values to a listener on confirm. The Builder collects options and
 * the constructor copies them; setSelectedTime then fills the day lists and preselects positions
 * before initView binds the three wheels. The wheel listeners and onClick share dayPos, hourPos
 * and minutePos, which are indexes into the lists currently shown. The hour and minute lists are
 * rebuilt whenever the day or hour moves into or out of today's trimmed range. The static
 * timeFormate is shared by all instances and by the static helpers.
 */
package com.dorvono.rxlibui.component.pickview.timepick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerPopWin extends BasePopWindow implements View.OnClickListener {

    private String textCancel;
    private String textConfirm;
    private int colorCancel;
    private int colorConfirm;
    private int btnTextsize;//text btnTextSize of cancel and confirm button
    private int viewTextSize;
    private Context mContext;
    private OnDatePickedListener mListener;
    /**
     * Static, so every constructor overwrites it for all instances; getLongFromyyyyMMdd and
     * getStrDate format with whatever value was set last.
     */
    private static String timeFormate = "yyyy-MM-dd";

    public View contentView;
    public Button cancelBtn;
    public Button confirmBtn;
    public LoopView dayLoopView;
    public LoopView hourLoopView;
    public LoopView minuteLoopView;
    public View pickerContainerV;

    /**
     * Whether today leads the day list; isStartWithToday clears it from 23:50 on, when no
     * 10-minute slot is left today, and every trimming rule below applies only while it is true.
     */
    private boolean isStartWithToday = true;
    /**
     * These are indexes into the lists currently shown, not clock values: with today's hours
     * trimmed at 14:20, hourPos 0 means hour 14.
     */
    private int dayPos = 0;
    private int hourPos = 0;
    private int minutePos = 0;
    /**
     * Days listed beyond tomorrow and the day after; getDayList decrements it when today is added,
     * so one call builds dayCnt + 2 entries, 30 for the default 28.
     */
    private int dayCnt = 28;
    private boolean showDayMonthYear;
    /**
     * The moment treated as now; today's hours and minutes are trimmed against it.
     */
    private Date dateCurrent;

    /**
     * Parallel lists: dayList holds the labels on the wheel and dayListWithYear the matching
     * yyyy-MM-dd string at the same index, which onClick splits into year, month and day.
     */
    private List<String> dayList = new ArrayList<>();
    private List<String> dayListWithYear = new ArrayList<>();
    /**
     * These are the same instances handed to the hour and minute wheels, so onClick reads exactly
     * what is shown; the init methods clear and refill them rather than replace them.
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();


    //Default values
    private static final int DEFAULT_MIN_YEAR = 1900;

    /**
     * Order matters: setSelectedTime builds the day lists and preselected positions that initView
     * then binds. The builder's timeFormate goes into the static field and so affects every
     * instance.
     */
    public TimePickerPopWin(Context context, Builder builder) {
        super(context);
        this.dayCnt = builder.dayCnt;
        this.textCancel = builder.textCancel;
        this.textConfirm = builder.textConfirm;
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.btnTextsize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.showDayMonthYear = builder.showDayMonthYear;
        this.dateCurrent = builder.dateCurrent;
        this.timeFormate = builder.timeFormate;
        setSelectedTime(builder.dateChose);
        initView();
    }

    @Override
    protected View getConView(Context context) {
        // The only place contentView is assigned; initView reads it, so this must have run first.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        return contentView;
    }


    private void initView() {
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_one);
        hourLoopView = (LoopView) contentView.findViewById(R.id.picker_two);
        minuteLoopView = (LoopView) contentView.findViewById(R.id.picker_three);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        dayLoopView.setTextSize(viewTextSize);
        hourLoopView.setTextSize(viewTextSize);
        minuteLoopView.setTextSize(viewTextSize);

        // Only today has a trimmed hour list, so moving onto today (item 0) or off it (previous
        // dayPos 0) rebuilds hours and minutes and resets both positions to 0; between other days
        // the full lists stay and the old positions are kept.
        dayLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                if (isStartWithToday && (item == 0 || dayPos == 0)) {
                    dayPos = item;
                    hourPos = 0;
                    minutePos = 0;
                    initHourPickerView();
                    initMinutePickerView();
                } else {
                    dayPos = item;
                }
            }
        });
        // Moving onto or off the first hour rebuilds minutes, since only the first hour of today
        // is trimmed; on other days getMinuteList returns all six slots and the minute position is
        // still reset to 0.
        hourLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                if (isStartWithToday && (item == 0 || hourPos == 0)) {
                    hourPos = item;
                    minutePos = 0;
                    initMinutePickerView();
                } else {
                    hourPos = item;
                }
            }
        });
        minuteLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });
        // Hours depend on dayPos and minutes on dayPos and hourPos, so this order keeps each list
        // built from current positions.
        initDayPickerView();
        initHourPickerView();
        initMinutePickerView();

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // A tap on the content view itself reaches onClick and dismisses like cancel.
        contentView.setOnClickListener(this);

        cancelBtn.setTextColor(colorCancel);
        confirmBtn.setTextColor(colorConfirm);
        cancelBtn.setTextSize(btnTextsize);
        confirmBtn.setTextSize(btnTextsize);

        // Empty text keeps the layout's own button text.
        if (!TextUtils.isEmpty(textConfirm)) {
            confirmBtn.setText(textConfirm);
        }
        if (!TextUtils.isEmpty(textCancel)) {
            cancelBtn.setText(textCancel);
        }
    }


    private void initDayPickerView() {
        dayLoopView.setDataList(dayList);
        dayLoopView.setInitPosition(dayPos);

    }

    private void initHourPickerView() {
        // Cleared and refilled in place because hourLoopView and onClick share this list; hourPos
        // is reused as is, so the day listener resets it before rebuilding a shorter list.
        hourList.clear();
        hourList.addAll(getHourList(dayPos));
        hourLoopView.setDataList(hourList);
        hourLoopView.setInitPosition(hourPos);
    }

    private void initMinutePickerView() {
        minuteList.clear();
        minuteList.addAll(getMinuteList(dayPos, hourPos));
        minuteLoopView.setDataList(minuteList);
        minuteLoopView.setInitPosition(minutePos);
    }

    //获取-今天-明天-后天-
    public List<String> getDayList() {
        // Appends without clearing, so it must run once per instance. With today it adds today,
        // tomorrow, the day after and dayCnt - 1 more; without today it adds tomorrow, the day
        // after and dayCnt more, dayCnt + 2 either way.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateCurrent);
        if (isStartWithToday) {
            dayList.add(BaseLibConfig.getString(R.string.sys_today));
            dayListWithYear.add(AbStdDateUtils.getDayAfterNDay(calendar, "yyyy-MM-dd", 0));
            dayCnt--;
        }
        // Each step adds one label and one yyyy-MM-dd string, keeping both lists the same length
        // so an index names the same day in each.
        dayList.add(BaseLibConfig.getString(R.string.sys_tomorrow));
        dayList.add(BaseLibConfig.getString(R.string.sys_tomorrow_after));
        dayListWithYear.add(AbStdDateUtils.getDayAfterNDay(calendar, "yyyy-MM-dd", 1));
        dayListWithYear.add(AbStdDateUtils.getDayAfterNDay(calendar, "yyyy-MM-dd", 1));

        for (int i = 0; i < dayCnt; i++) {
            dayList.add( AbStdDateUtils.getDayAfterNDay(calendar, "MM月dd日", 1) + " " + AbStdDateUtils.getWeekDayCN(calendar));
            dayListWithYear.add(AbStdDateUtils.getDayAfterNDay(calendar, "yyyy-MM-dd", 0));
        }
        return dayList;
    }

    //当天是否可选
    public void isStartWithToday() {
        // At 23:50 or later today's last 10-minute slot has passed, so today is dropped from the
        // list.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateCurrent);
        int tempHour = calendar.get(Calendar.HOUR_OF_DAY);
        int tempMinute = calendar.get(Calendar.MINUTE);
        if (tempHour == 23 && tempMinute > 49) {
            isStartWithToday = false;
        }
    }

    public List<String> getHourList(int dayPos) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateCurrent);
        List<String> hourList = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i + BaseLibConfig.getString(R.string.sys_hour));
        }

        // For today, earlier hours are dropped; past minute 49 the current hour has no slot left
        // and the list starts at the next hour. At 14:20 it starts at 14, at 14:55 at 15.
        if (isStartWithToday && dayPos == 0) {
            int index = hourList.indexOf(calendar.get(Calendar.HOUR_OF_DAY) + BaseLibConfig.getString(R.string.sys_hour));
            return hourList.subList(calendar.get(Calendar.MINUTE) > 49 ? index + 1 : index, hourList.size());
        }
        return hourList;
    }

    public List<String> getMinuteList(int dayPos, int hourPos) {
        List<String> minuteList = new ArrayList<String>();
        minuteList.add("00" + BaseLibConfig.getString(R.string.sys_minute));
        minuteList.add("10" + BaseLibConfig.getString(R.string.sys_minute));
        minuteList.add("20" + BaseLibConfig.getString(R.string.sys_minute));
        minuteList.add("30" + BaseLibConfig.getString(R.string.sys_minute));
        minuteList.add("40" + BaseLibConfig.getString(R.string.sys_minute));
        minuteList.add("50" + BaseLibConfig.getString(R.string.sys_minute));
        // Only the first hour of today is trimmed, keeping slots after the current minute: at
        // minute 25 the list becomes 30, 40, 50, and at minute 5 it starts at 10.
        if (isStartWithToday && dayPos == 0 && hourPos == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateCurrent);
            int tempMinute = calendar.get(Calendar.MINUTE);
            if (tempMinute < 10) {
                return minuteList.subList(1, minuteList.size());
            } else if (tempMinute < 20) {
                return minuteList.subList(2, minuteList.size());
            } else if (tempMinute < 30) {
                return minuteList.subList(3, minuteList.size());
            } else if (tempMinute < 40) {
                return minuteList.subList(4, minuteList.size());
            } else if (tempMinute < 50) {
                return minuteList.subList(5, minuteList.size());
            } else {
                // Minute 50 or more only reaches here when getHourList has already moved the first
                // hour to the next one, so all six slots are open.
                return minuteList;
            }
        }
        return minuteList;
    }





    /**
     * The index must come from dayPos; the result is a yyyy-MM-dd string.
     */
    public String getDayWithYear(int index){
        return dayListWithYear.get(index);
    }



    /**
     * Builds the day lists, then preselects selectedTime only if it lies after dateCurrent and its
     * day, hour and 10-minute slot all appear in the lists; otherwise the positions are left
     * unchanged. A minute such as 35 finds no slot and keeps the defaults.
     */
    public void setSelectedTime(String selectedTime){
        isStartWithToday();
        getDayList();
        if (!TextUtils.isEmpty(selectedTime)) {
            try {
                if (AbStdDateUtils.getDateToLong(dateCurrent) < AbStdDateUtils.getDateToLong(AbStdDateUtils.getDate(selectedTime))) {
                    int daySelect = dayListWithYear.indexOf(LocaleUtils.getCurrentTime(selectedTime, "yyyy-MM-dd"));
                    if(daySelect > -1){
                        // Fills the shared lists so indexOf can search them; initView later clears
                        // and rebuilds them from the positions found here.
                        hourList.addAll(getHourList(daySelect));
                        // Parsing the hour to an int drops its leading zero, so it matches labels
                        // written as 9 rather than 09.
                        int hourSelect = hourList.indexOf(Integer.parseInt(LocaleUtils.getCurrentTime(selectedTime, "HH")) + "时");
                        if(hourSelect > -1){
                            minuteList.addAll(getMinuteList(daySelect, hourSelect));
                            int minuteSelect = minuteList.indexOf(LocaleUtils.getCurrentTime(selectedTime, "mm") + "分");
                            if(minuteSelect > -1){
                                dayPos = daySelect;
                                hourPos = hourSelect;
                                minutePos = minuteSelect;
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                // A selected time that cannot be parsed is only logged, and the positions stay as
                // they were.
                e.printStackTrace();
            }
        }
    }

    public View getView(){
        return pickerContainerV;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == contentView || v == cancelBtn){
            dismiss();
        }else if(v == confirmBtn){
            if (mListener != null) {
                // The hour is stripped of its suffix and zero-padded only in the combined string:
                // hour 9 and minute 30 pass hour as 9 but end the string with 09:30:00. Minute
                // labels are already two digits.
                String dayWithYear = getDayWithYear(dayPos);
                String year = dayWithYear.split("-")[0];
                String month = dayWithYear.split("-")[1];
                String day = dayWithYear.split("-")[2];
                String hour =  hourList.get(hourPos).replace(BaseLibConfig.getString(R.string.sys_hour), "");
                String minute =  minuteList.get(minutePos).replace(BaseLibConfig.getString(R.string.sys_minute), "");
                StringBuffer sb = new StringBuffer().append(dayWithYear).append(" ").append(Integer.parseInt(hour) < 10 ? "0" + hour : hour)
                        .append(":").append(minute).append(":00");
                mListener.onDatePickCompleted(year, month, day, hour, minute,sb.toString());
            }
            // Dismisses after confirming whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * Parses with the shared static pattern and returns epoch milliseconds, or -1 when parsing
     * fails.
     */
    public static long getLongFromyyyyMMdd(String date) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormate, Locale.getDefault());
        Date date2 = null;
        try {
            date2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date2 != null) {
            return date2.getTime();
        }
        return -1;
    }

    /**
     * Formats the current time with the shared static pattern; the Builder uses it as the default
     * selected time, so it sees the pattern set by the last constructed popup.
     */
    public static String getStrDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormate, Locale.CHINA);
        Date date = new Date();
        return dateFormat.format(date);
    }




    /**
     * Receives the unpadded hour, the two-digit minute, and as last argument the full day string
     * joined with HH:mm:00.
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(String year, String month, String day, String hour, String minute, String stringBuffer);
    }


    /**
     * Holds every option with its default until build passes it to the constructor; each setter
     * returns this for chaining.
     */
    public static class Builder {

        private Context context;
        private boolean showDayMonthYear = false;
        private String textCancel = "Cancel";
        private int dayCnt = 28;
        private String textConfirm = "Confirm";
        private String timeFormate = "yyyy-MM-dd";
        /**
         * Default selected time is the current date in the static pattern, read when the Builder
         * is created.
         */
        private String dateChose = getStrDate();
        /**
         * The reference moment for trimming is captured when the Builder is created, not when the
         * popup is shown.
         */
        private Date dateCurrent = new Date();
        private OnDatePickedListener listener;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#303F9F");
        private int btnTextSize = 16;
        private int viewTextSize = 25;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        //Optional during initialization
        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder dayCnt(int dayCnt) {
            this.dayCnt = dayCnt;
            return this;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder showDayMonthYear(boolean showDayMonthYear) {
            this.showDayMonthYear = showDayMonthYear;
            return this;
        }

        //选中的时间
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        //当前系统时间
        public Builder dateCurrent(Date dateCurrent) {
            this.dateCurrent = dateCurrent;
            return this;
        }

        //返回的format格式
        public Builder timeFormate(String timeFormate) {
            // Once build runs, this pattern replaces the static one shared by all instances.
            this.timeFormate = timeFormate;
            return this;
        }

        public Builder colorCancel(int color) {
            this.colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            this.colorConfirm = color;
            return this;
        }


        public Builder btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(context, this);
        }


    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives 07, while 12 stays 12.
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public static int spToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to nearest: 14sp at scale 2.625 is 36.75, plus 0.5
        // gives 37.
        return (int) (sp * scale + 0.5f);
    }


}
