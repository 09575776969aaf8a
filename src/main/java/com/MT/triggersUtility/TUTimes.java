package com.MT.triggersUtility;

import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * This class is a custom class that is used as to make date tracking and
 * methods for tracking time apart of the API
 */
public class TUTimes {

	/**
	 * 
	 * @return The current time as a time string (year:month:day:hour:minute).
	 * 
	 */
	public static String getNow() {
		return getTimeString(Calendar.getInstance());
	}

	/**
	 * 
	 * @param now
	 *            Calendar object of time
	 * @return The time described in String format
	 */
	public static String getTimeString(Calendar now) {
		// Calendar.MONTH is zero-based, so January is stored as 0. Every reader of these strings
		// passes the value straight back to Calendar.set, and only getReadableTimeString adds 1.
		int day = now.get(Calendar.DAY_OF_MONTH);
		int month = now.get(Calendar.MONTH);
		int year = now.get(Calendar.YEAR);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// Fields are not zero-padded, so these strings cannot be compared as text. For example,
		// 2020:0:5:9:3 has to be split on ':' and each part parsed.
		return year + ":" + month + ":" + day + ":" + hour + ":" + minute;
	}

	/**
	 * 
	 * @param timeString
	 *            A time string
	 * @param variable
	 *            hour, minute, day, month, or year
	 * @return the requested part of the time string, or -1 if it is not available
	 */
	public static int getTimeVariable(String timeString, String variable) {
		// Only the number of ':' parts is checked. A non-numeric part makes Integer.valueOf throw
		// NumberFormatException, and a null variable throws on contains.
		if (isValidTimeString(timeString)) {
			// Matching uses contains and case matters. "year" is tested first, so a name holding
			// several keywords returns the earliest one in this order.
			if (variable.contains("year"))
				return Integer.valueOf(timeString.split(":")[0]);
			else if (variable.contains("month"))
				return Integer.valueOf(timeString.split(":")[1]);
			else if (variable.contains("day"))
				return Integer.valueOf(timeString.split(":")[2]);
			else if (variable.contains("hour"))
				return Integer.valueOf(timeString.split(":")[3]);
			else if (variable.contains("minute"))
				return Integer.valueOf(timeString.split(":")[4]);
		}
		// -1 is returned both for an invalid string and for an unknown variable name, so it cannot
		// be told apart from a stored value of -1.
		return -1;
	}

	/**
	 * 
	 * @param timeString
	 *            Time
	 * @param days
	 *            amount of days to add
	 * @return timestring with added days
	 */
	public static String addDays(String timeString, int days) {
		if (isValidTimeString(timeString)) {
			// Calendar.set leaves the seconds and milliseconds taken from the current time. Those
			// are carried into the result but dropped by getTimeString.
			Calendar cal = Calendar.getInstance();
			int year = getTimeVariable(timeString, "year");
			int month = getTimeVariable(timeString, "month");
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			int minute = getTimeVariable(timeString, "minute");
			cal.set(year, month, day, hour, minute);
			// Calendar.DATE rolls over month and year ends, and a negative days value subtracts.
			cal.add(Calendar.DATE, days);
			return getTimeString(cal);
		}
		return null;
	}

	/**
	 * 
	 * @param seconString
	 *            Time
	 * @param timeString
	 *            Time
	 * @return if a time string is after another time string
	 */
	public static boolean isDatePassed(String timeString, String seconString) {
		// This is true only when timeString falls on a later calendar day than seconString. A
		// later time on the same day gives 0 and returns false. Invalid input gives -1, which also
		// returns false.
		if (dayDifference(timeString, seconString) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param timeString2
	 *            Time
	 * @param timeString
	 *            Time
	 * @return oldest time string
	 */
	public static String getOldestDate(String timeString, String timeString2) {
		// Strings are not validated here, so an invalid string has every field at -1 and sorts as
		// oldest. Equal times return timeString2.
		int year = getTimeVariable(timeString, "year");
		int month = getTimeVariable(timeString, "month");
		int day = getTimeVariable(timeString, "day");
		int hour = getTimeVariable(timeString, "hour");
		int minute = getTimeVariable(timeString, "minute");
		int year2 = getTimeVariable(timeString2, "year");
		int month2 = getTimeVariable(timeString2, "month");
		int day2 = getTimeVariable(timeString2, "day");
		int hour2 = getTimeVariable(timeString2, "hour");
		int minute2 = getTimeVariable(timeString2, "minute");
		if (year < year2) {
			return timeString;
		} else if (year == year2) {
			if (month < month2)
				return timeString;
			else if (month == month2) {
				if (day < day2)
					return timeString;
				else if (day == day2) {
					if (hour < hour2)
						return timeString;
					else if (hour == hour2) {
						if (minute < minute2)
							return timeString;
					}
				}
			}
		}
		return timeString2;
	}

	/**
	 * 
	 * @param seconString
	 *            Time
	 * @param timeString
	 *            Time
	 * @return how many days one day exceeds another
	 */
	public static int dayDifference(String timeString, String seconString) {
		if (isValidTimeString(timeString) && isValidTimeString(seconString)) {
			Calendar cal = Calendar.getInstance();
			int year = getTimeVariable(timeString, "year");
			int month = getTimeVariable(timeString, "month");
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			int minute = getTimeVariable(timeString, "minute");
			cal.set(year, month, day, hour, minute);
			Calendar cal2 = Calendar.getInstance();
			int year2 = getTimeVariable(seconString, "year");
			int month2 = getTimeVariable(seconString, "month");
			int day2 = getTimeVariable(seconString, "day");
			int hour2 = getTimeVariable(seconString, "hour");
			int minute2 = getTimeVariable(seconString, "minute");
			cal2.set(year2, month2, day2, hour2, minute2);
			// The result is whole calendar days with hours ignored. It is negative when timeString
			// is the earlier one. -1 also means invalid input, which clashes with a real result of
			// -1.
			return daysBetween(cal, cal2);
		}
		return -1;
	}

	/**
	 * 
	 * @param seconString
	 *            Time
	 * @param timeString
	 *            Time
	 * @return how many hours of the day one time string exceeds another
	 */
	public static int hourDifference(String timeString, String seconString) {
		if (isValidTimeString(timeString) && isValidTimeString(seconString)) {
			Calendar cal = Calendar.getInstance();
			int year = getTimeVariable(timeString, "year");
			int month = getTimeVariable(timeString, "month");
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			int minute = getTimeVariable(timeString, "minute");
			cal.set(year, month, day, hour, minute);
			Calendar cal2 = Calendar.getInstance();
			int year2 = getTimeVariable(seconString, "year");
			int month2 = getTimeVariable(seconString, "month");
			int day2 = getTimeVariable(seconString, "day");
			int hour2 = getTimeVariable(seconString, "hour");
			int minute2 = getTimeVariable(seconString, "minute");
			cal2.set(year2, month2, day2, hour2, minute2);
			// Only the hour-of-day fields are subtracted, with the date ignored. For example,
			// 23:00 on one day and 01:00 the next day give 22.
			return cal.get(Calendar.HOUR_OF_DAY) - cal2.get(Calendar.HOUR_OF_DAY);
		}
		return -1;
	}

	/**
	 * 
	 * @param seconString
	 *            Time
	 * @param timeString
	 *            Time
	 * @return how many minutes one time string exceeds another
	 */
	public static int minuteDifference(String timeString, String seconString) {
		if (isValidTimeString(timeString) && isValidTimeString(seconString)) {
			Calendar cal = Calendar.getInstance();
			int year = getTimeVariable(timeString, "year");
			int month = getTimeVariable(timeString, "month");
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			int minute = getTimeVariable(timeString, "minute");
			cal.set(year, month, day, hour, minute);
			Calendar cal2 = Calendar.getInstance();
			int year2 = getTimeVariable(seconString, "year");
			int month2 = getTimeVariable(seconString, "month");
			int day2 = getTimeVariable(seconString, "day");
			int hour2 = getTimeVariable(seconString, "hour");
			int minute2 = getTimeVariable(seconString, "minute");
			cal2.set(year2, month2, day2, hour2, minute2);
			// Only the minute-of-hour fields are compared, so 10:05 and 11:50 give -45.
			return cal.get(Calendar.MINUTE) - cal2.get(Calendar.MINUTE);
		}
		return -1;
	}

	/**
	 * 
	 * @param seconString
	 *            Time
	 * @param timeString
	 *            Time
	 * @param type
	 *            year, months, days, minutes or seconds
	 * @return how much time has elapsed since one string and another
	 */
	public static int timePassed(String timeString, String seconString, String type) {
		if (isValidTimeString(timeString) && isValidTimeString(seconString)) {
			Calendar cal = Calendar.getInstance();
			int year = getTimeVariable(timeString, "year");
			int month = getTimeVariable(timeString, "month");
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			int minute = getTimeVariable(timeString, "minute");
			cal.set(year, month, day, hour, minute);
			// A copy, so both times carry the same seconds and milliseconds from now.
			Calendar cal2 = (Calendar) cal.clone();
			int year2 = getTimeVariable(seconString, "year");
			int month2 = getTimeVariable(seconString, "month");
			int day2 = getTimeVariable(seconString, "day");
			int hour2 = getTimeVariable(seconString, "hour");
			int minute2 = getTimeVariable(seconString, "minute");
			cal2.set(year2, month2, day2, hour2, minute2);
			// Years and months are plain field differences of timeString minus seconString, with
			// no rollover. For example, 2021:0 against 2020:11 gives 1 year and 1 month.
			int yearel = year - year2;
			int monthel = (year - year2) * 12 + (month - month2);
			// These are also timeString minus seconString, so they have the sign of the year and
			// month differences. Casting seconds to int overflows beyond about 68 years.
			int daysel = (int) ChronoUnit.DAYS.between(cal2.toInstant(), cal.toInstant());
			int minsel = (int) ChronoUnit.MINUTES.between(cal2.toInstant(), cal.toInstant());
			int secsel = (int) ChronoUnit.SECONDS.between(cal2.toInstant(), cal.toInstant());
			// "year" is tested first, so "years" also matches it. Plural forms are needed for the
			// other units, and an unmatched type falls back to the minute-field difference.
			if (type.toLowerCase().contains("year"))
				return yearel;
			else if (type.toLowerCase().contains("months"))
				return monthel;
			else if (type.toLowerCase().contains("days"))
				return daysel;
			else if (type.toLowerCase().contains("minutes"))
				return minsel;
			else if (type.toLowerCase().contains("seconds"))
				return secsel;
			return cal.get(Calendar.MINUTE) - cal2.get(Calendar.MINUTE);
		}
		return -1;
	}

	/**
	 * 
	 * @param day1
	 *            Calendar
	 * @param day2
	 *            Calendar
	 * @return how many days in between one day and another
	 */
	private static int daysBetween(Calendar day1, Calendar day2) {
		Calendar dayOne = (Calendar) day1.clone(), dayTwo = (Calendar) day2.clone();
		if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
			// Same calendar year: the answer is the signed difference of day-of-year values, so it
			// is negative when day1 falls before day2.
			return dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR);
		} else {
			// Across years the later calendar is moved into dayOne, and the sign restored at the end.
			int sign = 1;
			if (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
				sign = -1;
				// swap them
				Calendar temp = dayOne;
				dayOne = dayTwo;
				dayTwo = temp;
			}
			int extraDays = 0;

			// Captured before the loop, because the loop moves dayOne back a year at a time and
			// its day-of-year would change in a leap year.
			int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

			// Each step adds the full length of the year dayOne has just stepped back into. For
			// example, from 2021 day 10 back to 2020 day 360 this adds 366, giving 366 - 360 + 10
			// = 16.
			while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
				dayOne.add(Calendar.YEAR, -1);
				// getActualMaximum() important for leap years
				extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			return sign * (extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays);
		}
	}

	/**
	 * 
	 * @param timeString
	 *            Time
	 * @return the time string in readable format
	 */
	public static String getReadableTimeString(String timeString) {
		if (isValidTimeString(timeString)) {
			int year = getTimeVariable(timeString, "year");
			// The month is shifted from Calendar's zero-based value to the usual 1-12 for display.
			int month = getTimeVariable(timeString, "month") + 1;
			int day = getTimeVariable(timeString, "day");
			int hour = getTimeVariable(timeString, "hour");
			String strMin = "";
			int minute = getTimeVariable(timeString, "minute");
			if (minute < 10) {
				strMin = "0" + minute;
			} else {
				strMin = minute + "";
			}
			String side = "AM";
			int newHour = hour;
			// Hour 0 prints as 12 AM and hour 12 as 12 PM. The zone label is fixed text and no
			// timezone conversion is done.
			if (newHour >= 12) {
				newHour = newHour - 12;
				side = "PM";
			}
			if (newHour == 0) {
				newHour = 12;
			}

			return month + "/" + day + "/" + year + "/" + Math.abs(newHour) + ":" + strMin + " " + side
					+ " EST";

		}
		return null;
	}

	/**
	 * 
	 * @param timeString
	 *            Time
	 * @return if it is a valid time
	 */
	private static boolean isValidTimeString(String timeString) {
		// split drops trailing empty parts, so "2020:1:1:5:" has 4 parts and is rejected.
		if (timeString == null || timeString.split(":").length != 5) {
			return false;
		}
		return true;
	}

}
