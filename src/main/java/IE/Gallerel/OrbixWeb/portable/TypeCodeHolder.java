package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class TypeCodeHolder implements org.omg.CORBA.portable.Streamable {

/** The TypeCode referenced by a TypeCodeHolder */
    public org.omg.CORBA.TypeCode value;


/**
 * Constructs a TypeCodeHolder with a null TypeCode as its value.
**/
    public TypeCodeHolder() {
    }


/**
 * Constructs a TypeCodeHolder with the specified argument as its value.
**/
    public TypeCodeHolder(org.omg.CORBA.TypeCode initial) {
        // The TypeCode is stored by reference, not copied.
        value = initial;
    }


/**
 * Assigns <code>value</code> to the TypeCode read from the specified CDR stream.
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Replaces the reference, so a TypeCode passed to the constructor is left as it was.
        value = input.read_TypeCode();
    }


/**
 * Writes <code>value</code> to the specified CDR stream.
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_TypeCode(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // The TypeCode of a TypeCode value is the primitive tk_TypeCode kind.
        return o.get_primitive_tc(TCKind.tk_TypeCode);
    }

}
