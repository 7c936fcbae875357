package com.lanvebex.vpm.idl_interfaces;

/**
 * Holder for an unbounded sequence of DomainEffectivity; streams through DomainEffectivitySeqHelper
 * so it can be placed in an Any.
 */
public final class DomainEffectivitySeqHolder implements org.omg.CORBA.portable.Streamable{

	public com.lanvebex.vpm.idl_interfaces.DomainEffectivity[] value;

	public DomainEffectivitySeqHolder(){}

	public DomainEffectivitySeqHolder(com.lanvebex.vpm.idl_interfaces.DomainEffectivity[] value){ this.value=value; }

	public void _read(org.omg.CORBA.portable.InputStream in){ value=DomainEffectivitySeqHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ DomainEffectivitySeqHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return DomainEffectivitySeqHelper.type(); }

}
