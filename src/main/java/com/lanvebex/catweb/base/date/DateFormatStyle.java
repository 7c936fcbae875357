/*
 * Holds one shared default date format style and publishes changes to it. Construction registers
 * the object with the global hookup as a publisher of DateFormatStyleListener events and then
 * reads the starting style from the WebtopConfig settings, falling back to 2. setDefaultStyle
 * accepts only codes listed in availableStyles and, on a real change, sends listeners an event
 * carrying the old and new codes. getStyleName turns a code into a localized label.
 */
package com.lanvebex.catweb.base.date;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.util.Vector;

public class DateFormatStyle 
{
  private static DateFormatStyle instance;
  private int defaultStyle; 
  private Vector listeners;
  /**
   * Allowed codes, matching java.text.DateFormat FULL, LONG, MEDIUM and SHORT for 0 to 3, as the
   * labels in getStyleName show.
   */
  private static int[] availableStyles = { 0, 1, 2, 3 };
  
  static Class dateFormatStyleListenerClass;

  protected DateFormatStyle () 
    {
    defaultStyle = 2; // DateFormat.MEDIUM
    listeners = new Vector();
    // Any construction, including one by a subclass, replaces the shared instance returned by
    // getInstance.
    instance = this;
	try { 
	  // Bean introspection finds addDateFormatStyleListener and removeDateFormatStyleListener from
	  // this event set name, so renaming those methods makes this throw IntrospectionException,
	  // which is only printed and skips the hookup registration.
	  EventSetDescriptor esd = new EventSetDescriptor(getClass(),
    	  "DateFormatStyle",
          (dateFormatStyleListenerClass == null)
          ? (dateFormatStyleListenerClass = 
	    loadClass("com.lanvebex.catweb.base.date.DateFormatStyleListener"))
          : dateFormatStyleListenerClass,
	  "dateFormatStyleChanged");
	  // add the publisher to the GlobalHookup
	  Hookup.getGlobalHookup().addPublisher(this,esd);
	}
    catch (IntrospectionException e) { e.printStackTrace(); }
    
    // Read the default setting
    SettingRepository attributes = SettingRepository.getRepository("WebtopConfig");
    // Without the repository the default of 2 set above stands; a missing or unreadable setting
    // also gives 2.
    if (attributes != null) {
	try { defaultStyle =  attributes.readInt("DefaultDateFormatStyle");
	}
	catch (SettingException e) {
	  defaultStyle =  2; // DateFormat.MEDIUM
	}
    }
    }

    public static DateFormatStyle getInstance()  {
    if (instance == null) {
      instance = new DateFormatStyle();
    }
    return instance;
    }

  public int getDefaultStyle() {
    return defaultStyle;
  }

  /**
   * Passing the current value does nothing, with no check and no event. Otherwise the code must be
   * in availableStyles: changing 2 to 3 sets the field and then sends listeners an event with old
   * 2 and new 3, while 7 throws.
   */
  public void setDefaultStyle(int style) throws Exception {
    if (style != defaultStyle) {

        // Check if style is a valid style
      boolean isAnAuthorizedStyle = false;
      for (int i = 0; i < availableStyles.length; i++) {
        if (style == availableStyles[i]) {
        isAnAuthorizedStyle = true;
        break;
      }
    }
    if (isAnAuthorizedStyle) {
      int oldStyle = defaultStyle;
        defaultStyle = style;
        // Raise the event
        fireDateFormatStyleEvent(new DateFormatStyleEvent(this,
        oldStyle,
        defaultStyle));
      return;
    }
    else {
      throw new Exception("The specified DateFormat style is unknown");
    }
    }
  }

  /**
   * Returns the shared array itself, so a caller that writes into it changes which codes
   * setDefaultStyle accepts.
   */
  public int[] getAvailableStyle() {
    return availableStyles;
  }

  /**
   * Codes outside 0 to 3 return the fixed text "Unknown" instead of a localized string.
   */
  public String getStyleName(int style) {
    switch (style) {
    case 0 : { // full
      return BaseLanguage.getWidgetsString("DateFormat_FULL");
      }
    case 1 : { // long
       return BaseLanguage.getWidgetsString("DateFormat_LONG");
     }
    case 2 : { // medium
       return BaseLanguage.getWidgetsString("DateFormat_MEDIUM");
     }
    case 3 : { // short
      return BaseLanguage.getWidgetsString("DateFormat_SHORT");
     }
    default :
      return "Unknown";
    }
  }

  public void addDateFormatStyleListener(DateFormatStyleListener l) {
    listeners.addElement(l);
  }

  public void removeDateFormatStyleListener(DateFormatStyleListener l) {
    listeners.removeElement(l);
  }

 protected void fireDateFormatStyleEvent(DateFormatStyleEvent e) {
   // Walking a copy lets listeners add or remove listeners during dispatch without disturbing the
   // loop; an exception from one listener stops delivery to the rest.
   Vector v = (Vector)listeners.clone();
       
    for(int i=0; i < v.size() ; i++) {
      ((DateFormatStyleListener)v.elementAt(i)).dateFormatStyleChanged(e);
    }
  }

    /**
     * Same lookup helper as above, used to resolve the listener class for the event set
     * descriptor.
     */
    static Class loadClass(String name) { 
      	try { return Class.forName(name); }
          catch (ClassNotFoundException x) {
	      throw new NoClassDefFoundError(x.getMessage()); }
    }
}
