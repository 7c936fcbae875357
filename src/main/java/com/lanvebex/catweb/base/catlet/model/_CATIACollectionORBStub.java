/*
 * Proxy for a generic remote collection that forwards each call as a dynamic CORBA request and
 * returns the remote long status as an int. Methods share no fields; every call builds its own
 * Request through ObjectImpl, so a delegate has to be attached first. Object-typed outputs are
 * unmarshalled into the caller's holder, while string and long outputs are extracted from the out
 * Any once invoke has returned.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class _CATIACollectionORBStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATIACollectionORB
{
    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder PP_application)
    {
	org.omg.CORBA.Request _request = _request ("getApplication");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// The holder itself goes into the Any, which lets the reply decode into PP_application.value
	// without a separate extract step.
	_where.insert_Streamable (PP_application);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // getApplication
    
    public int getParent (com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder PP_parent)
    {
	org.omg.CORBA.Request _request = _request ("getParent");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	_where.insert_Streamable (PP_parent);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // getParent
    
    public int getItem (String pp_name, com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder pp_item)
    {
	org.omg.CORBA.Request _request = _request ("getItem");
	// pp_name must be added before the out argument because the request sends arguments
	// positionally.
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	_where.insert_string (pp_name);
	org.omg.CORBA.Any _where2 = _request.add_out_arg ();
	_where2.insert_Streamable (pp_item);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // getItem
    
    public int getName (StringHolder PP_name)
    {
	org.omg.CORBA.Request _request = _request ("getName");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// Declaring tk_string without a value marks the slot for the server to fill; extract_string
	// afterwards yields the name.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	PP_name.value = _where.extract_string ();
	int _result = _returns.extract_long ();
	return _result;
    } // getName
    
    public int setName (String pp_name)
    {
	org.omg.CORBA.Request _request = _request ("setName");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	_where.insert_string (pp_name);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // setName
    
    public int getCount (IntHolder PP_count)
    {
	org.omg.CORBA.Request _request = _request ("getCount");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// tk_long here is IDL long, 32 bits, so the count fits a Java int exactly.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// PP_count must be non-null, or this assignment throws after the remote call has already run.
	PP_count.value = _where.extract_long ();
	int _result = _returns.extract_long ();
	return _result;
    } // getCount
    
    public int QueryInterfaceORB (String iid, com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oRBUnknown)
    {
	org.omg.CORBA.Request _request = _request ("QueryInterfaceORB");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	// iid is sent as an IDL string; whatever interface reference the remote side returns lands in
	// oRBUnknown through its holder.
	_where.insert_string (iid);
	org.omg.CORBA.Any _where2 = _request.add_out_arg ();
	_where2.insert_Streamable (oRBUnknown);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // QueryInterfaceORB
    
    // Type-specific CORBA::Object operations
    public static final String[] _interfaces = { 
	"IDL:CATIACollectionORB:1.0", "IDL:CATBaseDispatchORB:1.0", "IDL:CATBaseUnknownORB:1.0"
    };
    
    /**
     * Repository ids this proxy reports, collection id first, then its bases.
     */
    public String[] 
    _ids ()
    {
	return _interfaces;
    } // _ids
    
    public Object
    _deref ()
    {
	return null;
    } // _deref
    
}
