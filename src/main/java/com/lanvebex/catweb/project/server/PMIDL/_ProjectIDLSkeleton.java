/*
 * Serves ProjectIDL: invoke passes each request to _invoke, which matches the operation name,
 * unmarshals the argument where there is one, calls the subclass and returns the answer in an Any
 * built from the matching holder. Three filters take one in argument each: a string, a DateIDL
 * struct and a short. The others, including the three inherited from GenericActionIDL, take none.
 * Each argument Any gets its type before params, because the ORB reads each in argument by the
 * type its Any already has.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Server-side dispatcher for ProjectIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _ProjectIDLSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract ProjectDefinitionIDL ProjectDefinition();

    public abstract GenericActionIDL[] getAllTasks();

    public abstract GenericActionIDL[] getTasksUsingResource(String _resourceName);

    public abstract GenericActionIDL[] getTasksAroundDate(DateIDL _reference);

    public abstract GenericActionIDL[] getTasksWithStatus(short _status);

    /**
     * The inherited operations are abstract here too, since this skeleton extends
     * DynamicImplementation and dispatches them itself.
     */
    public abstract AssociatedDocIDL[] getAssociatedDocIn();

    public abstract AssociatedDocIDL[] getAssociatedDocOut();

    public abstract ResourceIDL[] getResource();

    protected _ProjectIDLSkeleton() {
    }

    public String[] _ids() {
        // Uses the stub's id list, so client and server announce the same repository ids.
        return _ProjectIDLStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _ProjectIDLSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("ProjectDefinition")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            // params runs once with an empty list before result, as the dynamic skeleton requires
            // even for calls without arguments.
            request.params(_list);
            ProjectDefinitionIDL _result = _obj.ProjectDefinition();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new ProjectDefinitionIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getAllTasks")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            GenericActionIDL[] _result = _obj.getAllTasks();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new GenericActionSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getTasksUsingResource")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            // Typed as a string before params, so the ORB knows how to read the resource name.
            org.omg.CORBA.Any __resourceName = _obj._orb().create_any();
            __resourceName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, __resourceName, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            // extract_string is valid only after params has filled the Any.
            GenericActionIDL[] _result = _obj.getTasksUsingResource(__resourceName.extract_string());
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new GenericActionSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getTasksAroundDate")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any __reference = _obj._orb().create_any();
            // A struct has no primitive TypeCode, so an empty DateIDLHolder gives the Any its type
            // in place of a type(...) call.
            DateIDLHolder __referenceHolder = new DateIDLHolder();
            __reference.insert_Streamable(__referenceHolder);
            _list.add_value(null, __reference, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            // The date is taken from the holder, not extracted from the Any, and only after params
            // has read it.
            GenericActionIDL[] _result = _obj.getTasksAroundDate(__referenceHolder.value);
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new GenericActionSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getTasksWithStatus")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any __status = _obj._orb().create_any();
            // Typed as a short before params; extract_short then yields the requested status.
            __status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
            _list.add_value(null, __status, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            GenericActionIDL[] _result = _obj.getTasksWithStatus(__status.extract_short());
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new GenericActionSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("getAssociatedDocIn")) {
            // From here on, the branches serve the operations inherited from GenericActionIDL, the
            // same way as the check point skeleton does.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            AssociatedDocIDL[] _result = _obj.getAssociatedDocIn();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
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
            // Any other name raises BAD_OPERATION with minor code 0; an operation added to the
            // interface needs its own branch above.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
