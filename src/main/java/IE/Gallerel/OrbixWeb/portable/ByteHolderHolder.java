package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class ByteHolderHolder implements org.omg.CORBA.portable.Streamable {

/** ByteHolder held by a ByteHolderHolder */
    public org.omg.CORBA.ByteHolder value;


/**
 * Constructs an ByteHolderHolder with a new ByteHolder as its value.
**/
    public ByteHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.ByteHolder();
    }


/**
 * Constructs an ByteHolderHolder with the specified ByteHolder as its value.
**/
    public ByteHolderHolder(org.omg.CORBA.ByteHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Java byte maps to IDL octet, so values are read as raw 8 bits with no sign handling on
        // the wire.
        value.value = input.read_octet();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_octet(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Octet, not char, to match the read_octet and write_octet calls.
        return o.get_primitive_tc(TCKind.tk_octet);
    }

}
