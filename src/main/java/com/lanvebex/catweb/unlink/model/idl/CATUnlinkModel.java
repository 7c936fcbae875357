package com.lanvebex.catweb.unlink.model.idl;

import com.lanvebex.catweb.base.util.NlsString;

/** This interface defines the model role for the csl03unk catlet. */
public interface CATUnlinkModel extends org.omg.CORBA.Object
{
    /** Unlinks the designated file. */
    void unlink(NlsString fileName);

    /** Registers the designated file for deletion on exit. */
    void unlinkOnExit(NlsString fileName);

    /**
     * Returns the object behind this reference; the interface declares it but shows no
     * implementation.
     */
    Object _deref();

}
