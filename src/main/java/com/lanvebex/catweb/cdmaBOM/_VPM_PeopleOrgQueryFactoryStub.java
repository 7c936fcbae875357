/*
 * Client proxy for the people/organisation query factory. create sends an argument-less request
 * and returns the QueryManager reference decoded from the reply.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManagerHolder;

import org.omg.CORBA.Any;

public class _VPM_PeopleOrgQueryFactoryStub extends org.omg.CORBA.portable.ObjectImpl
        implements VPM_PeopleOrgQueryFactory {

    public QueryManager create() {
        org.omg.CORBA.Request _req = _request("create");
        Any _result = _req.return_value();
        QueryManagerHolder _ret = new QueryManagerHolder();
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }

    /**
     * Own repository ID first, then the CATFactoryIDL base ID.
     */
    public static final String[] _interfaces =
    {
        "IDL:VPM_PeopleOrgQueryFactory:1.0",
        "IDL:CATFactoryIDL:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
