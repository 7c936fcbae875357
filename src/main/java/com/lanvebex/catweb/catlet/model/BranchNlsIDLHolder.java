package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * The special holder class for a sequence. This is used for 
 * out and inout arguments, since the params are passed "by value."
 */

public final class BranchNlsIDLHolder implements Streamable {

    /**
     * Public, so callers of an out or inout parameter read the result from here.
     */
    public com.lanvebex.catweb.catlet.model.LinkedPartNlsIDL[] value;

    /**
     * value stays null until it is assigned or _read is called.
     */
    public BranchNlsIDLHolder() {}

    /**
     * Build a new holder
     */
    public BranchNlsIDLHolder(LinkedPartNlsIDL[] initial_value) {
        // Keeps the caller's array, not a copy.
        value = initial_value;
    }
    /**
     * Read the initial value of this holder from a stream.
     */
    public void _read(InputStream i) {
        // Replaces value with a new array read from the stream.
        value = BranchNlsIDLHelper.read(i);
    }
    /**
     * Write the current value of this holder to a stream.
     */
    public void _write(OutputStream o) {
        BranchNlsIDLHelper.write(o, value);
    }
    /**
     * Read the TypeCode representing the holders type.
     * 
     * @return The TypeCode for this type of holder.
     */
    public TypeCode _type() {
        return BranchNlsIDLHelper.type();
    }
}  // Fin de la classe BranchNlsIDLHolder
