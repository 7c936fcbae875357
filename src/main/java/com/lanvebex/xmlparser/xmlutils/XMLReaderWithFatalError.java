/*
 * A subclass of XMLReader that adds no fields or overrides, so it parses exactly as XMLReader
 * does.
 */
package com.lanvebex.xmlparser.xmlutils;

public class XMLReaderWithFatalError extends XMLReader
{
  /**
   * Implicitly runs XMLReader's constructor, which sets up the namespace-aware
   * DocumentBuilderFactory.
   */
  public XMLReaderWithFatalError()
  {
  }
}
