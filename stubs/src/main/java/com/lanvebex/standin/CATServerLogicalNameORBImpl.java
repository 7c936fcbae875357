/*
 * Part of the stand-in for the product servers (see ProductServerHost): the logical name object
 * (CATServerLogicalNameORB) of a launched server; it answers the logical name of the stand-in's
 * settings, empty when none is set.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBImplBase;

public class CATServerLogicalNameORBImpl extends _CATServerLogicalNameORBImplBase
{
    public String getServerLogicalName()
    {
        return ProductServerHost.logicalName();
    }
}
