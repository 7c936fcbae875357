/*
 * Client proxy for a factory whose one operation, create, asks the remote side for a new
 * ActionManager reference. The reference is returned through an ActionManagerHolder bound to the
 * reply.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManagerHolder;

public class _VPM_ActionFactoryStub extends org.omg.CORBA.portable.ObjectImpl
        implements VPM_ActionFactory {

    public ActionManager create() {
        org.omg.CORBA.Request _req = _request("create");
        org.omg.CORBA.Any _result = _req.return_value();
        ActionManagerHolder _ret = new ActionManagerHolder();
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }

    /**
     * Lists this factory's own repository ID and the CATFactoryIDL one it also answers to.
     */
    public static final String[] _interfaces =
    {
        "IDL:VPM_ActionFactory:1.0",
        "IDL:CATFactoryIDL:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
