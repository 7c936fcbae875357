/*
 * Fixed set of five state-change kinds, numbered 0 to 4, each a single shared instance behind a
 * private constructor. from_int turns a number into its instance and value() turns it back, so
 * every instance in use is one of these constants and == comparison holds.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor;

/**
 * Enumerated type interface for StateChange
 */
public final class StateChange implements java.lang.Cloneable
{
  public static final int _PUT_ON_LAST_VERSION = 0;
  public static final StateChange PUT_ON_LAST_VERSION = new StateChange(_PUT_ON_LAST_VERSION);
  public static final int _UPDATE_FROM_REF = 1;
  public static final StateChange UPDATE_FROM_REF = new StateChange(_UPDATE_FROM_REF);
  public static final int _FULLY_UPDATE = 2;
  public static final StateChange FULLY_UPDATE = new StateChange(_FULLY_UPDATE);
  public static final int _NO_CHANGE = 3;
  public static final StateChange NO_CHANGE = new StateChange(_NO_CHANGE);
  public static final int _UPDATE_POSITION = 4;
  public static final StateChange UPDATE_POSITION = new StateChange(_UPDATE_POSITION);
  /**
   * Holds Integer.MAX_VALUE and stands for any number outside 0 to 4; from_int(5) returns it
   * rather than failing.
   */
  public static final StateChange IT_ENUM_MAX = new StateChange(java.lang.Integer.MAX_VALUE);
	private int ___value;
	public int value(){ return ___value; }
  /**
   * A round trip keeps identity: from_int(FULLY_UPDATE.value()) gives 2 and then FULLY_UPDATE
   * itself, while numbers with no case fall through to IT_ENUM_MAX.
   */
  public static StateChange from_int(int i)
	{
		switch (i)
		{
			case _PUT_ON_LAST_VERSION:
			return PUT_ON_LAST_VERSION;
			case _UPDATE_FROM_REF:
			return UPDATE_FROM_REF;
			case _FULLY_UPDATE:
			return FULLY_UPDATE;
			case _NO_CHANGE:
			return NO_CHANGE;
			case _UPDATE_POSITION:
			return UPDATE_POSITION;
		}
		return IT_ENUM_MAX;
	}
  private StateChange(int i)
  {
    ___value = i;
  }
  /**
   * Returns the shared instance for the same value, so a clone of NO_CHANGE is NO_CHANGE itself
   * rather than a copy.
   */
  public java.lang.Object clone()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.StateChange.from_int(___value);
  }
}
