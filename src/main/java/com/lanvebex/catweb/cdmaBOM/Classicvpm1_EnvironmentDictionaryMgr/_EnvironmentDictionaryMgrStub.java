/*
 * Client proxy that looks up a dictionary entry remotely. The key is sent as an in-string, and the
 * caller's StringSeqHolder is bound as an out-argument whose value the reply fills. The int status
 * comes back as the call's return value.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

public class _EnvironmentDictionaryMgrStub extends org.omg.CORBA.portable.ObjectImpl
        implements EnvironmentDictionaryMgr {

    public int GetDictionaryEntry (String mKey, StringSeqHolder mValue)
    {
        org.omg.CORBA.Request _req = _request("GetDictionaryEntry");
        _req.add_in_arg().insert_string(mKey);
        _req.add_out_arg().insert_Streamable(mValue);
        Any _result = _req.return_value();
        // Typing the result Any as IDL long before invoke() tells the ORB how to decode the reply;
        // extract_long afterwards reads it as an int.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        return _result.extract_long();
    }

    public static final String[] _interfaces =
    {
        "IDL:Classicvpm1_EnvironmentDictionaryMgr/EnvironmentDictionaryMgr:1.0"
    };

    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }
}
