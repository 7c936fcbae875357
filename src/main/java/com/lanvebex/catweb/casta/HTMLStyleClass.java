/*
 * Finds a render helper for any object by reflection. It takes the object's runtime class name,
 * inserts a style subpackage and class-name prefix chosen by the static mode, and instantiates the
 * result with its no-argument constructor. mode is shared static state changed through setMode, so
 * a change affects every later lookup from any caller. Both lookup methods return null when the
 * helper class cannot be found, created or cast, so callers must check the result.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;

public class HTMLStyleClass
{
  private static Trace trace = Trace.getInstance("Casta.Browser");
  /**
   * Values for mode; any value other than JDialogStyle gives the HTMLStyle naming.
   */
  static        int HTMLStyle      = 0;
  static        int JDialogStyle   = 1;
  static       int mode           = HTMLStyle;
  public static HTMLrenderHelper getHTMLRenderHelper(Object object)
  {
    // retrieve package name of the HTML helper.
    trace.println("---> Entering HTMLStyleCass.getHTMLRenderHelper");
    trace.println("---> Object :"+object);
    String   class_object_name = object.getClass().getName();
    trace.println("----> class_object_name :"+class_object_name);
    // A class in the default package has no dot, so last_dot is -1 and the substring call below
    // throws StringIndexOutOfBoundsException.
    int      last_dot          = class_object_name.lastIndexOf(".");
    String   dir_name          = class_object_name.substring(0,last_dot);
    String   class_html_helper_package = null;
    class_html_helper_package  = dir_name+".HTMLStyle.HTMLStyle";
    if (mode == JDialogStyle)
      class_html_helper_package  = dir_name+".JDialogStyle.JDialogStyle";
    // Example: for an object of class a.b.Part, dir_name is a.b and the helper name is
    // a.b.HTMLStyle.HTMLStylePart, or a.b.JDialogStyle.JDialogStylePart in JDialogStyle mode.
    String   class_html_helper_name    = class_html_helper_package+class_object_name.substring(last_dot+1,class_object_name.length());
    trace.println("----> class_html_helper_name :"+class_html_helper_name);   
    HTMLrenderHelper    backValue = null; 
    try
      {
        // Needs an accessible no-argument constructor; any failure, including a ClassCastException
        // when the class does not implement HTMLrenderHelper, is caught below and leaves backValue
        // null.
        backValue =  (HTMLrenderHelper)Class.forName(class_html_helper_name).newInstance();
      }
    catch(Exception e)
      {
        trace.println("---> Exception in HTMLStyleCass.getHTMLRenderHelper");
        // The stack trace is printed only while tracing is active.
        if(trace.getActive())
                e.printStackTrace();
      }
    trace.println("----> backValue :"+backValue);
    return backValue;
  }

  /**
   * Does the same lookup as getHTMLRenderHelper but appends extension to the helper name, so
   * extension "Step" turns a.b.HTMLStyle.HTMLStylePart into a.b.HTMLStyle.HTMLStylePartStep; it
   * logs to standard output whatever the trace setting.
   */
  public static HTMLrenderHelper getHTMLRenderHelperAsStep(Object object,String extension)
  {
    // retrieve package name of the HTML helper.
    System.out.println("---> Entering HTMLStyleCass.getHTMLRenderHelper");
    System.out.println("---> Object :"+object);
    String   class_object_name = object.getClass().getName();
    System.out.println("----> class_object_name :"+class_object_name);
    int      last_dot          = class_object_name.lastIndexOf(".");
    String   dir_name          = class_object_name.substring(0,last_dot);
    String   class_html_helper_package = null;
    class_html_helper_package  = dir_name+".HTMLStyle.HTMLStyle";
    if (mode == JDialogStyle)
      class_html_helper_package  = dir_name+".JDialogStyle.JDialogStyle";
    String   class_html_helper_name    = class_html_helper_package+class_object_name.substring(last_dot+1,class_object_name.length())+extension;
    System.out.println("----> class_html_helper_name :"+class_html_helper_name);   
    HTMLrenderHelper    backValue = null; 
    try
      {
        backValue =  (HTMLrenderHelper)Class.forName(class_html_helper_name).newInstance();
      }
    catch(Exception e)
      {
        System.out.println("---> Exception in HTMLStyleCass.getHTMLRenderHelper");
        e.printStackTrace();
      }
    System.out.println("----> backValue :"+backValue);
    return backValue;
  }

  /**
   * The value is not checked; anything other than JDialogStyle behaves as HTMLStyle.
   */
  static void setMode(int mode_to_set)
  {
    mode = mode_to_set;
  }
}
