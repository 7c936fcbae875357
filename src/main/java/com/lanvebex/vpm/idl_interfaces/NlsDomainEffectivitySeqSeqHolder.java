/*
 * Carries a two-level NlsDomainEffectivity array as a CORBA Streamable. This is the form
 * NlsDomainEffectivitySeqSeqHelper.insert places into an Any, and all marshalling goes through
 * that helper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsDomainEffectivitySeqSeqHolder implements org.omg.CORBA.portable.Streamable{
    public NlsDomainEffectivitySeqSeqHolder() {
    }
    public NlsDomainEffectivitySeqSeqHolder(NlsDomainEffectivity[][] theNlsDomainEffectivitySeqSeq) {
        value = theNlsDomainEffectivitySeqSeq;
    }
    /**
     * Null after the no-argument constructor; _write would then pass null to the helper, whose
     * write reads its length.
     */
    public NlsDomainEffectivity[][] value;
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = NlsDomainEffectivitySeqSeqHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        NlsDomainEffectivitySeqSeqHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NlsDomainEffectivitySeqSeqHelper.type();
    }
}
