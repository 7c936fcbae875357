/*
 * Forwards each edit-in-context operation and each inherited base operation to a remote object as
 * a CORBA dynamic request. Each operation method follows the same path: _request names the
 * operation, arguments are added in signature order, the return Any is given a type, and invoke
 * blocks for the reply, after which any string out values and the int status are read back. Object
 * out values travel through holders inserted as Streamables with no copy step after invoke, while
 * string out values are copied from typed Anys afterwards. The stub keeps no state of its own
 * between calls. _interfaces and _ids give the ORB the repository IDs it supports.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIAEditInContextORBStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements com.lanvebex.catweb.base.catlet.model.CATIAEditInContextORB
{
    // INTERFACE SPECIFIC METHODS
    
    public int UIActivate(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB iTarget, org.omg.CORBA.StringHolder iDialogContent, org.omg.CORBA.StringHolder iResourceContent, org.omg.CORBA.StringHolder iNlsData)
    {
        // Holds the IDL long status from the server, which is passed back unchanged and never
        // checked here.
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("UIActivate");
        // The target path is marshalled through its Helper as the first, in-only argument;
        // arguments are positional, so the add order must match the operation's signature on the
        // server.
        com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHelper.insert(_request.add_in_arg(), iTarget);
        // Although named like inputs, iDialogContent, iResourceContent and iNlsData go as out
        // arguments: their current values are not sent, and each holder is overwritten from the
        // reply.
        org.omg.CORBA.Any _out0 = _request.add_out_arg();
        // Typing each out Any as tk_string tells the ORB to decode that reply slot as a string.
        _out0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _out1 = _request.add_out_arg();
        _out1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _out2 = _request.add_out_arg();
        _out2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        // The return slot is typed tk_long, the 32-bit IDL integer that maps to Java int.
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Sends the request and blocks until the reply arrives; if it throws, none of the holders
        // below are touched.
        _request.invoke();

        // fill in holder(s) 
        iDialogContent.value = _out0.extract_string();
        // Each holder reads from the Any created for it, so _out1, the second out argument added,
        // fills iResourceContent.
        iResourceContent.value = _out1.extract_string();
        iNlsData.value = _out2.extract_string();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    /**
     * Fills oPath with a path element reference and returns the server's status.
     */
    public int getUIActivePath(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder oPath)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getUIActivePath");
        // The holder itself goes into the Any as a Streamable, which also supplies its type; no
        // copy step follows invoke, so whatever the ORB leaves in oPath.value is what the caller
        // sees.
        _request.add_out_arg().insert_Streamable(oPath);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Blocks until the reply is in; only then do oPath.value and the return Any hold server
        // data.
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getActivePath(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder oPath)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getActivePath");
        // Uses the same holder technique as getUIActivePath, differing only in the operation name,
        // which must match the server's exactly.
        _request.add_out_arg().insert_Streamable(oPath);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getSite(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oSite2D)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getSite");
        // oSite2D is typed for a CATBaseUnknownORB reference, so that is the form in which the
        // caller receives the result.
        _request.add_out_arg().insert_Streamable(oSite2D);

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    public int getCurrentWorkshop(org.omg.CORBA.StringHolder oWorkshopName)
    {
        int $result;

        // building requeqst
        org.omg.CORBA.Request _request = this._request("getCurrentWorkshop");
        // The StringHolder itself is not inserted; a typed Any is added instead and its string is
        // copied into oWorkshopName only after invoke returns.
        org.omg.CORBA.Any _out0 = _request.add_out_arg();
        _out0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));

        // building return
        org.omg.CORBA.Any __result = _request.return_value();
        __result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();

        // fill in holder(s) 
        oWorkshopName.value = _out0.extract_string();

        // read result value
        $result = __result.extract_long();
        
        return $result;
    }
    
    
    
    // INHERITED METHODS
    
    public int getApplication(com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationDisp){
        // building requeqst
        org.omg.CORBA.Request _request = this._request("getApplication");
        // Holder inserted as a Streamable, as in getUIActivePath.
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
        // oParentDisp receives a CATBaseDispatchORB reference through the same holder technique.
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
        // Same typed-Any pattern as getCurrentWorkshop: oName is set only after invoke.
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
        // iName travels in-only; the int status is the only reply value.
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
        // The path string goes first and the out holder second, matching the operation's argument
        // order.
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
        // iInterfaceID is sent as a string; the reference the server returns for it is left in
        // oAdress.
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
     * This interface's repository ID followed by the IDs of the interfaces it builds on.
     */
    public static final String _interfaces[] = { 
        "IDL:CATIAEditInContextORB:1.0", 
        "IDL:CATIABaseORB:1.0", 
        "IDL:CATBaseDispatchORB:1.0", 
        "IDL:CATBaseUnknownORB:1.0" 
    };

    /**
     * Returns the shared static array itself, not a copy, so writing into the result changes it
     * for every instance of this stub.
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
