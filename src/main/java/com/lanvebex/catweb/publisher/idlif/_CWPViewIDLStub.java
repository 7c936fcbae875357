/*
 * Client-side proxy for the CWPViewIDL remote interface. Each method builds a dynamic request
 * named after the operation and registers any user exception the operation may raise. It then adds
 * the in arguments and sets the type of the return value before calling invoke, and reads the
 * result afterwards. A user exception comes back inside an UnknownUserException and is unwrapped
 * into the declared Java exception, while any other user exception becomes org.omg.CORBA.UNKNOWN.
 * The _ids and _deref methods at the end give the ORB the repository id and report that no local
 * object exists.
 */
package com.lanvebex.catweb.publisher.idlif;

/**
 * Client stub for CWPViewIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CWPViewIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CWPViewIDL {

    public byte[] UrlWhere() {
        org.omg.CORBA.Request _request = _request("UrlWhere");
        // The holder decodes the octet sequence of the reply itself. insert_Streamable gives the
        // return Any the holder's type and ties it to the holder, so after invoke _result.value
        // holds the bytes. This operation registers no user exception, so nothing is checked after
        // invoke.
        OctetSequenceHolder _result = new OctetSequenceHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public String[] GetAllTags() throws FailInGetAllTag {
        org.omg.CORBA.Request _request = _request("GetAllTags");
        // The typecode must be registered before invoke so the ORB can recognise the user
        // exception in the reply and wrap it in an UnknownUserException rather than fail to decode
        // it.
        _request.exceptions().add(FailInGetAllTagHelper.type());
        StringSequenceHolder _result = new StringSequenceHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // The request never throws the user exception itself, so its environment has to be read.
        // The wrapped Any is compared by typecode with the declared exception, and only a match is
        // extracted and thrown as FailInGetAllTag.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInGetAllTagHelper.type()))
                throw FailInGetAllTagHelper.extract(_except);
            // A user exception this operation does not declare has no Java type to map to here, so
            // its text is carried in a system exception.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public String GetTagValue(String tag) throws FailInGetTagValue {
        org.omg.CORBA.Request _request = _request("GetTagValue");
        _request.exceptions().add(FailInGetTagValueHelper.type());
        _request.add_in_arg().insert_string(tag);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any must be typed before invoke so the string in the reply can be decoded
        // into it, and extract_string afterwards reads that value.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInGetTagValueHelper.type()))
                throw FailInGetTagValueHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_string();
    }

    public boolean SetTagValue(String tag, com.lanvebex.catweb.base.util.NlsString value) throws FailInSetTagValue {
        org.omg.CORBA.Request _request = _request("SetTagValue");
        _request.exceptions().add(FailInSetTagValueHelper.type());
        // Arguments are positional on the wire, so the tag must be added before the value, in the
        // order of the IDL signature.
        _request.add_in_arg().insert_string(tag);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), value);
        org.omg.CORBA.Any _result = _request.return_value();
        // A tk_boolean return maps to a Java boolean and is read with extract_boolean after
        // invoke.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInSetTagValueHelper.type()))
                throw FailInSetTagValueHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_boolean();
    }

    public void SetAdditionalTags(CATHashElement[] tags) throws FailInSetTagValue {
        org.omg.CORBA.Request _request = _request("SetAdditionalTags");
        _request.exceptions().add(FailInSetTagValueHelper.type());
        // The whole array is sent as one CATHashtable argument. CATHashtableHelper.insert puts its
        // typecode and content into the new in Any.
        CATHashtableHelper.insert(_request.add_in_arg(), tags);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInSetTagValueHelper.type()))
                throw FailInSetTagValueHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void updateIndex(String name, short code1, short code2, String text) throws FailInSetTagValue {
        org.omg.CORBA.Request _request = _request("updateIndex");
        _request.exceptions().add(FailInSetTagValueHelper.type());
        _request.add_in_arg().insert_string(name);
        // Each tk_short maps to a Java short. The four arguments go in their declared order: name,
        // code1, code2, text.
        _request.add_in_arg().insert_short(code1);
        _request.add_in_arg().insert_short(code2);
        _request.add_in_arg().insert_string(text);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInSetTagValueHelper.type()))
                throw FailInSetTagValueHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public String dumpCWA(byte[] data) {
        org.omg.CORBA.Request _request = _request("dumpCWA");
        // The byte array travels as one octet sequence, its length followed by the bytes.
        OctetSequenceHelper.insert(_request.add_in_arg(), data);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public short getImageWidth() {
        org.omg.CORBA.Request _request = _request("getImageWidth");
        org.omg.CORBA.Any _result = _request.return_value();
        // The width comes back as an IDL short (Java short), so the return Any is typed tk_short
        // before invoke.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short getImageHeight() {
        org.omg.CORBA.Request _request = _request("getImageHeight");
        org.omg.CORBA.Any _result = _request.return_value();
        // This is the same call shape as getImageWidth, only under the operation name
        // getImageHeight.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CWPViewIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The array holds a single id, because this interface lists no base interface here.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
