/*
 * Client-side DII proxy for a remote 3D viewpoint, whose state is exchanged as a buffered
 * viewpoint array. Each method creates a Request named after the operation, adds arguments in
 * parameter order, declares an IDL long result, invokes synchronously and returns that int. The
 * setter enforces the array bound locally and throws MARSHAL before any invoke when more than 16
 * values are given.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;

public class _CATIAViewpoint3DORBStub extends org.omg.CORBA.portable.ObjectImpl
                                             implements com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORB
{

    public int QueryInterfaceORB (String iIID, CATBaseUnknownORBHolder oInterface)
    {
        org.omg.CORBA.Request _request = this._request ("QueryInterfaceORB");
        // The interface ID goes out as an IDL string ahead of the out holder, matching the remote
        // parameter order.
        _request.add_in_arg ( ).insert_string (iIID);

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        _param1.insert_Streamable (oInterface);

        org.omg.CORBA.Any _result = _request.return_value ( );
        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        _request.invoke ( );
        return _result.extract_long ( );

    }

	   public int getBufferedViewpoint3D (CATBufferedViewpoint3DORBHolder oResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("getBufferedViewpoint3D");

	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // The buffered viewpoint is read from the reply into oResult.value during invoke.
	        _param1.insert_Streamable (oResult);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );

	    }

	    public int setBufferedViewpoint3D (double[] iResult)
	    {
	        org.omg.CORBA.Request _request = this._request ("setBufferedViewpoint3D");

	        // Worked bounds: 16 doubles pass, while 17 throw MARSHAL and invoke is never reached,
	        // so nothing is sent. A null array skips the length test and is passed to the helper
	        // unchanged.
	        if(iResult == null || iResult.length <=16)
				com.lanvebex.catweb.base.catlet.model.CATBufferedViewpoint3DORBHelper.insert(_request.add_in_arg ( ), iResult);
			else 
				throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");

	        // The result type is declared only after the argument is in place; both must be set
	        // before invoke.
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );

	    }


    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationORB)
        {
            org.omg.CORBA.Request _request = this._request ("getApplication");

            org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
            // Bound holder: the application reference lands in oApplicationORB.value during
            // invoke.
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
            // The parent reference lands in oParentORB.value once the reply is read.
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
            // Only a string TypeCode is set here; the ORB fills this Any with the reply's name.
            _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_string));

            org.omg.CORBA.Any _result = _request.return_value ( );
            _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
            _request.invoke ( );

            // This runs after invoke; a null oName throws here, after the remote call has
            // completed.
            oName.value = _param0.extract_string();

            return _result.extract_long ( );
        }

    public int setName (String oName)
        {
            org.omg.CORBA.Request _request = this._request ("setName");

            // The new name goes out as an IDL string in argument.
            _request.add_in_arg ( ).insert_string (oName);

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
            // The looked-up object is read into oBaseDispatchORB.value during invoke.
            _param1.insert_Streamable (oBaseDispatchORB);

            org.omg.CORBA.Any _result = _request.return_value ( );
            _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
            _request.invoke ( );
            return _result.extract_long ( );
        }


	
	/**
	 * Repository IDs, most derived first, returned by _ids.
	 */
	public static final String[] _interfaces = { "IDL:CATIAViewpoint3DORB:1.0","IDL:CATIABaseORB:1.0" ,"IDL:CATBaseDispatchORB:1.0","IDL:CATBaseUnknownORB:1.0" };
 
	   public String[] _ids() {return _interfaces;}
	  
	   public java.lang.Object _deref() 
	   {
			  return null;
	   }

}
