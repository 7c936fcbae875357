/*
 * Forwards path-element operations to a remote object as CORBA dynamic requests. initToLeafObject
 * and initToRootObject send no arguments and return only an int status; getNextFatherObject and
 * getNextChildObject also return an object reference through a holder placed in the request. The
 * stub stores nothing between calls, so if later getNext results depend on an earlier init call,
 * that state lives on the remote side. The inherited base operations and the repository-ID list
 * follow the same pattern as the other stubs here.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIAPathElementORBStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB
{
    // INTERFACE SPECIFIC METHODS
    
    public int initToLeafObject()
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("initToLeafObject");

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // With no arguments to add, the request holds only the operation name and this return
        // slot, typed tk_long for the status.
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Blocks until the server replies; the stub itself keeps nothing from this call.
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int initToRootObject()
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("initToRootObject");

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // Built exactly like initToLeafObject except for the operation name.
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    /**
     * Fills oPathRelation with an object reference and returns the server's status.
     */
    public int getNextFatherObject(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oPathRelation)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getNextFatherObject");
        // The holder itself goes into the Any as a Streamable, so no copy step follows invoke.
        _request.add_out_arg().insert_Streamable(oPathRelation);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // After this call oPathRelation holds whatever reference the reply carried.
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getNextChildObject(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oPathRelation)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getNextChildObject");
        // Same holder technique as getNextFatherObject, under a different operation name.
        _request.add_out_arg().insert_Streamable(oPathRelation);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    
    // INHERITED METHODS
    
    public int getApplication(com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationDisp){
        // building requeqst
        org.omg.CORBA.Request _request = this._request("getApplication");
        // oApplicationDisp goes in as a Streamable; nothing is copied into it after invoke.
        _request.add_out_arg().insert_Streamable(oApplicationDisp);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        int $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getParent(com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder oParentDisp)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getParent");
        // Out-only holder; nothing from oParentDisp is sent.
        _request.add_out_arg().insert_Streamable(oParentDisp);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getName(org.omg.CORBA.StringHolder oName)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getName");
        // Typed string out slot; its value reaches oName only after invoke returns.
        org.omg.CORBA.Any _out0 = _request.add_out_arg();
        _out0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // fill in holder(s) 
        oName.value = _out0.extract_string();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int setName(String iName)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("setName");
        // iName is the only argument and is sent in-only.
        _request.add_in_arg().insert_string(iName);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getItem(String iRelativePath, com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder oItemGenDisp)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getItem");
        // Positional arguments: the relative path string first, then the out holder.
        _request.add_in_arg().insert_string(iRelativePath);
        _request.add_out_arg().insert_Streamable(oItemGenDisp);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    // IMPLEMENT PART
    
    public int QueryInterfaceORB(String iInterfaceID, com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oAdress)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("QueryInterfaceORB");
        // The interface ID goes in as a string; the returned reference is left in oAdress.
        _request.add_in_arg().insert_string(iInterfaceID);
        _request.add_out_arg().insert_Streamable(oAdress);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    

    /**
     * Repository IDs with this interface's own first, then those it builds on.
     */
    public static final String _interfaces[] = { 
        "IDL:CATIAPathElementORB:1.0", 
        "IDL:CATIABaseORB:1.0", 
        "IDL:CATBaseDispatchORB:1.0", 
        "IDL:CATBaseUnknownORB:1.0" 
    };

    /**
     * Returns the shared static array itself, so changes to the result affect every instance.
     */
    public String[] _ids()
    { 
        return _interfaces;
    }
    
    public Object _deref()
    {
        return null;
    }

}
