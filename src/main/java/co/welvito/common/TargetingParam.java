/*
 * Turns targeting strings into a Location or a Date. A null argument or text that does not parse
 * gives null instead of an exception.
 */
package co.welvito.common;

import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the targeting values set with WelviTo.setTargetingParam; bad or missing input gives null.
 */
public class TargetingParam {

    public static Location getLocation(String latitude, String longitude) {
        if (latitude == null || longitude == null) {
            return null;
        }
        try {
            Location location = new Location("welvito");
            // A value such as "12,5" with a comma fails parseDouble, so the whole location is
            // null.
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The birthday is given as "dd.MM.yyyy".
     */
    public static Date birthdayToDate(String birthday) {
        if (birthday == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            // Non-lenient, so "31.02.2000" gives null instead of rolling over to 2 March.
            format.setLenient(false);
            // When parsing, letter counts do not fix digit counts, so "1.2.2000" is 1 February
            // 2000. The result is midnight in the default time zone, and text after the year is
            // ignored.
            return format.parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }
}
