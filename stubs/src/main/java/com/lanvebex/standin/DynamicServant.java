/*
 * Part of the stand-in for the product servers (see ProductServerHost): the base of the objects
 * the stand-in serves through the dynamic skeleton interface, for the interfaces whose skeletons
 * the tree does not hold. A servant is connected to the ORB when it is made and answers the
 * repository ids of the client's stub; its invoke decodes the arguments in the order the stub sends
 * them.
 */
package com.lanvebex.standin;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;
import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class DynamicServant extends DynamicImplementation
{
    private final String[] ids;

    /** A servant answering the given repository ids, the most derived first. */
    protected DynamicServant(String[] ids)
    {
        this.ids = ids;
        _CORBA.Orbix.connect(this);
    }

    public String[] _ids()
    {
        return ids;
    }

    public Object _deref()
    {
        return this;
    }

    /**
     * This servant's reference, to hand out. The reference of a servant connected before its
     * server was ready names the listener the server had then, which it leaves when it registers:
     * it is made again, on the port the server serves on.
     */
    public org.omg.CORBA.Object reference()
    {
        ((BaseObject) _OrbixWeb.Object(this))._create_ior();
        return this;
    }

    /**
     * Reads the arguments of a call: the in arguments of the given types, then the out arguments
     * of the given types, whose Anys are filled before invoke returns. Returns all their Anys.
     */
    protected Any[] arguments(ServerRequest call, TypeCode[] in, TypeCode[] out)
    {
        NVList list = _orb().create_list(in.length + out.length);
        Any[] values = new Any[in.length + out.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = _orb().create_any();
            values[i].type((i < in.length) ? in[i] : out[i - in.length]);
            list.add_value(null, values[i], (i < in.length) ? ARG_IN.value : ARG_OUT.value);
        }
        call.params(list);
        return values;
    }

    /** The Any that carries the result of a call back. */
    protected Any result(ServerRequest call)
    {
        Any result = _orb().create_any();
        call.result(result);
        return result;
    }

    protected TypeCode type(TCKind kind)
    {
        return _orb().get_primitive_tc(kind);
    }

    protected static TypeCode nls()
    {
        return NlsStringHelper.type();
    }

    /** The exception of an operation this servant does not serve. */
    protected static BAD_OPERATION notServed(ServerRequest call)
    {
        return new BAD_OPERATION(call.op_name(), 0, CompletionStatus.COMPLETED_NO);
    }
}
