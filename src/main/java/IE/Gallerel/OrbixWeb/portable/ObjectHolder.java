package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * This holder class is used with operations that have an inout or out argument.
**/

public final class ObjectHolder implements org.omg.CORBA.portable.Streamable {

/** The Object referenced by an ObjectHolder */
    public org.omg.CORBA.Object value;


/**
 * Constructs an ObjectHolder with a null Object as its value.
**/
    public ObjectHolder() {
    }


/**
 * Constructs an ObjectHolder with the specified argument as its value.
**/
    public ObjectHolder(org.omg.CORBA.Object initial) {
        // _tc stays null, so _type falls back to the generic objref TypeCode.
        value = initial;
    }


/**
 * Constructs a ObjectHolder with the specified argument as its value.
 * and TypeCode instance given.
**/
    public ObjectHolder(org.omg.CORBA.Object initial, TypeCode tc) {
	value = initial;
	// A specific interface TypeCode that _type reports in place of the generic one.
	_tc = tc;
    }

    /**
     * Set only by the two-argument constructor; a null tc there also gives the generic fallback.
     */
    private TypeCode _tc;

/**
 * Assigns <code>value</code> to the Object read from the specified CDR stream.
**/
    public void _read(org.omg.CORBA.portable.InputStream input) {
        // Reading does not change _tc, so the reported type stays whatever was given at
        // construction.
        value = input.read_Object();
    }


/**
 * Writes <code>value</code> to the specified CDR stream.
**/
    public void _write(org.omg.CORBA.portable.OutputStream output) {
        output.write_Object(value);
    }


/**
 * Returns the TypeCode representing the IDL type of <code>value</code>.
 * If an instance of TypeCode was passed in to the constructor, this
 * is used... otherwise a generic TypeCode is constructed from primitives.
**/
    public org.omg.CORBA.TypeCode _type() {
	// A supplied TypeCode takes priority over the generic objref kind.
	if (_tc != null)
	    return _tc;
        ORB o = ORB.init();
        // Generic object reference type, used when no specific TypeCode was given.
        return o.get_primitive_tc(TCKind.tk_objref);
    }

}
