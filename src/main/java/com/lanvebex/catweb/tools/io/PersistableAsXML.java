package com.lanvebex.catweb.tools.io;

import org.w3c.dom.Element;

/**
 * To save an object as XML
 */
public interface PersistableAsXML  {
  /**
   * e is the element to fill; restoreFromXML reads the same element back.
   */
  public void saveAsXML(Element e); // save the object into the XML <element> provided
  public void restoreFromXML(Element e); // restore the object from the XML <element> provided
}
