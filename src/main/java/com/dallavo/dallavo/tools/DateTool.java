/*
 * Static helpers that turn epoch milliseconds into date and time strings with SimpleDateFormat,
 * and check whether a timestamp falls in the current day, week or month. Each method with a body
 * builds its own formatter or Calendar, so no state is shared between calls. The period checks
 * read the current moment with Calendar.getInstance and compare its calendar fields with the same
 * fields of the given time. Results therefore follow the device's default time zone and locale.
 */
package com.dallavo.dallavo.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTool {

	public static void getDayOfYear(long year) {

	}

	public static void getWeekOfYear(long year) {

	}

	public static void getMonthOfYear(long year) {

	}

	/**
	 * 获得格式化的日期时间
	 * @param nowtime
	 * @return
	 */
	public static String getDateTime(long nowtime) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads;
		// HH gives a 24-hour clock and every field is zero-padded.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(nowtime);
		String timeString = sf.format(date);
		return timeString;
	}

	/**
	 * 时间格式
	 * @param nowtime
	 * @return
	 */
	public static String getDate(long nowtime){
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date(nowtime);
		String dataStr=sf.format(date);
		return dataStr;
	}
	public static String getTime(long nowtime){
		SimpleDateFormat sf=new SimpleDateFormat("HH:mm:ss");
		Date date=new Date(nowtime);
		String TimeStr=sf.format(date);
		return  TimeStr;
	}

	/**
	 * 判断给出的时间是否为当天
	 * 
	 * @param someTime
	 * @return
	 */
	public static boolean IsToday(long someTime) {
		boolean istoday = false;
		Calendar nowCal = Calendar.getInstance();
		Calendar someCal = Calendar.getInstance();
		someCal.setTime(new Date(someTime));
		// Day of year alone repeats every year, so the year is compared as well before the time
		// counts as today.
		int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);
		int someDay = someCal.get(Calendar.DAY_OF_YEAR);
		istoday = (nowCal.get(Calendar.YEAR) == someCal.get(Calendar.YEAR)) && (nowDay == someDay);
		return istoday;
	}

	/**
	 * 判断给出的时间是否为本周
	 * 
	 * @param someTime
	 * @return
	 */
	public static boolean IsNowWeek(long someTime) {
		boolean isweek = false;
		Calendar nowCal = Calendar.getInstance();
		Calendar someCal = Calendar.getInstance();
		someCal.setTime(new Date(someTime));
		// Week numbers depend on the default locale's first day of the week, so the same two times
		// can land in the same or different weeks on different devices.
		int nowWeek = nowCal.get(Calendar.WEEK_OF_YEAR);
		int someWeek = someCal.get(Calendar.WEEK_OF_YEAR);
		// The same week number within seven days is the same week, also across New Year.
		isweek = (nowWeek == someWeek) && Math.abs(nowCal.getTimeInMillis() - someCal.getTimeInMillis()) < 7L * 24 * 60 * 60 * 1000;
		return isweek;
	}

	/**
	 * 判断给出的时间是否为本月
	 * 
	 * @param someTime
	 * @return
	 */
	public static boolean IsNowMonth(long someTime) {
		boolean ismonth = false;
		Calendar nowCal = Calendar.getInstance();
		Calendar someCal = Calendar.getInstance();
		someCal.setTime(new Date(someTime));
		// MONTH is zero-based, which does not matter here because it is only compared with another
		// MONTH value; the year check keeps the same month of different years apart.
		int nowMonth = nowCal.get(Calendar.MONTH);
		int someMonth = someCal.get(Calendar.MONTH);
		ismonth = (nowCal.get(Calendar.YEAR) == someCal.get(Calendar.YEAR)) && (nowMonth == someMonth);
		return ismonth;
	}

}
