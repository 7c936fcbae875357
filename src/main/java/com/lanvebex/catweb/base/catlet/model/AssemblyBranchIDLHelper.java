/*
 * Converts AssemblyBranchIDL values to and from CORBA streams and Any containers, and describes
 * them with a struct TypeCode. The TypeCode's seven members follow the same order that read() and
 * write() use: dbname, depth, path, coid, compid, caenv, catab. The path member is handed to
 * BranchIDLHelper, which hands each element on to LinkedPartIDLHelper. coid and compid travel as
 * fixed 8-octet arrays with no length prefix, so both sides depend on that size. The TypeCode is
 * built lazily once and then cached in a static field.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper class for : AssemblyBranchIDL
 */
public class AssemblyBranchIDLHelper
{
    /**
     * Cached struct TypeCode; it stays null until the first call to type() fills it.
     */
    private static TypeCode _type;

    public static void insert(Any a, AssemblyBranchIDL that)
    {
        // The Any keeps the holder as a Streamable, and the holder's _write and _type route back
        // to this helper.
        a.insert_Streamable(new AssemblyBranchIDLHolder(that));
    }

    public static AssemblyBranchIDL extract(Any a)
    {
        // The Any's TypeCode is compared with this struct's before any decoding, so an Any holding
        // another type raises BAD_TYPECODE instead of producing a misread value.
        if( !a.type().equal(type()) )
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.") ;
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on first use. The member order must match read() and write(), because the stream
        // carries no field names.
        if (_type == null) {
            StructMember[] _members = new StructMember[7];

            _members[0] = new StructMember("dbname",
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                    ), null);

            _members[1] = new StructMember("depth",
                    ORB.init().get_primitive_tc(
                        TCKind.tk_short
                    ), null);

            // path reuses BranchIDLHelper's sequence TypeCode, so building this struct type also
            // builds that one.
            _members[2] = new StructMember("path", BranchIDLHelper.type(), null);

            // Fixed 8-element octet arrays, matching the 8-byte buffers that read() allocates for
            // coid and compid.
            _members[3] = new StructMember("coid", _orb().create_array_tc(8,
                                                                          ORB.init().get_primitive_tc(
                                                                             TCKind.tk_octet
                                                                          )
                               ), null);

            _members[4] = new StructMember("compid", _orb().create_array_tc(8,
                                                                            ORB.init().get_primitive_tc(
                                                                               TCKind.tk_octet
                                                                            )
                               ), null);

            _members[5] = new StructMember("caenv",
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                    ), null);

            _members[6] = new StructMember("catab",
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                    ), null);

            // The repository id from id() names the struct TypeCode.
            _type = ORB.init().create_struct_tc(id(), "AssemblyBranchIDL", _members);
        }

        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:AssemblyBranchIDL:1.0";
    }

    public static AssemblyBranchIDL read(InputStream istream)
    {
        // Fields are read in exactly the order write() emits them; a mismatch in either method
        // shifts every later value.
        AssemblyBranchIDL new_one = new AssemblyBranchIDL();
        new_one.dbname      = istream.read_string();

        new_one.depth       = istream.read_short();

        new_one.path        = BranchIDLHelper.read(istream);

        // No length precedes the octets: exactly 8 are read for coid and then 8 for compid, 16
        // octets together.
        new_one.coid = new byte[8];
        istream.read_octet_array( new_one.coid, 0, new_one.coid.length );

        new_one.compid = new byte[8];
        istream.read_octet_array( new_one.compid, 0, new_one.compid.length );

        new_one.caenv       = istream.read_string();

        new_one.catab       = istream.read_string();

        return new_one;
    }

    public static void write(OutputStream ostream, AssemblyBranchIDL value)
    {
        // Each write mirrors a read in read(); path's element count is written by
        // BranchIDLHelper.write.
        ostream.write_string(value.dbname);
        ostream.write_short(value.depth);
        BranchIDLHelper.write(ostream, value.path);
        // A missing array, or one of any length other than 8, is refused, since read() always
        // expects 8 octets.
        if( value.coid == null || value.coid.length != 8 )
            throw new MARSHAL("Sequence/Array bounds error" );
        ostream.write_octet_array(value.coid, 0, value.coid.length );

        if( value.compid == null || value.compid.length != 8 )
            throw new MARSHAL("Sequence/Array bounds error" );
        ostream.write_octet_array(value.compid, 0, value.compid.length );

        ostream.write_string(value.caenv);
        ostream.write_string(value.catab);
    }
}// class AssemblyBranchIDLHelper
