/*
 * Part of the stand-in for the product servers (see ProductServerHost): the licence check
 * (CATLicenseCheckerORB) of a launched server, which the real CX server asks the licence server
 * for. There is no licence server here: no product is authorized and no request is granted.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model._CATLicenseCheckerORBImplBase;
import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.ShortHolder;

public class CATLicenseCheckerORBImpl extends _CATLicenseCheckerORBImplBase
{
    /** Return code and status of a product that is not authorized. */
    static final short NOT_AUTHORIZED = 1;

    public short IsProductAuthorized(NlsString product, ShortHolder status)
    {
        status.value = NOT_AUTHORIZED;
        return NOT_AUTHORIZED;
    }

    public short RequestProduct(NlsString product, NlsString numberOfLicensing, ShortHolder status)
    {
        status.value = NOT_AUTHORIZED;
        return NOT_AUTHORIZED;
    }
}
