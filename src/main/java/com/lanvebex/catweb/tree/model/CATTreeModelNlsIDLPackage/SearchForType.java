/*
 * Represents the four search kinds as fixed constants numbered 0 to 3, plus one catch-all constant
 * for any other number. from_int maps numbers back to those shared instances.
 */
package com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage;

/**
 * This enumerator defines the search criteria.
 */
final public class SearchForType implements java.lang.Cloneable
{
  public static final int _File = 0;
  public static final SearchForType File = new SearchForType(_File);
  public static final int _Directory = 1;
  public static final SearchForType Directory = new SearchForType(_Directory);
  public static final int _All = 2;
  public static final SearchForType All = new SearchForType(_All);
  public static final int _Others = 3;
  public static final SearchForType Others = new SearchForType(_Others);
  public static final SearchForType IT_ENUM_MAX = new SearchForType(Integer.MAX_VALUE);

  public int value () {
          return ___value;
  }
  public static SearchForType from_int (int value) {
          switch (value) {
                  case _File:
                          return File;
                  case _Directory:
                          return Directory;
                  case _All:
                          return All;
                  case _Others:
                          return Others;
                  default:
                          // Any number outside 0 to 3 lands here, so from_int(7) gives
                          // IT_ENUM_MAX, whose value() is Integer.MAX_VALUE rather than 7.
                          return IT_ENUM_MAX;
          }
  }
  private int ___value;

  private SearchForType (int value) {
          ___value = value;
  }

  public Object clone () {
          // Returns the existing constant instead of a new object, keeping one instance per
          // number.
          return SearchForType.from_int(___value);
  }
}
