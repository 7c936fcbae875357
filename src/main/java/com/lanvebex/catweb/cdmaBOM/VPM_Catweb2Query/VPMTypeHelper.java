/*
 * Marshals VPMType as a CORBA long holding the ordinal, and builds the enum type code from the
 * member names. read turns the long back into a constant via VPMType.from_int, and write sends
 * value(). insert and extract go through VPMTypeHolder and a type-code check.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VPMTypeHelper
{
    public VPMTypeHelper()
    {
    }

    public static void insert(Any any, VPMType _t)
    {
        any.insert_Streamable(new VPMTypeHolder(_t));
    }

    public static VPMType extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The names must stay in ordinal order, since position i in this array is the member
            // whose value() is i.
            String enumBuf[] = {

                "CWSMALLINT", "CWINTEGER", "CWDECIMAL", "CWFLOAT", "CWDATE", "CWTIME", "CWTIMESTAMP", "CWCHAR"
            };
            _type = ORB.init().create_enum_tc(id(), "VPMType", enumBuf);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/VPMType:1.0";
    }

    public static VPMType read(InputStream istream)
    {
        // An unknown ordinal such as 9 becomes IT_ENUM_MAX instead of raising an error.
        return VPMType.from_int(istream.read_long());
    }

    public static void write(OutputStream ostream, VPMType _value)
    {
        ostream.write_long(_value.value());
    }

    private static TypeCode _type;
}
