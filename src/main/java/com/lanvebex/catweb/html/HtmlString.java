/*
 * Holds a single piece of text as a leaf of the HTML component tree and writes it, unchanged and
 * unescaped, to a byte stream, a PrintWriter or a StringBuffer. Because nothing is escaped, markup
 * such as WHITE_SPACE can be inserted directly. setParent is package-private, so only classes in
 * this package can change the parent link.
 */
package com.lanvebex.catweb.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The HtmlString class represents an HTML inline string.
 * <br><b>Role</b>:
 * HtmlString objects are leaf objects in the component tree (contrary to HtmlContainers).
 * <p>HtmlString objects are used to add text components in HTML documents.</p>
 *
 *
 */


public class HtmlString implements HtmlEntity
{
  /** Constant string used to add white space in HTML documents.*/
  public static final String WHITE_SPACE = "&nbsp;";
  //*************************************************************************
  //**               C T O R  A N D  A P I  M E T H O D S
  //*************************************************************************
  /** Constructor */
  public HtmlString()
  {
    // Until setString is called, writeTo(OutputStream) fails on the null content and
    // writeTo(StringBuffer) appends the text null.
    content = null;
  }

  /** Constructor.
    * @param content : String : content of the string.
    */
  public HtmlString(String content)
  {
    this.content = content;
  }

  /** Sets the parent entity of this string.
    * @param parent the new parent entity.
    */
  void setParent(HtmlContainer parent)
  {
    this.parent = parent;
  }

  /** Gets the parent entity of this string.
    * @return the parent entity.
    */
  public HtmlContainer getParent()
  {
    return (this.parent);
  }

  /** Sets the string content.
    * @param content : String : new content.
    */
  public void setString(String content)
  {
    this.content = content;
  }

  /** Gets the string content.
    * @return the string content.
    */
  public String getString()
  {
    return content;
  }
  
   /** Writes this string in the specified stream.
    * @param streamToWrite the stream to access to be loaded.
    */
  public void writeTo(OutputStream streamToWrite) 
  {
      try
	  {
		  // getBytes uses the platform default charset. An IOException is printed and swallowed,
		  // so callers never see the failure.
		  streamToWrite.write(content.getBytes());
	  }
	  catch(IOException e)
	  {
		  e.printStackTrace();
	  }
  }

  /** Writes this string in the specified print handler.
    * @param printHandler the print handler to access to be loaded.
    */
  public void writeTo(PrintWriter printHandler)
  {
	  printHandler.write(content);
  }
  
  /** Writes this string in the specified string buffer.
    * @param buffer the string buffer to be written out.
    */
  public void writeTo(StringBuffer buffer)
  {
	  buffer.append(content);
  }
  
  //******************************************************************
  //**            F I E L D S
  //******************************************************************
  /** Content of the string.*/
  String content;
  /** Parent container of this string.*/
  private HtmlContainer parent = null;
}
