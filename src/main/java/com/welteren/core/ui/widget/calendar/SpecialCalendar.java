/*
 * Month arithmetic for laying out a grid: a leap-year test, days in a month, and the weekday a
 * month starts on.
 */
package com.welteren.core.ui.widget.calendar;

import java.util.Calendar;

/**
 * 特殊的日历--即日历中有当前天数
 */
public class SpecialCalendar {
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * 判断是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// Leap when divisible by 400, or by 4 but not 100: 2000 is leap, 1900 is not.
		if (year % 100 == 0 && year % 400 == 0)
			return true;
		else {
			if ((year % 100 != 0) && (year % 4 == 0))
				return true;
			else
				return false;
		}
	}

	/**
	 * 传回某月的总天数
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {

		// Months run 1 to 12; any other value returns whatever daysOfMonth last held, 0 on a fresh
		// object.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear)
				daysOfMonth = 29;
			else
				daysOfMonth = 28;
		}
		return daysOfMonth;
	}

	/**
	 * 指定某年中的某月的第一天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so this gives 0 for Sunday through 6 for Saturday.
		dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - 1);
		return dayOfWeek;
	}

}
