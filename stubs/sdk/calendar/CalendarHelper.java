/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as calendar.CalendarHelper): hands an ad's event to the calendar app to add.
 */
package calendar;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.instreamatic.vast.model.VASTValues;

public final class CalendarHelper {
    private CalendarHelper() {
    }

    public static void addEvent(Context context, VASTValues.CalendarEvent event) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
