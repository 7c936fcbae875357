package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class StringHolderHolder implements org.omg.CORBA.portable.Streamable {

/** StringHolder referenced by a StringHolderHolder */
    public org.omg.CORBA.StringHolder value;


/**
 * Constructs a StringHolderHolder with a new StringHolder as its value.
**/
    public StringHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.StringHolder();
    }


/**
 * Constructs a StringHolderHolder with a specified StringHolder as its value.
**/
    public StringHolderHolder(org.omg.CORBA.StringHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Updates the shared StringHolder in place rather than replacing it.
        value.value = input.read_string();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_string(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Narrow string kind, matching read_string and write_string.
        return o.get_primitive_tc(TCKind.tk_string);
    }

}
