package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;

/**
 * A page that will redirect the user to a specified location. Supported browser
 * identifications include Netscape and Internet Explorer. This page handles
 * browser redirection based on navigation/version.
 */
public class CSSRedirectPage extends CSSPage {
  /**
   * Variable storing the redirections.
   */
  private HtmlJavaScript script = new HtmlJavaScript();

  /**
   * Mutable public statics; the values are matched as substrings of navString.
   */
  public static String NETSCAPE = "Netscape";

  public static String NETSCAPE_60 = "Netscape 6.0";

  public static String NETSCAPE_46 = "Netscape 4.6";

  public static String MSIE = "Internet Explorer";

  public static String MSIE_30 = "Internet Explorer 3.0";

  public static String MSIE_40 = "Internet Explorer 4.0";

  public static String MSIE_50 = "Internet Explorer 5.0";
  
  public static String MSIE_55 = "Internet Explorer 5.5";

  public CSSRedirectPage(String title)
  {
    super(title);
    // The script is appended after any redirections added before, so with only this constructor
    // the page has no redirection until addRedirection is called.
    addSection(script);
  }

  /**
   * Creates the Redirection CSS page and initializes the location of the URL.
   * 
   * @param String
   *            title Title of the page to be opened.
   * @param String
   *            url URL to be redirected to.
   */
  public CSSRedirectPage(String title, String url)
  {
    this(title, url, false);
  }

  /**
   * Creates the Redirection CSS page and initializes the location of the URL.
   * 
   * @param String
   *            title Title of the page to be opened.
   * @param String
   *            url URL to be redirected to.
   * @param Boolean
   *            addNavString whether the navigator name and version are
   *            appended to the URL.
   */
  public CSSRedirectPage(String title, String url, boolean addNavString)
  {
    super(title);
    addRedirection(url, addNavString);
    addSection(script);
  }


  /**
   * Creates the Redirection CSS page and initializes the location of the URL.
   * 
   * @param String
   *            title Title of the page to be opened.
   * @param String
   *            url URL to be redirected to.
   * @param Boolean
   *            addNavString whether the navigator name and version are
   *            appended to the URL.
   * @param String
   * 			extraRedirection navigator for which the redirection applies.
   */
  public CSSRedirectPage(String title, String url, boolean addNavString, String extraRedirection)
  {
    super(title);
    addRedirection(url, addNavString, extraRedirection);
    addSection(script);
  }

  /**
   * Adds a redirection based on the navigator.
   * 
   * @param String
   *            url URL to be redirected to.
   * @param Boolean
   *            addNavString whether the navigator name and version are
   *            appended to the URL.
   * @param String
   *            specificNavigator specific navigator to be added as a
   *            redirection.
   */
  public void addRedirection(final String url,
                             boolean addNavString,
                             final String specificNavigator)
  {
    // navString is declared only once, before the first conditional redirection. An unconditional
    // redirection added first would skip the declaration, and later checks would then use an
    // undefined variable.
    if (script.getNumComponents() == 0) {
      // The leading space keeps indexOf results above 0 for matches. Example: " Netscape 5.0
      // (...)".
      script.add("var navString = " + "' '" +
                 "+navigator.appName" + "+' '" + "+navigator.appVersion;\n");
    }

    String newURL = concatNavigator(url, addNavString);
    // The if controls only the next statement, so each redirection must be written as exactly
    // these two lines.
    script.add("if(navString.indexOf(" + "'" + escapeJs(specificNavigator) + "'" +
               ")" + "!= -1)\n");
    // Redirections run in the order they were added; the first one that matches navigates away.
    script.add("window.location="+newURL + ";\n");
  }
  
  /**
   * Adds a redirection independent of the navigator used.
   * 
   * @param String
   *            url URL to be redirected to.
   */
  public void addRedirection(final String url) {
    addRedirection(url, false);
  }

  
  /**
   * Adds a redirection independent of the navigator used.
   * 
   * @param String
   *            url URL to be redirected to.
   * @param Boolean
   *            addNavString whether the navigator name and version are
   *            appended to the URL.
   */
  public void addRedirection(final String url, boolean addNavString) {
    String newURL = concatNavigator(url, addNavString);
    script.add("window.location=" +newURL + ";\n");
  }

  /**
   * Sets the message to be presented while redirecting.
   * 
   * @param String
   *            message to be presented while redirecting.
   */
  public void setMessage(String message) {
    // Clears the body, or creates it, so that repeated calls replace the message rather than
    // stacking it.
    if (body != null) {
      body.removeAllComponents();
    } else
      body();
    HtmlContainer para = new HtmlContainer("P");
    this.add("&nbsp;");
    this.add(para);

    para = new HtmlContainer("P");
    para.addAttribute("ALIGN", "CENTER");
    HtmlContainer a = new HtmlContainer("A", "header2");
    para.add(a);
    a.add(message);
    this.add(para);
  }

  /**
   * Function called internally to build the quoted JavaScript expression of
   * the URL, optionally followed by the navigator name and version.
   * 
   * @param String
   *            url URL to be concatenated with the navigator.
   * @param Boolean
   *            addNavString whether the navigator name and version are
   *            appended to the URL.
   */
  private String concatNavigator(String url, boolean addNavString) {
    String charAt = "&";
    String newURL = "";

    // Uses ? when the URL has no query yet, else &. Example: "a.html" gives
    // "a.html?Navigator="+navigator.appName+navigator.appVersion.
    if (addNavString) {
      if (url.indexOf("?") == -1)
        charAt = "?";

      // The literal is left open and closed by the concatenated JavaScript expression, so the
      // result is a JavaScript expression, not a plain string.
      newURL =  "\""+escapeJs(url)
          + charAt
          + "Navigator=\"+navigator.appName+navigator.appVersion";
    } else
      newURL ="\""+ escapeJs(url) +"\"";
    return (newURL);

  }

  /**
   * Escapes a value so that it can be placed inside a quoted JavaScript
   * string literal within a script element.
   */
  private static String escapeJs(String s) {
    // A null value becomes "null" instead of throwing.
    String value = String.valueOf(s);
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // < and > are escaped so that a value like </script> cannot close the script element.
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        // These line separators end a line in older JavaScript, so they must be escaped inside
        // literals.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
