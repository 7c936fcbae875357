/*
 * A fixed set of four value types with one shared instance each; the constructor is private, so no
 * other instance exists and == comparison works.
 */
package com.lanvebex.catjsystem.catjsyreplica;

/**
 * The type of the values of an attribute of a replica class.
 */
public class AttributeType
{
	public static final AttributeType String = new AttributeType("String");
	public static final AttributeType Integer = new AttributeType("Integer");
	public static final AttributeType Date = new AttributeType("Date");
	public static final AttributeType Binary = new AttributeType("Binary");

	/**
	 * Written in full because the constant named String hides java.lang.String inside this class.
	 */
	private final java.lang.String _name;

	private AttributeType(java.lang.String iName)
	{
		_name = iName;
	}

	public java.lang.String toString()
	{
		return _name;
	}
}
