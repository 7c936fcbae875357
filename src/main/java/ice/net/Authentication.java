/*
 * Holds one cached credential for a location and realm and turns it into the value of an
 * authorization header. The type is 0 for Basic and 1 for Digest; setType clamps anything else to
 * 0, and getAuthString branches on it. For Digest, the realm, nonce and method must be set before
 * getAuthString is called, because all three go into the hashes, and the manager sets them when it
 * parses a challenge. The flags isConfirmed, giveUpNow and isProxyAuth are only stored here, for
 * the caller and the manager to read.
 */
package ice.net;

import java.io.Serializable;
import java.net.URL;

/**
  * Holds cached authentication information.
  */
public class Authentication implements Serializable {
  private int type;
  /**
   * Transient, so after deserialization it holds false rather than true, because field
   * initializers do not run then. Digest strings stay disabled until setDigestEnabled is called
   * again.
   */
  private transient boolean digestEnabled = true;
  private String realm;
  private URL location;
  private String nonce;
  private boolean isConfirmed;
  private String userName = null;
  private String password = null;
  private boolean giveUpNow = false;
  private String method = null;
  private boolean isProxyAuth = false;

  /**
    * Creates an Authentication for the given location.
    */
  public Authentication(URL location) {
    this.location = location;
  }

  protected void setDigestEnabled(boolean enabled){
    digestEnabled = enabled;
  }

  /**
    * Returns whether the authentication has been confirmed.
    */
  public boolean isConfirmed() {
    return isConfirmed;
  }

  /**
    * Marks the authentication as confirmed or not.
    */
  public void setConfirmed(boolean isConfirmed) {
    this.isConfirmed = isConfirmed;
  }

  /**
    * Indicates whether this authentication is for a
    * proxy server.
    *
    * @param isProxyAuth whether for a proxy server
    * @see #isProxyAuth
    */
  public void setIsProxyAuth(boolean isProxyAuth) {
    this.isProxyAuth = isProxyAuth;
  }

  /**
    * Indicates whether this authentication is for a
    * proxy server.
    *
    * @return whether for a proxy server
    * @see #setIsProxyAuth
    */
  public boolean isProxyAuth() {
    return isProxyAuth;
  }

  /**
   * For Basic, builds "Basic " plus Htuu.encode of user:password. For Digest, builds a response
   * from three MD5 digests, or returns the text "Digest disabled" when no digest is available. A
   * null field is appended as the text null.
   */
  public String getAuthString() {
    if (type == 0) {
      return new StringBuffer().append("Basic ").append(Htuu.encode(new StringBuffer().append(userName).append(":").append(password).toString())).toString();
    }
    else {
      if (!digestEnabled) {
        return "Digest disabled";
      }
      // A1 is user:realm:password and A2 is method:path. Each is hashed, then the hex forms are
      // joined around the nonce as hex(A1):nonce:hex(A2) and hashed again to give the response.
      String a1 = new String(new StringBuffer().append(userName).append(":").append(realm).append(":").append(password).toString());
      String a2 = new String(new StringBuffer().append(method).append(":").append(location.getFile()).toString());
      MyDigest md5_a1 = null;
      MyDigest md5_a2 = null;
      MyDigest md5_kd = null;
      try {
        // The digest class is loaded by name, and each of the three objects is turned into an MD5
        // instance through getInstance; any failure here is swallowed.
        Class mcl = Class.forName("ice.net.MyMessageDigest");
        Object o_a1 = mcl.newInstance();
        Object o_a2 = mcl.newInstance();
        Object o_kd = mcl.newInstance();
        if (o_a1 instanceof MyDigest) {
          md5_a1 = (MyDigest)o_a1;
          md5_a2 = (MyDigest)o_a2;
          md5_kd = (MyDigest)o_kd;
          md5_a1 = md5_a1.getInstance("MD5");
          md5_a2 = md5_a2.getInstance("MD5");
          md5_kd = md5_kd.getInstance("MD5");
        }
      } catch (Throwable e) {}
      md5_a1.update(a1.getBytes());
      md5_a2.update(a2.getBytes());
      md5_a1.digest();
      md5_a2.digest();
      String sh1 = getDigestAsHex(md5_a1.toString());
      String sh2 = getDigestAsHex(md5_a2.toString());
      md5_kd.update(new String(new StringBuffer().append(sh1).append(":").append(nonce).append(":").append(sh2).toString()).getBytes());
      md5_kd.digest();
      String shd = getDigestAsHex(md5_kd.toString());
      // The uri field uses the path and query of the URL this object was created with, the same
      // text that was hashed into A2.
      return new String(new StringBuffer().append("Digest realm=\"").append(realm).append("\",username=\"").append(userName).append("\",uri=\"").append(location.getFile()).append("\",nonce=\"").append(nonce).append("\",response=\"").append(shd).append("\"").toString());
    }
  }

  /**
   * Returns the text strictly between the first "<" and the first ">", so for "x<ab12>" it returns
   * "ab12".
   */
  private String getDigestAsHex(String dig) {
    return dig.substring(dig.indexOf("<") + 1, dig.indexOf(">"));
  }

  /**
    * Returns the authentication type, "Basic" or "Digest".
    */
  public String getType() {
    if (type == 0) {
      return "Basic";
    }
    return "Digest";
  }

  /**
    * Returns the authentication URL
    */
  public String getLocation() {
    if (location == null) {
      return null;
    }
    return location.toString();
  }

  /**
    * Returns the authentication URL.
    */
  public URL getUrl() {
    return location;
  }

  /**
    * Returns the realm.
    */
  public String getRealm() {
    return realm;
  }

  /**
    * Returns the username.
    *
    * @see #setUserName
    */
  public String getUserName() {
    return userName;
  }

  /**
    * Returns the password.
    *
    * @see #setPassword
    */
  public String getPassword() {
    return password;
  }

  /**
   * Gives an empty string instead of null, while getAuthString reads the field directly.
   */
  protected String getNonce() {
    if (nonce == null) {
      return "";
    }
    return nonce;
  }

  protected String getMethod() {
    return method;
  }

  /**
    * Returns whether we'll give up now.
    *
    * @see #setGiveUp
    */
  public boolean giveUp() {
    return giveUpNow;
  }

  /**
    * Tells the manager whether to give up on a bad authentication.
    * You can use this to stop it from giving up on an authentication,
    * so it will keep trying.
    *
    * @param giveUpNow whether to give up now.
    * @see #giveUp
    *
    */
  public void setGiveUp(boolean giveUpNow) {
    this.giveUpNow = giveUpNow;
  }

  public void setRealm(String newrealm) {
    realm = newrealm;
  }

  public void setMethod(String newmeth) {
    method = newmeth;
  }

  /**
   * Clamps to 0 or 1: for example, 2 and -1 both become 0, which is Basic.
   */
  protected void setType(int newtype) {
    if (newtype > 1) {
      newtype = 0;
    }
    if (newtype < 0) {
      newtype = 0;
    }
    type = newtype;
  }

  protected void setNonce(String newnonce) {
    nonce = newnonce;
  }

  /**
    * Sets the user name.
    *
    * @see #getUserName
    */
  public void setUserName(String newname) {
    userName = newname;
  }

  /**
    * Sets the password.
    *
    * @see #getPassword
    */
  public void setPassword(String newpwd) {
    password = newpwd;
  }

  /**
    * Returns a string form of the authentication.
    */
  public String toString() {
    // Lists the realm, location and user name, but never the password.
    return new String(new StringBuffer().append("Authentication ").append(realm).append(" ").append(location).append(" ").append(userName).toString());
  }

}
