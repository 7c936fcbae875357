/*
 * Mutable holder for one cookie: the name is fixed at construction, while the value and every
 * attribute change through plain setters with no checks. Unset attributes keep Java defaults (null
 * strings, secure false, version 0), and max-age starts at -1.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

/**
 *
 * HttpCookie: a cookie of a request or response, its name and value and the
 * attributes HttpCookieHelper reads and writes (domain, path, max-age,
 * comment, secure, version).
 *
 */

public class HttpCookie {

  /**
   * Never changes after construction. No equals is defined, so two cookies with the same name and
   * value are still distinct objects.
   */
  private String name;
  private String value;
  private String domain;
  private String path;
  private String comment;
  /**
   * -1 (the default) leaves max-age out of the header.
   */
  private int maxAge = -1;
  private boolean secure;
  private int version;

  public HttpCookie(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  /**
   * Replacing the value leaves every attribute as it was.
   */
  public void setValue(String value) {
    this.value = value;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public int getMaxAge() {
    return maxAge;
  }

  public void setMaxAge(int maxAge) {
    this.maxAge = maxAge;
  }

  public boolean getSecure() {
    return secure;
  }

  public void setSecure(boolean secure) {
    this.secure = secure;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
