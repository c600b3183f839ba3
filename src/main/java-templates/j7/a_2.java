package j7;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date on which the build ran; the Maven build writes it in from maven.build.timestamp (UTC).
 */
public final class a_2 {
    public static final Date a;

    static {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            a = format.parse("${build.timestamp}");
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
