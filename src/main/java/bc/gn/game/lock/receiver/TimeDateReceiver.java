package bc.gn.game.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import bc.gn.game.lock.utils.TimeAndDateSetter;

/**
 * Keeps the lock screen's clock current: every minute's TIME_TICK rewrites the time and date.
 */
public class TimeDateReceiver extends BroadcastReceiver {

    private final TimeAndDateSetter timeAndDateSetter;

    public TimeDateReceiver(TextView time, TextView date) {
        // Nothing is written here; the texts first change on the next tick.
        timeAndDateSetter = new TimeAndDateSetter(time, date);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TIME_TICK reaches only receivers registered in code, once a minute.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            timeAndDateSetter.setTimeAndDate();
        }
    }
}
