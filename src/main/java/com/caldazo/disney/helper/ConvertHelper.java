/*
 * Converts between time units and formats hours, minutes and durations as text. The MS_2_
 * constants give milliseconds per day, hour, minute and second and drive every split, and the
 * formatting methods build on convert2XX for two-digit fields. convert2HMS, getH, getM and getS
 * all round to the nearest second in the same way, so the separate getters agree with the
 * formatted string.
 */
package com.caldazo.disney.helper;

import android.content.Context;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;

public class ConvertHelper {
    public static long MS_2_D = 24 * 60 * 60 * 1000;
    public static long MS_2_H = 60 * 60 * 1000;
    public static long MS_2_M = 60 * 1000;
    public static long MS_2_S = 1000;

    /**
     * Hours 0 and 12 both map to 12, hours 13 to 23 drop by 12 (15 becomes 3), and hours 1 to 11
     * stay as they are.
     */
    public static int convert2H12(int H) {
        if (H == 0 || H == 12) {
            H = 12;
        } else if (H > 12) {
            H -= 12;
        }
        return H;
    }

    /**
     * 12 AM becomes 0, 12 PM stays 12, and other PM hours gain 12 (3 PM becomes 15).
     */
    public static int convert2H24(int H, boolean am) {
        if (am) {
            if (H == 12) H = 0;
        } else {
            if (H != 12) H += 12;
        }
        return H;
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes 07.
     */
    public static String convert2XX(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    public static String convert2HM(int H, int M, boolean H24) {
        if (!H24) {
            H = convert2H12(H);
        }
        return convert2XX(H) + ":" + convert2XX(M);
    }

    public static String convert2SS(long ms) {
        // The input is scaled by ten before it is split. For example, 12345 becomes 123450, which
        // gives 2 minutes, 3 seconds and (3450 - 3000) / 10 = 45 hundredths, so the result is
        // 02:03.45.
        ms *= 10;
        int M = (int) (ms / MS_2_M);
        int S = (int) ((ms - M * MS_2_M) / MS_2_S);
        int s = (int) (ms - M * MS_2_M - S * MS_2_S) / 10;
        StringBuilder sb = new StringBuilder();
        sb.append(convert2XX(M)).append(":").append(convert2XX(S)).append(".")
                .append(convert2XX(s));
        return sb.toString();
    }

    public static String convert2HMS(long ms) {
        // Adding 500 rounds to the nearest second: 3599600 becomes 3600100 and formats as
        // 01:00:00.
        ms += 500;
        int H = (int) (ms / MS_2_H);
        int M = (int) ((ms - H * MS_2_H) / MS_2_M);
        int S = (int) ((ms - H * MS_2_H - M * MS_2_M) / MS_2_S);
        StringBuilder sb = new StringBuilder();
        sb.append(convert2XX(H)).append(":").append(convert2XX(M)).append(":")
                .append(convert2XX(S));
        return sb.toString();
    }

    public static long convert2MS(int H, int M, int S) {
        return H * MS_2_H + M * MS_2_M + S * MS_2_S;
    }

    public static String convert2DHM(long ms) {
        Context context = BaymaxApplication.getInstance().getApplicationContext();
        // Adding one minute less one second rounds up to the next whole minute. For example, 90000
        // becomes 149000 and gives 2 minutes, while 0 becomes 59000 and so gives an empty string.
        ms = ms + MS_2_M - MS_2_S;
        int D = (int) (ms / MS_2_D);
        int H = (int) ((ms - D * MS_2_D) / MS_2_H);
        int M = (int) ((ms - D * MS_2_D - H * MS_2_H) / MS_2_M);
        StringBuilder sb = new StringBuilder();
        // Units that come to zero are left out entirely, and a count of 1 takes the singular
        // string.
        if (D == 1) {
            sb.append(D).append(context.getResources().getString(R.string.toast_day));
        } else if (D > 1) {
            sb.append(D).append(context.getResources().getString(R.string.toast_days));
        }
        if (H == 1) {
            sb.append(H).append(context.getResources().getString(R.string.toast_hour));
        } else if (H > 1) {
            sb.append(H).append(context.getResources().getString(R.string.toast_hours));
        }
        if (M == 1) {
            sb.append(M).append(context.getResources().getString(R.string.toast_minute));
        } else if (M > 1) {
            sb.append(M).append(context.getResources().getString(R.string.toast_minutes));
        }
        return sb.toString();
    }

    public static int getH(long ms) {
        ms += 500;
        int H = (int) (ms / MS_2_H);
        return H;
    }

    public static int getM(long ms) {
        ms += 500;
        int H = (int) (ms / MS_2_H);
        int M = (int) ((ms - H * MS_2_H) / MS_2_M);
        return M;
    }

    public static int getS(long ms) {
        ms += 500;
        int H = (int) (ms / MS_2_H);
        int M = (int) ((ms - H * MS_2_H) / MS_2_M);
        int S = (int) ((ms - H * MS_2_H - M * MS_2_M) / MS_2_S);
        return S;
    }

    public static String getAmPm(Context context, int H) {
        return H >= 12 ? context.getResources().getString(R.string.pm) :
                context.getResources().getString(R.string.am);
    }
}
