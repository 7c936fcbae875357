/*
 * Converts the optional-effectivity union between Java objects, CORBA Any values and marshal
 * streams. type() builds the union TypeCode once and caches it in _type, and extract() compares
 * against it before decoding. insert() wraps the value in its holder, so the Any marshals it
 * through write(). read() and write() share one layout: a discriminator, then the member it
 * selects, with data for 0 and nothing for 1.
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

public class OptionalValidatedEffectivityHelper
{
    private static TypeCode _type;

    public static void insert(Any any, OptionalValidatedEffectivity value)
    {
        any.insert_Streamable(new OptionalValidatedEffectivityHolder(value));
    }

    public static OptionalValidatedEffectivity extract(Any any)
    {
        // A mismatched TypeCode raises BAD_TYPECODE instead of decoding bytes laid out for another
        // type.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built lazily on first use; later calls return the cached code.
        if(_type == null) {
            UnionMember _members[] = new UnionMember[2];
            Any a;
            a = _orb().create_any();
            OptionHelper.insert(a, Option.SET);
            // The SET label carries the ValidatedEffectivity member, so this TypeCode nests
            // ValidatedEffectivityHelper's.
            _members[0] = new UnionMember( "data", a, ValidatedEffectivityHelper.type(), null);
            a = _orb().create_any();
            OptionHelper.insert(a, Option.UNSET);
            // The UNSET label also carries a member, a boolean placeholder, so both labels have a
            // member.
            _members[1] = new UnionMember( "nothing", a, ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
            _type = ORB.init().create_union_tc(id(), "OptionalValidatedEffectivity", OptionHelper.type(), _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConfigTypes/OptionalValidatedEffectivity:1.0";
    }

    public static OptionalValidatedEffectivity read(InputStream _is)
    {
        org.omg.CORBA.portable.InputStream $is = _is;
        OptionalValidatedEffectivity result = new OptionalValidatedEffectivity();
        // The discriminator is read as a long; any value other than 0 or 1 puts the union in its
        // default branch and reads no member.
        switch($is.read_long()) {
        case 0:
            result.data(ValidatedEffectivityHelper.read($is));
        break;

        case 1:
            result.nothing($is.read_boolean());
        break;

        default:
            result.__default();
        break;
        }
        return result;
    }

    public static void write(OutputStream _os, OptionalValidatedEffectivity _u)
    {
        // The discriminator goes first so the reader knows which member follows; any other label
        // writes nothing after it.
        OptionHelper.write(_os, _u.discriminator());
        switch(_u.discriminator().value()) {
        case 0:
            ValidatedEffectivityHelper.write(_os, _u.data());
        break;

        case 1:
            _os.write_boolean(_u.nothing());
        break;

        default:
        break;
        }
    }

}
