package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class StringHolder implements org.omg.CORBA.portable.Streamable {

/** The string referenced by a StringHolder */
    public String value;


/**
 * Constructs a StringHolder with a null string as its value.
**/
    public StringHolder() {
    }


/**
 * Constructs a StringHolder with the specified argument as its value.
**/
    public StringHolder(String initial) {
        // The string is stored by reference; a null here is passed as-is to write_string.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Narrow, unbounded string. Wide strings use WstringHolder instead.
        value = input.read_string();
    }


/**
 * Writes <code>value</code> to the specified output stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_string(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Must stay tk_string to match read_string and write_string.
        return o.get_primitive_tc(TCKind.tk_string);
    }

}
