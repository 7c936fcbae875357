/*
 * Immutable pair of strings set once by the constructor; either may be null, since nothing checks
 * them, and the getters return them unchanged.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * A keyword and its value, both strings: one property of a PELeaf, one parameter of a driver,
 * one entry of a descriptor.
 */
public class KeywordValue
{
  private String keyword = null;
  private String value   = null;

  public KeywordValue(String keyword, String value)
  {
    this.keyword = keyword;
    this.value   = value;
  }

  public String getKeyword()
  {
    return keyword;
  }

  public String getValue()
  {
    return value;
  }
}
