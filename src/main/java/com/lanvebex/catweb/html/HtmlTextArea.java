/*
 * Builds a TEXTAREA element whose NAME, size and event handlers are stored as attributes and whose
 * initial text is a child. Rows and columns come from the first two elements of a Vector, which
 * must be Integers.
 */
package com.lanvebex.catweb.html;

import java.util.Vector;

/**
 * The HtmlTextArea class represents a TEXTAREA form element.
 * <br><b>Role</b>:
 * Every HtmlTextArea object creates a scrollable input fields.
 *
 *
 */

public class HtmlTextArea extends HtmlContainer
{
  //***********************************************************
  //              C T O R    A N D     A P I    M E T H O D S
  //***********************************************************
  /** Constructor
    * @param name : String : name of the TextArea field.
    */
  public HtmlTextArea(String name)
  {
    super("TEXTAREA");
    setName(name);
  }

  /** Constructor
    * @param name : String : name of the TextArea field.
    * @param text : String : text to be inserted in the TexArea field.
    */
  public HtmlTextArea(String name, String text)
  {
    this(name);
    // The text becomes the element's child content, which a TEXTAREA shows as its initial value.
    add(text);
  }

  /** Set the name of the TextArea field.
      @param name : String : name of the field.
    */
  public void setName(String name)
  {
    addAttribute("NAME", name);
  }

  /** Set rowColumn array.
      @param rowColumn Vector : an array which specifies the number of rows and columns of the list.
    */
  public void setRowColumn(Vector rowColumn)
  {
    // Element 0 is the row count and element 1 the column count; for example, a Vector holding 5
    // and 40 gives ROWS=5 and COLS=40. Fewer than two elements, or entries that are not Integers,
    // throw.
    Integer rows = (Integer)rowColumn.elementAt(0);
    Integer columns = (Integer)rowColumn.elementAt(1);
    addAttribute("ROWS", rows.toString());
    addAttribute("COLS", columns.toString());
  }

  /** Set javascript event.
      @param eventType : String : type of event.
      @param javascriptFunction : String : function associated with that event.
    */
  public void setEvent(String eventType, String javascriptFunction)
  {
    // eventType is used exactly as given for the attribute name, so it must be a handler attribute
    // such as onChange.
    addAttribute(eventType, javascriptFunction);
  }
}
