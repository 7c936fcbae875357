/*
 * Serves CheckPointIDL: invoke passes each request to _invoke, which matches the name against the
 * check point's own operation and the three inherited from GenericActionIDL, calls the subclass,
 * and returns the answer in an Any built from the matching holder. No operation here takes
 * arguments.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Server-side dispatcher for CheckPointIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _CheckPointIDLSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract CheckPointDefinitionIDL CheckPointDefinition();

    /**
     * The inherited operations are declared again because this skeleton extends
     * DynamicImplementation rather than a generic action skeleton, so it must dispatch them
     * itself.
     */
    public abstract AssociatedDocIDL[] getAssociatedDocIn();

    public abstract AssociatedDocIDL[] getAssociatedDocOut();

    public abstract ResourceIDL[] getResource();

    protected _CheckPointIDLSkeleton() {
    }

    public String[] _ids() {
        // Shares the stub's id list, which names both CheckPointIDL and GenericActionIDL, so the
        // servant also answers to the base interface's id.
        return _CheckPointIDLStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _CheckPointIDLSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("CheckPointDefinition")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            // params is called once with an empty list before result, as the dynamic skeleton
            // requires even when nothing is read.
            request.params(_list);
            CheckPointDefinitionIDL _result = _obj.CheckPointDefinition();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new CheckPointDefinitionIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getAssociatedDocIn")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            AssociatedDocIDL[] _result = _obj.getAssociatedDocIn();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            // Incoming and outgoing document lists share the AssociatedDocSeqIDL holder.
            _resultAny.insert_Streamable(new AssociatedDocSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getAssociatedDocOut")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            AssociatedDocIDL[] _result = _obj.getAssociatedDocOut();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new AssociatedDocSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getResource")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            ResourceIDL[] _result = _obj.getResource();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new ResourceSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else {
            // An operation added to the interface needs a new branch here, or callers get
            // BAD_OPERATION.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
