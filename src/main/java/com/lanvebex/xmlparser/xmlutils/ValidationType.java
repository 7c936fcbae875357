package com.lanvebex.xmlparser.xmlutils;

/**
 * Class supporting different validation types.
 */
public class ValidationType
{
  /**
   * No validation (NONE).
   */
  public final static ValidationType NONE = new ValidationType("NONE");
  /**
   * Use DTD validation (DTD).
   */   
  public final static ValidationType DTD = new ValidationType("DTD");
  /**
   * Use XML Schema validation (XSD).
   */
  public final static ValidationType XSD = new ValidationType("XSD");

  /** value */
  private String _value;

  /**
   * Hidden constructor to ensure that the static fields are the only instances.
   */
  private ValidationType(String value)
  {
    _value = value;
  }

  /**
   * Returns a readable form of this validation type.
   */
  public String toString()
  {
    return new StringBuffer().append("ValidationType{").append(_value).append("}").toString();
  }
}
