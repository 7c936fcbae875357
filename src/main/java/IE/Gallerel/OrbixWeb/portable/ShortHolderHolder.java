package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class ShortHolderHolder implements org.omg.CORBA.portable.Streamable {

/** ShortHolder held by a ShortHolderHolder */
    public org.omg.CORBA.ShortHolder value;


/**
 * Constructs a ShortHolderHolder with a new ShortHolder as its value.
**/
    public ShortHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.ShortHolder();
    }


/**
 * Constructs a ShortHolderHolder with the specified ShortHolder as its value.
**/
    public ShortHolderHolder(org.omg.CORBA.ShortHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Java short and IDL short are both 16 bits, so no conversion is needed.
        value.value = input.read_short();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_short(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Reports the primitive short kind; the holder nesting is not part of the type.
        return o.get_primitive_tc(TCKind.tk_short);
    }

}
