/*
 * Client-side DII proxy for a remote 2D viewpoint, adding origin and zoom access to the shared
 * name, parent, application, item and interface queries. Each method builds a Request named after
 * the operation, adds arguments in parameter order, declares an IDL long result, invokes
 * synchronously and returns that int. Out values reach the caller either through a holder bound
 * into the request or, for the zoom, by extraction from the out Any after invoke.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.ORB;

public class _CATIAViewpoint2DORBStub extends org.omg.CORBA.portable.ObjectImpl
                                             implements com.lanvebex.catweb.base.catlet.model.CATIAViewpoint2DORB
{

    public int QueryInterfaceORB (String iIID, CATBaseUnknownORBHolder oInterface)
    {
        org.omg.CORBA.Request _request = this._request ("QueryInterfaceORB");
        _request.add_in_arg ( ).insert_string (iIID);

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        // The holder is bound rather than copied, so the queried interface appears in
        // oInterface.value during invoke.
        _param1.insert_Streamable (oInterface);

        org.omg.CORBA.Any _result = _request.return_value ( );
        // Declaring the result as tk_long before invoke tells the ORB how to decode the reply's
        // return value.
        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        _request.invoke ( );
        return _result.extract_long ( );

    }

	   public int getOrigin (CATSafeArrayORBHolder oResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("getOrigin");

	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // oResult is bound to the out argument, so the origin array is read from the reply
	        // into oResult.value.
	        _param1.insert_Streamable (oResult);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );

	    }

	    public int setOrigin (CATSafeArrayORB iResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("setOrigin");

			// The helper's insert gives the in Any its TypeCode and writes iResult into it; the
			// value is marshalled when invoke runs.
			com.lanvebex.catweb.base.catlet.model.CATSafeArrayVariantORBHelper.insert(_request.add_in_arg ( ), iResult);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int getZoom (DoubleHolder oResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("getZoom");

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        // tk_double declares an IDL double out value, which is read back with extract_double
	        // once the reply is in.
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_double));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // The copy happens only after invoke, because the out Any holds no value before the
	        // reply arrives.
	        oResult.value = _param0.extract_double();

	        return _result.extract_long ( );
	    }

	    public int setZoom (double iResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("setZoom");

	        // The zoom travels as an IDL double, so NaN and infinities pass through unchanged; no
	        // range check is made here.
	        _request.add_in_arg ( ).insert_double (iResult);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );

	    }


    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationORB)
        {
            org.omg.CORBA.Request _request = this._request ("getApplication");

            org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
            // The application reference is read into oApplicationORB.value during invoke.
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

        public int getName (org.omg.CORBA.StringHolder oName)
        {
            org.omg.CORBA.Request _request = this._request ("getName");

            org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
            // The name is declared as a string out value and copied into oName after invoke, so
            // oName must not be null.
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


        public int getItem (String iIDName, CATBaseDispatchORBHolder oBaseDispatchORB)
        {
            org.omg.CORBA.Request _request = this._request ("getItem");

            // iIDName is added before the out holder, matching the remote parameter order.
            org.omg.CORBA.Any _param0 = _request.add_in_arg ( );
            _param0.insert_string (iIDName);

            org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
            _param1.insert_Streamable (oBaseDispatchORB);

            org.omg.CORBA.Any _result = _request.return_value ( );
            _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
            _request.invoke ( );
            return _result.extract_long ( );
        }


	
	/**
	 * Repository IDs for this type and its base interfaces, most derived first; _ids returns this
	 * same array.
	 */
	public static final String[] _interfaces = { "IDL:CATIAViewpoint2DORB:1.0","IDL:CATIABaseORB:1.0" ,"IDL:CATBaseDispatchORB:1.0","IDL:CATBaseUnknownORB:1.0" };
 
	   public String[] _ids() {return _interfaces;}
	  
	   public java.lang.Object _deref() 
	   {
			  return null;
	   }

}
