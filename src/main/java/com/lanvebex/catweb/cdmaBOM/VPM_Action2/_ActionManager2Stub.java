/*
 * Client-side proxy that turns each ActionManager2 call into a CORBA dynamic invocation request on
 * the remote object. Every method follows one sequence: create a Request named after the
 * operation, append the in arguments, append typed out arguments, type the return value as a CORBA
 * long, invoke, then read the out values into the caller's holders and return the status.
 * Arguments must be appended in the IDL parameter order, because the request encodes them by
 * position.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2;

import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;

/**
 * Extending ObjectImpl lets _request build each request against the object reference and delegate
 * that the ORB has attached to this stub.
 */
public class _ActionManager2Stub extends org.omg.CORBA.portable.ObjectImpl implements ActionManager2
{
    /**
     * CORBA repository ID of the remote interface, which _ids reports as the type this stub
     * implements.
     */
    public static final String[] _interfaces = { "IDL:VPM_Action2/ActionManager2:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

    public int DowloadAssociatedData(String ActionID, ActionAssociatedData associatedData, StringHolder listOfFiles, StringHolder errorMessage)
    {
    	Request    _req;
        // _request creates a request for the named operation. The string must match the IDL
        // operation name exactly, spelling included.
        _req        = _request("DowloadAssociatedData");
        _req.add_in_arg().insert_string(ActionID);
        // The struct is marshalled by its generated helper instead of an insert_ call, in second
        // position after ActionID.
        ActionAssociatedDataHelper.insert(_req.add_in_arg(), associatedData);
        Any        _result1 = _req.add_out_arg();
        // An out argument carries no value before the call, so its Any is given a string type code
        // here for the reply to be decoded into.
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result2 = _req.add_out_arg();
        _result2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        // The status is a CORBA long, which maps to a Java int, so extract_long below yields the
        // int this method returns.
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        // invoke sends the request and blocks until the reply arrives. The out Anys and the return
        // value are filled only after it returns, so every extract must come after this line.
        _req.invoke();
        listOfFiles.value = _result1.extract_string();
        errorMessage.value = _result2.extract_string();
        return _result.extract_long();
    }

    public int DownloadMethoDoc(String ID, StringHolder methoDocName, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("DownloadMethoDoc");
        _req.add_in_arg().insert_string(ID);
        Any        _result1 = _req.add_out_arg();
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result2 = _req.add_out_arg();
        _result2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        methoDocName.value = _result1.extract_string();
        errorMessage.value = _result2.extract_string();
        return _result.extract_long();
    }

    public int UploadMethoDoc(String ID, String methoDocName, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("UploadMethoDoc");
        _req.add_in_arg().insert_string(ID);
        // Here the document name travels as an in argument, which leaves errorMessage as the only
        // out value.
        _req.add_in_arg().insert_string(methoDocName);
        Any        _result1 = _req.add_out_arg();
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        errorMessage.value = _result1.extract_string();
        return _result.extract_long();
    }

    public int GenerateChildAction(String idParentAction, StringHolder newActionId, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("GenerateChildAction");
        _req.add_in_arg().insert_string(idParentAction);
        Any        _result1 = _req.add_out_arg();
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result2 = _req.add_out_arg();
        _result2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        newActionId.value = _result1.extract_string();
        errorMessage.value = _result2.extract_string();
        return _result.extract_long();
    }

    public int GetChildren(String ID, StringSeqHolder ChildList, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("GetChildren");
        _req.add_in_arg().insert_string(ID);
        // The caller's holder is inserted as the out argument itself, so the reply's string
        // sequence is read into ChildList during invoke and nothing is extracted afterwards.
        _req.add_out_arg().insert_Streamable(ChildList);
        Any        _result1 = _req.add_out_arg();
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        errorMessage.value = _result1.extract_string();
        return _result.extract_long();
    }

    public int GetParent(String ID, StringHolder ParentID, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("GetParent");
        _req.add_in_arg().insert_string(ID);
        Any        _result1 = _req.add_out_arg();
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result2 = _req.add_out_arg();
        _result2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        ParentID.value = _result1.extract_string();
        errorMessage.value = _result2.extract_string();
        return _result.extract_long();
    }

    public int CheckAccess(String ActionID, BooleanHolder Access, StringHolder errorMessage)
    {
        Request    _req;
        _req        = _request("CheckAccess");
        _req.add_in_arg().insert_string(ActionID);
        Any        _result1 = _req.add_out_arg();
        // The first out value is a boolean, so it is typed tk_boolean and later read with
        // extract_boolean into Access.
        _result1.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        Any        _result2 = _req.add_out_arg();
        _result2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any        _result = _req.return_value();
        _result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _req.invoke();
        Access.value = _result1.extract_boolean();
        errorMessage.value = _result2.extract_string();
        return _result.extract_long();
    }

}
