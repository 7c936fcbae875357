package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class ObjectHolderHolder implements org.omg.CORBA.portable.Streamable {

/** ObjectHolder held by an ObjectHolderHolder */
    public org.omg.CORBA.ObjectHolder value;


/**
 * Constructs an ObjectHolderHolder with a new ObjectHolder as its value.
**/
    public ObjectHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.ObjectHolder();
    }


/**
 * Constructs an ObjectHolderHolder with the specified ObjectHolder as its value.
**/
    public ObjectHolderHolder(org.omg.CORBA.ObjectHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Updates the shared ObjectHolder in place rather than replacing it.
        value.value = input.read_Object();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_Object(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Always the generic objref kind. Unlike ObjectHolder, no specific TypeCode can be given.
        return o.get_primitive_tc(TCKind.tk_objref);
    }

}
