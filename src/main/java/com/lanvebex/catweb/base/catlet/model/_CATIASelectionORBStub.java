/*
 * Client-side proxy for a remote selection object: each call becomes a dynamic CORBA request named
 * after the operation and is sent with a blocking invoke. Methods taking a CATIABaseORB send it as
 * an object reference through CATIABaseORBHelper.insert, and no-argument commands send only the
 * operation name. Every method types the return Any as tk_long and returns the remote int
 * unchanged. findObject and the base methods pass results back through holders, which are either
 * wrapped directly in the out Any or, for strings, copied in after invoke. The operation name
 * strings must match the remote ones exactly, including case.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIASelectionORBStub extends org.omg.CORBA.portable.ObjectImpl
    implements CATIASelectionORB {

    /**
     * Sends part1 as an object reference. CATIABaseORBHelper.insert sets both the Any's TypeCode
     * and value, so the argument needs no separate type call.
     */
    public int add( CATIABaseORB part1 ) {
        org.omg.CORBA.Request request = this._request( "add" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        CATIABaseORBHelper.insert( _arg0, part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same layout as add, and only the operation name differs, so any difference in
     * behavior lies on the remote side.
     */
    public int addWithoutNotifying( CATIABaseORB part1 ) {
        org.omg.CORBA.Request request = this._request( "addWithoutNotifying" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        CATIABaseORBHelper.insert( _arg0, part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same single-reference layout as add.
     */
    public int remove( CATIABaseORB part1 ) {
        org.omg.CORBA.Request request = this._request( "remove" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        CATIABaseORBHelper.insert( _arg0, part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same single-reference layout as add, under its own operation name.
     */
    public int removeWithoutNotifying( CATIABaseORB part1 ) {
        org.omg.CORBA.Request request = this._request( "removeWithoutNotifying" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        CATIABaseORBHelper.insert( _arg0, part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Takes no arguments and decodes only the int result.
     */
    public int clear(  ) {
        org.omg.CORBA.Request request = this._request( "clear" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Each command from here through Delete has this same shape, and only the name passed to
     * _request differs. A typo in that string would address a different or unknown remote
     * operation.
     */
    public int cut(  ) {
        org.omg.CORBA.Request request = this._request( "cut" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int copy(  ) {
        org.omg.CORBA.Request request = this._request( "copy" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * paste, pasteSpecial and pasteLink send identical requests apart from the name.
     */
    public int paste(  ) {
        org.omg.CORBA.Request request = this._request( "paste" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int pasteSpecial(  ) {
        org.omg.CORBA.Request request = this._request( "pasteSpecial" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int pasteLink(  ) {
        org.omg.CORBA.Request request = this._request( "pasteLink" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * The operation is sent as "Delete" with a capital D, and it must match the remote name
     * exactly.
     */
    public int Delete(  ) {
        org.omg.CORBA.Request request = this._request( "Delete" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * part1 goes out first as a string in argument, then the out slot wraps part2, so the found
     * reference lands in part2.value during invoke. The int result is returned.
     */
    public int findObject( String part1, CATIABaseORBHolder part2 ) {
        org.omg.CORBA.Request request = this._request( "findObject" );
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
     * The application reference arrives in part1.value through the wrapped holder.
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

    /**
     * The parent reference arrives in part1.value through the wrapped holder.
     */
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
     * The name is copied into part1.value from a tk_string out slot after invoke.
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
     * Sends part1 as a single string in argument.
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
     * The in string precedes the out slot, and the reference lands in part2.value.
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
     * part1 names what is asked for, and the reply's reference lands in part2.value.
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
     * Lists the selection interface first, then its base interfaces, for the ORB's type checks.
     */
    public static final String _interfaces[] = {
        "IDL:CATIASelectionORB:1.0"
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

}// _CATIASelectionORBStub
