/*
 * Converts cookies to and from a "name=value;attribute=value" header string and decides whether a
 * cookie's domain applies to a host. parseHeaderString splits the string on ';', takes the first
 * pair that is not "secure" as the name and value, and copies domain, path, max-age and comment
 * onto a new HttpCookie. formatHeaderString writes these fields back in a fixed order. matchesHost
 * runs the suffix test only after isValidDomain accepts the domain, and main chains all of them
 * for a command-line check.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import java.util.Date;
import java.util.StringTokenizer;

/**
 *
 * HttpCookieHelper class contains several utility methods to handle
 * an HttpCookie.
 * Currently theses functions is in charge to parse the CookieString from a Cookie:
 * header and to format this string into Cookie: string.
 *
 */

public class HttpCookieHelper {


  /**
   *
   * Format an HttpCookie into a well formated Cookie: header string
   *
   * @return String the well formated string
   */

  public static String formatHeaderString(HttpCookie c) {

    String headerString = "";

    String name = c.getName();

    // The name=value pair always comes first, and separators get no spaces, giving for example
    // "id=7;path=/;secure".
    headerString = headerString + name + "=" + c.getValue();

    String domain = null;
    if((domain = c.getDomain()) != null) {
      headerString = headerString + ";domain=" + domain;
    }

    String path = null;
    if ((path = c.getPath()) != null) {
      headerString = headerString + ";path=" + path;
    }
    // Max-age is written only when it is 0 or more, so a cookie left at -1 gets no max-age
    // attribute.
    int  maxage = -1;
    if ((maxage = c.getMaxAge()) >= 0) {
      headerString = headerString + ";max-age=" + maxage;
    }
    String comment = null;
    if ((comment = c.getComment()) != null) {
      headerString = headerString + ";comment=" + comment;
    }

    
    if(c.getSecure()) {
      headerString = headerString + ";secure";
    }

    return headerString;
  }

  /**
   *
   * Parses an Cookie header string to extract its value.
   *
   * @param headerString the cookie: header string
   * @return HttpCookie the HttpCookie
   */

  public static HttpCookie parseHeaderString(String headerString) {

    String name = "";
    String value = "";
    boolean secure = false;
    String domain = null;
    String path = null;
    int maxage = -1;
    String expires = null;
    String comment = null;
    boolean firstCall = true;

    StringTokenizer st = new StringTokenizer(headerString, ";");

    while (st.hasMoreTokens()) {

      String attributeValueString = st.nextToken().trim();
      String attribute = attributeValueString;
      String attributeValue = null;
      int index;
      // A token without '=' keeps a null value, so a bare token used as the name gives the cookie
      // a null value.
      if (0 <= (index = attributeValueString.indexOf('='))) {

        attributeValue = attributeValueString.substring(index+1).trim();
        attribute = attributeValueString.substring(0,index);
      }

      // Only the attribute name is upper-cased for matching; values keep their case.
      String key = attribute.toUpperCase();

      if (key.equals("EXPIRES")) {
        try {
          // Expires must be an int count of milliseconds; any other text throws and is skipped.
          expires = new Date((new Integer(attributeValue)).longValue()).toString();
        }
        catch(Exception e) {

        }
      }
      if (key.equals("DOMAIN")) {

        domain = attributeValue;


        // Adds a leading dot, so "example.com" becomes ".example.com", the form isValidDomain
        // requires.
        if (!domain.startsWith(".")) {
            domain = "."+domain;
        }
      }

      if (key.equals("PATH")) path = attributeValue;

      if (key.equals("MAX-AGE")) {
        try {
          maxage = Integer.parseInt(attributeValue);
        }
        catch(NumberFormatException e) {

        }
      }

      if (key.equals("COMMENT")) comment = attributeValue;

      // Only the first non-secure token sets the name and value, even if it is an attribute:
      // "path=/;id=7" gives the name "path".
      if (key.equals("SECURE")) {
        secure = true;
      }
      else if (firstCall) {
        firstCall = false;
        name = attribute;
        value = attributeValue;
      }

    }

    // Secure and expires are parsed but not applied to the cookie; domain, path, comment and
    // maxage are set.
    HttpCookie cookie = new HttpCookie(name,value);

    if (maxage >= 0) cookie.setMaxAge(maxage);

    if (domain != null) cookie.setDomain(domain);
    if (path != null) cookie.setPath(path);

    if (comment != null) cookie.setComment(comment);

    return cookie;
  }

  public static boolean matchesHost(HttpCookie cookie , String hostName) {

    String domain = cookie.getDomain();

    if (domain == null) return false;
    if (!isValidDomain(domain)) return false;

    return (hostName.endsWith(domain));
  }

  public static boolean isValidDomain(String domain) {

    if (domain == null) return false;
    if (!domain.startsWith(".")) return false;

    // ".example.com" gives 2 tokens and ".com" gives 1, which is rejected.
    int tokenCount = (new StringTokenizer(domain,".")).countTokens();

    if(tokenCount < 2) return false;
    // A two-part domain passes only with one of the six listed endings, so ".example.com" passes
    // and ".example.uk" fails.
    if((tokenCount == 2) 
       && (!(domain.endsWith(".edu") || 
             domain.endsWith(".com") ||
             domain.endsWith(".net") ||
             domain.endsWith(".org") ||
             domain.endsWith(".mil") ||
             domain.endsWith(".gov")
             ))) {

      return false;
    }
    return true;

  }

  public static void main (String[] args) {

    String cookieHeader = "";
    String testHost = "";

    for (int i = 0 ; i < args.length; i++) {
      // "-m" takes the next argument as the host. Every other argument is appended after a ';',
      // and the tokenizer skips the resulting leading empty token.
      if (args[i].equals("-m") && (i+1 < args.length)) {
        
        testHost = args[++i];
      }
      else {
        cookieHeader = cookieHeader + ";" + args[i];
      }
    }
      
    System.out.println(cookieHeader);
    HttpCookie c = parseHeaderString(cookieHeader);
    System.out.println(formatHeaderString(c));

    System.out.println("Domain Validity: " + isValidDomain(c.getDomain()));
    System.out.println("Matches " + testHost + ": " + matchesHost(c,testHost));

  }

}
