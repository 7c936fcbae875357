/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the unlink
 * models (CATUnlinkModelFactory, implementation CATUnlinkModelFactoryImplementation of the library
 * PSBunlink) of a launched server, which the client's UnlinkModel asks for to remove the
 * temporary files it has downloaded. Requests come through the dynamic skeleton interface, by
 * operation name, as _CATUnlinkModelFactoryStub sends them.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactory;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelHelper;
import com.lanvebex.catweb.unlink.model.idl._CATUnlinkModelFactoryStub;

import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

public class CATUnlinkModelFactoryImpl extends DynamicImplementation implements CATUnlinkModelFactory
{
    public CATUnlinkModelFactoryImpl()
    {
        _CORBA.Orbix.connect(this);
    }

    public CATUnlinkModel create()
    {
        return new CATUnlinkModelImpl();
    }

    public String[] _ids()
    {
        return _CATUnlinkModelFactoryStub._interfaces;
    }

    public Object _deref()
    {
        return this;
    }

    public void invoke(ServerRequest call)
    {
        if (!call.op_name().equals("create"))
            throw new BAD_OPERATION(call.op_name(), 0, CompletionStatus.COMPLETED_NO);
        call.params(_orb().create_list(0));
        Any result = _orb().create_any();
        CATUnlinkModelHelper.insert(result, create());
        call.result(result);
    }
}
