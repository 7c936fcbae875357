/*
 * Stand-in for ice.util.ParseDate of the ICE browser library: parses the dates found in HTTP
 * headers and cookies (RFC 1123, RFC 850, asctime and the Netscape cookie form), all in GMT
 * unless a zone is written. Unreadable text gives null.
 */
package ice.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ParseDate {

    private static final String[] FORMATS = {
        "EEE, dd MMM yyyy HH:mm:ss zzz",   // RFC 1123
        "EEEE, dd-MMM-yy HH:mm:ss zzz",    // RFC 850
        "EEE, dd-MMM-yyyy HH:mm:ss zzz",   // Netscape cookie
        "EEE MMM d HH:mm:ss yyyy",         // asctime
        "EEE, dd MMM yyyy HH:mm:ss",
        "EEE, dd-MMM-yyyy HH:mm:ss",
        "dd MMM yyyy HH:mm:ss zzz",
    };

    private ParseDate() {
    }

    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replaceAll("\\s+", " ");
        for (int i = 0; i < FORMATS.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(FORMATS[i], Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        return null;
    }
}
