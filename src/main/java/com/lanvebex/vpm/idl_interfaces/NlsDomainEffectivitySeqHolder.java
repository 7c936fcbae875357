/*
 * Wraps an NlsDomainEffectivity array so it can be passed as a CORBA Streamable. Reading, writing
 * and the TypeCode lookup are all handed to NlsDomainEffectivitySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsDomainEffectivitySeqHolder implements org.omg.CORBA.portable.Streamable{
    public NlsDomainEffectivitySeqHolder() {
    }
    public NlsDomainEffectivitySeqHolder(NlsDomainEffectivity[] theNlsDomainEffectivitySeq) {
        value = theNlsDomainEffectivitySeq;
    }
    /**
     * Stays null after the no-argument constructor until _read fills it or a caller assigns it.
     */
    public NlsDomainEffectivity[] value;
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = NlsDomainEffectivitySeqHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        NlsDomainEffectivitySeqHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NlsDomainEffectivitySeqHelper.type();
    }
}
