/*
 * Static helpers that schedule and cancel system alarms, work out when a stored weekday-repeating
 * alarm fires next, turn that into a countdown string and a day label, map tag and close-method
 * ordinals to drawables, build three default alarms and list alarm ringtones. getAlarmOverDay
 * finds the day offset from today to the next selected weekday. getAlarmOverTime turns that offset
 * into milliseconds from now. getAlarmTime, getAlarmDate and both getFirstAlarm overloads are
 * built on these two. The class holds no fields; the only shared state it touches is the
 * application singleton's alarm manager, its resources and the system ringtone store.
 */
package com.caldazo.disney.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AlarmHelper {

    /**
     * Schedules operation at triggerAtTime on the system AlarmManager, with type naming the clock
     * it is measured against. From API 19 set() may be batched and delivered late by the system,
     * so setExact is used there to fire on time; below 19 set() is already exact.
     */
    public static void setAlarm(Context context, int type, long triggerAtTime, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(type, triggerAtTime, operation);
        } else {
            am.set(type, triggerAtTime, operation);
        }
    }

    /**
     * Removes any alarm scheduled with a PendingIntent that matches the one given, so callers must
     * rebuild an equivalent PendingIntent to cancel an earlier setAlarm.
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * Returns an empty string when no weekday is selected (getAlarmOverTime gives -1) or when the
     * remaining time is not positive. Otherwise the milliseconds left are handed to
     * ConvertHelper.convert2DHM; e.g. 41,400,000 ms left is what a Monday 21:00 caller sees for a
     * Tuesday-only 08:30 alarm.
     */
    public static String getAlarmTime(BaymaxModel.AlarmInfo info) {
        String text = "";
        long diff = getAlarmOverTime(info);
        if (diff > 0) {
            text = ConvertHelper.convert2DHM(diff);
        }

        return text;
    }

    /**
     * Inserts the sleep, lunch and wake-up alarms, in that order, into the application's alarm
     * manager. Each is built fresh and starts closed, and each build queries the default ringtone
     * again.
     */
    public static void buildDefaultAlarms() {
        BaymaxApplication.getInstance().getAlarmManager().insertAlarm(getSleepAlarm());
        BaymaxApplication.getInstance().getAlarmManager().insertAlarm(getLunchAlarm());
        BaymaxApplication.getInstance().getAlarmManager().insertAlarm(getWakeUpAlarm());
    }

    /**
     * Builds a closed 08:30 alarm labelled with the good_morning string and tagged with the
     * sunrise icon's AlarmTag ordinal. Saturday and Sunday are switched off; the other weekday
     * flags keep whatever AlarmInfo starts them with.
     */
    public static BaymaxModel.AlarmInfo getWakeUpAlarm() {
        BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
        // stamp is set to the current wall-clock time in milliseconds at build time.
        info.stamp = System.currentTimeMillis();
        info.H = 8;
        info.M = 30;
        // The tag is stored as an AlarmTag ordinal, not a drawable id, so it is converted through
        // getTagId.
        info.tag =
                getTagId(R.drawable.icon_life_sunrise);
        info.label = BaymaxApplication.getInstance().getResources().getString(
                R.string.good_morning);
        info.isOpen = false;
        info.sun = false;
        info.sat = false;
        // Each default alarm gets the system's alarm ringtone, or the first listed alarm sound if
        // none is set.
        info.ringtone = getDefaultRingtone(BaymaxApplication.getInstance()
                .getApplicationContext());
        return info;
    }

    /**
     * Builds a closed 22:30 alarm with the good_night label and the sunset icon's tag; Saturday
     * and Sunday are switched off as for the wake-up alarm.
     */
    public static BaymaxModel.AlarmInfo getSleepAlarm() {
        BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
        info.stamp = System.currentTimeMillis();
        info.H = 22;
        info.M = 30;
        info.tag = getTagId(R.drawable.icon_life_sunset);
        info.label = BaymaxApplication.getInstance().getResources().getString(
                R.string.good_night);
        info.isOpen = false;
        info.sun = false;
        info.sat = false;
        info.ringtone = getDefaultRingtone(BaymaxApplication.getInstance()
                .getApplicationContext());
        return info;
    }

    /**
     * Builds a closed 12:00 alarm with the lunch_hour label and the breakfast icon's tag. Unlike
     * the other two defaults it leaves sat and sun untouched, so they keep AlarmInfo's own
     * starting values.
     */
    public static BaymaxModel.AlarmInfo getLunchAlarm() {
        BaymaxModel.AlarmInfo info = new BaymaxModel.AlarmInfo();
        info.stamp = System.currentTimeMillis();
        info.H = 12;
        info.M = 0;
        info.tag = getTagId(R.drawable.icon_life_breakfast);
        info.label = BaymaxApplication.getInstance().getResources().getString(
                R.string.lunch_hour);
        info.isOpen = false;
        info.ringtone = getDefaultRingtone(BaymaxApplication.getInstance()
                .getApplicationContext());
        return info;
    }

    /**
     * Turns the day offset from getAlarmOverDay into a label: an empty string for -1 (no weekday
     * selected), "today" for 0, "tomorrow" for 1, and otherwise the weekday name of today plus the
     * offset.
     */
    public static String getAlarmDate(BaymaxModel.AlarmInfo info) {
        String result = "";
        int day = getAlarmOverDay(info);
        if (day < 0) {
            return "";
        }
        if (day == 0) {
            result = BaymaxApplication.getInstance().getResources()
                    .getString(R.string.today);
        } else if (day == 1) {
            result = BaymaxApplication.getInstance().getResources()
                    .getString(R.string.tomorrow);
        } else {
            // Adding to DAY_OF_WEEK moves the whole date forward like adding days, so week
            // boundaries are crossed correctly: on a Friday an offset of 2 gives Sunday, and an
            // offset of 7 gives the same weekday as today.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_WEEK, day);
            int today = c.get(Calendar.DAY_OF_WEEK);
            switch (today) {
                case Calendar.SUNDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.sunday);
                    break;
                case Calendar.MONDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.monday);
                    break;
                case Calendar.TUESDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.wednesday);
                    break;
                case Calendar.THURSDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.thursday);
                    break;
                case Calendar.FRIDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.friday);
                    break;
                case Calendar.SATURDAY:
                    result = BaymaxApplication.getInstance().getResources()
                            .getString(R.string.saturday);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Maps a stored AlarmTag ordinal to its drawable; any ordinal not listed falls back to
     * icon_life_alarm. This is the reverse of getTagId, and both work on enum ordinals, so
     * reordering AlarmTag changes what every stored tag points to.
     */
    public static int getTagResource(int tag) {
        if (tag == BaymaxModel.AlarmTag.SPORT_BASKETBALL.ordinal()) {
            return R.drawable.icon_sport_basketball;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_BASEBALL.ordinal()) {
            return R.drawable.icon_sport_baseball;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_FOOTBALL.ordinal()) {
            return R.drawable.icon_sport_football;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_BADMINTON.ordinal()) {
            return R.drawable.icon_sport_badminton;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_BOWLING.ordinal()) {
            return R.drawable.icon_sport_bowling;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_GOLF.ordinal()) {
            return R.drawable.icon_sport_golf;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_RUGBY.ordinal()) {
            return R.drawable.icon_sport_rugby;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_TABLE.ordinal()) {
            return R.drawable.icon_sport_table_tennis;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_TENNIS.ordinal()) {
            return R.drawable.icon_sport_tennis;
        } else if (tag == BaymaxModel.AlarmTag.SPORT_VOLLEY.ordinal()) {
            return R.drawable.icon_sport_volleyball;

        } else if (tag == BaymaxModel.AlarmTag.LIFE_ALARM.ordinal()) {
            return R.drawable.icon_life_alarm;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_TRAVEL.ordinal()) {
            return R.drawable.icon_life_travel;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_TIMER.ordinal()) {
            return R.drawable.icon_life_timer;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_SUNSET.ordinal()) {
            return R.drawable.icon_life_sunset;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_SUNRISE.ordinal()) {
            return R.drawable.icon_life_sunrise;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_BREAKFAST.ordinal()) {
            return R.drawable.icon_life_breakfast;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_MEETING.ordinal()) {
            return R.drawable.icon_life_meeting;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_RUN.ordinal()) {
            return R.drawable.icon_life_run;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_SHAWER.ordinal()) {
            return R.drawable.icon_life_shawer;
        } else if (tag == BaymaxModel.AlarmTag.LIFE_STUDY.ordinal()) {
            return R.drawable.icon_life_study;

        } else if (tag == BaymaxModel.AlarmTag.HAPPY_3D.ordinal()) {
            return R.drawable.icon_happy_3d;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_DRINK.ordinal()) {
            return R.drawable.icon_happy_drink;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_MUSIC.ordinal()) {
            return R.drawable.icon_happy_music;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_MOIVE.ordinal()) {
            return R.drawable.icon_happy_moive;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_SHOPPING.ordinal()) {
            return R.drawable.icon_happy_shopping;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_FRUIT.ordinal()) {
            return R.drawable.icon_happy_fruit;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_GAME.ordinal()) {
            return R.drawable.icon_happy_game;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_PARTY.ordinal()) {
            return R.drawable.icon_happy_party;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_LOVE.ordinal()) {
            return R.drawable.icon_happy_love;
        } else if (tag == BaymaxModel.AlarmTag.HAPPY_GOLF.ordinal()) {
            return R.drawable.icon_happy_golf;

        } else if (tag == BaymaxModel.AlarmTag.TRANS_TRUCK.ordinal()) {
            return R.drawable.icon_trans_truck;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_BALLON.ordinal()) {
            return R.drawable.icon_trans_ballon;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_TAXI.ordinal()) {
            return R.drawable.icon_trans_taxi;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_PLANE.ordinal()) {
            return R.drawable.icon_trans_plane;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_MOTO.ordinal()) {
            return R.drawable.icon_trans_moto;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_CAR.ordinal()) {
            return R.drawable.icon_trans_car;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_BIKE.ordinal()) {
            return R.drawable.icon_trans_bike;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_BOAT.ordinal()) {
            return R.drawable.icon_trans_boat;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_BUS.ordinal()) {
            return R.drawable.icon_trans_bus;
        } else if (tag == BaymaxModel.AlarmTag.TRANS_BUS_BIG.ordinal()) {
            return R.drawable.icon_trans_bus_big;
        }
        // Reached for unknown ordinals, e.g. a negative value or one past the last listed tag.
        return R.drawable.icon_life_alarm;
    }

    /**
     * Maps a drawable id back to its AlarmTag ordinal, with LIFE_ALARM for any unknown drawable.
     * The round trip holds for every listed icon:
     * getTagResource(getTagId(R.drawable.icon_life_sunset)) returns icon_life_sunset.
     */
    public static int getTagId(int tag) {
        if (tag == R.drawable.icon_sport_basketball) {
            return BaymaxModel.AlarmTag.SPORT_BASKETBALL.ordinal();
        } else if (tag == R.drawable.icon_sport_baseball) {
            return BaymaxModel.AlarmTag.SPORT_BASEBALL.ordinal();
        } else if (tag == R.drawable.icon_sport_football) {
            return BaymaxModel.AlarmTag.SPORT_FOOTBALL.ordinal();
        } else if (tag == R.drawable.icon_sport_badminton) {
            return BaymaxModel.AlarmTag.SPORT_BADMINTON.ordinal();
        } else if (tag == R.drawable.icon_sport_bowling) {
            return BaymaxModel.AlarmTag.SPORT_BOWLING.ordinal();
        } else if (tag == R.drawable.icon_sport_golf) {
            return BaymaxModel.AlarmTag.SPORT_GOLF.ordinal();
        } else if (tag == R.drawable.icon_sport_rugby) {
            return BaymaxModel.AlarmTag.SPORT_RUGBY.ordinal();
        } else if (tag == R.drawable.icon_sport_table_tennis) {
            return BaymaxModel.AlarmTag.SPORT_TABLE.ordinal();
        } else if (tag == R.drawable.icon_sport_tennis) {
            return BaymaxModel.AlarmTag.SPORT_TENNIS.ordinal();
        } else if (tag == R.drawable.icon_sport_volleyball) {
            return BaymaxModel.AlarmTag.SPORT_VOLLEY.ordinal();

        } else if (tag == R.drawable.icon_life_alarm) {
            return BaymaxModel.AlarmTag.LIFE_ALARM.ordinal();
        } else if (tag == R.drawable.icon_life_breakfast) {
            return BaymaxModel.AlarmTag.LIFE_BREAKFAST.ordinal();
        } else if (tag == R.drawable.icon_life_meeting) {
            return BaymaxModel.AlarmTag.LIFE_MEETING.ordinal();
        } else if (tag == R.drawable.icon_life_run) {
            return BaymaxModel.AlarmTag.LIFE_RUN.ordinal();
        } else if (tag == R.drawable.icon_life_shawer) {
            return BaymaxModel.AlarmTag.LIFE_SHAWER.ordinal();
        } else if (tag == R.drawable.icon_life_study) {
            return BaymaxModel.AlarmTag.LIFE_STUDY.ordinal();
        } else if (tag == R.drawable.icon_life_sunrise) {
            return BaymaxModel.AlarmTag.LIFE_SUNRISE.ordinal();
        } else if (tag == R.drawable.icon_life_sunset) {
            return BaymaxModel.AlarmTag.LIFE_SUNSET.ordinal();
        } else if (tag == R.drawable.icon_life_timer) {
            return BaymaxModel.AlarmTag.LIFE_TIMER.ordinal();
        } else if (tag == R.drawable.icon_life_travel) {
            return BaymaxModel.AlarmTag.LIFE_TRAVEL.ordinal();

        } else if (tag == R.drawable.icon_happy_3d) {
            return BaymaxModel.AlarmTag.HAPPY_3D.ordinal();
        } else if (tag == R.drawable.icon_happy_drink) {
            return BaymaxModel.AlarmTag.HAPPY_DRINK.ordinal();
        } else if (tag == R.drawable.icon_happy_fruit) {
            return BaymaxModel.AlarmTag.HAPPY_FRUIT.ordinal();
        } else if (tag == R.drawable.icon_happy_game) {
            return BaymaxModel.AlarmTag.HAPPY_GAME.ordinal();
        } else if (tag == R.drawable.icon_happy_golf) {
            return BaymaxModel.AlarmTag.HAPPY_GOLF.ordinal();
        } else if (tag == R.drawable.icon_happy_love) {
            return BaymaxModel.AlarmTag.HAPPY_LOVE.ordinal();
        } else if (tag == R.drawable.icon_happy_moive) {
            return BaymaxModel.AlarmTag.HAPPY_MOIVE.ordinal();
        } else if (tag == R.drawable.icon_happy_party) {
            return BaymaxModel.AlarmTag.HAPPY_PARTY.ordinal();
        } else if (tag == R.drawable.icon_happy_shopping) {
            return BaymaxModel.AlarmTag.HAPPY_SHOPPING.ordinal();
        } else if (tag == R.drawable.icon_happy_music) {
            return BaymaxModel.AlarmTag.HAPPY_MUSIC.ordinal();

        } else if (tag == R.drawable.icon_trans_ballon) {
            return BaymaxModel.AlarmTag.TRANS_BALLON.ordinal();
        } else if (tag == R.drawable.icon_trans_bike) {
            return BaymaxModel.AlarmTag.TRANS_BIKE.ordinal();
        } else if (tag == R.drawable.icon_trans_boat) {
            return BaymaxModel.AlarmTag.TRANS_BOAT.ordinal();
        } else if (tag == R.drawable.icon_trans_bus) {
            return BaymaxModel.AlarmTag.TRANS_BUS.ordinal();
        } else if (tag == R.drawable.icon_trans_bus_big) {
            return BaymaxModel.AlarmTag.TRANS_BUS_BIG.ordinal();
        } else if (tag == R.drawable.icon_trans_car) {
            return BaymaxModel.AlarmTag.TRANS_CAR.ordinal();
        } else if (tag == R.drawable.icon_trans_moto) {
            return BaymaxModel.AlarmTag.TRANS_MOTO.ordinal();
        } else if (tag == R.drawable.icon_trans_plane) {
            return BaymaxModel.AlarmTag.TRANS_PLANE.ordinal();
        } else if (tag == R.drawable.icon_trans_taxi) {
            return BaymaxModel.AlarmTag.TRANS_TAXI.ordinal();
        } else if (tag == R.drawable.icon_trans_truck) {
            return BaymaxModel.AlarmTag.TRANS_TRUCK.ordinal();
        }
        // An unrecognised drawable id is stored as the generic alarm tag rather than failing.
        return BaymaxModel.AlarmTag.LIFE_ALARM.ordinal();
    }

    /**
     * Maps an AlarmCloseMethod ordinal to its icon; an unknown ordinal gets the same icon as
     * METHOD_DEFAULT.
     */
    public static int getMethodResource(int method) {
        if (method == BaymaxModel.AlarmCloseMethod.METHOD_DEFAULT.ordinal()) {
            return R.drawable.icon_alarm_default;
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_CALC.ordinal()) {
            return R.drawable.icon_calcuate;
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_SHAKE.ordinal()) {
            return R.drawable.icon_shake;
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_QR_CODE.ordinal()) {
            return R.drawable.icon_qrcode;
        }
        return R.drawable.icon_alarm_default;
    }

    /**
     * Picks, from all alarms held by the application's alarm manager, the open alarm that fires
     * soonest. Returns null when nothing is open or no open alarm has a weekday selected.
     */
    public static BaymaxModel.AlarmInfo getFirstAlarm() {
        long result = Long.MAX_VALUE;
        BaymaxModel.AlarmInfo info = null;

        Map<Long, BaymaxModel.AlarmInfo> infos = BaymaxApplication.getInstance().getAlarmManager().getAlarms();
        for (BaymaxModel.AlarmInfo i : infos.values()) {
            if (i.isOpen) {
                long temp = getAlarmOverTime(i);
                // Only positive remaining times count, which drops the -1 of alarms with no
                // weekday. The strict less-than keeps the first alarm met on a tie, so map
                // iteration order decides between alarms due at the same moment.
                if (temp > 0 && temp < result) {
                    result = temp;
                    info = i;
                }
            }
        }

        return info;
    }

    /**
     * Same search as the no-argument overload but over the caller's list, so list order breaks
     * ties and the result is null for an empty list.
     */
    public static BaymaxModel.AlarmInfo getFirstAlarm(List<BaymaxModel.AlarmInfo> infos) {
        long result = Long.MAX_VALUE;
        BaymaxModel.AlarmInfo info = null;

        for (BaymaxModel.AlarmInfo i : infos) {
            if (i.isOpen) {
                long temp = getAlarmOverTime(i);
                if (temp > 0 && temp < result) {
                    result = temp;
                    info = i;
                }
            }
        }

        return info;
    }

    /**
     * Milliseconds from now until the alarm next fires, or -1 when no weekday is selected. The
     * alarm's H:M is set on today's date with seconds zeroed, moved forward by getAlarmOverDay
     * days, and now is subtracted. Example: Monday 21:00, alarm 08:30 on Tuesday only gives offset
     * 1, so Tuesday 08:30 minus Monday 21:00 is 11 h 30 min, i.e. 41,400,000 ms.
     */
    private static long getAlarmOverTime(BaymaxModel.AlarmInfo info) {
        Calendar calendar = Calendar.getInstance();
        // 闹钟时间
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, info.H);
        cal.set(Calendar.MINUTE, info.M);
        cal.set(Calendar.SECOND, 0);

        // The day offset must be computed before the date is shifted, and the -1 case returned
        // early, or an alarm with no weekday would yield a negative span that looks like a past
        // time.
        int overDay = getAlarmOverDay(info);
        if (overDay < 0) {
            return -1;
        }
        // Adding to DAY_OF_YEAR carries into the next month or year, e.g. December 30 plus 3 days
        // is January 2.
        cal.add(Calendar.DAY_OF_YEAR, overDay);
        return cal.getTimeInMillis() - calendar.getTimeInMillis();
    }

    /**
     * Days from today until the alarm's next selected weekday, 0 to 7, or -1 when no weekday flag
     * is set. Today counts as 0 only when its flag is set and the alarm time is still ahead.
     * Otherwise the following days are scanned in calendar order, and when today is the only
     * selected day and its time has passed the answer is 7, the same weekday next week. Example:
     * Thursday 09:00, alarm 08:30 on thu and sat gives diff below zero, so thu is skipped, fri is
     * off and sat gives 2.
     */
    private static int getAlarmOverDay(BaymaxModel.AlarmInfo info) {
        int result = -1;

        Calendar calendar = Calendar.getInstance();
        // 闹钟时间
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, info.H);
        cal.set(Calendar.MINUTE, info.M);
        cal.set(Calendar.SECOND, 0);

        // Positive diff means today's alarm time has not passed yet; a diff of exactly zero is
        // treated as already passed.
        long diff = cal.getTimeInMillis() - calendar.getTimeInMillis();

        // Each case checks today first, then the next six days in order, wrapping from Saturday to
        // Sunday and from Sunday to Monday, and finally today again a week later.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                if (info.mon && diff > 0) {
                    result = 0;
                } else if (info.tue) {
                    result = 1;
                } else if (info.wed) {
                    result = 2;
                } else if (info.thu) {
                    result = 3;
                } else if (info.fri) {
                    result = 4;
                } else if (info.sat) {
                    result = 5;
                } else if (info.sun) {
                    result = 6;
                } else if (info.mon && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.TUESDAY:
                if (info.tue && diff > 0) {
                    result = 0;
                } else if (info.wed) {
                    result = 1;
                } else if (info.thu) {
                    result = 2;
                } else if (info.fri) {
                    result = 3;
                } else if (info.sat) {
                    result = 4;
                } else if (info.sun) {
                    result = 5;
                } else if (info.mon) {
                    result = 6;
                } else if (info.tue && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.WEDNESDAY:
                if (info.wed && diff > 0) {
                    result = 0;
                } else if (info.thu) {
                    result = 1;
                } else if (info.fri) {
                    result = 2;
                } else if (info.sat) {
                    result = 3;
                } else if (info.sun) {
                    result = 4;
                } else if (info.mon) {
                    result = 5;
                } else if (info.tue) {
                    result = 6;
                } else if (info.wed && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.THURSDAY:
                if (info.thu && diff > 0) {
                    result = 0;
                } else if (info.fri) {
                    result = 1;
                } else if (info.sat) {
                    result = 2;
                } else if (info.sun) {
                    result = 3;
                } else if (info.mon) {
                    result = 4;
                } else if (info.tue) {
                    result = 5;
                } else if (info.wed) {
                    result = 6;
                } else if (info.thu && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.FRIDAY:
                if (info.fri && diff > 0) {
                    result = 0;
                } else if (info.sat) {
                    result = 1;
                } else if (info.sun) {
                    result = 2;
                } else if (info.mon) {
                    result = 3;
                } else if (info.tue) {
                    result = 4;
                } else if (info.wed) {
                    result = 5;
                } else if (info.thu) {
                    result = 6;
                } else if (info.fri && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.SATURDAY:
                if (info.sat && diff > 0) {
                    result = 0;
                } else if (info.sun) {
                    result = 1;
                } else if (info.mon) {
                    result = 2;
                } else if (info.tue) {
                    result = 3;
                } else if (info.wed) {
                    result = 4;
                } else if (info.thu) {
                    result = 5;
                } else if (info.fri) {
                    result = 6;
                } else if (info.sat && diff <= 0) {
                    result = 7;
                }
                break;
            case Calendar.SUNDAY:
                if (info.sun && diff > 0) {
                    result = 0;
                } else if (info.mon) {
                    result = 1;
                } else if (info.tue) {
                    result = 2;
                } else if (info.wed) {
                    result = 3;
                } else if (info.thu) {
                    result = 4;
                } else if (info.fri) {
                    result = 5;
                } else if (info.sat) {
                    result = 6;
                } else if (info.sun && diff <= 0) {
                    result = 7;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取默认闹钟声音
     */
    public static BaymaxModel.Ringtone getDefaultRingtone(Context context) {
        // Asks the system for the alarm sound currently set as default and reads its title. When
        // none is set, it walks RingtoneManager's alarm list and takes the first entry whose URI
        // is not null. If the list is empty or has no usable URI, uri stays null and title is not
        // assigned by this method.
        BaymaxModel.Ringtone ringtone = new BaymaxModel.Ringtone();

        ringtone.uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_ALARM);
        if (ringtone.uri == null) {
            RingtoneManager ringtoneMgr = new RingtoneManager(context);
            ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
            Cursor alarmsCursor = ringtoneMgr.getCursor();
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            alarmsCursor.moveToFirst();
            while (!alarmsCursor.isAfterLast()) {
                ringtone.uri = ringtoneMgr.getRingtoneUri(alarmsCursor
                        .getPosition());
                if (ringtone.uri != null) {
                    // The title may come back as an empty string when the URI's query does not
                    // return exactly one row; this method keeps the ringtone anyway.
                    ringtone.title = getRingtoneTitle(context, ringtone.uri);
                    break;
                }
                alarmsCursor.moveToNext();
            }
            alarmsCursor.close();
            return ringtone;
        } else {
            ringtone.title = getRingtoneTitle(context, ringtone.uri);
            return ringtone;
        }
    }

    /**
     * Lists every alarm sound known to RingtoneManager in cursor order, skipping entries whose URI
     * is null or whose title lookup returns an empty string. The list is empty when there are no
     * alarm sounds.
     */
    public static List<BaymaxModel.Ringtone> getRingtones(Context context) {
        List<BaymaxModel.Ringtone> ringtones = new ArrayList<>();
        RingtoneManager ringtoneMgr = new RingtoneManager(context);
        ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);

        Cursor alarmsCursor = ringtoneMgr.getCursor();
        alarmsCursor.moveToFirst();
        while (!alarmsCursor.isAfterLast()) {
            BaymaxModel.Ringtone ringtone = new BaymaxModel.Ringtone();
            ringtone.uri = ringtoneMgr.getRingtoneUri(alarmsCursor
                    .getPosition());
            if (ringtone.uri != null) {
                ringtone.title = getRingtoneTitle(context, ringtone.uri);
                // Entries with no readable title are dropped, so the list can be shorter than the
                // cursor.
                if (!TextUtils.isEmpty(ringtone.title)) {
                    ringtones.add(ringtone);
                }
            }
            alarmsCursor.moveToNext();
        }
        alarmsCursor.close();

        return ringtones;
    }

    /**
     * Reads the TITLE column for a ringtone URI through the content resolver. Returns an empty
     * string when the query returns null or does not yield exactly one row. The cursor is closed
     * whenever the query returned one.
     */
    private static String getRingtoneTitle(Context context, Uri ringtoneUri) {
        String ringtoneTitle = "";
        ContentResolver res = context.getContentResolver();
        Cursor cursor = res.query(ringtoneUri, new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE}, null, null, null);
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            // Column 1 is TITLE because the projection lists _ID first.
            ringtoneTitle = cursor.getString(1);
        }
        if (cursor != null) cursor.close();
        return ringtoneTitle;
    }
}
