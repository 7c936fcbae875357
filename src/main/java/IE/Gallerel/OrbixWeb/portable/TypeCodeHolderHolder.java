package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class TypeCodeHolderHolder implements org.omg.CORBA.portable.Streamable {

/** TypeCodeHolder held by a TypeCodeHolderHolder */
    public org.omg.CORBA.TypeCodeHolder value;


/**
 * Constructs a TypeCodeHolderHolder with a new TypeCodeHolder as its value.
**/
    public TypeCodeHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.TypeCodeHolder();
    }


/**
 * Constructs a TypeCodeHolderHolder with the specified TypeCodeHolder as its value.
**/
    public TypeCodeHolderHolder(org.omg.CORBA.TypeCodeHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Updates the shared TypeCodeHolder in place rather than replacing it.
        value.value = input.read_TypeCode();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_TypeCode(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Reports tk_TypeCode; the holder nesting is not part of the type.
        return o.get_primitive_tc(TCKind.tk_TypeCode);
    }

}
