/*
 * Fixed set of two propagation modes, each a single shared instance behind a private constructor,
 * so every value in use is one of these constants and == comparison holds.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor;

/**
 * Enumerated type interface for PropagationMode
 */
public final class PropagationMode implements java.lang.Cloneable
{
  public static final int _PROPAGATION = 0;
  public static final PropagationMode PROPAGATION = new PropagationMode(_PROPAGATION);
  public static final int _NO_PROPAGATION = 1;
  public static final PropagationMode NO_PROPAGATION = new PropagationMode(_NO_PROPAGATION);
  /**
   * Catch-all returned by from_int when the number is neither 0 nor 1, for example -1, instead of
   * raising an error.
   */
  public static final PropagationMode IT_ENUM_MAX = new PropagationMode(java.lang.Integer.MAX_VALUE);
	private int ___value;
	public int value(){ return ___value; }
  public static PropagationMode from_int(int i)
	{
		switch (i)
		{
			case _PROPAGATION:
			return PROPAGATION;
			case _NO_PROPAGATION:
			return NO_PROPAGATION;
		}
		return IT_ENUM_MAX;
	}
  private PropagationMode(int i)
  {
    ___value = i;
  }
  public java.lang.Object clone()
  {
    // Maps back through from_int, so cloning yields the same shared instance, including
    // IT_ENUM_MAX, whose value also maps back to itself.
    return com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PropagationMode.from_int(___value);
  }
}
