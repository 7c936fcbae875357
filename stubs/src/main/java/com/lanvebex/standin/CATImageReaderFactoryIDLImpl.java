/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the image
 * readers (CATImageReaderFactoryIDL, implementation CATImageReaderFactoryIDLImpl) of a launched
 * server.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.catlet2D.model.CATImageReaderIDL;
import com.lanvebex.catweb.catlet2D.model._CATImageReaderFactoryIDLImplBase;

public class CATImageReaderFactoryIDLImpl extends _CATImageReaderFactoryIDLImplBase
{
    public CATImageReaderIDL create()
    {
        return new CATImageReaderIDLImpl();
    }
}
