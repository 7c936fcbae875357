package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/**
 * Function object given to DispatcherServices.getRefbyFactory: turns the factory created on the
 * server into the requested CORBA reference.
 */
public interface CorbaNarrower {

    /**
     * Narrow the factory and create the reference from it.
     *
     * @param factory the factory created by the server global factory.
     * @return the reference, or null on failure.
     */
    public Object create_from_factory(CATFactoryIDL factory);
}
