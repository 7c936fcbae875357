/*
 * Fixed set of two paste modes, each held as a single shared instance; the constructor is private,
 * so values from the constants, from_int or clone can be compared with ==.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor;

/**
 * Enumerated type interface for PasteMode
 */
public final class PasteMode implements java.lang.Cloneable
{
  public static final int _PASTE_UNDER = 0;
  public static final PasteMode PASTE_UNDER = new PasteMode(_PASTE_UNDER);
  public static final int _PASTE_LINK = 1;
  public static final PasteMode PASTE_LINK = new PasteMode(_PASTE_LINK);
  /**
   * Returned by from_int for any number that matches no mode, for example from_int(7), instead of
   * throwing.
   */
  public static final PasteMode IT_ENUM_MAX = new PasteMode(java.lang.Integer.MAX_VALUE);
	private int ___value;
	public int value(){ return ___value; }
  public static PasteMode from_int(int i)
	{
		switch (i)
		{
			case _PASTE_UNDER:
			return PASTE_UNDER;
			case _PASTE_LINK:
			return PASTE_LINK;
		}
		return IT_ENUM_MAX;
	}
  private PasteMode(int i)
  {
    ___value = i;
  }
  public java.lang.Object clone()
  {
    // Returns the shared instance for the same value rather than a new object, so a clone of
    // PASTE_LINK is PASTE_LINK itself.
    return com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PasteMode.from_int(___value);
  }
}
