/*
 * Sends licence check calls by dynamic invocation: products and licence counts go out as NlsString
 * in arguments through NlsStringHelper. A short out argument and a short result are typed before
 * invoke, and after the reply the out value is copied into the caller's ShortHolder.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the licence check; the answer is the server's.
 */
public class _CATLicenseCheckerORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATLicenseCheckerORB
{
    public short IsProductAuthorized(NlsString product, org.omg.CORBA.ShortHolder status)
    {
        Request _r = _request("IsProductAuthorized");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), product);
        // The out argument is added after the in argument, matching the skeleton's list order, and
        // typed as short so the reply can be decoded.
        org.omg.CORBA.Any _out1 = _r.add_out_arg();
        _out1.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        // The caller's holder is written only after invoke returns, so if invoke throws, status
        // keeps its earlier value.
        status.value = _out1.extract_short();
        return _ret.extract_short();
    }

    public short RequestProduct(NlsString product, NlsString numberOfLicensing, org.omg.CORBA.ShortHolder status)
    {
        Request _r = _request("RequestProduct");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), product);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), numberOfLicensing);
        org.omg.CORBA.Any _out2 = _r.add_out_arg();
        _out2.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        status.value = _out2.extract_short();
        return _ret.extract_short();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATLicenseCheckerORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
