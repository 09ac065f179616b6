/*
 * Popup with year, month and optional day wheels, set up from a Builder. The constructor fills
 * years from minYear up to maxYear minus one and months 01 to 12, turns the starting date string
 * into wheel positions, then builds the day list for that year and month. The year and month
 * listeners rebuild the day list so its length always matches the month, while the day listener
 * only records the position. On confirm the three positions become a year, a 1-based month and a
 * day, plus the date formatted with timeFormate, which go to the listener before the popup closes.
 */
package com.dorvono.rxlibui.component.pickview.timepick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、（日）滚轮选择。年份范围 [minYear, maxYear)；日数随年月变化；
 * 确定时回调年、月、日和按 timeFormate 格式化的日期
 */
public class DatePickerPopWin extends BasePopWindow implements View.OnClickListener
{
    /**
     * Assigned in getConView; the constructor reads it and expects it already set.
     */
    private View contentView;
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;

    private final int minYear;
    private final int maxYear;
    private final String timeFormate;
    private final OnDatePickedListener mListener;

    /**
     * Wheel indices: the year index counts from minYear, the month index is 0-based like
     * Calendar.MONTH, and the day index is day of month minus one.
     */
    private int yearPos;
    private int monthPos;
    private int dayPos;
    private final List<String> yearList = new ArrayList<>();
    private final List<String> monthList = new ArrayList<>();
    private final List<String> dayList = new ArrayList<>();

    public DatePickerPopWin(Builder builder)
    {
        super(builder.context);
        minYear = builder.minYear;
        maxYear = builder.maxYear;
        timeFormate = builder.timeFormate;
        mListener = builder.listener;

        Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        yearLoopView = (LoopView) contentView.findViewById(R.id.picker_one);
        monthLoopView = (LoopView) contentView.findViewById(R.id.picker_two);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_three);
        // Hiding the day wheel does not stop day tracking: dayPos is still set from the starting
        // date and clamped, so the callback always carries a day.
        dayLoopView.setVisibility(builder.showDayMonthYear ? View.VISIBLE : View.GONE);

        cancelBtn.setText(builder.textCancel);
        confirmBtn.setText(builder.textConfirm);
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        // Button sizes are in sp; the wheel sizes are passed to LoopView as plain numbers.
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        yearLoopView.setTextSize(builder.viewTextSize);
        monthLoopView.setTextSize(builder.viewTextSize);
        dayLoopView.setTextSize(builder.viewTextSize);

        // maxYear is left out; with the defaults 1900 and next year, the last entry is the current
        // year, and if minYear is not below maxYear the list is empty.
        for (int year = minYear; year < maxYear; year++)
        {
            yearList.add(String.valueOf(year));
        }
        for (int month = 1; month <= 12; month++)
        {
            monthList.add(format2LenStr(month));
        }
        // Has to run after yearList is filled, because it clamps yearPos by the list size.
        setSelectedDate(builder.dateChose);

        yearLoopView.setDataList(yearList);
        yearLoopView.setInitPosition(yearPos);
        monthLoopView.setDataList(monthList);
        monthLoopView.setInitPosition(monthPos);
        // The day list is built last because it needs both yearPos and monthPos.
        initDayPickerView();

        yearLoopView.setLoopListener(new LoopScrollListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                // Each year or month change rebuilds the days, for example moving to February 2023
                // cuts the list to 28 and a selected 31st becomes the 28th.
                yearPos = item;
                initDayPickerView();
            }
        });
        monthLoopView.setLoopListener(new LoopScrollListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                monthPos = item;
                initDayPickerView();
            }
        });
        dayLoopView.setLoopListener(new LoopScrollListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                dayPos = item;
            }
        });
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    @Override
    protected View getConView(Context context)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        return contentView;
    }

    /** 按选中的年月重建日列表，日超出当月天数时取最后一天 */
    private void initDayPickerView()
    {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so leftover fields from now cannot change the month's maximum.
        calendar.clear();
        // monthPos is already 0-based, which is what Calendar.set expects.
        calendar.set(minYear + yearPos, monthPos, 1);
        // Leap years come from the calendar: February 2024 gives 29 days, February 2023 gives 28.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayList.clear();
        for (int day = 1; day <= days; day++)
        {
            dayList.add(format2LenStr(day));
        }
        // Keeps dayPos inside the new list, for example index 30, the 31st, becomes 27 when the
        // month has 28 days.
        dayPos = Math.min(dayPos, days - 1);
        dayLoopView.setDataList(dayList);
        dayLoopView.setInitPosition(dayPos);
    }

    /** 按 timeFormate 解析初始日期；解析不了或不在年份范围内时用今天（再夹到范围内） */
    private void setSelectedDate(String dateStr)
    {
        Calendar calendar = Calendar.getInstance();
        // A null or empty string keeps today's date.
        if (!TextUtils.isEmpty(dateStr))
        {
            try
            {
                // The same pattern and locale are used again in onClick to format the result, so
                // dateChose has to be written in timeFormate.
                calendar.setTime(new SimpleDateFormat(timeFormate, Locale.CHINA).parse(dateStr));
            }
            catch (ParseException e)
            {
                calendar = Calendar.getInstance();
            }
        }
        // Clamps the year index to the list: with minYear 1900, a date in 1850 gives -50 and then
        // 0, and a year at or past maxYear selects the last entry; the outer max keeps it at 0
        // even when the list is empty.
        yearPos = Math.max(0, Math.min(calendar.get(Calendar.YEAR) - minYear, yearList.size() - 1));
        monthPos = calendar.get(Calendar.MONTH);
        // Taken from a real date, so it fits its own month, but the year may have been clamped; 29
        // February 2024 clamped to 2023 gives index 28, which initDayPickerView trims to 27.
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_confirm && mListener != null)
        {
            // Maps the index back through minYear, for example minYear 1900 and yearPos 124 give
            // 2024.
            int year = minYear + yearPos;
            int month = monthPos + 1;
            int day = dayPos + 1;
            Calendar calendar = Calendar.getInstance();
            // Cleared so the formatted date carries no time of day from now.
            calendar.clear();
            calendar.set(year, monthPos, day);
            // month passed to the listener is 1-based, while Calendar.set above got the 0-based
            // monthPos.
            mListener.onDatePickCompleted(year, month, day, new SimpleDateFormat(timeFormate, Locale.CHINA).format(calendar.getTime()));
        }
        dismiss();
    }

    /** 补足两位：3 → "03" */
    public static String format2LenStr(int num)
    {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public interface OnDatePickedListener
    {
        /**
         * dateDesc is the chosen date formatted with the builder's timeFormate.
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    /**
     * Holds the popup options with defaults: day wheel shown, years from 1900 up to the current
     * year, pattern yyyy-MM-dd, two fixed button colors, button text 16sp and wheel text size 25.
     */
    public static class Builder
    {
        private final Context context;
        private final OnDatePickedListener listener;
        private boolean showDayMonthYear = true;
        private int minYear = 1900;
        /**
         * Worked out when the Builder is created; since the upper bound is left out, the default
         * range ends at the current year.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String textCancel = "取消";
        private String textConfirm = "确定";
        /**
         * Null by default, which makes the picker start on today.
         */
        private String dateChose;
        private String timeFormate = "yyyy-MM-dd";
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#FF6A00");
        private int btnTextSize = 16;
        private int viewTextSize = 25;

        public Builder(Context context, OnDatePickedListener listener)
        {
            this.context = context;
            this.listener = listener;
        }

        public Builder minYear(int minYear)
        {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear)
        {
            this.maxYear = maxYear;
            return this;
        }

        public Builder textCancel(String textCancel)
        {
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm)
        {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder dateChose(String dateChose)
        {
            this.dateChose = dateChose;
            return this;
        }

        /**
         * This one pattern both parses dateChose and formats the confirmed date.
         */
        public Builder timeFormate(String timeFormate)
        {
            this.timeFormate = timeFormate;
            return this;
        }

        public Builder showDayMonthYear(boolean showDayMonthYear)
        {
            this.showDayMonthYear = showDayMonthYear;
            return this;
        }

        public Builder colorCancel(int colorCancel)
        {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm)
        {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder btnTextSize(int btnTextSize)
        {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize)
        {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public DatePickerPopWin build()
        {
            return new DatePickerPopWin(this);
        }
    }
}
