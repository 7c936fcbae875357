package com.lanvebex.catweb.unlink.model.idl;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/** The factory interface contains the creation operations of the unlink model role.
 */
public interface CATUnlinkModelFactory extends CATFactoryIDL
{
    /** This routine create a new instance of the model role. */
    CATUnlinkModel create();

    /**
     * Returns the object behind this reference; the interface declares it but shows no
     * implementation.
     */
    Object _deref();

}
