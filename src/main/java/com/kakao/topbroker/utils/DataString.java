/*
 * Static date and time helpers: the current year, month, day and weekday read from a shared
 * calendar fixed at GMT+8, day and second gaps between parsed dates, relative-time labels written
 * into a TextView, countdown text, weekday names, and two query strings carrying the login access
 * token. The methods that read the current time through the shared calendar set its zone and time
 * on every call before reading it, while time() only sets the year, month and day fields. On a
 * ParseException, getSecond, getDayGap and date2Millis print it and return 0, and test returns
 * false. The other helpers use local calendars in the device's default zone.
 */
package com.kakao.topbroker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.telnono.main.baseplatform.util.VersionChose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *处理日期操作
 */
@Deprecated
@SuppressLint("SimpleDateFormat")
public class DataString {
	
	/**
	 * Shared calendar. The methods below set GMT+8 on it and move it to the current time before
	 * reading it.
	 */
	static Calendar calendar = Calendar.getInstance();
	
	/**
	 * The only instance method here; month is 1-based, and the day is set to 1 so that today's day
	 * of month cannot roll the calendar into the next month; a leap-year February gives 29.
	 */
	public int getMaxDayByYearMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns true once at least 600 seconds have passed since startDate; the ms gap is truncated
	 * to whole seconds, so 599,999 ms gives 599 and false, and a future startDate gives a negative
	 * gap and false.
	 */
	public static boolean timecha(Date startDate) {
		Date endDate = new Date(System.currentTimeMillis());

		long tmpCtm = endDate.getTime() - startDate.getTime();
		long tmpCstm = tmpCtm / 1000;

		if (tmpCstm < 600) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 获取年
	 * 
	 */
	public static String year() {
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		String year=String.valueOf(calendar.get(Calendar.YEAR));
		return year;
	}
	
	/**
	 * 获取月
	 * 
	 */
	public static String month() {
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH is 0-based, hence +1; months below 10 are zero-padded, so March gives
		// "03".
		String mouth=String.valueOf(calendar.get(Calendar.MONTH)+1);
		if(calendar.get(Calendar.MONTH)+1<10){
			mouth="0"+mouth;
		}
		return mouth;
	}
	
	/**
	 * 获取星期id
	 */
	public static int weekId(){
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 获取当前年月
	 * 
	 */
	public static String year_month() {
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		String year=String.valueOf(calendar.get(Calendar.YEAR));
		String mouth=String.valueOf(calendar.get(Calendar.MONTH)+1);
		if(calendar.get(Calendar.MONTH)+1<10){
			mouth="0"+mouth;
		}
		// Produces the year, then "年", then the zero-padded month, then "月".
		return year+"年"+mouth+"月";
	}
	
	/**
	 * 获取该天的年月
	 * 
	 */
	public static String time(int year, int month,int day) {
		// Only the date fields are set, so the hour and minute left from earlier use of the shared
		// calendar remain; for example, day 30 in a 28-day February reads back as month "03".
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// month is 1-based, as in getMaxDayByYearMonth; a day past the month's end rolls into the next.
		calendar.set(year, month - 1, day);
		String mouth=String.valueOf(calendar.get(Calendar.MONTH)+1);
		if(calendar.get(Calendar.MONTH)+1<10){
			mouth="0"+mouth;
		}
		String age=String.valueOf(calendar.get(Calendar.YEAR))+"年"+mouth+"月";
		return age;
	}
	
	/**
	 * 获取天
	 * 
	 */
	public static String day() {
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		String day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if(calendar.get(Calendar.DAY_OF_MONTH)<10){
			day="0"+day;
		}
		// Days below 10 are zero-padded, so the 5th gives "05".
		return day;
	}
	
	/**
	 * 获取七天
	 */
	public static String[] days(){
		String[] days=new String[7];
		// 当前日期
		Calendar calendar=Calendar.getInstance();
		SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");
		calendar.setTime(new Date());
		for(int i=0;i<7;i++){
			days[i]=format.format(calendar.getTime());
			System.out.println(days[i]);
			// Adding to DATE carries into the month and year, so the seven "yyyy/MM/dd" strings
			// stay consecutive across a month end.
			calendar.add(Calendar.DATE, 1);
		}
		return days;
	}
	
	/**
	 * 日期转星期
	 * @param calendar 
	 */
	public static String  week(Calendar calendar){
		// Maps DAY_OF_WEEK 1 to 7 onto the characters for Sunday to Saturday and prefixes "周", so
		// 1 gives "周日".
		String dayPrint = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(dayPrint)) {
			dayPrint = "日";
		} else if ("2".equals(dayPrint)) {
			dayPrint = "一";
		} else if ("3".equals(dayPrint)) {
			dayPrint = "二";
		} else if ("4".equals(dayPrint)) {
			dayPrint = "三";
		} else if ("5".equals(dayPrint)) {
			dayPrint = "四";
		} else if ("6".equals(dayPrint)) {
			dayPrint = "五";
		} else if ("7".equals(dayPrint)) {
			dayPrint = "六";
		}
		dayPrint = "周" + dayPrint;
		return dayPrint;
	}
	/**
	 * 获取星期
	 */
	public static String week(){
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Same mapping as week(Calendar), applied to the current time in GMT+8.
		String dayPrint = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(dayPrint)) {
			dayPrint = "日";
		} else if ("2".equals(dayPrint)) {
			dayPrint = "一";
		} else if ("3".equals(dayPrint)) {
			dayPrint = "二";
		} else if ("4".equals(dayPrint)) {
			dayPrint = "三";
		} else if ("5".equals(dayPrint)) {
			dayPrint = "四";
		} else if ("6".equals(dayPrint)) {
			dayPrint = "五";
		} else if ("7".equals(dayPrint)) {
			dayPrint = "六";
		}
		dayPrint = "周" + dayPrint;
		return dayPrint;
	}
	
	/**
	 * 获取当天及之后6天的星期
	 */
	public static String[] weeks(){
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Returns seven weekday characters without the "周" prefix, starting from today; for
		// example, today 4 (Wednesday) gives 三, 四, 五, 六, 日, 一, 二.
		String dayPrint = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		String[] weeks=new String[7];
		if ("1".equals(dayPrint)) {
			weeks[0]="日";
			weeks[1]="一";
			weeks[2]="二";
			weeks[3]="三";
			weeks[4]="四";
			weeks[5]="五";
			weeks[6]="六";
		} else if ("2".equals(dayPrint)) {
			weeks[0]="一";
			weeks[1]="二";
			weeks[2]="三";
			weeks[3]="四";
			weeks[4]="五";
			weeks[5]="六";
			weeks[6]="日";
		} else if ("3".equals(dayPrint)) {
			weeks[0]="二";
			weeks[1]="三";
			weeks[2]="四";
			weeks[3]="五";
			weeks[4]="六";
			weeks[5]="日";
			weeks[6]="一";
		} else if ("4".equals(dayPrint)) {
			weeks[0]="三";
			weeks[1]="四";
			weeks[2]="五";
			weeks[3]="六";
			weeks[4]="日";
			weeks[5]="一";
			weeks[6]="二";
		} else if ("5".equals(dayPrint)) {
			weeks[0]="四";
			weeks[1]="五";
			weeks[2]="六";
			weeks[3]="日";
			weeks[4]="一";
			weeks[5]="二";
			weeks[6]="三";
		} else if ("6".equals(dayPrint)) {
			weeks[0]="五";
			weeks[1]="六";
			weeks[2]="日";
			weeks[3]="一";
			weeks[4]="二";
			weeks[5]="三";
			weeks[6]="四";
		} else if ("7".equals(dayPrint)) {
			weeks[0]="六";
			weeks[1]="日";
			weeks[2]="一";
			weeks[3]="二";
			weeks[4]="三";
			weeks[5]="四";
			weeks[6]="五";
		}
		return weeks;
	}

    /**
     * 判断两个日期的间隔
     * @param fromDate
     * @param toDate
     * @return
     */
    public static int getGapCount(Date fromDate, Date toDate) {
        // Both dates are moved to midnight in the default zone before subtracting, so the time of
        // day does not count: 23:00 on one day to 01:00 the next gives 1.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime()
                .getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 判断两个日期的间隔
     * @param startTime
     * @param endTime
     * @return
     */
    public  static  int getGapCounts(String startTime,String endTime){
        int count=0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");//创建SimpleDateFormat的一个实例
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(startTime);//使用String对象作为参数创建Date的对象
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal1 = new GregorianCalendar();//创建Calendar对象
        Calendar cal2 = new GregorianCalendar();

        cal1.setTime(date1);//为Calendar对象设置时间
        cal2.setTime(date2);

        // The -1 counts only the days strictly between the two dates: days 01 and 04 of the same
        // month are 3 days apart, giving 2. The double cast comes after the long division, so it
        // does not change the result.
        count = (int) ((double) ((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 3600 * 24)) - 1);
        return count;
    }

	/**
	 * 返回两个日期的时间差
	 * @param startTime
	 * @param endTime
	 * @return
     */
	@SuppressLint("SimpleDateFormat")
	public  static int getSecond(String startTime,String endTime){
		int second = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = format.parse(startTime);
			Date date2 = format.parse(endTime);
			// Start minus end, so the result is positive when startTime is the later time.
			second = (int) ((date1.getTime() - date2.getTime()) / (1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  second;
	}

	/**
	 * 格式化时间显示是1分钟前还是1天前
	 * @param tvTime
	 * @param str
     */
	public static void setTimeFormat(TextView tvTime, String str) {
		String showTime  = "";
		// Expects "yyyy-MM-dd HH:mm:ss"-style text. It drops everything after the last colon,
		// splits on runs of spaces, and rejoins the date and time with one space before parsing at
		// minute precision.
		String time = str.substring(0, str.lastIndexOf(":"));
		String[] timeArray = time.split(" +");
		time = new StringBuffer().append(timeArray[0]).append(" ").append(timeArray[1]).toString();
		long diff = 0;
		try {
			diff = (System.currentTimeMillis() - (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)).getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, diff stays 0 and the view shows "刚刚"; a time in the future also lands
		// here.
		if (diff < 60) {
			tvTime.setText("刚刚");
		} else if (diff < 60 * 60) {
			showTime = diff / 60 + "分钟前";
			tvTime.setText(showTime);
		} else if (diff < 24 * 60 * 60) {
			// Whole hours, truncated: 7,300 seconds gives 2 and "2小时前".
			showTime = diff / (60 * 60) + "小时前";
			tvTime.setText(showTime);
		} else if (diff < 48 * 60 * 60) {
			// Between 24 and 48 hours old, the label becomes "昨天" plus the time, unless test()
			// finds the date two calendar days back, in which case the month-day form is shown
			// instead.
			if (test(timeArray[0])){
				showTime = timeArray[0].substring(timeArray[0].indexOf("-")+1) +" "+ timeArray[1];
			}else {
				showTime = "昨天" +" "+ timeArray[1];
			}
			tvTime.setText(showTime);
		} else {
			// Cutting after the first '-' drops the year, so the "yyyy-MM-dd" part becomes
			// "MM-dd".
			showTime = timeArray[0].substring(timeArray[0].indexOf("-")+1) +" "+ timeArray[1];
			tvTime.setText(showTime);
		}
	}

	/**
	 * 定时显示
	 */
	public static String   showTime(int alltime){
		if (alltime <= 0) {
			return "00:00";
		}else {
			int hour = 0;
			int minute = 0;
			// 3725 seconds gives hour 1, minute 2, second 5 and "01:02:05"; 125 gives "02:05",
			// because the hour part is omitted when it is 0.
			hour = alltime / 3600;
			minute = (alltime / 60) % 60;
			int second = alltime % 60;
			if (hour > 0) {
				return timeToString(hour) + ":" + timeToString(minute) + ":" + timeToString(second);
			}else {
				return timeToString(minute) + ":" + timeToString(second);
			}
		}
	}

	public static String timeToString(int value)
	{
		// Negative values give "00" and single digits are zero-padded; values of 10 and up are
		// returned as they are, so 100 gives "100".
		if (value < 0)
			return "00";
		if (value < 10)
			return "0" + value;
		return ""+value;
	}
	/**
	 * 判断是否为前天 是前天则返回true
	 * @param time 时间的前几个字符
     */
	public static boolean test(String time){
		boolean isTest=false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(time);
			// Formatting today and parsing it back drops the time of day, so both values are local
			// midnights and are compared for exactly 48 hours in ms.
			Date now = format.parse(format.format(new Date()));
			long diff = now.getTime() - date.getTime();
			if (diff==48*60*60*1000){
				isTest  = true;
			}else{
				isTest  = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  isTest;
	}

	/**
	 * 判断两个日期相隔的天数
	 * @param startTime
	 * @param endTime
	 * @return int
     */
	@SuppressLint("SimpleDateFormat")
	public  static int getDayGap(String startTime,String endTime){
		int second = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = format.parse(startTime);
			Date date2 = format.parse(endTime);
			// Start minus end in whole days, truncated toward zero.
			second = (int) ((date1.getTime() - date2.getTime()) / (1000*60*60*24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  second;
	}

	/**
	 * 获取OAUTH中需要的scoremarkPostData
	 * @param context
	 * @return
     */
	public static String  getScoreMarkPostData(Context context){
		String accesstoken = "";
		// When no user is logged in, the accesstoken value is left empty rather than omitted.
		if (AbUserCenter.getLoginTag()) {
			accesstoken = AbUserCenter.getAccessToken();
		}

		return   "accesstoken=" + accesstoken + "&appVersion=" + VersionChose.getVersion(context) +"&source=app_broker"+"&_agent=android";
	}

	/**
	 * 获取OAUTH中需要的scorePostData
	 * @param context
	 * @return
     */
	public static String  getScorePostData(Context context){
		String accesstoken = "";
		if (AbUserCenter.getLoginTag()) {
			accesstoken = AbUserCenter.getAccessToken();
		}
		// Same fields as getScoreMarkPostData, with "type=point&" in front.
		return   "type=point&accesstoken=" + accesstoken + "&appVersion=" + VersionChose.getVersion(context) +"&source=app_broker"+"&_agent=android";
	}

	/**
	 * 当前时间转long 类型
	 * @param format
	 * @param  milliTime
	 * @return
     */
	public static long date2Millis(String format, String milliTime) {
		long millis = 0;
		// The pattern is built outside the try, so only the parse step falls back to 0.
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			millis = df.parse(milliTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return millis;
	}

	/**
	 * 日期返回value
	 * @param date
	 * @return
     */
	public static String getWeek(Date date) {
		String[] weeks = {"日","一","二","三","四","五","六"};
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK minus 1 gives an index from 0 for Sunday to 6 for Saturday.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
		if (dayOfWeek<0) {
			dayOfWeek = 0;
		}
		return  weeks[dayOfWeek];
	}

	/**
	 * 日期返回value
	 * @param dateLong
	 * @return
     */
	public static String getWeek(long dateLong) {
		// Wraps the epoch millis in a Date, so the weekday is read in the device's default zone.
		return getWeek(new Date(dateLong));
	}

}
