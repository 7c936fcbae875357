package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class IntHolderHolder implements org.omg.CORBA.portable.Streamable {

/** IntHolder held by an IntHolderHolder */
    public org.omg.CORBA.IntHolder value;


/**
 * Constructs an IntHolderHolder with a new IntHolder as its value.
**/
    public IntHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.IntHolder();
    }


/**
 * Constructs an IntHolderHolder with the specified IntHolder as its value.
**/
    public IntHolderHolder(org.omg.CORBA.IntHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Java int is 32 bits, which matches IDL long, so read_long and not read_longlong is used.
        value.value = input.read_long();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_long(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // tk_long because IDL long is the 32-bit type.
        return o.get_primitive_tc(TCKind.tk_long);
    }

}
