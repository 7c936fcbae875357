/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the
 * declaration managers (CATDeclarativeManagerNlsFactory, implementation
 * CATDeclarativeManagerNlsFactoryImpl) of a launched server.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model.CATDeclarativeManagerNls;
import com.lanvebex.catweb.tree.model._CATDeclarativeManagerNlsFactoryImplBase;

public class CATDeclarativeManagerNlsFactoryImpl extends _CATDeclarativeManagerNlsFactoryImplBase
{
    public CATDeclarativeManagerNls create()
    {
        return new CATDeclarativeManagerNlsImpl();
    }
}
