/*
 * A CORBA factory interface whose create call returns a CATNomadModel reference.
 */
package com.lanvebex.catweb.nomad.model.idl;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATNomadModelFactory extends CATFactoryIDL {
    public CATNomadModel create();

    Object _deref();
}
