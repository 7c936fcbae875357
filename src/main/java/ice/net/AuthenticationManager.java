/*
 * Keeps credentials in two tables: locToRealmMap maps the directory URL of a protected page to its
 * realm, and authByRealm maps each realm to its Authentication, so one credential serves every
 * page under that directory. Before a request, applyAuthentication finds a stored credential by
 * URL prefix. After a challenge, extractAuthentication parses the WWW-Authenticate or
 * Proxy-Authenticate header, then either reuses a matching credential or creates and registers a
 * new one and notifies listeners. Proxy credentials are stored only by realm, never by location.
 * removeBadAuthentication drops a failed credential unless it is marked to give up.
 */
package ice.net;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Manages some authentications. It makes HTTP authentication
  * more seamless. It enables a user to type in their name and
  * password once, and have it remembered after that.
  */
public class AuthenticationManager {

  /**
   * Keys are strings from getRootPath and values are realm names; two directories may share one
   * realm.
   */
  private Hashtable locToRealmMap = new Hashtable();
  /**
   * Holds one Authentication per realm name, so a newer credential for the same realm replaces the
   * older one, even when it is for a different host.
   */
  private Hashtable authByRealm = new Hashtable();
  private Vector authListeners = new Vector();
  /**
    * Set when the class is initialized, if an MD5 digest is available.
    */
  private static boolean digestEnabled = false;

  static {
    // Loads the digest class by name and asks it for MD5. Any failure leaves digestEnabled false,
    // which disables Digest for every Authentication this class creates.
    try {
      Class mcl = Class.forName("ice.net.MyMessageDigest");
      Object o_md5 = mcl.newInstance();
      if (o_md5 instanceof MyDigest) {
        MyDigest md5 = (MyDigest)o_md5;
        md5 = md5.getInstance("MD5");
        digestEnabled = true;
      }
    } catch (Throwable e) {}
  }

  /**
    * Removes all authentications.
    *
    * @see #setAuthentication
    * @see #removeAuthentication
    */
  public void removeAllAuthentications() {
    locToRealmMap.clear();
    authByRealm.clear();
  }

  /**
    * Returns an enumeration of all Authentication objects.
    *
    * @see #setAuthentication
    * @see #removeAuthentication
    */
  public Enumeration elements() {
    return authByRealm.elements();
  }

  /**
    * Returns an array of all Authentication objects.
    *
    * @see #getAuthentication
    * @see #setAuthentication
    * @see #elements
    */
  public Authentication[] getAllAuthentications() {
    Authentication[] auths = new Authentication[authByRealm.size()];
    int idx = 0;
    Enumeration en = authByRealm.elements();
    while (en.hasMoreElements()) {
      auths[idx] = (Authentication)en.nextElement();
      idx++;
    }
    return auths;
  }

  /**
    * Inserts or replaces an Authentication.
    * It is only stored if it has a location and a realm.
    *
    * @param auth The Authentication object to add.
    * @see #getAuthentication
    * @see #removeAuthentication
    */
  public void setAuthentication(Authentication auth) {
    if (auth == null) {
      return;
    }
    if (auth.getLocation() == null) {
      return;
    }
    if (auth.getRealm() == null) {
      return;
    }
    // Proxy credentials go only into authByRealm, so applyAuthentication never returns them.
    if (!auth.isProxyAuth()) {
      locToRealmMap.put(getRootPath(auth.getUrl()), auth.getRealm());
    }
    authByRealm.put(auth.getRealm(), auth);
  }

  /**
    * Removes an Authentication.
    *
    * @see #setAuthentication
    */
  public synchronized void removeAuthentication(Authentication auth) {
    if (auth == null) {
      return;
    }
    authByRealm.remove(auth.getRealm());
    locToRealmMap.remove(getRootPath(auth.getUrl()));
  }

  /**
    * Removes an authentication by realm.
    * @param realm The realm to remove.
    */
  public void removeAuthentication(String realm) {
    // Removes only the realm entry. Directory entries still name the realm, so lookups through
    // them find no credential and return null.
    authByRealm.remove(realm);
  }

  /**
    * Gets an Authentication by realm.
    */
  public Authentication getAuthentication(String realm) {
    return (Authentication)authByRealm.get(realm);
  }

  /**
    * If an authentication applies to the location's directory,
    * returns it.
    */
  public synchronized Authentication applyAuthentication(URL location, URLConnection con) {
    // Returns the credential of the first stored directory that prefixes the URL, in Hashtable
    // order. If that credential's protocol, host or port differs, the result is null even when
    // another directory would also match. The connection argument is not used.
    String locationUrl = location.toString();
    Enumeration en = locToRealmMap.keys();
    String realm = null;
    while (en.hasMoreElements()) {
      String url = (String)en.nextElement();
      if (locationUrl.startsWith(url)) {
        realm = (String)locToRealmMap.get(url);
        if (realm != null) {
          Authentication auth = (Authentication)authByRealm.get(realm);
          if (auth != null && !appliesTo(auth, location, false)) {
            return null;
          }
          return auth;
        }
      }
    }
    return null;
  }

  /**
    * Extracts authentication info from the authentication headers of a connection.
    * Each has its own realm. If an authentication exists, it will return that instead.
    */
  public synchronized Authentication extractAuthentication(URL location, URLConnection con) {
    return extractAuthentication(location, con, null);
  }

  /**
    * Extracts authentication info from the authentication headers of a connection,
    * or from authStr when there is no connection.
    * Each has its own realm. If an authentication exists, it will return that instead.
    */
  public synchronized Authentication extractAuthentication(URL location, URLConnection con, String authStr) {
    Authentication auth = null;
    boolean isProxy = false;
    String locationUrl = location.toString();
    // Unlike applyAuthentication, this loop keeps going, so the last matching directory in
    // enumeration order decides the realm.
    Enumeration en = locToRealmMap.keys();
    String realm = null;
    while (en.hasMoreElements()) {
      String url = (String)en.nextElement();
      if (locationUrl.startsWith(url)) {
        realm = (String)locToRealmMap.get(url);
      }
    }
    if (realm != null) {//We already know this realm.
      auth = (Authentication)authByRealm.get(realm);
      // A known realm counts only if its credential is a non-proxy one for the same protocol, host
      // and port; otherwise the challenge is parsed afresh.
      if (auth == null || !appliesTo(auth, location, false)) {
        auth = null;
        realm = null;
      }
    }
    if (realm == null) {//New realm
      String s = null;
      if (con != null) {
        s = con.getHeaderField("WWW-Authenticate");
      } else {
        s = authStr;
      }
      // When the header lacks the word realm, every header is scanned. The count loop walks
      // indexes until getHeaderField returns null. Then the first header containing realm replaces
      // s, in lower case, and setting j to count ends the loop.
      if (s != null && con != null) {//Check if "realm" is a field, otherwise look for it in the other headers.
        if (s.toLowerCase().indexOf("realm", 0) == -1) {
          String tmp = "";
          int count = 0;
          while (tmp != null) {
            tmp = con.getHeaderField(count);
            if (tmp != null) {
              count++;
            }
          }
          for (int j = 0; j < count; j++) {
            tmp = con.getHeaderField(j).toLowerCase();
            if (tmp.indexOf("realm", 0) != -1) {
              s = tmp;
              j = count;
            }
          }
        }
      }
      // When there is no WWW-Authenticate value, a Proxy-Authenticate challenge is tried, and if
      // one is found the result is marked as a proxy credential.
      if (s == null) {
        if (con != null) {
          s = con.getHeaderField("Proxy-Authenticate");
          // A bare NTLM value is passed over: the other Proxy-Authenticate headers are searched
          // for the first whose value is not NTLM. If none is found, s stays NTLM.
          if (s != null && "NTLM".equalsIgnoreCase(s)) {
            String tmp = "";
            int count = 0;
            while (tmp != null) {
              tmp = con.getHeaderField(count);
              if (tmp != null) {
                count++;
              }
            }
            for (int j = 0; j < count; j++) {
              String key = con.getHeaderFieldKey(j);
              if ("Proxy-Authenticate".equalsIgnoreCase(key) && !"NTLM".equalsIgnoreCase(con.getHeaderField(j))) {
                s = con.getHeaderField(j);
                break;
              }
            }
          }
          if (s != null) {
            isProxy = true;
          }
        }
      }
      if (s == null) {
        return null;
      }
      String nonce = null;
      int type; //Will be set
      String str = s.toLowerCase();
      // Any challenge without the word basic counts as Digest (type 1). The nonce is the text
      // between the first two quotes after the word nonce, and it stays null if they are missing.
      int i = str.indexOf("basic");
      if (i == -1) {
        type = 1;
        i = s.indexOf("nonce");
        if (i > 0) {
          int lquote = s.indexOf("\"", i);
          int rquote = s.indexOf("\"", lquote + 1);
          try {
            nonce = new String(s.substring(lquote + 1, rquote));
          } catch (Throwable te) {}
        }
      }
      else {
        type = 0;
      }
      // The realm is the text between the first two quotes after the word realm. For Basic
      // realm="Files" it is Files, and with no quotes the method returns null.
      i = str.indexOf("realm", 0);
      if (i == -1) {
        return null;
      }
      i += "realm".length();
      i = s.indexOf("\"", i);
      int j = s.indexOf("\"", i + 1);
      if (i == -1 || j == -1) {
        return null;
      }
      realm = s.substring(i + 1, j);
      auth = (Authentication)authByRealm.get(realm);
      // A stored credential for this realm is reused only when appliesTo matches, and that check
      // includes the proxy flag.
      if (auth != null && appliesTo(auth, location, isProxy)) {
        return auth;
      }
      auth = new Authentication(location);
      auth.setIsProxyAuth(isProxy);
      auth.setDigestEnabled(digestEnabled);
      auth.setRealm(realm);
      auth.setType(type);
      // Listeners hear of every new Basic credential, but of a Digest one only when MD5 is
      // available. They run before the nonce and method are set.
      if ((type == 1 && digestEnabled) || type != 1) {
        AuthenticationEvent ev = new AuthenticationEvent(AuthenticationEvent.UNKNOWN_INCOMING, auth, this);
        int aL = authListeners.size();
        for (i = 0;i < aL;i++) {
          ((AuthenticationListener)authListeners.elementAt(i)).onAuthenticationEvent(ev);
        }
      }
      // Without MD5, a Digest credential is marked to give up, so removeBadAuthentication leaves
      // it stored.
      if (type == 1 && !digestEnabled) {
        auth.setGiveUp(true);//We won't even try it.
      }
      if (type == 1) {
        auth.setNonce(nonce);
        if (con != null) {
          auth.setMethod(((java.net.HttpURLConnection)con).getRequestMethod());
        }
      }
      if (!auth.isProxyAuth()) {
        locToRealmMap.put(getRootPath(auth.getUrl()), auth.getRealm());
      }
      authByRealm.put(auth.getRealm(), auth);
    }
    if (auth != null) {
      return auth;
    }
    else {
      return null;
    }
  }

  /**
    * Used to insert a generated auth that is OK. This way
    * in digest auth, when a nonce changes, it can be
    * remembered.
    */
  public void acknowledgeAuthentication(Authentication auth) {
    // Registers like setAuthentication and replaces the entry for the realm, so a credential
    // carrying a new nonce takes the old one's place.
    if (auth == null) {
      return;
    }
    if (!auth.isProxyAuth()) {
      locToRealmMap.put(getRootPath(auth.getUrl()), auth.getRealm());
    }
    authByRealm.put(auth.getRealm(), auth);
  }

  /**
    * Removes an Authentication when it doesn't work, unless
    * it has been marked to give up.
    */
  public void removeBadAuthentication(Authentication auth) {
    // A credential marked to give up stays stored, so later lookups still find it.
    if (auth == null || auth.giveUp()) {
      return;
    }
    if (authByRealm.containsKey(auth.getRealm())) {
      authByRealm.remove(auth.getRealm());
    }
    String root = getRootPath(auth.getUrl());
    if (locToRealmMap.containsKey(root)) {
      locToRealmMap.remove(root);
    }
  }

  public synchronized void writeAuthentications(ObjectOutput oo) {
    try {
      // The two maps are written and read in the same order, location map first, and
      // readAuthentications depends on that order. Any exception is ignored.
      oo.writeObject(locToRealmMap);
      oo.writeObject(authByRealm);
    } catch (Exception e) {}
  }

  public synchronized void readAuthentications(ObjectInput oi) {
    try {
      // Restored Authentication objects come back with digestEnabled false, because that field is
      // transient.
      locToRealmMap = (Hashtable)oi.readObject();
      authByRealm = (Hashtable)oi.readObject();
    } catch (Exception e) {}
  }

  /**
    * These are used to listen to unknown authentication events.
    */
  public void addAuthenticationListener(AuthenticationListener listen) {
    if (listen != null) {
      authListeners.addElement(listen);
    }
  }

  /**
    * These are used to listen to unknown authentication events.
    */
  public void removeAuthenticationListener(AuthenticationListener listen) {
    if (listen != null) {
      authListeners.removeElement(listen);
    }
  }

  /**
    * These are used to listen to unknown authentication events.
    */
  public void removeAllAuthenticationListeners() {
    authListeners.removeAllElements();
  }

  private static boolean appliesTo(Authentication auth, URL location, boolean isProxy) {
    if (auth.isProxyAuth() != isProxy) {
      return false;
    }
    if (isProxy) {
      return true;
    }
    URL url = auth.getUrl();
    if (url == null || location == null) {
      return false;
    }
    int p1 = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
    int p2 = location.getPort() == -1 ? location.getDefaultPort() : location.getPort();
    return url.getProtocol().equalsIgnoreCase(location.getProtocol())
        && url.getHost().equalsIgnoreCase(location.getHost())
        && p1 == p2;
  }

  /**
   * Reduces a URL to its directory: the file /a/b.html becomes /a/, a file ending in / is kept,
   * and an empty file becomes /. The port is passed through unchanged, so an unset port stays out
   * of the resulting string.
   */
  private static String getRootPath(URL url) {
    URL retl = null;
    try {
      String str = url.getFile();
      if (str == null || str.equals("")) {
        str = "/";
      }
      else {
        if (str.length() > 1) {
          int i = str.lastIndexOf("/");
          if (i != str.length() - 1) {
            str = str.substring(0, i + 1);
          }
        }
      }
      retl = new URL(url.getProtocol(), url.getHost(), url.getPort(), str);
    } catch (Exception me) {
    }
    return retl.toExternalForm();
  }
}
