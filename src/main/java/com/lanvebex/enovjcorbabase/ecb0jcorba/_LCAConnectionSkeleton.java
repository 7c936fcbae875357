/*
 * Decodes a Put request into a name string and a byte array, calls the subclass Put, and returns
 * its bytes as the reply.
 */
package com.lanvebex.enovjcorbabase.ecb0jcorba;

/**
 * Server-side dispatcher for LCAConnection: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _LCAConnectionSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract byte[] Put(String xmlFile, byte[] LCAStream);

    protected _LCAConnectionSkeleton() {
    }

    public String[] _ids() {
        return _LCAConnectionStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * Put takes the message name as a string and its bytes, bound to an empty holder that params
     * fills, and answers the reply bytes. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _LCAConnectionSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("Put")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _xmlFile = _obj._orb().create_any();
            // The string Any is given its type code before params, so the ORB knows how to decode
            // the first argument.
            _xmlFile.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _xmlFile, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _LCAStream = _obj._orb().create_any();
            // The second argument is decoded through an empty ByteArrayHolder, whose value is set
            // only once params returns.
            ByteArrayHolder _LCAStreamHolder = new ByteArrayHolder();
            _LCAStream.insert_Streamable(_LCAStreamHolder);
            _list.add_value(null, _LCAStream, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            // Both arguments are extracted only after params, and in the order they were added.
            byte[] _result = _obj.Put(_xmlFile.extract_string(), _LCAStreamHolder.value);
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            // The reply array goes back wrapped in a holder, so the Any carries the byte array
            // type.
            _resultAny.insert_Streamable(new ByteArrayHolder(_result));
            request.result(_resultAny);
        }
        else {
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
