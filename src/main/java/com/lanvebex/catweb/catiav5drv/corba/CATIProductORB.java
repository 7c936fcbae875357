/*
 * Declares remote operations that return a product's children, its model, and broken-link
 * information as an array of NlsString.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATIProductORB
    extends CATBaseUnknownORB
    {
    public abstract CATBaseUnknownORB[] GetChildren();
    public abstract CATBaseUnknownORB GetModel();
    public abstract NlsString[] GetBrokenLinksInfo();
    public Object _deref();
    }
