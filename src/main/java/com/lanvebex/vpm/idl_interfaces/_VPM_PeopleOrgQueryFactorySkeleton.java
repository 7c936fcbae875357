/*
 * Receives factory calls on the server: the ORB calls invoke with a ServerRequest, and _invoke
 * reads the operation name. It runs the subclass's create and wraps the returned reference in an
 * Any as the reply. The repository ids come from the stub class, so client and server advertise
 * the same list.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManagerHolder;

/**
 * Server-side dispatcher for VPM_PeopleOrgQueryFactory: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _VPM_PeopleOrgQueryFactorySkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Implemented by the concrete servant; its return value becomes the reply of every remote
     * create call.
     */
    public abstract QueryManager create();

    protected _VPM_PeopleOrgQueryFactorySkeleton() {
    }

    public String[] _ids() {
        return _VPM_PeopleOrgQueryFactoryStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch; create takes no argument and hands back the new
     * manager's reference. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _VPM_PeopleOrgQueryFactorySkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("create")) {
            // The Dynamic Skeleton Interface requires params to be called before result even when
            // the operation has no arguments, so an empty list of length 0 is passed first.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            QueryManager _result = _obj.create();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new QueryManagerHolder(_result));
            request.result(_resultAny);
        }
        else {
            // equals is case-sensitive, so an operation name differing only in case also lands
            // here, with minor code 0.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
