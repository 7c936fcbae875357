package ice.net;

import ice.util.ParseDate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CacheManager {

    /**
     * theCaches (by name) and theCachesP (by priority) are kept in step by addCache and
     * removeCache. Tiers added earlier rank higher.
     */
    Hashtable theCaches = new Hashtable();
    Vector theCachesP = new Vector();
    /**
     * submit does nothing until useCache is switched on. Lookups do not check this flag.
     */
    boolean useCache = false;
    /**
     * -1 means the clock skew has not been measured yet. It is set once from the first stored
     * response's Date header.
     */
    long clockskew = -1;

    private boolean alwaysRevalidate;
    private HttpSession httpSession;

    public CacheManager() {
        this(new CacheManagerSettings());
    }

    public CacheManager(CacheManagerSettings settings) {
        alwaysRevalidate = settings.shouldAlwaysRevalidate();
    }

    public CacheManager(HttpSession ses) {
        httpSession = ses;
    }

    /**
     * The session's setting wins when a session exists. Otherwise the value from the settings
     * constructor is used.
     */
    public boolean shouldAlwaysRevalidate() {
        if (httpSession == null) {
            return alwaysRevalidate;
        } else {
            return httpSession.alwaysRevalidate;
        }
    }

    HttpSession getSession() {
        return httpSession;
    }

    /**
     * Flash content is never cacheable (a limit of 0). Everything else may be as large as tier 0's
     * maximum size, or 0 when no tiers exist.
     */
    int getMaxCacheable(URLConnection ucon) {
        String contentType = ucon.getContentType();
        if (contentType != null) {
            if (contentType.equalsIgnoreCase("application/x-shockwave-flash")) {
                return 0;
            }
        }
        if (theCachesP.size() > 0) {
            return (int) ((Cache) theCachesP.elementAt(0)).getMaxSize();
        }
        return 0;
    }

    public Cache getCache(int p) {
        if (p >= 0 && p < theCachesP.size()) {
            return (Cache) theCachesP.elementAt(p);
        }
        return null;
    }

    /**
     * Appends the cache at the lowest priority. A second cache with the same name replaces the
     * name entry, but both stay in the priority list.
     */
    public void addCache(Cache c) {
        c.setManager(this);
        theCaches.put(c.getName(), c);
        theCachesP.addElement(c);
    }

    public Cache removeCache(String n) {
        Cache c = (Cache) theCaches.get(n);
        theCaches.remove(n);
        theCachesP.removeElementAt(getPriority(c));
        return c;
    }

    /**
     * Finds the list index by comparing names, giving -1 for null or for a cache not in the list.
     */
    public int getPriority(Cache c) {
        if (c == null) {
            return -1;
        }
        String name = c.getName();
        int s = theCachesP.size();

        for (int i = 0; i < s; i++) {
            if (name.equals(((Cache) theCachesP.elementAt(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    public Cache getCache(String n) {
        return (Cache) theCaches.get(n);
    }

    public void useCache(boolean u) {
        useCache = u;
    }

    public boolean isCacheOn() {
        return this.useCache;
    }

    //Cache Controls
    public boolean clearCache(String n) {
        if (!theCaches.containsKey(n)) {
            return false;
        }
        ((Cache) theCaches.get(n)).clear();
        return true;
    }

    public void clearAllCaches() {
        Enumeration e = theCaches.elements();
        while (e.hasMoreElements()) {
            ((Cache) e.nextElement()).clear();
        }
    }

    public boolean clearExpired(String n) {
        if (!theCaches.containsKey(n)) {
            return false;
        }
        ((Cache) theCaches.get(n)).clearExpired();
        return true;
    }

    public void clearAllExpired() {
        Enumeration e = theCaches.elements();
        while (e.hasMoreElements()) {
            ((Cache) e.nextElement()).clearExpired();
        }
    }

    /**
     * Deletes by the URL's full string from every tier.
     */
    protected void removeURL(URL u) {
        Enumeration e = theCaches.elements();
        while (e.hasMoreElements()) {
            ((Cache) e.nextElement()).delete(u.toString(), false);
        }
    }

    CachedObject getCachedObject(URL u1, CacheCallback c) {
        //look up the URL in the cache...
        String u = u1.toString();
        String cc = c.getRequestProperty("Cache-Control");
        if (cc == null) {
            cc = c.getRequestProperty("Pragma");
        }
        if (cc != null) {
            if ("no-cache".equalsIgnoreCase(cc)) {
                removeURL(u1);
                return null;
            }
        }
        boolean foundOne = false;
        Cache tc = null;
        CachedObject to = null;
        // The fragment is dropped, so "a#x" and "a#y" share one entry, matching the key that
        // prepareObject stores.
        if (u.indexOf('#') != -1) {
            u = u.substring(0, u.indexOf('#'));
        }
        int s = theCachesP.size();
        boolean found = false;
        int foundAt = -1;
        for (int i = 0; i < s; i++) {
            tc = (Cache) theCachesP.elementAt(i);
            if (tc.has(u)) {
                to = tc.get(u);
                if (to != null) {
                    found = true;
                    foundOne = true;
                    foundAt = i;
                    break;
                }
            }
        }
        // tc still points at the tier where the hit was found, because the loop broke there. The
        // object moves from that tier into tier 0.
        if (found && foundAt > 0) {
            //Found in a lower cache: move it to the first cache
            tc.delete(u, false);
            ((Cache) theCachesP.elementAt(0)).submit(to);
        }
        if (!foundOne) {
            return null;
        }
        return to;
    }

    public InputStream getCachedContent(URL u1, CacheCallback c) {

        //look up the URL in the cache...
        CachedObject to = getCachedObject(u1, c);
        if (to == null) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(to.data);
        // Replays the stored headers to the callback as "key:value" lines, so the caller sees the
        // cached response headers.
        for (int i = 0; i < to.headerKeys.length; i++) {
            c.parseHeaderLine(to.headerKeys[i] + ":" + to.headers[i]);
        }
        return bais;
    }

    /**
     * prepareObject runs before the checks. POST requests, 401 responses, query URLs without
     * Expires or max-age, and any no-cache, no-store, private or must-revalidate directive all
     * block caching.
     */
    public synchronized void submit(byte[] d, java.net.HttpURLConnection uc) {

        if (!useCache) {
            return;
        }

        CachedObject co = prepareObject(d, uc);
        boolean cacheIt = true;

        int code = 0;
        try {
            // If getResponseCode throws, code stays 0 and only the 401 rule is skipped.
            code = uc.getResponseCode();
        } catch (Exception fnf) {
        }
        if (uc.getRequestMethod().equalsIgnoreCase("post")) {
            cacheIt = false;
        }
        if (code == java.net.HttpURLConnection.HTTP_UNAUTHORIZED) {
            cacheIt = false; //never cache 401s
        }
        if (uc.getURL().getFile().indexOf('?') != -1) {
            //Dynamic pages ?
            String expHeader = uc.getHeaderField("Expires");
            String maxHeader = uc.getHeaderField("max-age");
            if ((expHeader == null) && (maxHeader == null)) {
                cacheIt = false;
            }
        }
        //Check headers for signs that we can/can't cache.
        if (cacheIt) {
            if (headerPresent(co, "Pragma", "no-cache")) {
                cacheIt = false;
            }
        }
        if (cacheIt) {
            if (headerPresent(co, "Cache-Control", "no-cache")) {
                cacheIt = false;
            }
        }
        if (cacheIt) {
            if (headerPresent(co, "Cache-Control", "no-store")) {
                cacheIt = false;
            }
        }
        if (cacheIt) {
            if (headerPresent(co, "Cache-Control", "private")) {
                cacheIt = false;
            }
        }
        if (cacheIt) {
            if (headerPresent(co, "Cache-Control", "must-revalidate")) {
                cacheIt = false;
            }
        }
        // Test the level
        if (cacheIt) {
            // Places the object in the first tier whose maximum size is strictly greater than the
            // object's size. Example: tiers of 10000 and 100000 with an object of 50000 go to tier
            // 1. If no tier fits, nothing is stored.
            int s = theCachesP.size();
            Cache nc = null;
            boolean done = false;
            int cosize = calculateSize(co);
            for (int i = 1; i <= s && !done; i++) {
                nc = (Cache) theCachesP.elementAt(i - 1);
                if (nc.getMaxSize() > cosize) {
                    nc.submit(co);
                    done = true;
                }
            }
        }
    }

    /**
     * Splits each matching header at commas, trims the parts and drops any "=value" before
     * comparing, ignoring case. Example: "public, max-age=60, no-cache" matches both "no-cache"
     * and "max-age".
     */
    private boolean headerPresent(CachedObject obj, String header, String target) {
        for (int i = 0; i < obj.headerKeys.length; i++) {
            if (obj.headerKeys[i].equalsIgnoreCase(header)) {
                StringTokenizer st = new StringTokenizer(obj.headers[i], ",");
                while (st.hasMoreTokens()) {
                    String directive = st.nextToken().trim();
                    int eq = directive.indexOf('=');
                    if (eq != -1) {
                        directive = directive.substring(0, eq).trim();
                    }
                    if (directive.equalsIgnoreCase(target)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void status() {
        Enumeration e = theCaches.elements();
        Cache c = null;
        while (e.hasMoreElements()) {
            c = (Cache) e.nextElement();
            System.out.println("Cache is " + c.getName() +
                    " Max" + c.getMaxSize() + " Used " + c.getCurrentSize());
        }
    }

    /**
     * A null object counts as expired. max-age comes from a stored header field literally named
     * "max-age", and -1 means none.
     */
    public boolean isExpired(CachedObject co) {
        if (co != null) {
            String maxA = co.findHeader("max-age");
            long maxAge = 0;
            if (maxA == null) {
                maxAge = -1;
            } else {
                maxAge = new Long(maxA).longValue();
            }

            return testExpired(co.expires, co.recieved, co.lastModified, maxAge);
        }
        return true;
    }

    public boolean isExpired(long e, long d, long l, long m) {
        return testExpired(e, d, l, m);
    }

    private boolean testExpired(long exp, long rec, long last, long max) {
        // A fetch time earlier than Last-Modified always counts as fresh.
        if (rec < last) {
            return false;
        }

        // Test the Expires header
        if (exp != -1) {
            // With Expires set, the object is fresh only while that time is still ahead.
            if (exp > System.currentTimeMillis()) {
                return false;
            }
        } else {
            // Compares the age in milliseconds with max as given, without scaling.
            if (max != -1) {
                if (System.currentTimeMillis() - rec > max) {
                    return true;
                }
            }
            // Otherwise the object stays fresh as long as it was unmodified at fetch time.
            // Example: modified 10 hours before receipt gives 10 hours of freshness.
            if (System.currentTimeMillis() - rec > rec - last) {
                return true;
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * Builds the CachedObject from the connection's header fields and the current clock.
     */
    private final CachedObject prepareObject(byte[] d, java.net.HttpURLConnection uc) {
        int i = 0;
        // Counts header fields until the first null. Index 0 is left out, so keys and values come
        // from indices 1 to i-1.
        while (uc.getHeaderField(i) != null) {
            i++;
        }
        String[] headers = new String[i - 1];
        String[] keys = new String[i - 1];

        for (int ii = 0; ii < i - 1; ii++) {
            keys[ii] = uc.getHeaderFieldKey(ii + 1);
            headers[ii] = uc.getHeaderField(ii + 1);
        }
        CachedObject co = null;
        if (httpSession == null) {
            co = new CachedObject(this);
        } else {
            co = new CachedObject(httpSession);
        }
        co.url = uc.getURL().toString();
        if (co.url.indexOf('#') != -1) {
            int h = co.url.indexOf('#');
            co.url = co.url.substring(0, h);
        }
        co.data = d;
        co.headerKeys = keys;
        co.headers = headers;
        co.lastAccessed = 0;

        // Skew is the current time minus the server's Date. A missing or unparsable Date gives 0.
        if (clockskew == -1) {
            String dateStr = co.findHeader("Date");
            Date ser = ParseDate.parseDate(dateStr);

            if (ser != null) {
                clockskew = System.currentTimeMillis() - ser.getTime();
            }
            if (clockskew == -1) {
                clockskew = 0;
            }
        }
        co.skew = clockskew;

        // Set up the metrics for expiration;
        co.recieved = System.currentTimeMillis();

        //Code here for the date when the server touched the file.
        String lastMod = co.findHeader("Last-Modified");
        // Without Last-Modified the object is dated 86,000,000 ms before receipt, giving about
        // 23.9 hours of estimated freshness. An unparsable date gives -1.
        if (lastMod == null) {
            co.lastModified = co.recieved - 86000000L;
        } else {
            co.lastModified = -1;
            Date last = ParseDate.parseDate(lastMod);
            if (last != null) {
                co.lastModified = last.getTime();
            }
        }
        //Is there a hardcode expires time ?
        String ex = co.findHeader("Expires");
        // Expires and max-age are -1 when absent or unparsable.
        if (ex == null) {
            co.expires = -1;
        } else {
            co.expires = -1;
            Date x = ParseDate.parseDate(ex);
            if (x != null) {
                co.expires = x.getTime();
            }
        }
        ex = co.findHeader("max-age");
        if (ex == null) {
            co.maxAge = -1;
        } else {
            co.maxAge = -1;
            try {
                co.maxAge = Long.parseLong(ex);
            } catch (NumberFormatException e) {
            }
        }
        return co;
    }

    /**
     * An object evicted from a tier is resubmitted to the next lower tier. An object evicted from
     * the last tier is dropped.
     */
    public void wasDeleted(CachedObject co, Cache c) {
        //pass it on to the next cache in line.
        if (getPriority(c) + 1 < theCachesP.size()) {
            int p = getPriority(c);
            if (p < theCachesP.size() - 1) {
                ((Cache) theCachesP.elementAt(p + 1)).submit(co);
            }
        }
    }

    /**
     * Counts body bytes plus two bytes per character of each header value; keys are not counted.
     * Example: a 1000-byte body with 50 value characters gives 1100.
     */
    private static int calculateSize(CachedObject co) {
        int i = 0;
        i += co.data.length;
        int s = co.headers.length;
        for (int ii = 0; ii < s; ii++) {
            i += (2 * co.headers[ii].length());
        }
        return i;
    }

}
