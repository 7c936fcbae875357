/*
 * Converts ZoneFilter to and from CORBA streams and Any values. The struct typecode holds a zone
 * node followed by a long kindSelect, and read and write follow that order. insert goes through
 * ZoneFilterHolder, and extract rejects an Any whose typecode differs before reading.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ZoneFilterHelper
{

    private static TypeCode _type;

    public static void insert(Any any, ZoneFilter value)
    {
        any.insert_Streamable(new ZoneFilterHolder(value));
    }

    public static ZoneFilter extract(Any any)
    {
        if(!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        } else
        {
            return read(any.create_input_stream());
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // Two members, in wire order: zone, then kindSelect.
            org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[2];
            org.omg.CORBA.TypeCode _tmpTypeCode_1 = null;
            org.omg.CORBA.TypeCode _tmpTypeCode_2 = null;
            _tmpTypeCode_1 = NlsNodeHelper.type();
            _tmpTypeCode_2 = ORB.init().get_primitive_tc(TCKind.tk_long);
            _members[0] = new StructMember("zone", _tmpTypeCode_1, null);
            _members[1] = new StructMember("kindSelect", _tmpTypeCode_2, null);
            _type = ORB.init().create_struct_tc(id(), "ZoneFilter", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ZoneFilter:1.0";
    }

    public static ZoneFilter read(InputStream _is)
    {
        // The zone read from the stream replaces the default null, and kindSelect follows it.
        ZoneFilter _theType = new ZoneFilter();
        _theType.zone = NlsNodeHelper.read(_is);
        _theType.kindSelect = _is.read_long();
        return _theType;
    }

    public static void write(OutputStream _os, ZoneFilter _theType)
    {
        // The order must match read and type(). The zone is passed to NlsNodeHelper even when it
        // is null.
        NlsNodeHelper.write(_os, _theType.zone);
        _os.write_long(_theType.kindSelect);
    }
}
