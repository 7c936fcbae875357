/*
 * Part of the stand-in for the product servers (see ProductServerHost): the licence manager
 * (CATLicenseManagerORB) of a launched server, which the real CX server fills from the licence
 * server. There is no licence server here: the session holds no licence, a requested list is not
 * granted, and no product is authorized.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.catlet.model._CATLicenseManagerORBImplBase;

public class CATLicenseManagerORBImpl extends _CATLicenseManagerORBImplBase
{
    public LicenseORB[] getLicensingInfo()
    {
        return new LicenseORB[0];
    }

    /** The licences asked for are not granted, so the session's list stays empty. */
    public void setLicensingInfo(LicenseORB[] value)
    {
    }

    public boolean isProductAuthorized(String productName)
    {
        return false;
    }
}
