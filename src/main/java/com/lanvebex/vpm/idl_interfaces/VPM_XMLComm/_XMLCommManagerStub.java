/*
 * Client proxy for XMLCommManager. Get and Put each build a request named after the operation,
 * insert the byte array as the only in argument through TransactionIdHelper.insert, bind an octet
 * sequence holder as the return value and block in invoke until the reply fills it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

/**
 * Client stub for XMLCommManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _XMLCommManagerStub extends org.omg.CORBA.portable.ObjectImpl implements XMLCommManager {

    public byte[] Get(byte[] aYourSelection) {
        org.omg.CORBA.Request _request = _request("Get");
        com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.TransactionIdHelper.insert(_request.add_in_arg(), aYourSelection);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
        // Because the holder is bound before invoke, the reply decodes straight into it, and the
        // method returns whatever array it received.
        _request.return_value().insert_Streamable(_result);
        // No user exception is registered or checked here, so there is no env inspection after the
        // call.
        _request.invoke();
        return _result.value;
    }

    /**
     * Put mirrors Get step for step, and only the operation name differs.
     */
    public byte[] Put(byte[] aYourSelection) {
        org.omg.CORBA.Request _request = _request("Put");
        com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.TransactionIdHelper.insert(_request.add_in_arg(), aYourSelection);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_XMLComm/XMLCommManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
