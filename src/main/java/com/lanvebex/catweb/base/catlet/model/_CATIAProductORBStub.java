/*
 * Client-side proxy for a remote product object that offers only the base operations. Each method
 * builds a dynamic CORBA request named after the operation, adds in and out arguments in signature
 * order, and types the return Any as tk_long. It then invokes synchronously and returns the int
 * result unchanged. Object out values land in the caller's holder because the holder itself is
 * wrapped in the out Any, while the name string is copied into its StringHolder after invoke. The
 * methods use the same wire format as the matching ones in _CATIAProductDocumentORBStub.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIAProductORBStub extends org.omg.CORBA.portable.ObjectImpl
    implements CATIAProductORB {

    /**
     * The application reference reaches part1.value during invoke through the wrapped holder.
     */
    public int getApplication( CATIAApplicationORBHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getApplication" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        _arg0.insert_Streamable( part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int getParent( CATBaseDispatchORBHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getParent" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        _arg0.insert_Streamable( part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * The name comes back in a tk_string out slot and is copied into part1.value only after
     * invoke.
     */
    public int getName( org.omg.CORBA.StringHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getName" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg0_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string );
        _arg0.type( _arg0_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        part1.value = _arg0.extract_string();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Sends part1 as the single string in argument.
     */
    public int setName( String part1 ) {
        org.omg.CORBA.Request request = this._request( "setName" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * The in string must be added before the out slot, matching the remote argument order.
     */
    public int getItem( String part1, CATBaseDispatchORBHolder part2 ) {
        org.omg.CORBA.Request request = this._request( "getItem" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( part1 );
        org.omg.CORBA.Any _arg1 = request.add_out_arg();
        _arg1.insert_Streamable( part2 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * part1 is sent as a string, and the reference the remote side supplies lands in part2.value.
     */
    public int QueryInterfaceORB( String part1, CATBaseUnknownORBHolder part2 ) {
        org.omg.CORBA.Request request = this._request( "QueryInterfaceORB" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( part1 );
        org.omg.CORBA.Any _arg1 = request.add_out_arg();
        _arg1.insert_Streamable( part2 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Lists the product interface followed by its base interfaces. It has no document entry, so
     * this proxy does not claim the document interface.
     */
    public static final String _interfaces[] = {
        "IDL:CATIAProductORB:1.0"
        ,"IDL:CATIABaseORB:1.0"
        ,"IDL:CATBaseDispatchORB:1.0"
        ,"IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Returns the static array itself, not a copy.
     */
    public String[] _ids(  ) {
        return _interfaces;
    }

    public java.lang.Object _deref() {
        return null;
    }

}// _CATIAProductORBStub
