/*
 * Declares remote operations on a node: its path element, its children as base references, and its
 * name, display name and icon name as NlsString values.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATIPSNodeORB
    extends CATBaseUnknownORB
    {
    public abstract CATIAPathElementORB getAssociatedPathElement();
    public abstract CATBaseUnknownORB[] getChildren();
    public abstract NlsString getName();
    public abstract NlsString getDisplayName();
    public abstract NlsString getIconName();
    public Object _deref();
    }
