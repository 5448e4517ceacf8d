/*
 * Formats, parses and compares dates using SimpleDateFormat and Calendar. A mutable static default
 * pattern, initially the Chinese long format, is used by the getNow and format overloads that take
 * no pattern, and setDatePattern changes it for every caller. All formatting overloads funnel into
 * format(Date, String, Locale), which builds a new formatter per call. parse(String) reads only
 * yyyy-MM-dd, and getAge and getAfterYear rely on it, so birthdays must use that form.
 */
package com.common.library.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static final String FORMAT_DATE_dd = "dd";
	public static final String FORMAT_DATE_Md = "MM/dd";
	public static final String FORMAT_DATE_Md2 = "MM-dd";
	public static final String FORMAT_DATE_yyMMdd = "yy/MM/dd";
	public static final String FORMAT_DATE_yyyyMMdd = "yyyy-MM-dd";
	public static final String FORMAT_DATE_yyyyMMdd2 = "yyyy/MM/dd";
	public static final String FORMAT_DATE_yyyyMMdd3 = "yyyyMMdd";
	public static final String FORMAT_DATE_CN = "yyyy年MM月dd日";

	public static final String FORMAT_TIME_HH = "HH";
	public static final String FORMAT_TIME_Hm = "HH:mm";
	public static final String FORMAT_TIME_Hms = "HH:mm:ss";
	public static final String FORMAT_TIME_CN = "HH时mm分ss秒";

	/**
	 * 短格式 MM/dd HH:mm
	 */
	public static final String	FORMAT_SHORT_MdHm	= "MM/dd HH:mm";
	/**
	 * 短格式 yyyy-MM-dd HH:mm
	 */
	public static final String	FORMAT_SHORT		= "yyyy-MM-dd HH:mm";
	public static final String	FORMAT_SHORT2		= "yyyy/MM/dd HH:mm";
	
	/**
	 * 中文短格式 yyyy年MM月dd日 HH时mm分
	 */
	public static final String	FORMAT_SHORT_CN		= "yyyy年MM月dd日 HH时mm分";

	/**
	 * 长格式 yyyy-MM-dd HH:mm:ss
	 */
	public static final String	FORMAT_LONG			= "yyyy-MM-dd HH:mm:ss";
	/**
	 * 中文长格式 yyyy年MM月dd日 HH时mm分ss秒
	 */
	public static final String	FORMAT_LONG_CN		= "yyyy年MM月dd日 HH时mm分ss秒";

	/**
	 * 完整格式 yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static final String	FORMAT_FULL			= "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * 中文完整格式 yyyy年MM月dd日 HH时mm分ss秒SSS毫秒
	 */
	public static final String	FORMAT_FULL_CN		= "yyyy年MM月dd日 HH时mm分ss秒SSS毫秒";

	/**
	 * Not final, so this is process-wide state shared by every caller of getDatePattern and the
	 * pattern-less overloads.
	 */
	private static String		FORMAT_DEFAULT		= FORMAT_LONG_CN;

	private DateUtils() {
		super();
	}

	/**
	 * 获取默认的日期时间格式
	 * 
	 * @return
	 */
	public static String getDatePattern() {
		return FORMAT_DEFAULT;
	}

	/**
	 * 设置默认的日期时间格式
	 * 
	 * @param defaultDatePattern
	 */
	public static void setDatePattern(String defaultDatePattern) {
		DateUtils.FORMAT_DEFAULT = defaultDatePattern;
	}

	/**
	 * 获取当天日期
	 * 
	 * @return
	 */
	public static String getNow() {
		return getNow(getDatePattern());
	}

	/**
	 * 获取当天日期
	 * 
	 * @param datePattern
	 * @return
	 */
	public static String getNow(String datePattern) {
		// getNow defaults to Locale.CHINA, while format(Date, String) uses the device default
		// locale, so the same pattern can render differently on the two paths.
		return getNow(datePattern, Locale.CHINA);
	}

	/**
	 * 获取当天日期
	 * 
	 * @param datePattern
	 * @param locale
	 * @return
	 */
	public static String getNow(String datePattern, Locale locale) {
		return format(new Date(), datePattern, locale);
	}

	/**
	 * 转换日期
	 * <p>
	 * 
	 * @param date
	 * @return 系统默认格式日期
	 */
	public static String format(Date date) {
		return format(date, getDatePattern());
	}

	/**
	 * 转换日期
	 * <p>
	 * 使用默认的Locale
	 * 
	 * @param date
	 * @param datePattern
	 * @return 日期字符串
	 */
	public static String format(Date date, String datePattern) {
		return format(date, datePattern, Locale.getDefault());
	}

	/**
	 * 转换日期
	 * <p>
	 * 使用系统默认的格式
	 * 
	 * @param millis 时间戳
	 * @return 日期字符串
	 */
	public static String format(long millis) {
		return format(new Date(millis));
	}

	/**
	 * 转换日期
	 * <p>
	 * 使用默认的Locale
	 * 
	 * @param millis 时间戳
	 * @param datePattern
	 * @return 日期字符串
	 */
	public static String format(long millis, String datePattern) {
		return format(new Date(millis), datePattern);
	}

	/**
	 * 转换日期
	 * 
	 * @param millis 时间戳
	 * @param datePattern
	 * @param locale
	 * @return 日期字符串
	 */
	public static String format(long millis, String datePattern, Locale locale) {
		return format(new Date(millis), datePattern, locale);
	}

	/**
	 * 转换日期
	 * 
	 * @param date
	 * @param datePattern
	 * @param locale
	 * @return
	 */
	public static String format(Date date, String datePattern, Locale locale) {
		// A fresh SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
		// between callers.
		SimpleDateFormat formatter = new SimpleDateFormat(datePattern, locale);
		return formatter.format(date);
	}

	/**
	 * 是否东八区
	 * 
	 * @return
	 */
	public static boolean isInEastern8Zones() {
		// Compares raw offsets only, so daylight saving is ignored and any zone whose standard
		// offset is eight hours ahead counts.
		return TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
	}

	/**
	 * 时间转换<br>
	 * 把源时区的时间换算成目标时区的时间
	 * 
	 * @param date 源时间
	 * @param srcTimeZone 原时区
	 * @param destTimeZone 目标时区
	 * @return
	 */
	public static Date transformTime(Date date, TimeZone srcTimeZone, TimeZone destTimeZone) {
		Date destDate = null;
		if (date != null) {
			// 取得源时间与目标时间之间的毫秒差
			int timeOffset = srcTimeZone.getOffset(date.getTime()) - destTimeZone.getOffset(date.getTime());
			destDate = new Date(date.getTime() - timeOffset);
		}

		return destDate;
	}

	/**
	 * 对日期进行加减处理
	 * 
	 * @param date
	 * @param addDay 正负数
	 * @return 加减后的日期
	 */
	public static Date addDay(Date date, int addDay) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		// Calendar rolls over month and year boundaries: adding 1 to a month's last day gives the
		// next month's first day, and negative values go back.
		cal.add(Calendar.DAY_OF_MONTH, addDay);

		return cal.getTime();
	}

	/**
	 * @Description:获取从指定日期往前一周内的所有日期
	 */
	public static String[] getWeeks(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

		// days[0] is the given date itself and each later slot is one day earlier, so days[6] is
		// six days before; the loop counter only counts seven passes.
		int maxCount = 7;
		String[] days = new String[maxCount];

		int index = 0;
		for (int i = -6; i <= 0; i++) {
			String day = simpleDateFormat.format(calendar.getTime());
			// 马上把日期减一，以便下一次取样
			calendar.add(Calendar.DATE, -1);
			days[index++] = day;
		}

		return days;
	}

    /**
     * <br>
     * 功能简述:long类型时间转换为天时分秒 <br>
     * 
     * @param duration
     *            long类型的时间值（毫秒）
     * @return 返回天时分秒
     */
    public static String formatLongToTimeStr(long duration) {
        // Example: 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, so
        // the result is "1天1小时1分钟1秒". Zero units are left out, so anything under one second gives
        // "" and leftover milliseconds are dropped.
        long seconds = duration / 1000;
        long day = seconds / 86400;
        long hour = (seconds % 86400) / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if(day > 0){
            stringBuilder.append(day + "天");
        }
        if(hour > 0){
            stringBuilder.append(hour + "小时");
        }
        if(minute > 0){
            stringBuilder.append(minute + "分钟");
        }
        if(second > 0){
            stringBuilder.append(second + "秒");
        }
        return stringBuilder.toString();
    }

	/**
	 * 获取之前时间（刚刚、分钟前、小时前、天前、周前、月前、年前）
	 * 
	 * @param date
	 * @return
	 */
	public static String getTimeBefore(Date date) {
		String result = "";

		// between is reused for shrinking units: minutes, then hours, then days. Example: 150
		// minutes is not under 60, and 150/60 = 2 gives "2小时前".
		long between = (System.currentTimeMillis() - date.getTime()) / 60000;

		if (between < 1) {
			result = "刚刚";
		} else if (between < 60) {
			result = between + "分钟前";
		} else if ((between = between / 60) < 24) {
			result = between + "小时前";
		} else if ((between = between / 24) < 7) {
			result = between + "天前";
		} else if (between / 7 < 5) {
			result = between / 7 + "周前";
		} else if ((between /= 30) < 12) {
			result = between + "月前";
		} else {
			result = between / 12 + "年前";
		}

		return result;
	}
	
	/**
	 * 解析时间
	 * @param dateStr
	 * @param inPattern
	 * @param outPattern
	 * @return
	 */
	public static String parse(String dateStr, String inPattern, String outPattern){
		String s = null;
		try {
			// inPattern is parsed with the default locale, and any failure, including a null or
			// unparsable string, returns null.
			SimpleDateFormat dateFormat = new SimpleDateFormat(inPattern);
			Date date = dateFormat.parse(dateStr);
			s = format(date, outPattern);
		} catch (Exception e) {
		}
		return s;
	}
	
	
	/**
	 * String转换成Date
	 * @param date
	 * @return
	 */
	public static Date parse(String date) {
		// Only yyyy-MM-dd is accepted, with default lenient parsing, so out-of-range fields roll
		// over. On failure the stack trace is printed and null returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date datetime = null;
		try {
			datetime = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datetime;
	}
	
	/**
	 * 获取年龄
	 * @param birthday
	 * @return
	 */
	public static int getAge(String birthday){
		// 需要计算的日期  
        Date birth = parse(birthday);
        // Null means the birthday did not parse as yyyy-MM-dd. That case and a future birthday
        // both give 0.
        if (birth == null) {
			return 0;
		}
        
        // 当前日期
        Calendar now = Calendar.getInstance();
        if(now.getTime().before(birth)){//当前时间在生日之前，返回0
			return 0;
		}
        
        int yearNow = now.get(Calendar.YEAR); // 当前格里高利年
        int monthNow = now.get(Calendar.MONTH); // 当前月份
        int dayNow = now.get(Calendar.DAY_OF_MONTH); // 当前日期
        // The same Calendar is reused to read the birth fields after the current year, month and
        // day have been saved.
        now.setTime(birth);
        
        // 根据出生日期，获取对应日期的年、月、日
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayBirth = now.get(Calendar.DAY_OF_MONTH);
        
        // 需要计算的年龄         
        int age = yearNow - yearBirth;
        // 如果今年还没有过生日，age需要减一
        if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayNow < dayBirth) {// 同一月份时比较日期
					age--;
				} 
			}else{
				age--;
			}
		}
		return age;
	}
	
	/**
	 * 根据生日获取年代（如90后）
	 * @param birthday
	 * @return
	 */
	public static String getAfterYear(String birthday){
		// 如果传入的是空直接返回空字符串
		if(TextUtils.isEmpty(birthday)){
			return "";
		} 
		
		String afterYear = "";
		// 年龄段按2017年划分，由出生年份换算成2017年时的年龄
		Date birth = parse(birthday);
		// year is the age reached in a fixed reference year, and an unparsable birthday gives 0,
		// which matches no band. Example: a difference of 20 falls in 17 < year ≤ 27 and yields
		// "90后". Values of 0 or below, or above 77, return "".
		int year = birth == null ? 0 : 2017 - Integer.parseInt(format(birth, "yyyy"));
		if (year>0 && year<=17) {
			afterYear = "00后";
		} else if (year>17 && year<=27) {
			afterYear = "90后";
		} else if (year>27 && year<=37) {
			afterYear = "80后";
		} else if (year>37 && year<=47) {
			afterYear = "70后";
		} else if (year>47 && year<=57) {
			afterYear = "60后";
		} else if (year>57 && year<=67) {
			afterYear = "50后";
		} else if (year>67 && year<=77) {
			afterYear = "40后";
		}
		
		return afterYear;
	}
}
