package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class PrincipalHolderHolder implements org.omg.CORBA.portable.Streamable {

/** PrincipalHolder held by a PrincipalHolderHolder */
    public org.omg.CORBA.PrincipalHolder value;


/**
 * Constructs a PrincipalHolderHolder with a new PrincipalHolder as its value.
**/
    public PrincipalHolderHolder() {
        // Gives _read an inner holder to fill, so a default-built instance never hits a null.
        value = new org.omg.CORBA.PrincipalHolder();
    }


/**
 * Constructs a PrincipalHolderHolder with the specified PrincipalHolder as its value.
**/
    public PrincipalHolderHolder(org.omg.CORBA.PrincipalHolder initial) {
        // A null argument makes _read and _write throw NullPointerException.
        value = initial;
    }


/**
 * Reads from the specified stream and assigns to <code>value.value</code>.
 * @param input the stream to read from
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Updates the shared PrincipalHolder in place rather than replacing it.
        value.value = input.read_Principal();
    }


/**
 * Writes <code>value.value</code> to the specified stream.
 * @param output the stream to write to
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_Principal(value.value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value.value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // Reports tk_Principal; the holder nesting is not part of the type.
        return o.get_primitive_tc(TCKind.tk_Principal);
    }

}
