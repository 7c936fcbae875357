/*
 * Server-side half of XMLCommManager, where invoke hands each incoming request to the static
 * _invoke. _invoke matches the operation name, decodes the single octet-sequence argument into a
 * holder, calls the subclass's Get or Put and packs the returned bytes as the reply. _ids reuses
 * the stub's repository id list, so client and server report the same interface.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;

/**
 * Server-side dispatcher for XMLCommManager: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _XMLCommManagerSkeleton extends org.omg.CORBA.DynamicImplementation {

    public abstract byte[] Get(byte[] aYourSelection);

    public abstract byte[] Put(byte[] aYourSelection);

    protected _XMLCommManagerSkeleton() {
    }

    /**
     * Returning the stub's own array keeps one repository id for both sides.
     */
    public String[] _ids() {
        return _XMLCommManagerStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * Get and Put each take one octet sequence and answer one; the empty holder is bound to the
     * Any so that params fills it. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _XMLCommManagerSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("Get")) {
            // create_list(1) sizes the list for the one argument that both operations take.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _aYourSelection = _obj._orb().create_any();
            OctetSeqHolder _aYourSelectionHolder = new OctetSeqHolder();
            _aYourSelection.insert_Streamable(_aYourSelectionHolder);
            _list.add_value(null, _aYourSelection, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            // The holder's value is read only after params has decoded the request, because before
            // that call the holder carries no argument.
            byte[] _result = _obj.Get(_aYourSelectionHolder.value);
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            // Wrapping the returned array in a new holder gives the result Any the octet sequence
            // type for the reply.
            _resultAny.insert_Streamable(new OctetSeqHolder(_result));
            request.result(_resultAny);
        }
        else if (_op.equals("Put")) {
            // Put repeats the Get steps unchanged, apart from the servant method it calls.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _aYourSelection = _obj._orb().create_any();
            OctetSeqHolder _aYourSelectionHolder = new OctetSeqHolder();
            _aYourSelection.insert_Streamable(_aYourSelectionHolder);
            _list.add_value(null, _aYourSelection, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            byte[] _result = _obj.Put(_aYourSelectionHolder.value);
            org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
            _resultAny.insert_Streamable(new OctetSeqHolder(_result));
            request.result(_resultAny);
        }
        else {
            // Unknown names fail with minor code 0, and no servant method has run by then.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
