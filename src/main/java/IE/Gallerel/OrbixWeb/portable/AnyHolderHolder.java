package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Holder class for a holder of Any.
 * Marshals (writes) the Any held in an AnyHolder to a stream,
 * and unmarshals (reads) an Any from a stream into an AnyHolder.
*/

public final class AnyHolderHolder implements org.omg.CORBA.portable.Streamable {

/** AnyHolder held by an AnyHolderHolder */
    public AnyHolder value;


/**
 * Constructs an AnyHolderHolder with an empty AnyHolder as its value.
**/
    public AnyHolderHolder() {
        // Gives _read a target at once; without it, value.value would throw NullPointerException.
        value = new AnyHolder();
    }


/**
 * Constructs an AnyHolderHolder with the specified AnyHolder as its value.
**/
    public AnyHolderHolder(AnyHolder initial) {
        // A null argument leaves value null, and _read and _write then throw NullPointerException.
        value = initial;
    }


/**
 * Unmarshals (reads) an Any from the specified stream and
 * assigns it to <code>value.value</code>.
 * @param input the stream from which the Any is to be read
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Fills the held AnyHolder in place, so any other code sharing that AnyHolder sees the new
        // Any.
        value.value = input.read_any();
    }


/**
 * Marshals (writes) the Any in <code>value</code> to the specified stream.
 * @param output the stream into which the Any is to be written
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        // Writes the inner Any. The AnyHolder wrapper itself adds nothing to the stream.
        output.write_any(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of the Any held by <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        // The singleton ORB is used only to look up the primitive TypeCode.
        ORB o = ORB.init();
        // Reports tk_any. The extra holder level does not appear in the IDL type.
        return o.get_primitive_tc(TCKind.tk_any);
    }

}
