/*
 * Receives dataAvailable calls on the server side. invoke hands each ServerRequest to _invoke,
 * which builds the argument list, lets the ORB unmarshal into it, and then calls the abstract
 * dataAvailable of the subclass. The repository ids are those of the matching stub, so both sides
 * advertise the same interface.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for the dataAvailable callback; subclasses supply the handler and
 * requests arrive through the Dynamic Skeleton Interface rather than typed stubs.
 */
public abstract class _CATDataAvailableListenerORBSkeleton extends DynamicImplementation {

    public abstract void dataAvailable(CATDataAvailableSourceORB source, String reason);

    protected _CATDataAvailableListenerORBSkeleton() {
    }

    public String[] _ids() {
        return _CATDataAvailableListenerORBStub._interfaces;
    }

    public void invoke(ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the handler; any other name throws BAD_OPERATION with
     * COMPLETED_MAYBE.
     */
    public static void _invoke(ServerRequest request, _CATDataAvailableListenerORBSkeleton _obj) {
        String s = request.op_name();
        if (s.equals("dataAvailable")) {
            // Two IN slots in signature order: the source first, then the reason.
            NVList list = _obj._orb().create_list(2);
            Any param0 = _obj._orb().create_any();
            CATDataAvailableSourceORBHolder sourceHolder = new CATDataAvailableSourceORBHolder();
            // The holder gets its value when request.params unmarshals the arguments.
            param0.insert_Streamable(sourceHolder);
            list.add_value((String) null, param0, ARG_IN.value);
            Any param1 = _obj._orb().create_any();
            // The reason slot gets a string type code, so params can unmarshal into it and
            // extract_string can read it.
            param1.type(_obj._orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            list.add_value((String) null, param1, ARG_IN.value);
            // params must run before either value is read; until then the holder and the Any are
            // still empty.
            request.params(list);
            _obj.dataAvailable(sourceHolder.value, param1.extract_string());
        }
        else {
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
