/*
 * Client-side DII proxy for a remote window, adding viewer access, size control, window creation,
 * activation and closing to the shared name, parent, application, item and interface queries.
 * Every method builds a Request named after the operation, adds arguments in parameter order, and
 * declares an IDL long result. It then calls invoke, which blocks until the reply arrives, and
 * returns that int without checking it. Object out values are bound to caller holders and filled
 * during invoke, whereas width and height are declared as long out values and extracted
 * afterwards. Calls carry no state between them beyond the reference held by ObjectImpl.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;

// Client stub for the CATIAWindowORB interface
public class _CATIAWindowORBStub extends org.omg.CORBA.portable.ObjectImpl
                                             implements CATIAWindowORB
{ 
	
	// Inherited Operations access 

    public int QueryInterfaceORB (String iIID, CATBaseUnknownORBHolder oInterface)
    {
        // _request creates a DII Request on the reference held by ObjectImpl; arguments are
        // marshalled in the order they are added.
        org.omg.CORBA.Request _request = this._request ("QueryInterfaceORB");
        _request.add_in_arg ( ).insert_string (iIID);

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        // Binding the holder with insert_Streamable gives the out argument its TypeCode and lets
        // the reply be read straight into oInterface.value.
        _param1.insert_Streamable (oInterface);

        org.omg.CORBA.Any _result = _request.return_value ( );
        // The no-argument ORB.init() returns the singleton ORB. It is used here just to build the
        // tk_long TypeCode that tells the ORB how to decode the reply's int.
        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        // This is a synchronous call: it blocks for the reply and throws any CORBA system
        // exception, in which case no result is read.
        _request.invoke ( );
        return _result.extract_long ( );

    }

    // Operations access

	   public int getActiveViewer (com.lanvebex.catweb.base.catlet.model.CATIAViewerORBHolder oActiveViewerORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("getActiveViewer");

	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // The active viewer reference is read from the reply into oActiveViewerORB.value.
	        _param1.insert_Streamable (oActiveViewerORB);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );

	    }
 
	    public int getViewers (com.lanvebex.catweb.base.catlet.model.CATIAViewersORBHolder pVal)
	    {
	        org.omg.CORBA.Request _request = this._request ("getViewers");
	
	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // pVal is an out holder; the viewer collection reference is written into pVal.value
	        // during invoke.
	        _param1.insert_Streamable (pVal);
	
	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	
	    }

	    public int getWidth (IntHolder pVal)
	    {
	        org.omg.CORBA.Request _request = this._request ("getWidth");

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        // Width is an IDL long out value; only its TypeCode is declared here, and the number
	        // is copied into pVal after invoke.
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // This is read after invoke. extract_long throws if the reply held another type, and a
	        // null pVal throws only after the remote call has finished.
	        pVal.value = _param0.extract_long();

	        return _result.extract_long ( );
	    }

	    public int setWidth (int pVal)
	    {
	        org.omg.CORBA.Request _request = this._request ("setWidth");

	        // The width is sent as a 32-bit IDL long with no local check, so zero or negative
	        // widths reach the server as given.
	        _request.add_in_arg ( ).insert_long (pVal);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }

	    public int getHeight (IntHolder pVal)
	    {
	        org.omg.CORBA.Request _request = this._request ("getHeight");

	        org.omg.CORBA.Any _param0 = _request.add_out_arg ( );
	        _param0.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        // The same post-invoke copy as for width.
	        pVal.value = _param0.extract_long ( );

	        return _result.extract_long ( );
	    }

	   public int setHeight (int pVal)
	    {
	        org.omg.CORBA.Request _request = this._request ("setHeight");

	        // The height goes out unchecked as an IDL long.
	        _request.add_in_arg ( ).insert_long (pVal);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );

	    }

	   public int newWindow (CATIAWindowORBHolder iWindowORB)
	    {
	        org.omg.CORBA.Request _request = this._request ("newWindow");

	        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
	        // iWindowORB is used as an out argument: the new window's reference is written into
	        // iWindowORB.value during invoke.
	        _param1.insert_Streamable (iWindowORB);

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );
	        return _result.extract_long ( );
	    }

	    public int activate ()
	    {
	        // No arguments are added; only the operation name and the int result cross the wire.
	        org.omg.CORBA.Request _request = this._request ("activate");

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }

	    public int activateNext ()
	    {
	        // This is an argument-free request like activate, differing only in the operation
	        // name.
	        org.omg.CORBA.Request _request = this._request ("activateNext");

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }

	    public int activatePrevious ()
	    {
	        org.omg.CORBA.Request _request = this._request ("activatePrevious");

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }

	    public int close ()
	    {
	        // This is argument-free as well; the int from the server is returned without
	        // interpretation.
	        org.omg.CORBA.Request _request = this._request ("close");

	        org.omg.CORBA.Any _result = _request.return_value ( );
	        _result.type (ORB.init ( ).get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
	        _request.invoke ( );

	        return _result.extract_long ( );
	    }
    
    public int getApplication (com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder oApplicationORB)
    {
        org.omg.CORBA.Request _request = this._request ("getApplication");

        org.omg.CORBA.Any _param1 = _request.add_out_arg ( );
        // Bound holder: the application reference is filled in during invoke.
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
        // A string out value is declared by TypeCode only and copied into oName after invoke.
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

        // iIDName is added first because arguments are marshalled in the order they are added.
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
     * Repository IDs, most derived first, followed by the base interfaces.
     */
    public static final String[] _interfaces = { "IDL:CATIAWindowORB:1.0","IDL:CATIABaseORB:1.0","IDL:CATBaseDispatchORB:1.0","IDL:CATBaseUnknownORB:1.0" };

	   /**
	    * ObjectImpl requires _ids; it returns the shared static array itself.
	    */
	   public String[] _ids() {return _interfaces;}

    public java.lang.Object _deref() 
    { 
        return null; 
    }

}
