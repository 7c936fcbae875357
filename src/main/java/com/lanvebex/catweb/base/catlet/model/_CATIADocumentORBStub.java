/*
 * Dynamic-invocation proxy for a remote document. Each method names its operation, attaches in
 * arguments from plain values and out arguments either as holders or as bare typed slots, invokes
 * synchronously, then copies scalar outputs into the caller's holders and returns the long status
 * as an int. Object outputs such as windows, cameras and the selection come back through holders
 * placed directly in the request, and getNavigableDocument alone returns its object as the method
 * result. Calls are independent and share only the delegate inherited from ObjectImpl.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

public class _CATIADocumentORBStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATIADocumentORB
{
    public int getFullName (StringHolder name)
    {
	org.omg.CORBA.Request _request = _request ("getFullName");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// The full name travels back as an IDL string out argument; only its type is set here because
	// the server supplies the value.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// name must be non-null; if it is null this line throws after the remote side has already
	// answered.
	name.value = _where.extract_string ();
	int _result = _returns.extract_long ();
	return _result;
    } // getFullName
    
    public int getPath (StringHolder oPath)
    {
	org.omg.CORBA.Request _request = _request ("getPath");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// Same bare string slot as getFullName; the path is copied into oPath.value after invoke.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	oPath.value = _where.extract_string ();
	int _result = _returns.extract_long ();
	return _result;
    } // getPath
    
    public int isReadOnly (BooleanHolder oReadOnly)
    {
	org.omg.CORBA.Request _request = _request ("isReadOnly");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// tk_boolean maps to Java boolean, so extract_boolean below gives the flag directly.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// The flag is read only once invoke has returned; extracting earlier would find the Any empty
	// and throw.
	oReadOnly.value = _where.extract_boolean ();
	int _result = _returns.extract_long ();
	return _result;
    } // isReadOnly
    
    public int isSaved (BooleanHolder oSaved)
    {
	org.omg.CORBA.Request _request = _request ("isSaved");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// Saved state uses the same boolean out-slot pattern as isReadOnly.
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	oSaved.value = _where.extract_boolean ();
	int _result = _returns.extract_long ();
	return _result;
    } // isSaved
    
    public int isSeeHiddenElements (BooleanHolder ishidden)
    {
	org.omg.CORBA.Request _request = _request ("isSeeHiddenElements");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// The remote value overwrites whatever ishidden held before the call.
	ishidden.value = _where.extract_boolean ();
	int _result = _returns.extract_long ();
	return _result;
    } // isSeeHiddenElements
    
    public int setSeeHiddenElements (boolean ishidden)
    {
	org.omg.CORBA.Request _request = _request ("setSeeHiddenElements");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	// The new setting is sent by value as an IDL boolean in argument; nothing comes back but the
	// status.
	_where.insert_boolean (ishidden);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	// invoke is synchronous, so by the next line the status is available.
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // setSeeHiddenElements
    
    public int newWindow (com.lanvebex.catweb.base.catlet.model.CATIAWindowORBHolder o_window)
    {
	org.omg.CORBA.Request _request = _request ("newWindow");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// The caller's window holder receives the new window reference during invoke; the method never
	// assigns o_window.value itself.
	_where.insert_Streamable (o_window);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // newWindow
    
    public int getCameras (com.lanvebex.catweb.base.catlet.model.CATIACamerasORBHolder o_cameras)
    {
	org.omg.CORBA.Request _request = _request ("getCameras");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// o_cameras is filled from the reply with the document's camera collection reference.
	_where.insert_Streamable (o_cameras);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // getCameras
    
    public int getSelection (com.lanvebex.catweb.base.catlet.model.CATIASelectionORBHolder o_selection)
    {
	org.omg.CORBA.Request _request = _request ("getSelection");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// The selection also arrives through its holder during invoke.
	_where.insert_Streamable (o_selection);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // getSelection
    
    public int activate ()
    {
	org.omg.CORBA.Request _request = _request ("activate");
	// No arguments at all: the request carries only the operation name and a long return slot.
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // activate
    
    public int save ()
    {
	org.omg.CORBA.Request _request = _request ("save");
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // save
    
    public int saveAs (String iFileName)
    {
	org.omg.CORBA.Request _request = _request ("saveAs");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	// iFileName is sent as an IDL string in argument; the stub passes it unchanged and does no
	// path checks.
	_where.insert_string (iFileName);
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // saveAs
    
    public int close ()
    {
	// close takes no arguments; only the returned int reports the outcome.
	org.omg.CORBA.Request _request = _request ("close");
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	int _result = _returns.extract_long ();
	return _result;
    } // close
    
    public com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB 
    getNavigableDocument ()
    {
	org.omg.CORBA.Request _request = _request ("getNavigableDocument");
	org.omg.CORBA.Any _returns = _request.return_value ();
	// A fresh holder is created on each call to receive the returned document reference.
	com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORBHolder _result = new com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORBHolder ();
	// There is no int status here: the return slot holds the holder, so its type comes from that
	// holder rather than from a tk_long typecode.
	_returns.insert_Streamable (_result);
	_request.invoke ();
	// Returns whatever invoke unmarshalled into the holder's value field.
	return _result.value;
    } // getNavigableDocument
    
    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder PP_application)
    {
	org.omg.CORBA.Request _request = _request ("getApplication");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	// getApplication and the methods after it are the base, dispatch and query operations, built
	// with the same request pattern as the other proxies.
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
    
    public int getName (StringHolder PP_name)
    {
	org.omg.CORBA.Request _request = _request ("getName");
	org.omg.CORBA.Any _where = _request.add_out_arg ();
	_where.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
	org.omg.CORBA.Any _returns = _request.return_value ();
	_returns.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	_request.invoke ();
	// PP_name receives the document name after the reply; a null holder would throw here.
	PP_name.value = _where.extract_string ();
	int _result = _returns.extract_long ();
	return _result;
    } // getName
    
    public int setName (String pp_name)
    {
	org.omg.CORBA.Request _request = _request ("setName");
	// setName sends the new name as an in argument; the status is the only result.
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
	org.omg.CORBA.Request _request = _request ("getItem");
	org.omg.CORBA.Any _where = _request.add_in_arg ();
	// The name goes in first and the item holder out second, matching the remote parameter order.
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
	"IDL:CATIADocumentORB:1.0", "IDL:CATIABaseORB:1.0", "IDL:CATBaseDispatchORB:1.0", "IDL:CATBaseUnknownORB:1.0"
    };
    
    /**
     * Repository ids, document id first, then its bases; the static array is returned as is.
     */
    public String[] 
    _ids ()
    {
	return _interfaces;
    } // _ids
    
    /**
     * Always returns null; nothing is looked up.
     */
    public Object
    _deref ()
    {
	return null;
    } // _deref
    
}
