/*
 * Treats one operand as an NlsString on the wire. read, write and type all forward to
 * NlsStringHelper. insert wraps the value in an NlsStringHolder. Because type() returns the
 * NlsString typecode unchanged, an Any holding an operand carries that typecode and not one built
 * from id().
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.NlsStringHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TYP_OperandHelper
{

    private static TypeCode _type;

    public static void insert(Any any, NlsString value)
    {
        any.insert_Streamable(new NlsStringHolder(value));
    }

    public static NlsString extract(Any any)
    {
        // Succeeds only when the Any holds exactly the NlsString typecode.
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
            // TYP_ListOfOperandHelper builds its sequence typecode from this value.
            _type = NlsStringHelper.type();
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:TYP_Operand:1.0";
    }

    public static NlsString read(InputStream _is)
    {
        return NlsStringHelper.read(_is);
    }

    public static void write(OutputStream _os, NlsString _theType)
    {
        NlsStringHelper.write(_os, _theType);
    }
}
