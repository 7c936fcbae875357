/*
 * Marshals the EffValue union to and from CORBA streams and Any values. type() builds a union type
 * code with TypeVal as the discriminator type; member tag (a string) is labelled TypeVal.MODIFTAG
 * and member value is labelled TypeVal.NORMALVAL. write sends the discriminator through
 * TypeValHelper and then only the active branch. read takes the discriminator first and picks
 * which branch to read, so the two methods stay paired on the stream.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffValueHelper
{
    public EffValueHelper() {
    }

    public static void insert(Any a, EffValue val) {
        a.insert_Streamable(new EffValueHolder(val));
    }

    public static EffValue extract(Any a) {
        // A type code that is not this exact union raises BAD_TYPECODE before the stream is
        // touched.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Union type code cached after the first type() call.
     */
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            // Create union members
            UnionMember[] members;
            members = new UnionMember[2];
            // Label holding the discriminator value of a member
            Any alabel;
            // Create "any" discriminator for union member 0
            alabel = _orb().create_any();
            // Each label is an Any holding the TypeVal constant that selects the member, so the
            // type code ties MODIFTAG to the string member.
            TypeValHelper.insert(alabel, TypeVal.MODIFTAG);
            members[0] = new UnionMember("tag", alabel, ORB.init().get_primitive_tc(TCKind.tk_string), null);
            // Create "any" discriminator for union member 1
            alabel = _orb().create_any();
            TypeValHelper.insert(alabel, TypeVal.NORMALVAL);
            members[1] = new UnionMember("value", alabel, NormalValueHelper.type(), null);
            // TypeValHelper.type() is the discriminator type, so the labels inserted above must be
            // TypeVal values.
            _type = ORB.init().create_union_tc(id(),"EffValue", TypeValHelper.type(), members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/EffValue:1.0";
    }

    public static EffValue read(InputStream in) {
        EffValue _u = new EffValue();

        // Reads the enum discriminator as its integer value: 0 is followed by a string tag, 1 by a
        // NormalValue.
        switch(in.read_long()) {
        case 0:
            _u.tag(in.read_string());
            break;
        case 1:
            _u.value(NormalValueHelper.read(in));
            break;
       default:
            // An unknown discriminator reads no body and leaves the union in its default state.
            _u.__default(); 
            break;
        }
        return _u;
    }

    public static void write(OutputStream out, EffValue u) {
        TypeVal _discrim;
        // The discriminator goes on the stream first so read can decide which branch body follows.
        _discrim = u.discriminator();
        TypeValHelper.write(out, _discrim);
        switch(u.discriminator().value()) {
        case 0:
            out.write_string(u.tag());
            break;
        case 1:
            NormalValueHelper.write(out, u.value());
            break;

        default:
            break;
        }
    }
}
