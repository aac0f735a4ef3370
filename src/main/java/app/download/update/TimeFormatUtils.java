package app.download.update;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {

    /** A duration in milliseconds in the given pattern (e.g. mm:ss), read as time since the epoch in UTC. */
    public static String format(long millis, SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
