/*
 * Models a whole HTML document as a container that holds a HEAD and, once body() is called, a
 * BODY. currentSection decides where the plain add methods put content. It starts at the head and
 * switches to the new body when body() runs, so anything added before that call lands in the head.
 * addSection and the key-handling helpers ignore currentSection and append straight to the page or
 * to the head.
 */
package com.lanvebex.catweb.html;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The HtmlPage class represents an HTML page.
 * <br><b>Role</b>:
 * HtmlPage provides methods to create the different sections to an HTML page.
 *
 *
 */
public class HtmlPage extends HtmlContainer
{
  /** Constant to represent the "CENTER" align parameter.*/
  public static final String CENTER = "CENTER";
  /** Constant to represent the "LEFT" align parameter.*/
  public static final String LEFT = "LEFT";
  /** Constant to represent the "RIGHT" align parameter.*/
  public static final String RIGHT= "RIGHT";
  
  /** Head section of the page.*/
  protected HtmlContainer head;
  /** Body section of the page.*/
  protected HtmlContainer body;
  /** Title of the page.*/
  protected HtmlContainer title;
  /** Current section of the page.*/
  protected HtmlContainer currentSection;


  /** Constructor */
  public HtmlPage()
  {
    // super.add is used instead of add, because this class's add overloads send content to
    // currentSection rather than to the page itself.
    super("HTML");
    head = new HtmlContainer("HEAD");
    currentSection = head;
    super.add(head);
  }

  /** Constructor with title text of the page.
    * @param titleText the title text.
    */
  public HtmlPage(String titleText)
  {
    this();
    // Builds the TITLE the same way title(String) does when no title exists yet.
    title = new HtmlContainer("TITLE");
    title.add(titleText);
    head.add(title);
  }

  /** Gets the page's head section.
    * @return the head section.
    */
  public HtmlContainer getHead()
  { return head; }

  /** Gets the page's body section.
    * @return the body section.
    */
  public HtmlContainer getBody()
  { return body; }

  /** Gets the title section of the page.
    * @return the title.
    */
  public HtmlContainer getTitle()
  { return title; }

  /** Sets the title of the page.
    * @param titleText the title.
    */
  public void title(String titleText)
  {
    // A TITLE is created and attached to the head only on first use. Later calls clear its
    // contents and reuse it, so this method never leaves two titles in the head.
    if(title == null)
    {
      title = new HtmlContainer("TITLE");
      title.add(titleText);
      head.add(title);
    }
    else
    {
      title.removeAllComponents();
      title.add(titleText);
    }
  }

  /** Sets the page's body tag.*/
  public void body()
  {
    // Each call creates a new BODY and appends it to the page. Calling it twice leaves both in the
    // page, while only the latest one is reachable through body and currentSection.
    body = new HtmlContainer("BODY");
    currentSection = body;
    super.add(body);
  }

  /** Sets the page's body tag with associated attributes.
    * @param attributes Hashtable containing attribute names and values.
    */
  public void body(Hashtable attributes)
  {
    body = new HtmlContainer("BODY");
    currentSection = body;
    Enumeration keys;
    // Every key and value is cast to String, so a Hashtable holding other types fails with
    // ClassCastException; attributes are added in the Hashtable's enumeration order.
    for(keys = attributes.keys(); keys.hasMoreElements() ; )
    {
      String name = (String) keys.nextElement();
      String value = (String) attributes.get(name);
      body.addAttribute(name,value);
    }
    super.add(body);
  }

  /** Adds a component to the current section.
    * @param component the component to be added.
    */
  public void add(HtmlComponent component)
  {
    currentSection.add(component);
  }

  /**
   * Adds a component to the page without any encapsulation.
   * @param component HtmlComponent
   */
  public void addSection(HtmlComponent component) 
  {
    super.add(component);
  }

  /** Adds the specified String to the current section.
    * @param text the string.
    */
  public void add(String text)
  {
    currentSection.add(text);
  }

  /** Adds a component with specified alignment to the current section.
    * @param component the component to be added.
    * @param align the alignment.
    * @return a container object.
    */
  public HtmlContainer add(HtmlComponent component, String align)
  {
    // The component is wrapped in a P element carrying ALIGN, and the wrapper is returned instead
    // of the component, so callers can adjust it.
    HtmlContainer container = new HtmlContainer("P");
    container.addAttribute("ALIGN",align);
    container.add(component);
    this.add(container);
    return container;
  }

  /** Adds Javascript specified functions to the current section.
    * @param javaScriptFctEmbedded the Javascript script.
    */
  public void javaScript(String javaScriptFctEmbedded)
  {
    // Builds the same SCRIPT element with a LANGUAGE attribute as HtmlJavaScript does, but adds it
    // to the current section instead of the head.
    HtmlContainer javascript = new HtmlContainer("SCRIPT");
    javascript.addAttribute("LANGUAGE","Javascript");
    javascript.add(javaScriptFctEmbedded);
    this.add(javascript);
  }

  /** Adds function blocking "ENTER" key in browser. */
  public void disableEnterKey()
  {
    // These helpers always add to the head, whatever currentSection is.
    HtmlJavaScript colorDefault = new HtmlJavaScript();
	colorDefault.disableEnterKey();
    head.add(colorDefault);
  }

  /** Enables Windows key sequences: Ctrl-C, Ctrl-V, Ctrl-X and Tab key. */
  public void enableWindowsKeySequence()
  {
    HtmlJavaScript colorDefault = new HtmlJavaScript();
	colorDefault.enableWindowsKeySequence();
    head.add(colorDefault);
  }

}
