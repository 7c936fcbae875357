/*
 * Remote parser interface; parseURL returns an int and hands an extra result back through the
 * CATBaseUnknownORBHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public abstract interface CATPortalURLParserORB
    extends org.omg.CORBA.Object
{
    public abstract int parseURL(NlsString s, int l, CATIAProductORB productorb, CATBaseUnknownORBHolder resultholder);

    public abstract Object _deref();
}
