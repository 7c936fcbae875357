/*
 * Calls the licence manager by dynamic invocation. The licence list is read back through a
 * LicensesListHolder set as return value and sent out through LicensesListHelper; the product
 * check sends a string and reads a boolean.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the licence manager; the answers are the server's.
 */
public class _CATLicenseManagerORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATLicenseManagerORB
{
    public LicenseORB[] getLicensingInfo()
    {
        Request _r = _request("getLicensingInfo");
        LicensesListHolder _res = new LicensesListHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public void setLicensingInfo(LicenseORB[] value)
    {
        Request _r = _request("setLicensingInfo");
        // No return value is set, as setLicensingInfo answers nothing; LicensesListHelper encodes
        // the sequence into the in argument.
        LicensesListHelper.insert(_r.add_in_arg(), value);
        _r.invoke();
    }

    public boolean isProductAuthorized(String productName)
    {
        Request _r = _request("isProductAuthorized");
        _r.add_in_arg().insert_string(productName);
        org.omg.CORBA.Any _ret = _r.return_value();
        // Typed boolean before invoke so extract_boolean can read the reply.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATLicenseManagerORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
