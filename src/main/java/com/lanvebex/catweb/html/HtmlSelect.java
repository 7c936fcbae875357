/*
 * Builds a SELECT element whose children are OPTION containers, each with a VALUE attribute and a
 * text label. Options are addressed by their position among the children, which follows the order
 * they were added in. Selecting an option adds a SELECTED attribute with a blank value to it.
 * Nothing here clears SELECTED from the other options, so several can be marked at once unless the
 * caller deselects them.
 */
package com.lanvebex.catweb.html;

import java.util.Enumeration;

/**
 *  The HtmlSelect class represents a SELECT tag which
 *  creates a select box or a list box.
 * <br><b>Role</b>:
 * HtmlSelect allow users to select one option from a pulldown list or to select
 * one or more option from a scrollable list.
 *
 *
 */
public class HtmlSelect extends HtmlContainer
{
  /** Attribute used to set "OnChange" function.*/
  static public final String OnChange = "onChange";
  /** Attribute used to set "OnFocus" function.*/
  static public final String OnFocus  = "onFocus";
  /** Attribute used to set "OnBlur" function.*/
  static public final String OnBlur   = "onBlur";


  /** Constructor */
  public HtmlSelect()
  {
    super("SELECT");
  }

  /** Constructor
    *@param name the name attribute of the tag.
    */
  public HtmlSelect(String name)
  {
    this();
    setName(name);
  }

  /** Constructor
    *@param name the name attribute of the tag.
    *@param options a set of Strings used as attributes for the OPTION tag.
    */
  public HtmlSelect(String name, String[] options)
  {
    this(name);
    addOptions(options);
  }

  /** Sets the name of the SELECT tag.
    * @param name the name attribute.
    */
  public void setName(String name)
  {
    addAttribute("NAME", name);
  }

  /** Gets the name of the SELECT Tag
    * @return the name attribute.
    */
  public String getName()
  { return getAttribute("NAME"); }

  /** Adds a set of options to the SELECT tag.
    * @param options a set of Strings use as attribute for the OPTION tag.
    */
  public void addOptions(String[] options)
  {
    // Each string serves as both the VALUE and the visible label; a null array throws
    // NullPointerException.
    for(int i=0;i<options.length;i++)
    {
      HtmlContainer option = new HtmlContainer("OPTION");
      option.addAttribute("VALUE",options[i]);
      option.add(options[i]);
      this.add(option);
    }
  }

  /** Adds an option to the SELECT tag.
    * @param value the value of the OPTION tag.
    * @param label the label associated with the option, which is displayed in the list box.
    * @param selected a boolean to set the list item as selected or not.
    */
  public void addOption(String value, String label, boolean selected)
  {
    HtmlContainer option = new HtmlContainer("OPTION");
    option.addAttribute("VALUE",value);
    if (selected)
    {
      // SELECTED gets a blank value, the same form that both select methods use.
      option.addAttribute("SELECTED"," ");
    }
    option.add(label);
    this.add(option);
  }


  /** Selects the option located at pos index.
    * @param index the option index.
    */
  public void select(int index)
  {
    // The cast assumes index points to an existing child; positions count from the first option
    // added.
    HtmlComponent component = (HtmlComponent) getComponentAt(index);
    component.addAttribute("SELECTED", " ");
  }

  /** Selects the option holding the given value.
    * @param value the value attribute of the option to be selected.
    */
  public void select(String value)
  {
    // Only the first option whose VALUE equals value exactly (compareTo is case-sensitive) is
    // marked; if no option matches, nothing changes.
    Enumeration options = getComponents();
    while (options.hasMoreElements())
    {
      HtmlComponent option = (HtmlComponent) options.nextElement();
      if (option.getAttribute("VALUE").compareTo(value) == 0)
      {
        option.addAttribute("SELECTED", " ");
        break;
      }
    }
  }

  /** Deselects the option at pos index.
    * @param index the option index.
    */
  public void deselect(int index)
  {
    // Removing SELECTED undoes select(int) or select(String) for that option.
    HtmlComponent component = (HtmlComponent) getComponentAt(index);
    component.removeAttribute("SELECTED");
  }

  /** Sets JavaScript events to the SELECT tag.
    * @param eventName the event name to be added.
    * @param value indicates the JavaScript function to be called.
    */
  public void setEvent(String eventName, String value)
  {
    addAttribute(eventName, value);
  }

  /** Sets the size attribute. The size attribute is used to specify the number of items
    * in a scrolling list box.
    * @param size the size of the select box.
    */
  public void setSize(String size)
  {
    // size is passed as text and written exactly as given; it is not checked to be numeric.
    addAttribute("SIZE", size);
  }

  /** Removes the option at pos index.
    * @param index the option index.
    */
  public void removeOption(int index)
  { removeComponent(index); }
}
