package com.lanvebex.xmlparser.xmlutils;

/**
 * XMLReader subclass with no additional behaviour.
 */
public class XMLValidatingReader extends XMLReader
{
  /**
   * Default constructor.
   */
  public XMLValidatingReader()
  {
  }
}
