/*
 * Declares a typedef whose members are read and replaced as a String array.
 */
package org.omg.CORBA;

public interface EnumDef extends TypedefDef
{
	String [] members();
	void members(String [] i);
	java.lang.Object _deref();
}
