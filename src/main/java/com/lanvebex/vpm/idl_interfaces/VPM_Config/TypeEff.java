/*
 * Closed set of TypeEff instances mapped to and from int codes: 0 is MODIF, 1 is VALID, and every
 * other code maps to IT_ENUM_MAX, which holds Integer.MAX_VALUE.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class TypeEff implements java.lang.Cloneable
{

    //**********
    //* Public Members
    //**********
  public static final int _MODIF = 0;
  public static final TypeEff MODIF = new TypeEff(_MODIF);
  public static final int _VALID = 1;
  public static final TypeEff VALID = new TypeEff(_VALID);
  public static final TypeEff IT_ENUM_MAX = new TypeEff(java.lang.Integer.MAX_VALUE);


    //**********
    //* Public Methods
    //**********
    public int value() { return value; }
    public static TypeEff from_int(int value)
    {
        switch (value) 
        {
	    case _MODIF: return MODIF;
	    case _VALID: return VALID;
	    default:     return IT_ENUM_MAX;
        }
    }
    /**
     * from_int returns the shared constant for this instance's code, so for each of the three
     * instances clone returns the object itself, and comparison with == stays valid.
     */
    public java.lang.Object clone() { return from_int(value); }

    //**********
    //* Private Construtor
    //**********
    private TypeEff( int value )
    {
	// With the constructor private, the three static constants are the only instances.
	this.value = value;
    }
    private int value;
}
