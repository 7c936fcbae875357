/*
 * Holds one cached HTTP response: its URL, body bytes, parallel header name and value arrays, and
 * timing values. isFresh decides whether the response may be served without asking the server
 * again. Freshness uses an explicit max age, else Expires minus Date, else a tenth of the time
 * since Last-Modified, compared against an age built from the Date and Age headers and the time
 * spent in the cache.
 */
package ice.net;

import ice.util.ParseDate;

import java.io.Serializable;
import java.util.Date;

public class CachedObject implements java.io.Serializable {
    /**
     * skew is added to every parsed header date; isFresh treats a maxAge of -1 as no explicit
     * lifetime.
     */
    long skew = -1, maxAge;

    String url;

    byte[] data;

    /**
     * headers and headerKeys are parallel: the value at index i belongs to the name at i.
     */
    String headers[];

    String headerKeys[];

    long lastModified;

    long lastAccessed;

    long recieved;

    long expires;

    private CacheManager cacheManager;

    /**
     * Transient, so a deserialized object has no session and isFresh falls back to cacheManager.
     */
    private transient HttpSession httpSession;

    public CachedObject(CacheManager cm) {
        cacheManager = cm;
    }

    public CachedObject(HttpSession session) {

        httpSession = session;
    }

    public String getURL() {
        return url;
    }

    public byte[] getdata() {
        return data;
    }

    public String[] getHeaderKeys() {
        return headerKeys;
    }

    public String[] getHeaders() {
        return headers;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getRecivedAt() {
        return recieved;
    }

    public long getExpires() {
        return expires;
    }

    public long getMaxAge() {
        return maxAge;
    }

    /**
     * Case-insensitive lookup returning the first matching value, or null.
     */
    String findHeader(String name) {
        for (int i = 0; i < headers.length; i++) {
            if (headerKeys[i].equalsIgnoreCase(name)) {
                return headers[i];
            }
        }
        return null;
    }

    long getlastAccessed() {
        return lastAccessed;
    }

    void setLastModified(long l) {
        lastModified = l;
    }

    void setRecieved(long l) {
        recieved = l;
    }

    boolean isFresh() {
        boolean revalidate = true;

        //verify if the connection must be updated constantly.
        if (httpSession == null) {
            // Forced revalidation makes the object never fresh, whatever its headers say.
            revalidate = cacheManager.shouldAlwaysRevalidate();
        } else {
            revalidate = httpSession.alwaysRevalidate;
        }
        if (revalidate) return false; // always test fresh before retrival.

        long freshnessLifetime = 0;
        boolean computedLifetime = false;

        if (maxAge != -1) {
            freshnessLifetime = maxAge;
            computedLifetime = true;
        } else if (findHeader("Expires") != null && findHeader("Date") != null) {
            freshnessLifetime = getLongDateFromHeader("Expires") - getLongDateFromHeader("Date");
            computedLifetime = true;
        }

        if (!computedLifetime) {
            if (findHeader("Last-Modified") != null) {
                long lastModified = getLongDateFromHeader("Last-Modified");
                long timeBetweenArrivalAndAge = recieved - lastModified;
                // Heuristic lifetime of a tenth of the time between last modification and receipt:
                // received 100000 ms after Last-Modified gives 10000 ms.
                freshnessLifetime = timeBetweenArrivalAndAge / 10;
                return age() < freshnessLifetime;
            }
            return false;
        }

        return freshnessLifetime > age();
    }

    private long age() {
        long serverDate = getLongDateFromHeader("Date");
        long apparentAge = Math.max(0, recieved - serverDate);
        long corrected_received_age = 0;

        try {
            // Age is in seconds; a missing header makes parseLong throw NumberFormatException,
            // leaving 0.
            corrected_received_age = Long.parseLong(findHeader("Age")) * 1000;

        } catch (NumberFormatException ne) {
            //No Age header. Assume its age is 0.
        }
        long corrected_initial_age = Math.max(apparentAge, corrected_received_age);
        long resident_time = System.currentTimeMillis() - recieved;
        // The larger of the apparent and reported age, plus a fixed 4000 ms, plus the time held
        // locally; Age 5, received 2 s after Date and held 3 s, gives 5000 + 4000 + 3000 = 12000
        // ms.
        long currentAge = corrected_initial_age + 4000 + resident_time;

        return currentAge;
    }

    private long getLongDateFromHeader(String name) {
        String dateString = findHeader(name);
        // Missing or unparseable dates count as 0.
        if (dateString == null) return 0;
        Date d = ParseDate.parseDate(dateString);
        if (d != null) {
            return d.getTime() + skew;
        } else {
            return 0;
        }
    }
}
