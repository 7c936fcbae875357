/*
 * Models the IDL DefinitionKind enumeration as a closed set of singleton objects, each paired with
 * an int code from 0 to 17. The private constructor means the nineteen constants, IT_ENUM_MAX
 * included, are the only instances, so from_int and clone hand back those same objects and
 * references can be compared with ==. DefinitionKindHelper sends value() as a long and rebuilds
 * the object with from_int.
 */
package org.omg.CORBA;

public final class DefinitionKind implements Cloneable {
	public static final int _dk_none       = 0; 
	public static final DefinitionKind dk_none = new DefinitionKind(0);
	public static final int _dk_all        = 1;
	public static final DefinitionKind dk_all = new DefinitionKind(1);
	public static final int _dk_Attribute  = 2;  
	public static final DefinitionKind dk_Attribute = new DefinitionKind(2);
	public static final int _dk_Constant   = 3;  
	public static final DefinitionKind dk_Constant = new DefinitionKind(3);
	public static final int _dk_Exception  = 4;  
	public static final DefinitionKind dk_Exception = new DefinitionKind(4);
	public static final int _dk_Interface  = 5;  
	public static final DefinitionKind dk_Interface = new DefinitionKind(5);
	public static final int _dk_Module     = 6;  
	public static final DefinitionKind dk_Module = new DefinitionKind(6);
	public static final int _dk_Operation  = 7;  
	public static final DefinitionKind dk_Operation = new DefinitionKind(7);
	public static final int _dk_Typedef    = 8;  
	public static final DefinitionKind dk_Typedef = new DefinitionKind(8);
	public static final int _dk_Alias      = 9;
	public static final DefinitionKind dk_Alias = new DefinitionKind(9);
	public static final int _dk_Struct     = 10;
	public static final DefinitionKind dk_Struct = new DefinitionKind(10);
	public static final int _dk_Union      = 11;
	public static final DefinitionKind dk_Union = new DefinitionKind(11);
	public static final int _dk_Enum       = 12;  
	public static final DefinitionKind dk_Enum = new DefinitionKind(12);
	public static final int _dk_Primitive  = 13; 
	public static final DefinitionKind dk_Primitive = new DefinitionKind(13);
	public static final int _dk_String     = 14;
	public static final DefinitionKind dk_String = new DefinitionKind(14);
	public static final int _dk_Sequence   = 15; 
	public static final DefinitionKind dk_Sequence = new DefinitionKind(15);
	public static final int _dk_Array      = 16;
	public static final DefinitionKind dk_Array = new DefinitionKind(16);
	public static final int _dk_Repository = 17;
	public static final DefinitionKind dk_Repository = new DefinitionKind(17);
	/**
	 * Catch-all for codes outside 0..17; its value() is Integer.MAX_VALUE, which matches none of
	 * the named codes.
	 */
	public static final DefinitionKind IT_ENUM_MAX = new DefinitionKind(java.lang.Integer.MAX_VALUE);
	 
	public int value()
	{
		return ___value;
	}

	public static DefinitionKind from_int(int value)
	{
		switch(value){
			case 0: return dk_none;
			case 1: return dk_all;
			case 2: return dk_Attribute;
			case 3: return dk_Constant;
			case 4: return dk_Exception;
			case 5: return dk_Interface;
			case 6: return dk_Module;
			case 7: return dk_Operation;
			case 8: return dk_Typedef;
			case 9: return dk_Alias;
			case 10: return dk_Struct;
			case 11: return dk_Union;
			case 12: return dk_Enum;
			case 13: return dk_Primitive;
			case 14: return dk_String;
			case 15: return dk_Sequence;
			case 16: return dk_Array;
			case 17: return dk_Repository;
			default: return IT_ENUM_MAX;
		}
	}

	private int ___value;
	private DefinitionKind(int value)
	{
		___value = value;
	}
	
	public java.lang.Object clone()
	{
		// Returns the shared constant for the same code rather than a new object, so x.clone() ==
		// x for every instance.
		return from_int(___value);
	}
}
