/*
 * Client-side DII proxy for a remote window collection, adding keyed item lookup and a count to
 * the shared name, parent, application and interface queries. Each method creates a Request named
 * after the operation, adds arguments in parameter order, declares an IDL long result, invokes
 * synchronously and returns that int. Window and other object results arrive through bound
 * holders, while the name and count are extracted from out Anys after invoke.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

public class _CATIAWindowsORBStub extends org.omg.CORBA.portable.ObjectImpl
                                             implements com.lanvebex.catweb.base.catlet.model.CATIAWindowsORB
{

    public int QueryInterfaceORB (String iIID, CATBaseUnknownORBHolder oInterface)
    {
        org.omg.CORBA.Request _request = this._request ("QueryInterfaceORB");
        // The interface ID is the first argument, so it is added before the out holder.
        _request.add_in_arg ( ).insert_string (iIID);

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        _param1.insert_Streamable (oInterface);

        org.omg.CORBA.Any _result = _request.return_value ( );
        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        // Blocks until the reply arrives; CORBA system exceptions propagate from here.
        _request.invoke ( );
        return _result.extract_long ( );

    }

	 public int item (Any oItemCO, CATIAWindowORBHolder oWindowORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("item");

	        // insert_any wraps oItemCO without conversion, so the key's TypeCode and value are
	        // whatever the caller placed in it.
	        _request.add_in_arg ( ).insert_any (oItemCO);

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        // The found window is read from the reply into oWindowORB.value during invoke.
	        _param0.insert_Streamable (oWindowORB);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        // The result type must be declared before invoke for the reply's int to be decoded.
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	   public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("getApplication");

	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // The application reference is filled into the holder during invoke.
	        _param1.insert_Streamable (oApplicationORB);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int getParent (com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder oParentORB)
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
	        // iIDName precedes the out holder, matching the remote parameter order.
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
	        // Declares a string out value; its text is copied into oName after invoke.
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_string));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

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
	        // The count is an IDL long out value declared by TypeCode only.
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // The copy happens after invoke, so a null iCount throws here once the remote call has
	        // already run.
	        iCount.value = _param0.extract_long();

	        return _result.extract_long ( );
	    }
 


	
	/**
	 * Repository IDs, most derived first, that _ids returns.
	 */
	public static final String[] _interfaces = { "IDL:CATIAWindowsORB:1.0", "IDL:CATIACollectionORB:1.0", "IDL:CATBaseDispatchORB:1.0", "IDL:CATBaseUnknownORB:1.0"};
 
	   public String[] _ids() {return _interfaces;}
	  
	   public java.lang.Object _deref() 
	   {
			  return null;
	   }

}
