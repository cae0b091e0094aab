package bc.gn.game.lock.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time and date into the lock screen's two text views.
 */
public class TimeAndDateSetter {

    private final TextView txtTime, txtDate;

    public TimeAndDateSetter(TextView time, TextView date) {
        txtTime = time;
        txtDate = date;
    }

    public void setTimeAndDate() {
        Date now = new Date();
        // "hh" is a 12-hour clock with no AM/PM, so 14:05 shows as 02:05.
        txtTime.setText(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(now));
        // Day and month names follow the default locale, e.g. "Monday, 07 March".
        txtDate.setText(new SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault()).format(now));
    }
}
