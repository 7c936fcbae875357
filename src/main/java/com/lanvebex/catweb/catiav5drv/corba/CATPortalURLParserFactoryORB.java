/*
 * Remote factory interface, extending CATFactoryIDL, whose create returns a CATPortalURLParserORB
 * reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public abstract interface CATPortalURLParserFactoryORB
    extends CATFactoryIDL
{
    public abstract CATPortalURLParserORB create();

    public abstract Object _deref();
}
