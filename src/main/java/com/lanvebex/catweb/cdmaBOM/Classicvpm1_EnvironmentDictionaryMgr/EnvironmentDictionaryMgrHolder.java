/*
 * Streamable holder for an EnvironmentDictionaryMgr reference, used as an out or inout parameter;
 * reading, writing and the TypeCode all go through EnvironmentDictionaryMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr;

public final class EnvironmentDictionaryMgrHolder
implements org.omg.CORBA.portable.Streamable
{
    
    public EnvironmentDictionaryMgr value;
    
    public EnvironmentDictionaryMgrHolder(){}
    
    public EnvironmentDictionaryMgrHolder(EnvironmentDictionaryMgr initial) {
	value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
	// Replaces the held reference with one decoded and narrowed from the stream.
	value = EnvironmentDictionaryMgrHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
	EnvironmentDictionaryMgrHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return EnvironmentDictionaryMgrHelper.type();
    }
}
