/*
 * Marshals NlsSpecExpression as a three-field CORBA struct: sharedDomain and expression go through
 * NlsStringHelper, and sharedPosition is a short. read and write handle the fields in the same
 * order as the StructMember list built in type(), which caches the struct TypeCode on first use.
 * insert wraps the value in NlsSpecExpressionHolder, and extract checks the TypeCode before
 * reading from the Any's input stream.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class NlsSpecExpressionHelper {
    private static TypeCode _type;

    public NlsSpecExpressionHelper(){
    }

    public static void insert(Any a, NlsSpecExpression that) {
        a.insert_Streamable(new NlsSpecExpressionHolder(that));
    }

    public static NlsSpecExpression extract(Any a) {
        // A mismatched TypeCode throws BAD_TYPECODE before anything is read from the Any.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Member order here must match the field order used in read and write; a mismatch
            // would describe the wire data wrongly.
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember("sharedDomain",
                          com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                          null);
            members[1] = new StructMember("sharedPosition",
                          org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short),
                          null);
            members[2] = new StructMember("expression",
                          com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                          null);
            // The struct is tagged with id(), so the repository id in the TypeCode always matches
            // the one id() reports.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),
                                                              "NlsSpecExpression",
                                                              members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:NlsSpecExpression:1.0";
    }

    public static NlsSpecExpression read(org.omg.CORBA.portable.InputStream istream){
        // Fields are filled in wire order (NlsString, short, NlsString). Reordering them would
        // break agreement with write and with the TypeCode.
        NlsSpecExpression theNlsSpecExpression = new NlsSpecExpression();
        theNlsSpecExpression.sharedDomain = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        theNlsSpecExpression.sharedPosition = istream.read_short();
        theNlsSpecExpression.expression = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
        return theNlsSpecExpression;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, NlsSpecExpression theNlsSpecExpression){
        // Reads the fields of the argument directly, so a null struct fails on this first access.
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,theNlsSpecExpression.sharedDomain);
        ostream.write_short(theNlsSpecExpression.sharedPosition);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream,theNlsSpecExpression.expression);
    }
}
