/*
 * Fixed set of six states of an item compared with its reference, numbered 0 to 5, each a single
 * shared instance behind a private constructor. from_int turns a number into its instance and
 * value() turns it back, so every instance in use is one of these constants and == comparison
 * holds.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor;

/**
 * Enumerated type interface for StateVsRef
 */
public final class StateVsRef implements java.lang.Cloneable
{
  public static final int _NOT_ON_LAST_VERSION = 0;
  public static final StateVsRef NOT_ON_LAST_VERSION = new StateVsRef(_NOT_ON_LAST_VERSION);
  public static final int _NOT_UPDATED_FROM_REF = 1;
  public static final StateVsRef NOT_UPDATED_FROM_REF = new StateVsRef(_NOT_UPDATED_FROM_REF);
  public static final int _FULLY_UPDATED = 2;
  public static final StateVsRef FULLY_UPDATED = new StateVsRef(_FULLY_UPDATED);
  public static final int _FULLY_DIFFERENT = 3;
  public static final StateVsRef FULLY_DIFFERENT = new StateVsRef(_FULLY_DIFFERENT);
  public static final int _NOT_UPDATED_IN_POSITION = 4;
  public static final StateVsRef NOT_UPDATED_IN_POSITION = new StateVsRef(_NOT_UPDATED_IN_POSITION);
  public static final int _DELETED = 5;
  public static final StateVsRef DELETED = new StateVsRef(_DELETED);
  /**
   * Holds Integer.MAX_VALUE and stands for any number outside 0 to 5; from_int(6) returns it
   * rather than failing.
   */
  public static final StateVsRef IT_ENUM_MAX = new StateVsRef(java.lang.Integer.MAX_VALUE);
	private int ___value;
	public int value(){ return ___value; }
  /**
   * A round trip keeps identity: from_int(DELETED.value()) gives 5 and then DELETED itself, while
   * numbers with no case, negatives included, fall through to IT_ENUM_MAX.
   */
  public static StateVsRef from_int(int i)
	{
		switch (i)
		{
			case _NOT_ON_LAST_VERSION:
			return NOT_ON_LAST_VERSION;
			case _NOT_UPDATED_FROM_REF:
			return NOT_UPDATED_FROM_REF;
			case _FULLY_UPDATED:
			return FULLY_UPDATED;
			case _FULLY_DIFFERENT:
			return FULLY_DIFFERENT;
			case _NOT_UPDATED_IN_POSITION:
			return NOT_UPDATED_IN_POSITION;
			case _DELETED:
			return DELETED;
		}
		return IT_ENUM_MAX;
	}
  private StateVsRef(int i)
  {
    ___value = i;
  }
  /**
   * Returns the shared instance for the same value, so a clone of FULLY_DIFFERENT is
   * FULLY_DIFFERENT itself rather than a copy.
   */
  public java.lang.Object clone()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.StateVsRef.from_int(___value);
  }
}
