/*
 * Holds one SpecEditor reference in a mutable field, so a CORBA out or inout parameter can carry
 * it back to the caller. _read, _write and _type all delegate to SpecEditorHelper, so marshalling
 * uses the helper's narrowing and TypeCode.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SpecEditorHolder implements Streamable {
    /**
     * Public and unchecked; it may be null, and _write hands null straight to the helper.
     */
    public SpecEditor value;

    public SpecEditorHolder () {
    }

    public SpecEditorHolder (SpecEditor initialValue) {
        value = initialValue;
    }

    public void _read (InputStream i) {
        value = SpecEditorHelper.read(i);
    }

    public void _write (OutputStream o) {
        SpecEditorHelper.write(o,value);
    }
    public TypeCode _type () {
        return SpecEditorHelper.type();
    }
}
