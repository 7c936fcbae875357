/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the
 * hyperlink readers (CATPickUrlFactoryNlsIDL, implementation CATPickUrlFactoryNlsIDLImplementation)
 * of a launched server.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.link.CATPickUrlNlsIDL;
import com.lanvebex.catweb.link._CATPickUrlFactoryNlsIDLImplBase;

public class CATPickUrlFactoryNlsIDLImplementation extends _CATPickUrlFactoryNlsIDLImplBase
{
    public CATPickUrlNlsIDL create()
    {
        return new CATPickUrlNlsIDLImpl();
    }
}
