/*
 * Client stub that turns each InstancesMgr call into a dynamic CORBA request. Inputs are added
 * first in the remote parameter order, then typed out-arguments, then a long return slot. After a
 * blocking invoke, string results are copied into the caller's holders. Sequence results travel
 * through the caller's own holder, which is inserted into the out Any.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

public class _InstancesMgrStub extends ObjectImpl implements InstancesMgr {

    @Override
    public int GetInstanceMetaDataFor(String serverIdentifier, StringSeqHolder instanceProperties,
            StringHolder exceptionMsg) {
        // _request needs a delegate already set on this stub; the Request marshals arguments in
        // the order they are added, so this order must match the remote signature.
        Request request = _request("GetInstanceMetaDataFor");
        request.add_in_arg().insert_string(serverIdentifier);
        // No value is extracted from this Any after invoke; the inserted holder itself is left to
        // receive the returned sequence.
        Any instanceProperties_tagA1 = request.add_out_arg();
        instanceProperties_tagA1.insert_Streamable(instanceProperties);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        // Giving the out Any a string TypeCode before invoke tells the ORB how to decode the
        // reply, which extract_string relies on afterwards.
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        // invoke blocks until the reply arrives; if it throws, none of the holder assignments
        // below run.
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int GetInstanceDataFor(LightInstance lightInstance, StringSeqHolder instancePropertyValues,
            StringHolder exceptionMsg) {
        Request request = _request("GetInstanceDataFor");
        LightInstanceHelper.insert(request.add_in_arg(), lightInstance);
        Any instancePropertyValues_tagA1 = request.add_out_arg();
        instancePropertyValues_tagA1.insert_Streamable(instancePropertyValues);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int QueryInstancesFor(LightInstance lightInstance, LightNodeTree lightnodeTree, String queryName,
            InstanceSeqHolder instances, StringHolder exceptionMsg) {
        Request request = _request("QueryInstancesFor");
        // Two structured inputs go in through their helpers, then the query name, in that order.
        LightInstanceHelper.insert(request.add_in_arg(), lightInstance);
        LightNodeTreeHelper.insert(request.add_in_arg(), lightnodeTree);
        request.add_in_arg().insert_string(queryName);
        Any instances_tagA2 = request.add_out_arg();
        instances_tagA2.insert_Streamable(instances);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    // Type-specific CORBA::Object methods:

    public static final String[] _interfaces = { "IDL:Classicvpm1_InstancesMgr/InstancesMgr:1.0" };

    /**
     * Answers with the shared static array holding the one InstancesMgr repository ID.
     */
    @Override
    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }

}
