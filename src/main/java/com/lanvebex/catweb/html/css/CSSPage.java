/*
 * HTML page whose head links a style sheet. The sheet address is the runtime code base followed by
 * a file name chosen by mode: in JNLP mode always ../styles/portal.css, otherwise
 * /styles/portal.css in server mode and ../styles/portal.css elsewhere. Code base and modes live
 * in static RuntimeServices state, so the setters here affect every page built afterwards. Most
 * constructors also turn on the Windows key sequence, the titled ones only when not in server
 * mode.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlPage;

/**
 * A very simple page
 */
public class CSSPage extends HtmlPage {
  private HtmlComponent link;
  /**
   * With a code base of base/, the link reads base/../styles/portal.css.
   */
  private static String cssFileName = "../styles/portal.css";
  private static String serverCssFileName = "/styles/portal.css";

  /**
   * Creates an empty css page with its title
   */
  public CSSPage(String title) {
    this(title, false);
  }

  /**
   * Creates a css page with its title; the boolean argument is not used.
   * 
   * @param title
   */
  public CSSPage(String title, boolean jnlpMode) {
    super(title);
    String codeBase = null;
    String cssLocation = null;
    String theCodeBase = null;

    if (isJNLPMode()) {
      codeBase = getCodeBase();
      cssLocation = cssFileName;
      theCodeBase = codeBase + cssLocation;
    } else {
      codeBase = getCodeBase();
      cssLocation = getCssFileName();
      theCodeBase = codeBase + cssLocation;
    }

    link = new HtmlComponent("LINK");
    link.addAttribute("REL", "stylesheet");
    link.addAttribute("TYPE", "text/css");
    String fixAbigBug = "";
    link.addAttribute("HREF", fixAbigBug + theCodeBase);

    head.add(link);
    if (!isServerMode())
      enableWindowsKeySequence();
  }

  /**
   * Creates a css page with its title, using the given code base; the boolean
   * argument is not used.
   * 
   * @param title
   */
  public CSSPage(String title, boolean jnlpMode, String serverCodeBase) {
    super(title);

    String codeBase = null;
    String cssLocation = null;
    String theCodeBase = null;
    // The code base must be set first, since the next line reads it back for the sheet address.
    setCodeBase(serverCodeBase);
    codeBase = getCodeBase();
    cssLocation = getCssFileName();
    theCodeBase = codeBase + cssLocation;

    link = new HtmlComponent("LINK");
    link.addAttribute("REL", "stylesheet");
    link.addAttribute("TYPE", "text/css");
    String fixAbigBug = "";
    link.addAttribute("HREF", fixAbigBug + theCodeBase);

    head.add(link);
    if (!isServerMode())
      enableWindowsKeySequence();
  }

  /**
   * No title is passed, so the superclass's no-argument constructor runs; outside JNLP mode the
   * code base is read from RuntimeServices directly.
   */
  public CSSPage() {
    String codeBase = null;
    String cssLocation = null;
    String theCodeBase = null;

    if (isJNLPMode()) {
      codeBase = getCodeBase();
      cssLocation = cssFileName;
      theCodeBase = codeBase + cssLocation;
    } else {

      codeBase = RuntimeServices.getInstance().getCodeBase();
      cssLocation = getCssFileName();
      theCodeBase = codeBase + cssLocation;
    }

    link = new HtmlComponent("LINK");
    link.addAttribute("REL", "stylesheet");
    link.addAttribute("TYPE", "text/css");
    String fixAbigBug = "";
    link.addAttribute("HREF", fixAbigBug + theCodeBase);

    head.add(link);

    enableWindowsKeySequence();
  }

  /**
   * Creates an empty css page with its title, linked to the given style sheet
   */
  public CSSPage(String title, String cssLocation) {
    super(title);
    link = new HtmlComponent("LINK");
    link.addAttribute("REL", "stylesheet");
    link.addAttribute("TYPE", "text/css");
    String fixAbigBug = "";
    // The location is used exactly as given, with no code base prefix.
    link.addAttribute("HREF", fixAbigBug + cssLocation);

  head.add(link);
  enableWindowsKeySequence();
  }

  /**
   * Puts a new HREF on the existing link; getCssLocation reads that attribute back.
   */
  public void setCssLocation(String cssLocation) {
    link.addAttribute("HREF", cssLocation);
  }

  public String getCssLocation() {
    return link.getAttribute("HREF");
  }

  public void setCodeBase(String cb) {
    RuntimeServices.setCodeBase(cb);
  }

  public String getCodeBase() {
    return RuntimeServices.getInstance().getCodeBase();
  }

  /**
   * Server mode picks the root-relative name, and any other mode the parent-relative one.
   */
  public String getCssFileName() {
    if (isServerMode())
      return serverCssFileName;
    return cssFileName;
  }

  public void setServerMode(boolean b) {
    RuntimeServices.setServerMode(b);
  }

  public boolean isServerMode() {
    return RuntimeServices.isServerMode();
  }

  private boolean isJNLPMode() {
    boolean result = RuntimeServices.isJNLPMode();

    return result;
  }

}
