/*
 * Enum-style type with shared constants Editable (0) and ReadOnly (1). from_int maps any other int
 * to IT_ENUM_MAX, whose value is Integer.MAX_VALUE.
 */
package com.lanvebex.catweb.base.workbook;

public final class WorkbookTypeORB
  implements java.lang.Cloneable
{
  
  static public final int _Editable = 0;
  static public final WorkbookTypeORB Editable = new WorkbookTypeORB(_Editable);

  static public final int _ReadOnly = 1;
  static public final WorkbookTypeORB ReadOnly = new WorkbookTypeORB(_ReadOnly);

  static public final WorkbookTypeORB IT_ENUM_MAX = new WorkbookTypeORB(Integer.MAX_VALUE);

  public int value() {
    return ___value;
  }
  
  public static WorkbookTypeORB from_int(int __value) {
    switch (__value) {
      case _Editable : return Editable;
      case _ReadOnly : return ReadOnly;
      default : return IT_ENUM_MAX;
    }
  }

  
  /**
   * Returns one of the three shared constants, and with the private constructor these are the only
   * instances, so == comparisons hold.
   */
  public Object clone() {
    return from_int(___value);
  }
  
  private WorkbookTypeORB( int m ) {
    ___value = m;
  }

  private int ___value;
}
