/*
 * Part of the stand-in for the product servers (see ProductServerHost): the licence object
 * (CATLicenseIDL) that CATLicenseFactoryIDLImpl creates. There is no licence server here: no
 * licence is granted. The user's variables are the settings of the server (a system property,
 * else a variable of its environment, see ProductServerHost.setting); a variable that is not set
 * is empty.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.misc.license.CATLicenseIDL;
import com.lanvebex.catweb.misc.license._CATLicenseIDLStub;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class CATLicenseIDLImpl extends DynamicServant implements CATLicenseIDL
{
    public CATLicenseIDLImpl()
    {
        super(_CATLicenseIDLStub._interfaces);
    }

    /** No licence is granted. */
    public boolean checkLicense(String licenseCode)
    {
        return false;
    }

    public String getUserVariable(String varName)
    {
        String value = (varName == null || varName.length() == 0) ? null : ProductServerHost.setting(varName);
        return (value == null) ? "" : value;
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        if (!name.equals("checkLicense") && !name.equals("getUserVariable"))
            throw notServed(call);
        Any[] in = arguments(call, new TypeCode[] { type(TCKind.tk_string) }, new TypeCode[0]);
        if (name.equals("checkLicense"))
            result(call).insert_boolean(checkLicense(in[0].extract_string()));
        else
            result(call).insert_string(getUserVariable(in[0].extract_string()));
    }
}
