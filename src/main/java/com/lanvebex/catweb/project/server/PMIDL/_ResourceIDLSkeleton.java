/*
 * Receives ResourceIDL requests from the ORB through invoke and hands them to the static _invoke,
 * which matches the operation name, calls the matching abstract method and sends its value back.
 * Neither operation takes arguments, so each branch only passes an empty list to params before
 * calling the servant.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Server-side dispatcher for ResourceIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _ResourceIDLSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract ResourceDefinitionIDL ResourceDefinition();

    public abstract GenericActionIDL[] getUsingTasks();

    protected _ResourceIDLSkeleton() {
    }

    public String[] _ids() {
        // Shares the stub's id array, so client and server report the same repository id.
        return _ResourceIDLStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        // The ORB calls this once per request; all decoding happens in the static _invoke.
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _ResourceIDLSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("ResourceDefinition")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            // params is called even with an empty list, because the Dynamic Skeleton Interface
            // requires it before result is set.
            request.params(_list);
            ResourceDefinitionIDL _result = _obj.ResourceDefinition();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new ResourceDefinitionIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getUsingTasks")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            GenericActionIDL[] _result = _obj.getUsingTasks();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new GenericActionSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else {
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
