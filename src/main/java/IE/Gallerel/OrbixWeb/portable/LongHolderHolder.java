package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class LongHolderHolder implements org.omg.CORBA.portable.Streamable {

/** LongHolder held by a LongHolderHolder */
    public org.omg.CORBA.LongHolder value;


/**
 * Constructs a LongHolderHolder with a new LongHolder as its value.
**/
    public LongHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.LongHolder();
    }


/**
 * Constructs a LongHolderHolder with the specified LongHolder as its value.
**/
    public LongHolderHolder(org.omg.CORBA.LongHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Java long is 64 bits, which matches IDL long long, hence read_longlong.
        value.value = input.read_longlong();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_longlong(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // tk_longlong because Java long corresponds to IDL long long.
        return o.get_primitive_tc(TCKind.tk_longlong);
    }

}
