package com.rallarel.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * The 12-hour pattern is taken from the US SHORT date and MEDIUM time styles and joined with a
	 * space. This gives output such as "3/7/24 4:05:09 PM".
	 */
	private static final SimpleDateFormat sdfDate = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
	private static final SimpleDateFormat sdfTime = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
	private static final SimpleDateFormat g12HFormat = new SimpleDateFormat(sdfDate.toPattern() + " " + sdfTime.toPattern(), Locale.US);
	/**
	 * These fixed US-locale layouts use a 24-hour clock. The Crystal format drops seconds, and the
	 * no-time format drops the whole time part.
	 */
	private static final SimpleDateFormat gLocalDataFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
	private static final SimpleDateFormat gCrystalDataFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
	private static final SimpleDateFormat gNoTimeDataFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

	/**
	 * This will return a date string in the format of mm/dd/yy [12 hr clock]
	 */
	public static synchronized String dateTo12HStr(Date iDate) {
		return g12HFormat.format(iDate);
	}

	/**
	 * This will return a date string in the format of mm/dd/yyyy HH:mm:ss
	 */
	public static synchronized String dateToLocalStr(Date iDate) {
		return gLocalDataFormat.format(iDate);
	}

	/**
	 * New formatters are built on every call from the locale's SHORT date and MEDIUM time styles.
	 * Nothing from the shared cache is reused.
	 */
	public static String getLocalizedDate(Date iDate, String languageString) {
		Locale locale = CmlMessage.parseLocaleEnum(languageString);
		SimpleDateFormat sdfDateLocal = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
		SimpleDateFormat sdfTimeLocal = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		SimpleDateFormat localizedDataFormat = new SimpleDateFormat(sdfDateLocal.toPattern() + " " + sdfTimeLocal.toPattern(), locale);

		return localizedDataFormat.format(iDate);
	}

	/**
	 * This will fashion a string that can be used by CrystalDecisions for locale
	 * independent date compares (Like in a SQL Query) not a very clean method
	 */
	public static synchronized String dateToCrystalStr(Date iDate) {
		return gCrystalDataFormat.format(iDate);
	}

	/**
	 * This will return a date string in the format of mm/dd/yyyy
	 */
	public static synchronized String dateToNoTimeStr(Date iDate) {
		return gNoTimeDataFormat.format(iDate);
	}

	/**
	 * This will return a date string in the format of yyyymmddHHmmss can break on the 9999th year
	 */
	public static String dateAs_yyyymmddhhmmss(Date iDate) {
		// These Calendar helpers use the JVM default zone, not the zone set through setTimeZone.
		// Their digits can therefore differ from formatDate for the same instant.
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		StringBuilder strBuf = new StringBuilder("");
		// The year is not padded, so the 14-character length holds only for four-digit years. For
		// example, 7 Mar 2024 16:05:09 gives "20240307160509".
		strBuf.append(myCal.get(Calendar.YEAR));
		int val = myCal.get(Calendar.MONTH) + 1;
		// Values below 10 get a leading zero to keep two digits, so 7 becomes "07".
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.DAY_OF_MONTH);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.HOUR_OF_DAY);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.MINUTE);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.SECOND);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		return strBuf.toString();
	}

	/**
	 * This will return a date string in the format of yyyymmdd_HHmmss can break on the 9999th year
	 */
	public static String dateTimeToStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		StringBuilder strBuf = new StringBuilder("");
		strBuf.append(myCal.get(Calendar.YEAR));
		int val = myCal.get(Calendar.MONTH) + 1;
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.DAY_OF_MONTH);
		// The underscore separates date from time, for example "20240307_160509".
		strBuf.append(val >= 10 ? ("" + val) : "0" + val).append("_");
		val = myCal.get(Calendar.HOUR_OF_DAY);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.MINUTE);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.SECOND);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		return strBuf.toString();
	}

	/**
	 * This will return a date string in the format of yyyymmdd can break on the 9999th year
	 */
	public static String dateToStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		StringBuilder strBuf = new StringBuilder("");
		strBuf.append(myCal.get(Calendar.YEAR));
		int val = myCal.get(Calendar.MONTH) + 1;
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		val = myCal.get(Calendar.DAY_OF_MONTH);
		strBuf.append(val >= 10 ? ("" + val) : "0" + val);
		return strBuf.toString();
	}

	/**
	 * This will return a long number in the format of yyyymmdd can break on the 9999th year
	 */
	public static long dateToLong(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		int year = myCal.get(Calendar.YEAR);
		int month = myCal.get(Calendar.MONTH) + 1;
		int day = myCal.get(Calendar.DAY_OF_MONTH);
		// 7 Mar 2024 gives 20240307. The int arithmetic stays below 2^31 for any year under
		// 214748.
		return year * 10000 + month * 100 + day;

	}

	/**
	 * This will return the number of seconds elapsed in the current day.
	 */
	public static long dateToDailySecond(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int hour = myCal.get(Calendar.HOUR_OF_DAY);
		int min = myCal.get(Calendar.MINUTE);
		int sec = myCal.get(Calendar.SECOND);
		// 16:05:09 gives 57600 + 300 + 9 = 57909. The result always lies in 0..86399.
		return hour * 60 * 60 + min * 60 + sec;

	}

	/**
	 * This will return a month number in the range of 1 to 12.
	 */
	public static String dateToMonthStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		int val = myCal.get(Calendar.MONTH) + 1;
		return val >= 10 ? ("" + val) : "0" + val;
	}

	/**
	 * This will return a second count in the range of 0 to 59.
	 */
	public static String dateToSecondStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int val = myCal.get(Calendar.SECOND);
		return val >= 10 ? ("" + val) : "0" + val;
	}

	/**
	 * This will return a minute count in the range of 0 to 59.
	 */
	public static String dateToMinuteStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int val = myCal.get(Calendar.MINUTE);
		return val >= 10 ? ("" + val) : "0" + val;
	}

	/**
	 * This will return a hour count in the range of 0 to 23.
	 */
	public static String dateToHourStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int val = myCal.get(Calendar.HOUR_OF_DAY);
		return val >= 10 ? ("" + val) : "0" + val;
	}

	/**
	 * This will return a day number in the range of 1 to 31.
	 */
	public static String dateToDayStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int val = myCal.get(Calendar.DAY_OF_MONTH);
		return val >= 10 ? ("" + val) : "0" + val;
	}

	/**
	 * This will return the year as a string.
	 */
	public static String dateToYearStr(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		int year = myCal.get(Calendar.YEAR);
		return year + "";
	}


	/**
	 * This method determines if iDate is the last day in a week. The week is assumed to end on Sunday.
	 * 
	 * @param iDate
	 *          The date in question.
	 * @return true when iDate is the last day of the week, else false.
	 */
	public static boolean isLastDayInWeek(Date iDate) {
		// DAY_OF_WEEK numbers Sunday as 1 whatever the locale's first day of week, so this check
		// does not depend on locale.
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.DAY_OF_WEEK); gets 1 based day of week
		// counter. Sunday = 1, Saturday = 7
		if (myCal.get(Calendar.DAY_OF_WEEK) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param iDate
	 *          The date in question.
	 * @return Returns the day of the week in the current date. The days from 1 to 7, 1 being Sunday and 7 being saturday.
	 */
	public static int getDayOfWeek(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.DAY_OF_WEEK); gets 1 based day of week
		// counter. Sunday = 1, Saturday = 7
		return myCal.get(Calendar.DAY_OF_WEEK); // 1--7
	}

	/**
	 * This method determines if iDate is the last day in a Calendar month. Assumption: If the day is the 28th and month is Feb, then consider it the last day,
	 * even in leap years.
	 */
	public static boolean isLastDayInMonth(Date iDate) {
		Calendar myCal = new GregorianCalendar();
		myCal.setTime(iDate);
		// NOTE: myCal.get(Calendar.MONTH) gets 0 based count of the month.
		int month = myCal.get(Calendar.MONTH);
		int day = myCal.get(Calendar.DAY_OF_MONTH);
		switch (month) // 0 based actually (+ 1)
		{
		case Calendar.JANUARY:
		case Calendar.MARCH:
		case Calendar.MAY:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.OCTOBER:
		case Calendar.DECEMBER:
			return (day == 31);
		case Calendar.FEBRUARY:
			return (day == 28);
		case Calendar.APRIL:
		case Calendar.JUNE:
		case Calendar.SEPTEMBER:
		case Calendar.NOVEMBER:
			return (day == 30);
		default:
			return false;
		}


	}

	/**
	 * This will return a date string of the given date in format of mmddyyyyHHmm can break on the 9999th year
	 */
	public static String dateToSchedule(Date myDate, boolean includeTime) {
		// substring(0,8) keeps the MMddyyyy prefix of "MMddyyyyHHmm", so "030720241605" becomes
		// "03072024".
		if (includeTime) {
			return dateToSchedule(myDate);
		} else {
			return dateToSchedule(myDate).substring(0,8);
		}
	}

	public static String dateToSchedule(Date myDate) {
		return dateToSchedule(myDate, "MMddyyyyHHmm");
	}

	public static String dateToSchedule(Date myDate, String format) {
		if (format == null || format.length() == 0)
			format = "MMddyyyyHHmm";
		return formatDate(myDate.getTime(), format, Locale.US);
	}

	public static Date scheduleToDate(String myDate) {
		Date d = null;
		// An empty string returns null, and a null string throws NullPointerException. Any other
		// input goes to the overload below, which never returns null.
		if (myDate.length() > 0) {
			d = scheduleToDate(myDate, "MMddyyyyHHmm");
		}
		return d;
	}

	/**
	 * This never returns null. Unparseable input gives the current date and time, so callers
	 * cannot tell a bad string from now.
	 */
	public static Date scheduleToDate(String myDate, String format) {
		if (format == null || format.length() == 0)
			format = "MMddyyyyHHmm";

		Date dateFormat;
		try {
			dateFormat = parseDate(myDate, format, Locale.US);
		} catch (Exception e) {
			dateFormat = new Date();
		}

		if (dateFormat == null)
			dateFormat = new Date();

		return dateFormat;
	}

	public static String timeToSchedule(Date myDate) {
		return formatDate(myDate.getTime(), "HHmm", Locale.US);
	}

	/**
	 * A successful parse of "HHmm" yields 1 Jan 1970 in the formatter's zone with only hour and
	 * minute set. A failure gives the current time.
	 */
	public static Date scheduleToTime(String myDate) {
		Date dateFormat;
		try {
			dateFormat = parseDate(myDate, "HHmm", Locale.US);
		} catch (Exception e) {
			dateFormat = new Date();
		}

		if (dateFormat == null)
			dateFormat = new Date();

		return dateFormat;
	}

	/**
	 * The input is minutes past midnight as a decimal string, so "545" becomes 9 h 5 m, giving
	 * "0905". Values of 1440 or more give hours past 23: "1500" gives "2500". Non-numeric text
	 * throws NumberFormatException.
	 */
	public static String mmmmToHHmm(String time){
		String HHmm = "";
		int minsPastMidnight = Integer.parseInt(time);
		int hoursPastMidnight = minsPastMidnight/60;
		int minsPastHour = minsPastMidnight%60;

		if( hoursPastMidnight < 10 )
			HHmm = "0"+hoursPastMidnight;
		else
			HHmm = Integer.toString(hoursPastMidnight);

		if( minsPastHour < 10 )
			HHmm += "0"+minsPastHour;
		else
			HHmm += Integer.toString(minsPastHour);

		return HHmm;
	}

	/**
	 * The argument is seconds since the epoch, so it is multiplied by 1000: "1700000000" becomes
	 * 1700000000000 ms.
	 */
	public static String formatDate(String date, String format, Locale formatLocale) {
		long myDate = Long.parseLong(date);
		return formatDate(myDate * 1000, format, null);
	}

	public static synchronized String formatDate(Date date, String format, Locale formatLocale) {
		SimpleDateFormat myFormatter = getFormatter(formatLocale, format);
		return myFormatter.format(date);
	}

	public static synchronized String formatDate(long date, String format, Locale formatLocale) {
		SimpleDateFormat myFormatter = getFormatter(formatLocale, format);
		return myFormatter.format(new Date(date));
	}
	
	/**
	 * The date part is today in the JVM default zone, and seconds and milliseconds keep their
	 * current values. Calendar is lenient, so minutesFromHour 75 rolls into the next hour.
	 */
	public static synchronized String formatDate(int hoursFromMidnight, int minutesFromHour, String format, Locale locale) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hoursFromMidnight);
		cal.set(Calendar.MINUTE, minutesFromHour);
		SimpleDateFormat myFormatter = getFormatter(locale, format);
		return myFormatter.format(cal.getTime());
	}

	public static String formatDate(long date) {
		return formatDate(date, "MMM dd, yyyy hh:mm:ss a", Locale.US);
	}

	public static Date parseDate(String date) {
		return parseDate(date, null);
	}

	public static Date parseDate(String date, String format) {
		return parseDate(date, format, null);
	}

	/**
	 * Any failure, including a null date string, prints the stack trace and returns null instead
	 * of throwing.
	 */
	public static synchronized Date parseDate(String date, String format, Locale formateLocale) {
		Date toReturn;
		SimpleDateFormat myFormatter = getFormatter(formateLocale, format);
		try {
			toReturn = myFormatter.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			toReturn = null;
		}
		return toReturn;
	}

	public static SimpleDateFormat getFormatter(Locale formatLocale, String format) {
		return getFormatter(formatLocale, format, getTimeZone());
	}

	/**
	 * A null or empty format falls back to "MM/dd/yyyy hh:mm:ss a". Formatters are always built
	 * with Locale.US. Cached instances are shared: DateUtil's own methods use them under the class
	 * lock, and callers must not change their pattern or zone.
	 */
	public static synchronized SimpleDateFormat getFormatter(Locale formatLocale, String format, String timeZone) {
		if (formatLocale == null)
			formatLocale = Locale.US;

		if (format == null || format.equals(""))
			format = "MM/dd/yyyy hh:mm:ss a";

		SimpleDateFormat myFormatter = myFormatters.get(format + timeZone);
		if (myFormatter == null) {
			myFormatter = new SimpleDateFormat(format, Locale.US);
			myFormatter.setCalendar(Calendar.getInstance(TimeZone.getTimeZone(timeZone)));
			myFormatters.put(format + timeZone, myFormatter);
		}

		return myFormatter;
	}

	public static void setTimeZone(String timeZone) {
		synchronized (DateUtil.class) {
			DateUtil.timeZone = timeZone;
		}
	}

	public static String getTimeZone() {
		synchronized (DateUtil.class) {
			return timeZone;
		}
	}

	/**
	 * This starts as the JVM default zone ID when the class loads.
	 */
	private static String timeZone = TimeZone.getDefault().getID();
	private static HashMap<String, SimpleDateFormat> myFormatters = new HashMap<String, SimpleDateFormat>();

	public static long getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime().getTime();
	}
}
