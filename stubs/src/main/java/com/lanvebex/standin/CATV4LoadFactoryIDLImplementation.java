/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the document loaders
 * (CATV4LoadFactoryIDL, implementation CATV4LoadFactoryIDLImplementation) of a CATIA V4 server.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATV4LoadModelIDL;
import com.lanvebex.catweb.base.catlet.model._CATV4LoadFactoryIDLImplBase;

public class CATV4LoadFactoryIDLImplementation extends _CATV4LoadFactoryIDLImplBase
{
    public CATV4LoadModelIDL create()
    {
        return new CATV4LoadModelIDLImpl();
    }
}
