/*
 * Client proxy for the CheckSub factory: create sends an argument-less request and returns the
 * CheckSubManager reference decoded from the reply.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.CheckSubManager;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.CheckSubManagerHolder;

public class _VPM_CheckSubFactoryStub extends org.omg.CORBA.portable.ObjectImpl
        implements VPM_CheckSubFactory {

    public CheckSubManager create() {
        org.omg.CORBA.Request _req = _request("create");
        org.omg.CORBA.Any _result = _req.return_value();
        CheckSubManagerHolder _ret = new CheckSubManagerHolder();
        // The holder gives the reply Any its type code, so the ORB can decode the returned
        // CheckSubManager during invoke().
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }

    /**
     * Own repository ID first, then the CATFactoryIDL base ID.
     */
    public static final String[] _interfaces =
    {
        "IDL:VPM_CheckSubFactory:1.0",
        "IDL:CATFactoryIDL:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
