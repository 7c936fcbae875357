package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class BooleanHolderHolder implements org.omg.CORBA.portable.Streamable {

/** BooleanHolder held by a BooleanHolderHolder */
    public org.omg.CORBA.BooleanHolder value;


/**
 * Constructs a BooleanHolderHolder with a new BooleanHolder as its value.
**/
    public BooleanHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.BooleanHolder();
    }


/**
 * Constructs a BooleanHolderHolder with the specified BooleanHolder as its value.
**/
    public BooleanHolderHolder(org.omg.CORBA.BooleanHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Updates the shared BooleanHolder in place rather than replacing it.
        value.value = input.read_boolean();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_boolean(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Reports the primitive boolean kind; the nesting is not reflected.
        return o.get_primitive_tc(TCKind.tk_boolean);
    }

}
