/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The LCAConnectionFactory (implementation LCAConnectionFactoryImpl, library
 * ECB0ConnImpl) that hands each client its LCAConnection, a session of its own on the host's store.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnection;
import com.lanvebex.enovjcorbabase.ecb0jcorba._LCAConnectionFactoryImplBase;

public class LCAConnectionFactoryServant extends _LCAConnectionFactoryImplBase
{
    private final ProductDataHost host;

    public LCAConnectionFactoryServant(ProductDataHost host)
    {
        this.host = host;
    }

    public LCAConnection create()
    {
        return new LCAConnectionServant(host.getCommands(), host.newSession());
    }
}
