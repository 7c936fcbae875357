package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class PrincipalHolder implements org.omg.CORBA.portable.Streamable {

/** The Principal referenced by a PrincipalHolder */
    public org.omg.CORBA.Principal value;


/**
 * Constructs a PrincipalHolder with a null Principal as its value.
**/
    public PrincipalHolder() {
    }


/**
 * Constructs a PrincipalHolder with the specified argument as its value.
**/
    public PrincipalHolder(org.omg.CORBA.Principal initial) {
        // The Principal is stored by reference, not copied.
        value = initial;
    }


/**
 * Assigns <code>value</code> to the Principal read from the specified CDR stream.
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Replaces the reference, so a Principal passed to the constructor is left as it was.
        value = input.read_Principal();
    }


/**
 * Writes <code>value</code> to the specified CDR stream.
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        // The value is passed straight to write_Principal; no null check is made here.
        output.write_Principal(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Reports the primitive tk_Principal kind.
        return o.get_primitive_tc(TCKind.tk_Principal);
    }

}
