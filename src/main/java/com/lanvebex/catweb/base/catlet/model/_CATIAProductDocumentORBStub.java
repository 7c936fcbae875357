/*
 * Client-side proxy for a remote product document: each method turns a Java call into a dynamic
 * CORBA request named after the operation, sends it with a blocking invoke, and unpacks the reply.
 * Every method follows the same order: create the request with _request, add in and out arguments
 * in the exact order of the remote signature, declare the return value's type, invoke, then read
 * the out values and the result. Out values reach the caller through holders, which the ORB fills
 * directly when the holder itself was wrapped with insert_Streamable, or which are copied in after
 * invoke for strings and booleans. Most operations return an int whose meaning is set by the
 * remote side and is passed back unchanged, and _ids lists the repository IDs this proxy claims,
 * from the document interface down to its base interfaces.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIAProductDocumentORBStub extends org.omg.CORBA.portable.ObjectImpl
    implements CATIAProductDocumentORB {

    /**
     * Sends no in arguments, has one out slot and an int result. The reference arrives in
     * part1.value without any extract call, because part1 itself is wrapped in the out Any.
     */
    public int getRootProduct( CATIAProductORBHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getRootProduct" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        // insert_Streamable keeps a reference to the holder rather than a copy, which is how the
        // reply's object reference ends up in the caller's part1.
        _arg0.insert_Streamable( part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        // ORB.init() with no arguments gives the shared singleton ORB, used here only as a factory
        // for the tk_long TypeCode. IDL long maps to Java int.
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        // The result type has to be declared before invoke so the ORB can decode the reply.
        // Without it the Any holds no long, and the extract_long below fails with BAD_OPERATION.
        returnVal.type( returnType );
        // Sends the request and blocks until the reply arrives. Out arguments and the return value
        // are filled only by this call, so every read must come after it.
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Sends pProdName and pCompName as two string in arguments and returns the object reference
     * from the reply. For insertComponent("Root", "Bolt") the request carries "Root" first and
     * "Bolt" second, and swapping the two add_in_arg calls would swap them on the wire.
     */
    public CATIAProductORB insertComponent( String pProdName, String pCompName ) {
        org.omg.CORBA.Request request = this._request( "insertComponent" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( pProdName );
        org.omg.CORBA.Any _arg1 = request.add_in_arg();
        _arg1.insert_string( pCompName );
        org.omg.CORBA.Any returnVal = request.return_value();
        // The result is an object reference, so a fresh holder is wrapped in the return-value Any
        // instead of a primitive TypeCode. The ORB fills _out.value during invoke, and that value
        // is returned, or null if the reply carries a nil reference.
        CATIAProductORBHolder _out = new CATIAProductORBHolder();
        returnVal.insert_Streamable( _out );
        request.invoke();
        return _out.value;
    }

    /**
     * Uses the same request as insertComponent plus an out slot for an int status. The arguments
     * go out in the order pProdName, pCompName, then the out slot, which carries only its tk_long
     * type so the reply can be decoded.
     */
    public CATIAProductORB insertComponentWithStatus( String pProdName, String pCompName, org.omg.CORBA.IntHolder status ) {
        org.omg.CORBA.Request request = this._request( "insertComponentWithStatus" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( pProdName );
        org.omg.CORBA.Any _arg1 = request.add_in_arg();
        _arg1.insert_string( pCompName );
        org.omg.CORBA.Any _arg2 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg2_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        _arg2.type( _arg2_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        CATIAProductORBHolder _out = new CATIAProductORBHolder();
        returnVal.insert_Streamable( _out );
        request.invoke();
        // The status is copied into the caller's holder only after invoke, while the object result
        // has already reached _out.value through the wrapped holder.
        status.value = _arg2.extract_long();
        return _out.value;
    }

    /**
     * This operation is void, so no return-value type is set and the int status is the only reply
     * data. pProd travels as an object reference via CATIAProductORBHelper.insert, which sets both
     * the Any's TypeCode and its value.
     */
    public void removeProduct( CATIAProductORB pProd, String pCompName, org.omg.CORBA.IntHolder status ) {
        org.omg.CORBA.Request request = this._request( "removeProduct" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        CATIAProductORBHelper.insert( _arg0, pProd );
        org.omg.CORBA.Any _arg1 = request.add_in_arg();
        _arg1.insert_string( pCompName );
        org.omg.CORBA.Any _arg2 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg2_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        _arg2.type( _arg2_type );
        request.invoke();
        status.value = _arg2.extract_long();
    }

    /**
     * Sends pProdIdent and returns the remote boolean answer. The result Any is typed tk_boolean
     * so that extract_boolean matches it.
     */
    public boolean isAProduct( String pProdIdent ) {
        org.omg.CORBA.Request request = this._request( "isAProduct" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( pProdIdent );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean );
        returnVal.type( returnType );
        request.invoke();
        boolean ret = returnVal.extract_boolean();
        return ret;
    }

    /**
     * Takes no arguments and reads the reply's string straight from a return-value Any typed
     * tk_string.
     */
    public String getWorkbench() {
        org.omg.CORBA.Request request = this._request( "getWorkbench" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string );
        returnVal.type( returnType );
        request.invoke();
        return returnVal.extract_string();
    }

    /**
     * Sends part1 as a single string in argument and returns the remote int result unchanged.
     */
    public int setWorkbench( String part1 ) {
        org.omg.CORBA.Request request = this._request( "setWorkbench" );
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
     * Two values come back: the full name through part1 and an int result. A string out slot is
     * typed tk_string and copied into part1.value after invoke, unlike object holders, which are
     * wrapped with insert_Streamable.
     */
    public int getFullName( org.omg.CORBA.StringHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getFullName" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg0_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string );
        _arg0.type( _arg0_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        // Both Anys were filled by invoke, so reading the out value before the result does not
        // affect either value.
        part1.value = _arg0.extract_string();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same shape as getFullName: the path string comes out through part1 and the int
     * result is returned.
     */
    public int getPath( org.omg.CORBA.StringHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getPath" );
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
     * The flag comes back through part1 from a tk_boolean out slot copied after invoke, separate
     * from the int result. Callers read part1.value for the flag, not the return value.
     */
    public int isReadOnly( org.omg.CORBA.BooleanHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "isReadOnly" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg0_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean );
        _arg0.type( _arg0_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        part1.value = _arg0.extract_boolean();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same shape as isReadOnly, with the saved flag delivered in part1.value.
     */
    public int isSaved( org.omg.CORBA.BooleanHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "isSaved" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg0_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean );
        _arg0.type( _arg0_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        part1.value = _arg0.extract_boolean();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Has the same shape as isReadOnly, with the flag delivered in part1.value.
     */
    public int isSeeHiddenElements( org.omg.CORBA.BooleanHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "isSeeHiddenElements" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        org.omg.CORBA.TypeCode _arg0_type = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean );
        _arg0.type( _arg0_type );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        part1.value = _arg0.extract_boolean();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Sends part1 as a boolean in argument and returns the remote int result.
     */
    public int setSeeHiddenElements( boolean part1 ) {
        org.omg.CORBA.Request request = this._request( "setSeeHiddenElements" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_boolean( part1 );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * The new window reference lands in newWin.value during invoke through the wrapped holder, and
     * the int result is returned.
     */
    public int newWindow( CATIAWindowORBHolder newWin ) {
        org.omg.CORBA.Request request = this._request( "newWindow" );
        org.omg.CORBA.Any _arg0 = request.add_out_arg();
        _arg0.insert_Streamable( newWin );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * The reference comes back in part1.value through the wrapped holder, and the int result is
     * returned.
     */
    public int getCameras( CATIACamerasORBHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getCameras" );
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
     * The selection reference comes back in part1.value through the wrapped holder, and the int
     * result is returned.
     */
    public int getSelection( CATIASelectionORBHolder part1 ) {
        org.omg.CORBA.Request request = this._request( "getSelection" );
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
     * Takes no arguments and decodes only the int result. save and close below share this shape
     * and differ only in the operation name.
     */
    public int activate(  ) {
        org.omg.CORBA.Request request = this._request( "activate" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int save(  ) {
        org.omg.CORBA.Request request = this._request( "save" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Sends pathName as the single string in argument.
     */
    public int saveAs( String pathName ) {
        org.omg.CORBA.Request request = this._request( "saveAs" );
        org.omg.CORBA.Any _arg0 = request.add_in_arg();
        _arg0.insert_string( pathName );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    public int close(  ) {
        org.omg.CORBA.Request request = this._request( "close" );
        org.omg.CORBA.Any returnVal = request.return_value();
        org.omg.CORBA.TypeCode returnType = org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long );
        returnVal.type( returnType );
        request.invoke();
        int ret = returnVal.extract_long();
        return ret;
    }

    /**
     * Follows the same object-result pattern as insertComponent, using a navigable document holder
     * wrapped in the return-value Any.
     */
    public CATIANavigableDocumentORB getNavigableDocument(  ) {
        org.omg.CORBA.Request request = this._request( "getNavigableDocument" );
        org.omg.CORBA.Any returnVal = request.return_value();
        CATIANavigableDocumentORBHolder _out = new CATIANavigableDocumentORBHolder();
        returnVal.insert_Streamable( _out );
        request.invoke();
        return _out.value;
    }

    /**
     * The methods from here on use the same wire format as their copies in _CATIAProductORBStub
     * and _CATIASelectionORBStub. A change to any request layout has to stay in step with the
     * remote operation in all three.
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
     * The parent reference lands in part1.value through the wrapped holder.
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
     * Has the same shape as getFullName: a tk_string out slot is copied into part1.value after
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
     * Sends part1 as a string in argument and returns the int result.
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
     * part1 goes out as a string in argument before the out slot that wraps part2, matching the
     * remote argument order. The reference arrives in part2.value.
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
     * part1 is sent as a string. The reference the remote side supplies lands in part2.value
     * through the wrapped holder, and the int result is returned unchanged.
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
     * Lists the repository IDs this proxy answers to, most specific first, with the document
     * interface at position 0. The ORB's type checks and narrowing compare against this list.
     */
    public static final String _interfaces[] = {
        "IDL:CATIAProductDocumentORB:1.0"
        ,"IDL:CATIADocumentORB:1.0"
        ,"IDL:CATIABaseORB:1.0"
        ,"IDL:CATBaseDispatchORB:1.0"
        ,"IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Returns the shared static array itself rather than a copy, so writing into it would change
     * the IDs seen by every instance.
     */
    public String[] _ids(  ) {
        return _interfaces;
    }

    /**
     * Returns null, and every call in this class goes through a remote request.
     */
    public java.lang.Object _deref() {
        return null;
    }

}// _CATIAProductDocumentORBStub
