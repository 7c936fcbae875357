/*
 * Forwards the navigable-document operations and the inherited base operations to a remote object
 * as CORBA dynamic requests. Its four own operations return their results directly instead of
 * through an int status: object and sequence results come back through a fresh Holder placed in
 * the return Any, and the string result through a tk_string return Any. The inherited operations
 * keep the status-plus-out-argument pattern, and _interfaces with _ids report the repository IDs
 * the stub supports.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIANavigableDocumentORBStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB
{
    // INTERFACE SPECIFIC METHODS
    
    public com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB getRoot()
    {
        // Set from the holder's value once invoke returns.
        com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getRoot");

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // A fresh holder stands in for the return value: inserted as a Streamable, it gives the
        // return Any its type, and its value is read back after invoke.
        com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder __result_streamable = new com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder();
        __result.insert_Streamable(__result_streamable);
        // No arguments are added, so the request carries just the operation name.
        _request.invoke();

        // read result value
        $result = __result_streamable.value; 
        
        return $result;
    }
    
    
    public String[] getTree(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB iObject)
    {
        String[] $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getTree");
        // iObject is marshalled through its Helper as the sole in argument.
        com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHelper.insert(_request.add_in_arg(), iObject);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // The String[] result is decoded through ListOfItemHolder, so that holder's value field is
        // the array returned below.
        com.lanvebex.catweb.tree.model.ListOfItemHolder __result_streamable = new com.lanvebex.catweb.tree.model.ListOfItemHolder();
        __result.insert_Streamable(__result_streamable);
        // Blocks until the reply is in, after which the holder's value is read.
        _request.invoke();

        // read result value
        $result = __result_streamable.value; 
        
        return $result;
    }
    
    
    public com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB getCATPathElementByUniqueName(String iUniqueName)
    {
        com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getCATPathElementByUniqueName");
        // iUniqueName is sent in-only as an IDL string.
        _request.add_in_arg().insert_string(iUniqueName);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // Same return-holder technique as getRoot, here for a path element reference.
        com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder __result_streamable = new com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder();
        __result.insert_Streamable(__result_streamable);
        _request.invoke();

        // read result value
        $result = __result_streamable.value; 
        
        return $result;
    }
    
    
    public String getUniqueNameByCATPathElement(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB iPathElement)
    {
        String $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getUniqueNameByCATPathElement");
        // The path element goes in through its Helper as the only argument.
        com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHelper.insert(_request.add_in_arg(), iPathElement);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // A plain string result needs no holder: typing the return Any as tk_string is enough, and
        // extract_string reads it after invoke.
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();

        // read result value
        $result = __result.extract_string();
        
        // extract_string throws BAD_OPERATION if the return Any holds no string.
        return $result;
    }
    
    
    
    // INHERITED METHODS
    
    public int getApplication(com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationDisp){
        // building requeqst
        org.omg.CORBA.Request _request = this._request("getApplication");
        // Out holder inserted as a Streamable; the int status is the method's only return value.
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
        // Out-only holder; the stub copies nothing back into it after invoke.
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
        // The name slot is typed here, and its string is copied into oName only after invoke
        // returns.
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
        // In-only string argument; only the status comes back.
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
        // Argument order must stay in-string first, then out holder, to match the server's
        // signature.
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
        _request.add_in_arg().insert_string(iInterfaceID);
        // oAdress is left holding the reference returned for iInterfaceID.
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
     * Repository IDs headed by this interface's own, followed by those it builds on.
     */
    public static final String _interfaces[] = { 
        "IDL:CATIANavigableDocumentORB:1.0", 
        "IDL:CATIABaseORB:1.0", 
        "IDL:CATBaseDispatchORB:1.0", 
        "IDL:CATBaseUnknownORB:1.0" 
    };

    /**
     * Hands out the shared static array, not a copy.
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
