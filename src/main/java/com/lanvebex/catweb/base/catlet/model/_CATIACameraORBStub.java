/*
 * Client-side proxy that turns each camera call into a dynamic CORBA request on the remote object
 * its delegate points to. Every method follows one sequence: name the operation, add in and out
 * arguments in declared order, type the return slot as a long, invoke, then read results. Outputs
 * arrive through holder arguments, and the int returned is the remote status value. A delegate
 * must be attached before any call, since ObjectImpl raises BAD_OPERATION when none is set.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public class _CATIACameraORBStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATIACameraORB
{
    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder PP_application)
    {
	// Object-typed out arguments are set up by inserting the caller's holder into the Any, so the
	// reply is read straight into that holder and no extract step follows.
	org.omg.CORBA.Request _request = _request ("getApplication");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	_where.insert_Streamable (PP_application);
	org.omg.CORBA.Any _returns = _request.return_value ();
	// The return slot must be typed before invoke so the reply can be decoded; tk_long is the
	// 32-bit IDL long, which maps to Java int.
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
    
    public int getName (StringHolder PP_name)
    {
	org.omg.CORBA.Request _request = _request ("getName");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// A string out argument has no holder inside the Any, so only its type is declared here and
	// the value is pulled out after invoke.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// Extraction must come after invoke; before it the Any holds no value and extracting would
	// throw.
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
    
    public int getItem (String pp_name, com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder pp_item)
    {
	// Arguments are added in the order the remote operation declares them: the name goes in first,
	// then the item holder as the out slot.
	org.omg.CORBA.Request _request = _request ("getItem");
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
    
    public int QueryInterfaceORB (String iid, com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oRBUnknown)
    {
	org.omg.CORBA.Request _request = _request ("QueryInterfaceORB");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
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
	"IDL:CATIACameraORB:1.0", "IDL:CATIABaseORB:1.0", "IDL:CATBaseDispatchORB:1.0", "IDL:CATBaseUnknownORB:1.0"
    };
    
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
