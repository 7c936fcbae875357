package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * The special holder class for a sequence. This is used for 
 * out and inout arguments, since the params are passed "by value."
 */

public final class BranchIDLHolder implements Streamable {

    /**
     * Public, so callers of an out or inout parameter read the result from here.
     */
    public com.lanvebex.catweb.catlet.model.LinkedPartIDL[] value;

    /**
     * Leaves value null; call _read or assign value before _write.
     */
    public BranchIDLHolder() {}

    /**
     * Build a new holder
     */
    public BranchIDLHolder(LinkedPartIDL[] initial_value) {
        // Keeps the caller's array, not a copy.
        value = initial_value;
    }
    /**
     * Read the initial value of this holder from a stream.
     */
    public void _read(InputStream i) {
        // Replaces value with a new array read from the stream.
        value = BranchIDLHelper.read(i);
    }
    /**
     * Write the current value of this holder to a stream.
     */
    public void _write(OutputStream o) {
        BranchIDLHelper.write(o, value);
    }
    /**
     * Read the TypeCode representing the holders type.
     * 
     * @return The TypeCode for this type of holder.
     */
    public TypeCode _type() {
        return BranchIDLHelper.type();
    }
}  // Fin de la classe BranchIDLHolder
