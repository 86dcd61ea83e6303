/*
 * Static helpers for an Android app: soft-keyboard control, network checks, opening system
 * settings or a browser, and turning timestamps, durations, byte counts, birthdays and touch
 * points into display strings or flags. Most methods catch their own exceptions, print the stack
 * trace and return a fallback such as "", 0, -1, false or null instead of throwing. Three static
 * SimpleDateFormat fields are shared by getCurrentYear, formatYearAndMonthDay and calculateAge,
 * while the other date methods build a formatter per call, all in the default locale and time
 * zone. getZodiacFromBirthday parses a date string and passes month and day to getZodiacSign,
 * which indexes zodiacSigns.
 */
package com.veltetro.commontools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    private static SimpleDateFormat chineseYearFormat = new SimpleDateFormat("yyyy年");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    /**
     * Failures, such as a null view or context, are caught and printed rather than thrown.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the soft keyboard between shown and hidden with forced-show and hide-not-always flags;
     * unlike hideKeyboard, failures here are not caught.
     */
    public static void toggleKeyboard(Context c, EditText edittext) {
        InputMethodManager inputMethodManager = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String formatDuration(long durationMillis) {
        return formatDuration(durationMillis, false);
    }

    /**
     * Splits the absolute value into whole hours, minutes and seconds, truncating milliseconds,
     * and restores a leading "-" for negative input. Compact form: 3725000 ms gives 3725 s, so
     * seconds 5, minutes 2, hours 1, printed "1:02:05"; without hours, 125000 ms gives "2:05".
     * Full form keeps only the largest units: "1h02min", "2min" or "45s".
     */
    static String formatDuration(long durationMillis, boolean full) {
        boolean negative = false;
        if (durationMillis < 0) {
            negative = true;
        }
        // durationMillis is reused as a running quotient; after the two divisions by 60 it holds
        // the hour count, which the return expression tests against 0.
        durationMillis = Math.abs(durationMillis);
        durationMillis /= 1000;
        int seconds = (int) (durationMillis % 60);
        durationMillis /= 60;
        int minutes = (int) (durationMillis % 60);
        durationMillis /= 60;
        int hours = (int) durationMillis;

        // Locale.US keeps the digits ASCII; "00" pads minutes and seconds to two digits while
        // hours stay unpadded.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("00");

        return full ?
                (durationMillis > 0 ? (negative ? "-" : "") + hours + "h" + df.format(minutes) + "min" :
                        (minutes > 0 ? (negative ? "-" : "") + minutes + "min" :
                                (negative ? "-" : "") + seconds + "s")) :
                (durationMillis > 0 ? (negative ? "-" : "") + hours + ":" + df.format(minutes) + ":" + df.format(seconds) :
                        (negative ? "-" : "") + minutes + ":" + df.format(seconds));
    }

    /**
     * Gives hour:minute followed by month and day with Chinese unit characters, such as 14:05
     * 03月07日, or "" if formatting fails.
     */
    public static String formatDateTime(long timeStamp) {
        String result = "";
        try {
            Date date = new Date();
            date.setTime(timeStamp);
            SimpleDateFormat simpl = new SimpleDateFormat("HH:mm MM月dd日");
            result = simpl.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns true at the first NetworkInfo in the CONNECTED state, whatever its type; a missing
     * service, null list or exception leaves false, and the outcome is logged either way.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean r = false;
        try {
            ConnectivityManager con = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con != null) {
                NetworkInfo workinfo[] = con.getAllNetworkInfo();
                if (workinfo != null) {
                    for (int i = 0; i < workinfo.length; i++) {
                        if (workinfo[i].getState()
                                == NetworkInfo.State.CONNECTED) {
                            r = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("isNetworkAvailable=" + r);
        return r;
    }


    public static String getCurrentYear() {
        String result = "";
        try {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            result = chineseYearFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化时间成年，月，日
     *
     * @param timestamp
     * @return String[2]
     */
    public static String[] formatYearAndMonthDay(long timestamp) {
        // Element 0 is the year with 年 and element 1 the zero-padded month and day; any exception
        // makes the whole result null rather than a partly filled array.
        String result[] = null;
        try {
            result = new String[2];
            Date date = new Date();
            date.setTime(timestamp);
            result[0] = chineseYearFormat.format(date);
            result[1] = monthDayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 根据日期字符串计算年龄
     *
     * @param birthdayStr
     * @return Integer
     */
    public static int calculateAge(String birthdayStr) {
        // Only calendar years are subtracted, ignoring month and day: birth year 1990 with current
        // year 2020 gives 30 even before the birthday. Null input, input of four characters or
        // fewer, or an unparsable year gives 0, and a future birth year is clamped to 0.
        int result = 0;
        try {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            String currentYear = yearFormat.format(date);
            if (birthdayStr != null && birthdayStr.length() > 4) {
                String birthYear = birthdayStr.substring(0, 4);
                int age = Integer.parseInt(currentYear) - Integer.parseInt(birthYear);
                if (age < 0) {
                    age = 0;
                }
                result = age;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 如果参数为null，返回空字符串
     *
     * @param inputStr
     * @return String
     */
    public static String nullToEmpty(String inputStr) {
        return inputStr == null ? "" : inputStr;
    }


    /**
     * 截取指定前缀后面的数字字符串, 比如 m1这里会返回1
     *
     * @param pattern
     */
    public static int parseNumberAfterPrefix(String pattern) {
        // Drops exactly one leading character and parses the rest, so "m12" gives 12 and "12"
        // gives 2; null, empty, single-character or non-numeric input yields -1.
        int memberNum = -1;
        if (!TextUtils.isEmpty(pattern)) {
            String number = pattern.substring(1);
            try {
                memberNum = Integer.parseInt(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return memberNum;
    }

    /**
     * 约定
     * 0 摩羯座
     * 1 水瓶座
     * 2 双鱼座
     * 3 白羊座
     * 4 金牛座
     * 5 双子座
     * 6 巨蟹座
     * 7 狮子座
     * 8 处女座
     * 9 天秤座
     * 10 天蝎座
     * 11 射手座
     * 12 摩羯座
     */
    public static final String[] zodiacSigns = {"摩羯座",
            "水瓶座", "双鱼座",
            "白羊座", "金牛座",
            "双子座", "巨蟹座",
            "狮子座", "处女座",
            "天秤座", "天蝎座",
            "射手座", "摩羯座"};

    /**
     * 根据日期判断星座
     */
    public static String getZodiacSign(int month, int day) {
        // The month is used directly as the index, and a day before that month's cutoff steps back
        // one sign: month 5, day 12 has cutoff 21, so index 4 (金牛座); day 25 keeps index 5 (双子座).
        // Capricorn sits at both ends so early January (index 0) and late December (index 12) both
        // reach it; a month outside 1–12 makes the array access throw.
        int index = month;
        // Entry k is the first day of the sign starting in month k+1; earlier days belong to the
        // previous sign.
        int[] zodiacEdgeDays = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        if (day < zodiacEdgeDays[month - 1]) {
            index--;
        }
        Logger.log("星座:" + zodiacSigns[index]);
        return zodiacSigns[index];
    }

    public static String getZodiacFromBirthday(String birthday) {
        String res = "";
        try {
            // Needs a string of at least ten characters in yyyy-MM-dd layout: characters 5–6 are
            // the month and everything from index 8 is the day. Unparsable input or an
            // out-of-range month leaves "".
            if (birthday != null && birthday.length() > 9) {
                String m = birthday.substring(5, 7);
                String d = birthday.substring(8);
                Logger.log("birthday:" + birthday + ",m:" + m + ",d:" + d);
                res = getZodiacSign(Integer.parseInt(m), Integer.parseInt(d));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * 打开设置界面
     */
    public static void openAppSettings(Context context) {
        // Targets the system app-details screen through a package: URI built from this context's
        // package name; any Throwable, such as no matching activity, is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 打开浏览器
     *
     * @param context
     * @param url
     */
    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the activity start from a non-Activity context; BROWSABLE limits
            // matches to activities that accept links.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String formatFileSize(long fileS) {
        // Negative sizes show as 0.0B. Thresholds are powers of 1024 with one decimal: 1536 gives
        // 1.5K, 5242880 gives 5.0M, and from 1024^3 up the unit is G.
        if (fileS < 0) {
            fileS = 0;
        }
        double fileSize = fileS;
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
            fileSizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) fileSize / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / (1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }

    public static String formatChatTime(long timeLong) {
        // Compares calendar fields of now and timeLong rather than elapsed time: same day gives
        // HH:mm, the previous day in the same month gives 昨天 plus HH:mm, two to six days back in
        // the same week of the year gives a weekday name (Sunday gets a period word plus HH:mm),
        // and anything else, such as another month, another year or a later day, gives yyyy/M/d.
        Calendar today = Calendar.getInstance();
        //当前年
        int todayYear = today.get(Calendar.YEAR);
        //当前月
        int todayMonth = today.get(Calendar.MONTH);
        //当前日
        int todayday = today.get(Calendar.DAY_OF_MONTH);
        //当前周
        int todayWeek = today.get(Calendar.WEEK_OF_YEAR);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeLong);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int day_week = c.get(Calendar.DAY_OF_WEEK);

        // 按小时区分时段，用于周日的显示格式
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String period = "";
        // Hours 0–5, 6–11, 12, 13–17 and 18–23 each map to one Chinese time-of-day word.
        if (hour >= 0 && hour < 6) {
            period = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            period = "早上";
        } else if (hour == 12) {
            period = "中午";
        } else if (hour > 12 && hour < 18) {
            period = "下午";
        } else if (hour >= 18) {
            period = "晚上";
        }
        // The period word sits inside the SimpleDateFormat pattern; having no ASCII letters, it is
        // printed literally before the time.
        String periodTimeStr = period + "HH:mm";

        String dateStr = "yyyy/M/d";
        //同一年
        if (todayYear == year) {
            //同一月
            if (todayMonth == month) {
                // Reached only within the same year and month, so the difference is exact; a
                // negative value (a later day) falls to default.
                switch (todayday - day) {
                    case 0:
                        dateStr = formatTimeHHmm(timeLong);
                        break;
                    case 1:
                        dateStr = "昨天 " + formatTimeHHmm(timeLong);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (todayWeek == week) {
                            if (day_week != Calendar.SUNDAY) {
                                // Calendar numbers Sunday as 1, so day_week - 1 maps Monday (2) to
                                // 周一 at index 1.
                                dateStr = weekdayNames[(day_week - 1)];
                            } else {
                                dateStr = formatDate(timeLong, periodTimeStr);
                            }
                        } else {
                            dateStr = formatDate(timeLong, dateStr);
                        }
                        break;
                    default:
                        dateStr = formatDate(timeLong, dateStr);
                        break;
                }
            } else {
                dateStr = formatDate(timeLong, dateStr);
            }
        } else {
            dateStr = formatDatePattern(timeLong, dateStr);
        }
        return dateStr;
    }

    static String weekdayNames[] = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public static String formatTimeHHmm(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        return dateFormat.format(new Date(date));
    }

    public static String formatDate(long time, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date(time));
    }

    public static String formatDatePattern(long time, String dateStr) {
        String format = dateStr;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    //计算时间差中不足一小时的分钟数
    public static long getMinuteRemainder(long endTime, long startTime) {
        // Minutes left after removing whole days and hours, truncated toward zero: 90061000 ms
        // gives day 1, hour 25 - 24 = 1, min 1501 - 1440 - 60 = 1. A negative span yields zero or
        // a negative remainder.
        long l = endTime - startTime;
        long day = l / (24 * 60 * 60 * 1000);
        long hour = (l / (60 * 60 * 1000) - day * 24);
        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
        return min;
    }

    /**
     * 返回距当前时间的相对时间描述
     */

    public static String formatTimeAgo(long timeAgoMillis, Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        //时间不早于当前时间时按秒显示
        if (timeAgoMillis >= currentTimeMillis) {
            // Times at or after now get the bare seconds-unit string, with no number.
            return context.getString(R.string.seconds_units);
        }
        Date start = new Date(timeAgoMillis);
        Date end = new Date(currentTimeMillis);
        Calendar startC = Calendar.getInstance();
        startC.setTime(start);
        Calendar endC = Calendar.getInstance();
        endC.setTime(end);
        //year
        int year = endC.get(Calendar.YEAR) - startC.get(Calendar.YEAR);
        if (year >= 1) {
            return year + context.getString(R.string.year_units);
        }
        //month
        int month = endC.get(Calendar.MONTH) - startC.get(Calendar.MONTH);
        if (month >= 1) {
            return month + context.getString(R.string.month_units);
        }
        //day
        int days = endC.get(Calendar.DAY_OF_MONTH) - startC.get(Calendar.DAY_OF_MONTH);
        // A day gap of exactly 1 returns the yesterday string regardless of hours, e.g. 23:59 seen
        // at 00:01.
        if (days > 1) {
            return days + context.getString(R.string.day_units);
        } else if (days == 1) {
            // 昨
            return context.getString(R.string.yesterday);
        }

        //hour
        long between = currentTimeMillis - timeAgoMillis;
        long nHour = (between) / (1000 * 60 * 60);//小时
        long nMin = ((between) / (1000 * 60));//分
        if ((int) (nHour) > 0) {
            return (int) (nHour) + context.getString(R.string.hour_units);
        } else {// min
            if ((int) (nMin) >= 1) {
                return (int) (nMin) + context.getString(R.string.min_units);
            } else { //s
                return context.getString(R.string.seconds_units);
            }
        }
    }

    /**
     * 判断当前触摸点是否在输入框外面
     *
     * @param v
     * @param event
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Null or non-EditText views return false. Bounds come from getLocationInWindow plus width
        // and height and are compared with strict inequalities, so a touch exactly on an edge
        // counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
