package com.lanvebex.vpm.idl_interfaces;

/**
 * Plain holder with no Streamable support, so it cannot be marshalled or placed in an Any through
 * this class.
 */
public final class DomainEffectivitySeqHolder{

	public com.lanvebex.vpm.idl_interfaces.DomainEffectivity[] value;

	public DomainEffectivitySeqHolder(){}

	public DomainEffectivitySeqHolder(com.lanvebex.vpm.idl_interfaces.DomainEffectivity[] value){ this.value=value; }

}
