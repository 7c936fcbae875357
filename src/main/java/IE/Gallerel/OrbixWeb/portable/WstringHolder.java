package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class WstringHolder implements org.omg.CORBA.portable.Streamable {

/** The string referenced by a WstringHolder */
    public String value;


/**
 * Constructs a WstringHolder with a null string as its value.
**/
    public WstringHolder() {
    }


/**
 * Constructs a WstringHolder with the specified argument as its value.
**/
    public WstringHolder(String initial) {
        // The string is stored by reference; Java String serves for both narrow and wide IDL
        // strings.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // The wide-string encoding is what sets this class apart from StringHolder.
        value = input.read_wstring();
    }


/**
 * Writes <code>value</code> to the specified output stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_wstring(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // tk_wstring must match the read_wstring and write_wstring calls.
        return o.get_primitive_tc(TCKind.tk_wstring);
    }

}
