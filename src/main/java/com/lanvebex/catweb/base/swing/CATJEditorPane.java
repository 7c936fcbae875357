/*
 * A JEditorPane subclass that adds nothing; each constructor forwards its arguments to the
 * matching JEditorPane constructor.
 */
package com.lanvebex.catweb.base.swing;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

public class CATJEditorPane extends JEditorPane 
{
  public CATJEditorPane()
  {
    super();
  }
  /**
   * Failures loading the page reach the caller as IOException.
   */
  public CATJEditorPane(URL initialPage) throws IOException
  {
    super(initialPage);
  }
  public CATJEditorPane(String url) throws IOException
  {
    super(url);
  }
  public CATJEditorPane(String type, String text)
  {
    super(type,text);
  }
}
