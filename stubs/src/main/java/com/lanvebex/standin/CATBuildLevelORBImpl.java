/*
 * Part of the stand-in for the product servers (see ProductServerHost): the build level object
 * (CATBuildLevelORB) of a launched server; it answers the build level of the stand-in's settings.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model._CATBuildLevelORBImplBase;

public class CATBuildLevelORBImpl extends _CATBuildLevelORBImplBase
{
    /** The build level as month-day-year.hour.min, the form the client turns into a date. */
    public String getServerBuildLevel()
    {
        return ProductServerHost.buildLevel();
    }
}
