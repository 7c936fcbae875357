/*
 * Marshals SpecExpression as a struct of a plain CORBA string, a short and another string. It
 * follows NlsSpecExpressionHelper's layout but uses read_string and write_string instead of
 * NlsStringHelper. type() caches the struct TypeCode on first use. insert goes through
 * SpecExpressionHolder, and extract checks the TypeCode before reading.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class SpecExpressionHelper {
    private static TypeCode _type;

    public SpecExpressionHelper(){
    }

    public static void insert(Any a, SpecExpression that) {
        a.insert_Streamable(new SpecExpressionHolder(that));
    }

    public static SpecExpression extract(Any a) {
        // Comparing with type() first means an Any holding an NlsSpecExpression is rejected here,
        // because its repository id differs.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Members are listed in wire order; read and write must use the same order to match
            // this TypeCode.
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember("sharedDomain",
                          org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string),
                          null);
            members[1] = new StructMember("sharedPosition",
                          org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short),
                          null);
            members[2] = new StructMember("expression",
                          org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string),
                          null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),
                                                              "SpecExpression",
                                                              members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:SpecExpression:1.0";
    }

    public static SpecExpression read(org.omg.CORBA.portable.InputStream istream){
        // Reads sharedDomain, sharedPosition and expression in that order, exactly matching write.
        SpecExpression theSpecExpression = new SpecExpression();
        theSpecExpression.sharedDomain = istream.read_string();
        theSpecExpression.sharedPosition = istream.read_short();
        theSpecExpression.expression = istream.read_string();
        return theSpecExpression;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, SpecExpression theSpecExpression){
        // The field order must match read and the StructMember order in type().
        ostream.write_string(theSpecExpression.sharedDomain);
        ostream.write_short(theSpecExpression.sharedPosition);
        ostream.write_string(theSpecExpression.expression);
    }
}
