package com.lanvebex.xmlparser.xmlutils;

import org.xml.sax.SAXException;

/**
 * Used to stop a SAX parsing.
 */
public class SAXStoppingException extends SAXException
{
  /**
   * Default constructor.
   */
  public SAXStoppingException()
  {
    // The message is empty, so the exception type is the only signal to catch.
    super("");
  }
}
