/*
 * Serves ProjectFactoryIDL: _invoke matches the operation name, unmarshals the single string
 * argument of open, calls the subclass and returns the answer in an Any built from the matching
 * holder.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Server-side dispatcher for ProjectFactoryIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _ProjectFactoryIDLSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract String[] projectNames();

    public abstract ProjectIDL open(String projectName);

    protected _ProjectFactoryIDLSkeleton() {
    }

    public String[] _ids() {
        return _ProjectFactoryIDLStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _ProjectFactoryIDLSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("projectNames")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            // Called once even with no arguments, as the dynamic skeleton requires before a result
            // is set.
            request.params(_list);
            String[] _result = _obj.projectNames();
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new StringSeqIDLHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("open")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _projectName = _obj._orb().create_any();
            // The Any must be typed before params, so that the ORB knows to read a string for the
            // project name.
            _projectName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            // Added as an unnamed in argument; its place in the list matches the stub's single
            // add_in_arg.
            _list.add_value(null, _projectName, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            // extract_string works only after params has filled the Any.
            ProjectIDL _result = _obj.open(_projectName.extract_string());
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new ProjectIDLHolder(_result));
            request.result(_resultAny);
        }
        else {
            // Names other than projectNames and open raise BAD_OPERATION with minor code 0.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
