/*
 * Keeps the cookies for HTTP requests in a Vector, oldest first, with a running total of their
 * sizes. Set-Cookie headers from a response are parsed, checked against the request host and
 * merged through addCookie. addCookie replaces a cookie with the same name, domain and path, or
 * appends a new one, evicting the oldest when limits are hit. Each add or replace is first offered
 * to the vetoable listeners as a "Cookie" change, and a veto drops it. getCookieStr rebuilds the
 * Cookie request header from the stored cookies that match the URL, and writeCookies/readCookies
 * save and reload the persistent ones through object streams.
 */
package ice.net;

import ice.debug.Debug;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Extends VetoableChangeSupport so that registered listeners can refuse a cookie by throwing
 * PropertyVetoException from the "Cookie" change event.
 */
public class CookieManager extends VetoableChangeSupport {
    private Vector cookies = new Vector();
    boolean enabled = true;
    private int maxCookieSize = 4096;
    private int maxNumberOfCookies = 1024;
    /**
     * Running sum of Cookie.size() over the list; -1 means nothing has been counted yet, and
     * addCookie resets it to 0 before the first append.
     */
    private int sizeOfAllCookies = -1;
    private int maxSizeOfAllCookies = 100000;
    private boolean cookieExpirationBufferEnabled;
    private boolean persistPrivateCookies;

    public CookieManager() {
        this(new CookieManagerSettings());
    }

    public CookieManager(CookieManagerSettings struct) {
        // The string "Dummy" becomes the source of every change event, so listeners do not receive
        // this manager as the source.
        super("Dummy");
        this.cookieExpirationBufferEnabled = struct.isCookieExpirationBufferEnabled();
        this.persistPrivateCookies = struct.shouldPersistPrivateCookies();
    }

    public CookieManager(HttpSession session) {
        super("Dummy");
        this.cookieExpirationBufferEnabled = session.ieCookieExpiresForgive;
    }

    public boolean isCookieExpirationBufferEnabled() {
        return this.cookieExpirationBufferEnabled;
    }

    public boolean shouldPersistPrivateCookies() {
        return this.persistPrivateCookies;
    }

    public int getMaxTotalCookieSize() {
        return this.maxSizeOfAllCookies;
    }

    public void setMaxTotalCookieSize(int size) {
        this.maxSizeOfAllCookies = size;
    }

    public void setMaxCookieSize(int size) {
        this.maxCookieSize = size;
    }

    public int getMaxCookieSize() {
        return this.maxCookieSize;
    }

    public void setMaxNumberOfCookies(int size) {
        this.maxNumberOfCookies = size;
    }

    public int getMaxNumberOfCookies() {
        return this.maxNumberOfCookies;
    }

    public void setEnabled(boolean state) {
        this.enabled = state;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Enumeration elements() {
        return this.cookies.elements();
    }

    /**
     * Returns null rather than an empty array when no cookies are stored, so callers must check
     * for null.
     */
    public Cookie[] getAllCookies() {
        int size = this.cookies.size();
        Cookie[] retVal;
        if (size == 0) {
            retVal = null;
        } else {
            retVal = new Cookie[size];

            for (int i = 0; i < size; ++i) {
                retVal[i] = (Cookie) this.cookies.elementAt(i);
            }

            return retVal;
        }

        return null;
    }

    /**
     * Reads every Set-Cookie header of the response and returns true only if at least one parsed
     * cookie passed the host check and was handed to addCookie. Returns at the first header longer
     * than maxCookieSize with false, leaving any cookies already added from earlier headers in
     * place. The connection must be this package's HttpURLConnection because of the cast.
     */
    protected boolean extractAllCookies(URL u, URLConnection urlcon) {
        if (!this.enabled) {
            return false;
        } else {
            boolean foundSome = false;
            HttpURLConnection conn = (HttpURLConnection) urlcon;
            String[] cTmp = conn.getResponse().getFieldValues("Set-Cookie");

            for (int i = 0; i < cTmp.length; ++i) {
                if (cTmp[i].length() > this.maxCookieSize) {
                    return false;
                }

                // Private status comes from the whole response's Cache-Control header, so every
                // cookie in the response gets the same flag.
                boolean isPrivateCached = this.checkPrivate(conn);
                // Makes room before parsing by dropping the oldest cookie (index 0) once the count
                // has reached the limit.
                if (this.cookies.size() >= this.maxNumberOfCookies) {
                    Cookie remove = (Cookie) this.cookies.elementAt(0);
                    this.sizeOfAllCookies -= remove.size();
                    this.cookies.removeElementAt(0);
                }

                Cookie c = Cookie.parseFromString(u, cTmp[i]);
                if (c != null && this.isDomainAllowedForHost(u, c)) {
                    c.setPrivate(isPrivateCached);
                    this.addCookie(c);
                    foundSome = true;
                }
            }

            return foundSome;
        }
    }

    public synchronized void removeAllCookies() {
        this.cookies.removeAllElements();
        this.sizeOfAllCookies = 0;
    }

    /**
     * Decrementing i after a removal makes the loop re-examine the slot that the next element has
     * just shifted into; otherwise adjacent session cookies would be skipped.
     */
    public synchronized void removeAllSessionCookies() {
        int cachedSize = this.cookies.size();

        for (int i = 0; i < this.cookies.size(); ++i) {
            Cookie c = (Cookie) this.cookies.elementAt(i);
            if (c.isSessionCookie()) {
                this.sizeOfAllCookies -= c.size();
                this.cookies.removeElementAt(i--);
            }
        }

    }

    public synchronized void removeAllExpiredCookies() {
        int cachedSize = this.cookies.size();

        for (int i = 0; i < this.cookies.size(); ++i) {
            Cookie c = (Cookie) this.cookies.elementAt(i);
            if (c.isExpired()) {
                this.sizeOfAllCookies -= c.size();
                this.cookies.removeElementAt(i--);
            }
        }

    }

    /**
     * A stored cookie counts as the same cookie when the names are equal, its domain equals the
     * new domain with or without a leading dot, and the new path is null, equal to its path or a
     * substring of it. On the first such match the old entry is replaced in place if no listener
     * vetoes; if one does, the new cookie is dropped. Either way the method returns without
     * appending.
     */
    public synchronized void addCookie(Cookie cIn) {
        int cachedSize = this.cookies.size();

        boolean domainCheck;
        for (int i = 0; i < cachedSize; ++i) {
            Cookie cur = (Cookie) this.cookies.elementAt(i);
            domainCheck = false;
            boolean pathCheck = false;
            if (cur.getDomain().equals(cIn.getDomain())
                    || cur.getDomain().equals("." + cIn.getDomain())) {
                domainCheck = true;
            }

            if (cIn.path == null) {
                pathCheck = true;
            } else if (cIn.path.equals(cur.path)
                    || cur.path.indexOf(cIn.path) != -1) {
                pathCheck = true;
            }

            if (domainCheck && pathCheck && cIn.name.equals(cur.name)) {
                if (this.checkAccept(cur, cIn)) {
                    // A replacement keeps the private flag of the cookie it overwrites.
                    if (cur.isPrivate()) {
                        cIn.setPrivate(true);
                    }

                    this.sizeOfAllCookies -= cur.size();
                    this.sizeOfAllCookies += cIn.size();
                    this.cookies.setElementAt(cIn, i);
                }

                return;
            }
        }

        if (this.checkAccept((Cookie) null, cIn)) {
            // From here domainCheck is reused to mean that the count or total-size limit is
            // exceeded.
            domainCheck = false;
            boolean cookieTooBig = false;
            if (this.cookies.size() > this.maxNumberOfCookies) {
                domainCheck = true;
            }

            if (cIn.size() > this.maxCookieSize) {
                cookieTooBig = true;
            }

            if (this.sizeOfAllCookies + cIn.size() > this.maxSizeOfAllCookies) {
                domainCheck = true;
            }

            if (cookieTooBig) {
                return;
            }

            // When over a limit the new cookie overwrites the oldest one at index 0 instead of
            // growing the list; if the total is still -1, the cookie is not stored at all.
            if (domainCheck) {
                if (this.sizeOfAllCookies < 0) {
                    return;
                }

                if (this.cookies.size() != 0) {
                    Cookie removeIt = (Cookie) this.cookies.elementAt(0);
                    this.sizeOfAllCookies -= removeIt.size();
                    this.sizeOfAllCookies += cIn.size();
                    this.cookies.setElementAt(cIn, 0);
                    return;
                }
            }

            if (this.sizeOfAllCookies < 0) {
                this.sizeOfAllCookies = 0;
            }

            this.sizeOfAllCookies += cIn.size();
            this.cookies.addElement(cIn);
        }

    }

    /**
     * A null removedCookie signals a new cookie rather than a replacement.
     */
    private boolean checkAccept(Cookie removedCookie, Cookie addedCookie) {
        try {
            this.fireVetoableChange("Cookie", removedCookie, addedCookie);
            return true;
        } catch (PropertyVetoException e) {
            return false;
        }
    }

    /**
     * Adds the Cookie header only when getCookieStr yields a non-empty string, and disconnects an
     * already connected request before setting it.
     */
    protected void applyAllCookies(URL u, URLConnection urlcon) {
        String cur = this.getCookieStr(u);
        if (cur != null && cur.length() != 0) {
            HttpURLConnection conn = (HttpURLConnection) urlcon;
            if (conn.isConnected()) {
                conn.disconnect();
            }

            conn.setRequestProperty("Cookie", cur);
        }
    }

    /**
     * Builds "name=value" pairs joined by "; " from every cookie whose expiry, secure flag, domain
     * and path fit the URL, calling use() on each one sent. Returns null when cookies are
     * disabled, there is no host, the scheme is not http or https, or the list is empty; it can
     * return an empty string if nothing matches.
     */
    String getCookieStr(URL u) {
        if (!this.enabled) {
            return null;
        } else {
            String destHost = u.getHost();
            if (destHost == null) {
                return null;
            } else {
                String protocol = u.getProtocol();
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    return null;
                } else {
                    int cachedSize = this.cookies.size();
                    if (cachedSize == 0) {
                        return null;
                    } else {
                        StringBuffer sb = new StringBuffer();
                        Date now = new Date();
                        boolean needSep = false;

                        for (int i = 0; i != cachedSize; ++i) {
                            Cookie c = (Cookie) this.cookies.elementAt(i);
                            boolean valid = true;
                            if (c.expires != null && c.expires.before(now)) {
                                valid = false;
                            }

                            // Optionally still accept cookies that expired within the last two hours
                            if (this.cookieExpirationBufferEnabled && !valid) {
                                Date yesterday = new Date(now.getTime() - 7200000L);
                                if (c.expires == null || c.expires.before(yesterday)) {
                                    valid = false;
                                } else {
                                    valid = true;
                                }
                            }

                            // Secure cookies are sent only over https.
                            if (valid && (!c.secure || protocol.equals("https")) && this.cookieDomainMatch(destHost, c.domain) && this.cookiePathMatch(u, c)) {
                                c.use();
                                if (needSep) {
                                    sb.append("; ");
                                } else {
                                    needSep = true;
                                }

                                sb.append(c.name);
                                sb.append('=');
                                sb.append(c.value);
                            }
                        }

                        return sb.toString();
                    }
                }
            }
        }
    }

    private boolean isDomainAllowedForHost(URL u, Cookie c) {
        String host = u.getHost();
        String domain = c.getDomain();
        return host != null && domain != null && this.cookieDomainMatch(host, domain);
    }

    private boolean cookieDomainMatch(String host, String cookieHost) {
        boolean match = false;
        int cookieHostLen = cookieHost.length();
        if (cookieHostLen != 0) {
            if ('.' == cookieHost.charAt(0)) {
                if (cookieHostLen >= 2) {
                    match = host.endsWith(cookieHost);
                    if (!match && host.length() == cookieHostLen - 1) {
                        match = cookieHost.endsWith(host);
                    }
                }
            } else if (host.endsWith(cookieHost)) {
                int hostLen = host.length();
                if (hostLen == cookieHostLen || '.' == host.charAt(hostLen - cookieHostLen - 1)) {
                    match = true;
                }
            }
        }

        return match;
    }

    /**
     * A cookie path matches when it is a prefix of the URL's file part ending at a '/' boundary.
     * With "/docs", "/docs/a.html" matches since the next char is '/', "/docsx" fails, and "/docs"
     * matches by equal length. With "/docs/", "/docs" still matches through the
     * one-character-longer rule. A missing or root path matches everything.
     */
    private boolean cookiePathMatch(URL toURL, Cookie c) {
        String cPath = c.getPath();
        // getFile includes any query string, so it takes part in the comparison.
        String uPath = toURL.getFile();
        if (cPath == null) {
            return true;
        } else if (cPath.equals("/")) {
            return true;
        } else {
            if (cPath.charAt(0) != '/') {
                cPath = "/" + cPath;
            }

            for (int i = 0; i < cPath.length(); ++i) {
                if (i == uPath.length()) {
                    return cPath.charAt(i) == '/' && cPath.length() == uPath.length() + 1;
                }

                if (cPath.charAt(i) != uPath.charAt(i)) {
                    return false;
                }
            }

            if (cPath.endsWith("/")) {
                return true;
            } else {
                return cPath.length() != uPath.length() && uPath.charAt(cPath.length()) == '/' ? true
                        : (cPath.length() == uPath.length() ? true : false);
            }
        }
    }

    /**
     * Writes one Vector holding only cookies with a future expiry date, so session cookies are
     * never saved; private ones are saved only when persistPrivateCookies is set. Errors are
     * logged and swallowed.
     */
    public synchronized void writeCookies(ObjectOutput obs) {
        if (this.enabled) {
            try {
                Vector persistCookies = new Vector();
                int size = this.cookies.size();

                for (int i = 0; i < size; ++i) {
                    Cookie c = (Cookie) this.cookies.elementAt(i);
                    if ((this.persistPrivateCookies || !c.isPrivate())
                            && c.expires != null
                            && c.expires.after(new Date())) {
                        persistCookies.addElement(c);
                    }
                }

                obs.writeObject(persistCookies);
            } catch (IOException e) {
                Debug.ex(e);
            } catch (Exception e) {
                Debug.ex(e);
            }

        }
    }

    /**
     * Expects the single Vector written by writeCookies; each cookie goes through addCookie, so
     * size limits, replacement and vetoes apply while loading. Any failure, including a wrong
     * type, is logged and ignored.
     */
    public synchronized void readCookies(ObjectInput obs) {
        if (this.enabled) {
            try {
                Vector persistCookies = (Vector) obs.readObject();

                for (int i = 0; i < persistCookies.size(); ++i) {
                    this.addCookie((Cookie) persistCookies.elementAt(i));
                }
            } catch (Exception e) {
                if (Debug.ex) {
                    Debug.ex(e);
                }

                if (Debug.trace) {
                    Debug.trace("Error loading cookies: " + e);
                }
            }

        }
    }

    public void addVetoableChangeListener(VetoableChangeListener vc) {
        super.addVetoableChangeListener(vc);
    }

    /**
     * Only an exact header value of "private" or "no-cache" counts; a combined value such as
     * "private, max-age=0" does not.
     */
    private boolean checkPrivate(URLConnection conn) {
        String header = conn.getHeaderField("Cache-Control");
        return "private".equals(header) || "no-cache".equals(header);
    }
}
