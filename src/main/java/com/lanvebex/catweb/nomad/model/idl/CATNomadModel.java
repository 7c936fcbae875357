/*
 * A CORBA interface with one call that returns an object reference for a string and another that
 * returns StampFile records.
 */
package com.lanvebex.catweb.nomad.model.idl;

public interface CATNomadModel extends org.omg.CORBA.Object {
    public org.omg.CORBA.Object getAllFiles(String str);

    public StampFile[] getStampFiles(String str);

    Object _deref();
}
