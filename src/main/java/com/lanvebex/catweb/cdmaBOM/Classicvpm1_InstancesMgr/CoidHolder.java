/*
 * Streamable holder for a Coid byte array, delegating marshalling and the TypeCode to CoidHelper;
 * the default constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class CoidHolder
implements org.omg.CORBA.portable.Streamable
{
    
    public byte[] value;
    
    public CoidHolder(){}
    
    public CoidHolder(byte[] initial) {
	value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
	// Replaces value with a fresh eight-byte array read from the stream.
	value = CoidHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
	CoidHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return CoidHelper.type();
    }
}
