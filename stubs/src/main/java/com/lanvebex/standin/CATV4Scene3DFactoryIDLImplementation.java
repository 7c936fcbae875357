/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the 3D scenes
 * (CATV4Scene3DFactoryIDL, implementation CATV4Scene3DFactoryIDLImplementation) of a CATIA V4 server.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATV4Scene3DModelIDL;
import com.lanvebex.catweb.base.catlet.model._CATV4Scene3DFactoryIDLImplBase;

public class CATV4Scene3DFactoryIDLImplementation extends _CATV4Scene3DFactoryIDLImplBase
{
    public CATV4Scene3DModelIDL create()
    {
        return new CATV4Scene3DModelIDLImpl();
    }
}
