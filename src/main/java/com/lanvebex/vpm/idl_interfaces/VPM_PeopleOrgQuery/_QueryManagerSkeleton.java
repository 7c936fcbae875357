/*
 * Turns an incoming create request into a call on the servant, then packs the returned Query
 * reference, or the VPMServerException thrown instead, into the reply.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

/**
 * Server-side dispatcher for QueryManager: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _QueryManagerSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract Query create() throws VPMServerException;

    protected _QueryManagerSkeleton() {
    }

    /**
     * Repository ids are shared with the client stub, so both sides name the interface the same
     * way.
     */
    public String[] _ids() {
        return _QueryManagerStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch; create hands back the new query's reference, or the
     * declared VPMServerException. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _QueryManagerSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("create")) {
            // create takes no arguments, but params must still be called once, with an empty list,
            // before a result or exception is set on the request.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            try {
                Query _result = _obj.create();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // QueryHolder marshals the returned reference into the reply.
                _resultAny.insert_Streamable(new QueryHolder(_result));
                request.result(_resultAny);
            }
            catch (VPMServerException _exception) {
                // The exception is sent as an Any through except, so the client sees a user
                // exception rather than a failed call.
                org.omg.CORBA.Any _exceptionAny = _obj._orb().create_any();
                VPMServerExceptionHelper.insert(_exceptionAny, _exception);
                request.except(_exceptionAny);
            }
        }
        else {
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
