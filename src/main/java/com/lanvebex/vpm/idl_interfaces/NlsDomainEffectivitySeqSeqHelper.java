/*
 * Marshals a sequence of NlsDomainEffectivity sequences, handing each inner array to
 * NlsDomainEffectivitySeqHelper. read and write wrap the elements between a MarshalBuffer array
 * header and a closing array_marshal(false) call. type() builds the sequence TypeCode on first use
 * and caches it. insert and extract move values into and out of an Any through
 * NlsDomainEffectivitySeqSeqHolder.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NlsDomainEffectivitySeqSeqHelper {
    /**
     * Cached TypeCode; it is null until the first type() call builds it.
     */
    private static org.omg.CORBA.TypeCode _type;

    public NlsDomainEffectivitySeqSeqHelper(){
    }

    public static void insert(org.omg.CORBA.Any a, NlsDomainEffectivity[][] that) {
        a.insert_Streamable(new NlsDomainEffectivitySeqSeqHolder(that));
    }

    public static NlsDomainEffectivity[][] extract(org.omg.CORBA.Any a) {
        // The Any's TypeCode is compared with type() before reading, so an Any holding another
        // type fails with BAD_TYPECODE and no bytes are read.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static  org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode eltType = NlsDomainEffectivitySeqHelper.type();
            // A bound of 0 makes this an unbounded sequence TypeCode whose elements use the inner
            // sequence's TypeCode.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, eltType);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:NlsDomainEffectivitySeqSeq:1.0";
    }

    public static NlsDomainEffectivity[][] read(org.omg.CORBA.portable.InputStream istream){
        // The header gives the element count. A count of 3, for example, creates a 3-row outer
        // array whose rows are then read in order.
        int size = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        NlsDomainEffectivity[][] theNlsDomainEffectivitySeqSeq = new NlsDomainEffectivity[size][];
        for (int i=0; i < size; i++) {
            theNlsDomainEffectivitySeqSeq[i] = NlsDomainEffectivitySeqHelper.read(istream);
        }
        // Closes the array framing after the elements. write makes the same call at the same
        // point, and the two sides must keep this order to agree.
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return theNlsDomainEffectivitySeqSeq;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, NlsDomainEffectivity[][] theNlsDomainEffectivitySeqSeq ){
        // The header takes length directly, so a null outer array fails here. An empty one writes
        // only the header and the closing call.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),theNlsDomainEffectivitySeqSeq.length);
        for (int i=0; i<theNlsDomainEffectivitySeqSeq.length; i++) {
            NlsDomainEffectivitySeqHelper.write(ostream,theNlsDomainEffectivitySeqSeq[i]);
        }
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
