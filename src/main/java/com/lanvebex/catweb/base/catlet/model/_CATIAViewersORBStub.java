/*
 * Client-side proxy for a remote collection of viewers, built on the CORBA Dynamic Invocation
 * Interface. Every method creates a Request named after the remote operation, adds arguments in
 * parameter order, and declares an IDL long result. It then calls invoke, which blocks until the
 * reply arrives, and returns that int. Object out values are bound to caller holders and filled
 * during invoke, while string and long out values are extracted by hand afterwards.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

public class _CATIAViewersORBStub extends org.omg.CORBA.portable.ObjectImpl
                                             implements com.lanvebex.catweb.base.catlet.model.CATIAViewersORB
{

 
    public int QueryInterfaceORB (String iIID, CATBaseUnknownORBHolder oInterface)
    {
        // _request builds a DII Request on the reference held by ObjectImpl. Arguments are
        // marshalled in the order they are added, so that order must match the remote parameter
        // list.
        org.omg.CORBA.Request _request = this._request ("QueryInterfaceORB");
        _request.add_in_arg ( ).insert_string (iIID);

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        // insert_Streamable binds the caller's holder to the out argument, which gives it the
        // holder's TypeCode and lets the reply be read straight into it, so oInterface.value holds
        // the result once invoke returns.
        _param1.insert_Streamable (oInterface);

        org.omg.CORBA.Any _result = _request.return_value ( );
        // The result TypeCode must be set before invoke so the reply can be decoded; tk_long maps
        // to a Java int. The no-argument ORB.init() returns the singleton ORB, which is used here
        // only to build TypeCodes.
        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        _request.invoke ( );
        // The remote int result is returned as received; this stub does not interpret it.
        return _result.extract_long ( );

    }

	 public int item (int iIndex, CATIAViewerORBHolder oViewerORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("item");
	        // The index is sent as a 32-bit signed IDL long, so any Java int passes with no range
	        // check here.
	        _request.add_in_arg ( ).insert_long (iIndex);
	
	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        _param1.insert_Streamable (oViewerORB);
	
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	 public int getApplication (CATIAApplicationORBHolder oApplicationORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("getApplication");
	
	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        _param1.insert_Streamable (oApplicationORB);
	
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int getParent (CATBaseDispatchORBHolder oParentORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("getParent");
	
	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        _param1.insert_Streamable (oParentORB);
	
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int getItem (String iIDName, CATBaseDispatchORBHolder oBaseDispatchORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("getItem");
	
	        org.omg.CORBA.Any _param0 = _request.add_in_arg ( );
	        _param0.insert_string (iIDName);
	
	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        _param1.insert_Streamable (oBaseDispatchORB);
	
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int getName (StringHolder oName)
	    {
	        org.omg.CORBA.Request _request = this._request ("getName");

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        // For a string out value only the TypeCode is declared; the ORB fills this Any, and
	        // the text is copied into the holder after invoke.
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_string));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // This runs after invoke, so a null oName throws only once the remote operation has
	        // already completed.
	        oName.value = _param0.extract_string();

	        return _result.extract_long ( );
	    }

	    public int setName (String oName)
	    {
	        org.omg.CORBA.Request _request = this._request ("setName");

	        _request.add_in_arg ( ).insert_string (oName);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }

	    public int getCount (IntHolder iCount)
	    {
	        org.omg.CORBA.Request _request = this._request ("getCount");

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // The count is read from the out Any only after invoke; extract_long throws if the
	        // reply held a different type.
	        iCount.value = _param0.extract_long();

	        return _result.extract_long ( );
	    }

	

    // Type-specific CORBA::Object operations
    public static final String[] _interfaces = { "IDL:CATIAViewersORB:1.0", "IDL:CATIACollectionORB:1.0", "IDL:CATBaseDispatchORB:1.0", "IDL:CATBaseUnknownORB:1.0"};
 
	   /**
	    * Returns the repository IDs this proxy claims, the most derived interface first and then
	    * its bases; ObjectImpl requires this method.
	    */
	   public String[] _ids() {return _interfaces;}
	  
	   public java.lang.Object _deref() 
	   {
			  return null;
	   }

}
