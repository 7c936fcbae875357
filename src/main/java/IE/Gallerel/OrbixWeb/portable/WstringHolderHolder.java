package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class WstringHolderHolder implements org.omg.CORBA.portable.Streamable {

/** StringHolder held by a WstringHolderHolder */
    public org.omg.CORBA.StringHolder value;


/**
 * Constructs a WstringHolderHolder with a new StringHolder as its value.
**/
    public WstringHolderHolder() {
        // A plain StringHolder is reused; only the stream calls mark the data as wide.
        value = new org.omg.CORBA.StringHolder();
    }


/**
 * Constructs a WstringHolderHolder with the specified StringHolder as its value.
**/
    public WstringHolderHolder(org.omg.CORBA.StringHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Wide-string read into the shared StringHolder, replacing only its value.
        value.value = input.read_wstring();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_wstring(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // tk_wstring, even though the holder type is the same as for narrow strings.
        return o.get_primitive_tc(TCKind.tk_wstring);
    }

}
