package app.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {
    @Test
    public void yesterdayIsTheCalendarDayBeforeToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        assertFalse(DateHelper.isYesterday(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_YEAR, -1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertTrue(DateHelper.isYesterday(day.getTimeInMillis()));
        day.add(Calendar.MINUTE, -1);
        assertFalse(DateHelper.isYesterday(day.getTimeInMillis()));
    }

    @Test
    public void timeFormatFollowsTheDeviceClockSetting() {
        Context context = RuntimeEnvironment.getApplication();
        long time = 1709647627000L; // 2024-03-05 14:07:07 UTC
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("14:07", format(AppUtils.getTimeFormat(context), time));
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("02:07 PM", format(AppUtils.getTimeFormat(context), time));
        assertEquals("20240305_140707", format(AppUtils.getFileDatePattern(context), time));
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }
}
