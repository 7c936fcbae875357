/*
 * Carries a float array as a CORBA Streamable, with the sequence format and type code taken from
 * POINTSORBHelper.
 */
package com.lanvebex.catweb.projection;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : POINTSORB
 * 
 */

final public class POINTSORBHolder implements org.omg.CORBA.portable.Streamable
{
	public float[] value;

	/**
	 * value stays null until _read or a caller sets it. Writing null fails on value.length in
	 * POINTSORBHelper.write.
	 */
	public POINTSORBHolder(){
	}

	public POINTSORBHolder(float[] _value){
		value = _value;
	}

	public void _read(org.omg.CORBA.portable.InputStream input){
		value = POINTSORBHelper.read(input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream output){
		POINTSORBHelper.write(output,value);
	}

	public TypeCode _type(){
		return POINTSORBHelper.type();
	}
}
