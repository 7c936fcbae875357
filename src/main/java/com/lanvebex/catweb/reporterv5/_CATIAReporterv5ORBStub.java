/*
 * Client-side proxy for the CATIAReporterv5ORB remote interface. Every operation returns an IDL
 * long (a Java int) and registers no user exception. Structured results come back through out
 * arguments: a Streamable holder is bound straight to the request, and is filled when the reply is
 * decoded. For an IntHolder, a tk_long Any is used and copied into the holder after invoke. The
 * call order is always to add arguments, type the result, invoke, and then extract.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Client stub for CATIAReporterv5ORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAReporterv5ORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAReporterv5ORB {

    public int getListOfElements(allElementsHolder reportElementsHolder) {
        org.omg.CORBA.Request _request = _request("getListOfElements");
        // Being an out argument, the holder's current value is not sent. After invoke the ORB
        // reads the element list from the reply into reportElementsHolder.value.
        _request.add_out_arg().insert_Streamable(reportElementsHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getListOfAttributes(int jele, com.lanvebex.catweb.base.util.NlsStringHolder attributesFilter, allAttributesHolder attlist) {
        org.omg.CORBA.Request _request = _request("getListOfAttributes");
        _request.add_in_arg().insert_long(jele);
        // attributesFilter is bound as an out argument, the same way as attlist. Only the reply
        // fills it, and the value it holds on entry is not sent.
        _request.add_out_arg().insert_Streamable(attributesFilter);
        _request.add_out_arg().insert_Streamable(attlist);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getJeleFromCatiaPathElement(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB stScriptPathElement, org.omg.CORBA.IntHolder Jele) {
        org.omg.CORBA.Request _request = _request("getJeleFromCatiaPathElement");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), stScriptPathElement);
        // The IntHolder cannot serve as the bound Any, so a separate tk_long Any receives the out
        // value.
        org.omg.CORBA.Any _Jele = _request.add_out_arg();
        _Jele.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The out value exists only after invoke. Extracting it before then would find no value.
        Jele.value = _Jele.extract_long();
        return _result.extract_long();
    }

    public int getElementIDFromCatiaPathElement(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathElement, com.lanvebex.catweb.base.util.NlsStringHolder _elementID) {
        org.omg.CORBA.Request _request = _request("getElementIDFromCatiaPathElement");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), pathElement);
        _request.add_out_arg().insert_Streamable(_elementID);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getCatiaPathElementORBFromJele(int nJele, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHolder scriptPathElementHolder) {
        org.omg.CORBA.Request _request = _request("getCatiaPathElementORBFromJele");
        _request.add_in_arg().insert_long(nJele);
        _request.add_out_arg().insert_Streamable(scriptPathElementHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setDesignMode(int DesignMode) {
        org.omg.CORBA.Request _request = _request("setDesignMode");
        // The mode is sent as a 32-bit tk_long. Its meaning and the meaning of the returned int
        // lie with the server.
        _request.add_in_arg().insert_long(DesignMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getUUIDFromCATPathElement(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathElement, org.omg.CORBA.IntHolder UUIDAndMarkOfCounter) {
        org.omg.CORBA.Request _request = _request("getUUIDFromCATPathElement");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), pathElement);
        org.omg.CORBA.Any _UUIDAndMarkOfCounter = _request.add_out_arg();
        // This works like getJeleFromCatiaPathElement: a typed tk_long Any receives the out value,
        // which is copied into UUIDAndMarkOfCounter.value after invoke.
        _UUIDAndMarkOfCounter.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        UUIDAndMarkOfCounter.value = _UUIDAndMarkOfCounter.extract_long();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        // riidORB is sent as a string. On return, ppvObjORB.value holds whatever object the server
        // wrote into the out argument.
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAReporterv5ORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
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
