/*
 * Holds one HTTP cookie: its attributes, the length of the header string it was parsed from, and
 * the time it was last sent. parseFromString starts from the URL constructor's defaults (request
 * host as domain, directory of the requested file as path), then overrides them from
 * semicolon-separated name=value tokens. It returns null if no name=value token was seen or a
 * Domain attribute does not match the host. use() records lastAccess for lastUsed(); a null
 * expires marks a session cookie that never reports expired.
 */
package ice.net;

import ice.util.ParseDate;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;

public class Cookie implements Serializable {

  String name;
  String value;
  String comment;
  String domain;
  int maxAge;
  String path;
  boolean secure;
  Date expires;
  String version;

  private int size = 0;
  private long lastAccess;
  private boolean isPrivate = false;

  public Cookie() {
  }

  Cookie(URL url) {
    this.version = null;
    this.comment = null;
    this.value = null;
    this.name = null;
    this.maxAge = 0;
    this.secure = false;
    this.expires = null;

    this.domain = url.getHost();
    // Default path trace: "/a/b/page.html" cuts after the last slash at index 4, giving "/a/b/"; a
    // path with no slash is kept unchanged.
    this.path   = url.getFile();
    // default path is the directory part of the requested file
    if (!this.path.endsWith("/")) {
      int i = this.path.lastIndexOf('/');
      if ( i>=0 ) {
        this.path = this.path.substring(0, i+1);
      }
    }
  }

  public Cookie(String name, String value, String comment,
      String domain, int maxAge, String path, boolean secure,
      Date expires, String version) {
    this.name = name;
    this.value = value;
    this.comment = comment;
    this.domain = domain;
    this.maxAge = maxAge;
    this.path = path;
    this.secure = secure;
    this.expires = expires;
    this.version = version;
  }

  public String toString() {
    return "Cookie: "+name+"="+value+"; Comment="+comment+
        "; Domain="+domain+"Max-Age="+maxAge+"; Path="+path+
        "; Version="+version+"; Secure="+secure;
  }

  public static Cookie parseFromString(URL url, String s) {

    Cookie cookie = new Cookie(url);
    boolean domainMismatch = false;
    StringTokenizer st1 = new StringTokenizer(s, ";", false);
    while (st1.hasMoreTokens()) {
      String s1 = st1.nextToken();
      int i = s1.indexOf('=');
      String cn = "";
      String cv = "";
      // Requiring i>0 means a token such as "=x" is read whole as a name "=x" with an empty value,
      // and a bare token such as "secure" gets an empty value.
      if ( i>0 ) {
        cn = s1.substring(0, i);
        cv = s1.substring(i+1);
      } else {
        cn = s1;
        cv = "";
      }
      cn = cn.trim();
      cv = cv.trim();

      if( cn.equalsIgnoreCase("comment") ) {
        cookie.comment = cv;
      } else if( cn.equalsIgnoreCase("domain") ) {
        // An empty Domain value is ignored, so the host default stays in place.
        if (cv.length() > 0) {
          if (domainMatches(url.getHost(), cv)) {
            cookie.domain = cv;
          } else {
            domainMismatch = true;
          }
        }
      } else if( cn.equalsIgnoreCase("path") ) {
        cookie.path = cv;
      } else if( cn.equalsIgnoreCase("version") ) {
        cookie.version = cv;
      } else if( cn.equalsIgnoreCase("expires") ) {
        cookie.expires = ParseDate.parseDate(cv);
      } else if( cn.equalsIgnoreCase("secure") ) {
        cookie.secure = true;
      } else if( cn.equalsIgnoreCase("max-age") ) {
        // A non-numeric Max-Age makes parseInt throw NumberFormatException out of parseFromString.
        // Multiplying by 1000L keeps the sum in long range, e.g. 3600 gives 3,600,000 ms. Expires
        // and Max-Age both write expires, so whichever comes later in the string wins.
        cookie.maxAge = Integer.parseInt(cv);
        cookie.expires =
            new Date( System.currentTimeMillis() + cookie.maxAge * 1000L );
      } else if( cn.equalsIgnoreCase("httponly") ) {
        ;
      } else {
        // Any token that is not a known attribute becomes the cookie's name and value, so the last
        // such token wins.
        cookie.name = cn;
        cookie.value = cv;
      }
    }

    // valid cookie?
    if (cookie.name == null || cookie.value == null || domainMismatch) {
      cookie = null;
    }

    if (cookie != null) {
      // Size is the whole header length, e.g. "a=b; Path=/" gives 11.
      cookie.setSize(s.length());
    }
    return cookie;
  }

  private void setSize(int size) {
    this.size = size;
  }

  /**
   * Returns true if the request host equals the cookie domain or lies
   * below it.
   */
  private static boolean domainMatches(String host, String domain) {
    if (host == null) {
      return false;
    }
    String d = domain.startsWith(".") ? domain.substring(1) : domain;
    if (d.length() > 0 && host.equalsIgnoreCase(d)) {
      return true;
    }
    int off = host.length() - d.length() - 1;
    return d.indexOf('.') > 0 && off > 0 && host.charAt(off) == '.'
        && host.regionMatches(true, off + 1, d, 0, d.length());
  }

  public boolean isExpired() {
    // A cookie whose expiry equals the current instant is not yet expired.
    return expires != null && expires.before(new Date());
  }

  public boolean isSessionCookie() {
    return expires == null;
  }

  /**
   * Returns the cookie as a HTTP request cookieheader-name.
   * Also sets lastAccess.
   */
  public String use() {
    lastAccess = System.currentTimeMillis();
    return name + "=" + value;
  }

  public long lastUsed() {
    return lastAccess;
  }

  public int size() {
    // length of the header string the cookie was parsed from
    return size;
  }

  public Date expirationDate() {
    if( expires == null ) {
      return null;
    }
    // A copy is returned, so changing the result leaves this cookie's expiry unchanged.
    return new Date( expires.getTime() );
  }

  public void setExpirationDate(Date date) {
    expires = date;
  }

  public String getName() {
    return name;
  }

  public void setName(String value) {
    name = value;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String value) {
    path = value;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String value) {
    domain = value;
  }

  public boolean getSecure() {
    return secure;
  }

  public void setSecure(boolean value) {
    secure = value;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String value) {
    comment = value;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String value) {
    version = value;
  }

  public int getMaxAge() {
    return maxAge;
  }

  public void setMaxAge(int value) {
    maxAge = value;
  }

  public void setPrivate(boolean val) {
    isPrivate = val;
  }

  public boolean isPrivate() {
    return isPrivate;
  }

} //end class Cookie
