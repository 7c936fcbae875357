/*
 * Part of the stand-in for the product servers (see ProductServerHost): the licence factory
 * (CATLicenseFactoryIDL) of a launched server, which the client's License binds on the server of
 * its shell runServerCATIA; the real servers ask the licence server for it. Each licence object it
 * creates is a CATLicenseIDLImpl.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.misc.license.CATLicenseFactoryIDL;
import com.lanvebex.catweb.misc.license.CATLicenseIDL;
import com.lanvebex.catweb.misc.license.CATLicenseIDLHelper;
import com.lanvebex.catweb.misc.license._CATLicenseFactoryIDLStub;

import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TypeCode;

public class CATLicenseFactoryIDLImpl extends DynamicServant implements CATLicenseFactoryIDL
{
    public CATLicenseFactoryIDLImpl()
    {
        super(_CATLicenseFactoryIDLStub._interfaces);
    }

    public CATLicenseIDL create()
    {
        return new CATLicenseIDLImpl();
    }

    public void invoke(ServerRequest call)
    {
        if (!call.op_name().equals("create"))
            throw notServed(call);
        arguments(call, new TypeCode[0], new TypeCode[0]);
        CATLicenseIDLHelper.insert(result(call), create());
    }
}
