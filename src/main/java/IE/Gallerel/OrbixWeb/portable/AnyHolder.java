package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Holder class for Any.
 * This class holds a value of IDL type Any.
 * When an operation has an inout or out argument of type Any,
 * an instance of this holder class will be used.
**/

public final class AnyHolder implements org.omg.CORBA.portable.Streamable {

/** The Any stored in this AnyHolder */
    public org.omg.CORBA.Any value;


/**
 * Constructs an AnyHolder with a null value.
**/
    public AnyHolder() {
    }


/**
 * Constructs an AnyHolder with the argument as its value.
**/
    public AnyHolder(org.omg.CORBA.Any initial) {
        // The Any is stored by reference, so later changes to it through the caller are visible
        // here.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Replaces the reference rather than filling the old Any, so an Any passed to the
        // constructor is left as it was.
        value = input.read_any();
    }


/**
 * Writes <code>value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_any(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        // ORB.init() with no arguments gives the singleton ORB, which can only build TypeCodes.
        ORB o = ORB.init();
        // Always tk_any, whatever the Any itself contains.
        return o.get_primitive_tc(TCKind.tk_any);
    }

}
