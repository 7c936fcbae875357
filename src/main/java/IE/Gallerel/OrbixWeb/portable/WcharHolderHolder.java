package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class WcharHolderHolder implements org.omg.CORBA.portable.Streamable {

/** CharHolder held by a WcharHolderHolder */
    public org.omg.CORBA.CharHolder value;


/**
 * Constructs a WcharHolderHolder with a new CharHolder as its value.
**/
    public WcharHolderHolder() {
        // A CharHolder is reused for wide characters, since Java char holds either kind.
        value = new org.omg.CORBA.CharHolder();
    }


/**
 * Constructs a WcharHolderHolder with the specified CharHolder as its value.
**/
    public WcharHolderHolder(org.omg.CORBA.CharHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Wide-char encoding, unlike CharHolderHolder, even though the holder type is the same.
        value.value = input.read_wchar();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_wchar(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // tk_wchar must match the read_wchar and write_wchar calls.
        return o.get_primitive_tc(TCKind.tk_wchar);
    }

}
