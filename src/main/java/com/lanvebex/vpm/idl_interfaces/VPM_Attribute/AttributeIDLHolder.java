/*
 * Wraps one AttributeIDL so that CORBA streams can read, write and type it, and each of these
 * stream operations is handed to AttributeIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import org.omg.CORBA.portable.Streamable;

public final class AttributeIDLHolder implements Streamable{
	public AttributeIDL value;
	
	/**
	 * The no-argument form starts with a fresh AttributeIDL rather than null, so value can be used
	 * before anything is read into it.
	 */
	public AttributeIDLHolder(){
	value= new AttributeIDL();
}

public AttributeIDLHolder(AttributeIDL initialValue)     {
	value=initialValue;
}

public void _read(org.omg.CORBA.portable.InputStream i) {
	value=AttributeIDLHelper.read(i);
}

public void _write(org.omg.CORBA.portable.OutputStream o)    {
	AttributeIDLHelper.write(o,value);
}

public org.omg.CORBA.TypeCode _type(){
	return AttributeIDLHelper.type();
}
}
