package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class CharHolderHolder implements org.omg.CORBA.portable.Streamable {

/** CharHolder held by a CharHolderHolder */
    public org.omg.CORBA.CharHolder value;


/**
 * Constructs a CharHolderHolder with a new CharHolder as its value.
**/
    public CharHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.CharHolder();
    }


/**
 * Constructs a CharHolderHolder with the specified CharHolder as its value.
**/
    public CharHolderHolder(org.omg.CORBA.CharHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Narrow IDL char; wide characters go through WcharHolderHolder instead.
        value.value = input.read_char();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_char(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Must stay tk_char to match read_char and write_char; tk_wchar would misdescribe the
        // data.
        return o.get_primitive_tc(TCKind.tk_char);
    }

}
