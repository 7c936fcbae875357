package IE.Gallerel.OrbixWeb.portable;

import IE.Gallerel.OrbixWeb.CORBA.OutputCoder;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class FixedHolder implements org.omg.CORBA.portable.Streamable {

/** The BigDecimal referenced by a FixedHolder */
    public java.math.BigDecimal value;


/**
 * Constructs a FixedHolder with a null BigDecimal as its value.
**/
    public FixedHolder() {
    }


/**
 * Constructs a FixedHolder with the specified argument as its value.
**/
    public FixedHolder(java.math.BigDecimal x) {
        // digitsVal and scaleVal stay 0 here, and _write passes those zeros on.
        value = x;
    }


/**
 * Constructs a FixedHolder with the specified argument as its value,
 * the specified total number of digits and specified scale.
**/
    public FixedHolder(java.math.BigDecimal x, short digits, short scale) {
        // This is the only constructor that sets the digits and scale used by _write.
        value = x;
        digitsVal = digits;
        scaleVal = scale;
    }


/**
 * Reads from the specified CDR stream and assigns to <code>value</code>.
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Only the value is read. digitsVal and scaleVal keep their earlier values, so a later
        // _write uses the old digits and scale.
        value = input.read_fixed();
    }


/**
 * Writes <code>value</code> to the specified CDR stream,
 * together with the number of digits and scale of the fixed number.
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        ((OutputCoder)output).write_fixed(value,digitsVal,scaleVal);
    }

    /**
     * Total digit count passed to write_fixed; 0 unless the three-argument constructor ran.
     */
    private short digitsVal;
    /**
     * Digits after the decimal point. For example, 123.45 written as fixed(5,2) has digits 5 and
     * scale 2.
     */
    private short scaleVal;

/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
**/
    public org.omg.CORBA.TypeCode _type() {
        ORB o = ORB.init();
        // A plain tk_fixed with no digits or scale; those are carried only by the fields.
        return o.get_primitive_tc(TCKind.tk_fixed);
    }

}
