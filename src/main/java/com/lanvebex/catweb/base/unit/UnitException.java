/*
 * Checked exception carrying a message and one of the three type codes below, read back through
 * geType.
 */
package com.lanvebex.catweb.base.unit;

public class UnitException extends Exception {
  public static final int UNKNOWN_UNIT = 0;
  public static final int CONVERTOR_PROBLEM = 1;
  public static final int UNKNOWN_ENTITY = 2;
  private int type;
  
  public UnitException(String name, int type) {
    super(name);
    this.type = type;
  }
  public int geType() {
    return type;
  }
}
