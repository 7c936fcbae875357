/*
 * Marshals the lurl type, an alias of the octet sequence, so its bytes are read and written
 * exactly as OctetSequenceHelper does. The typecode keeps the lurl name and id while pointing at
 * the octet sequence typecode.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// IDL type : lurl (typedef sequence<octet> lurl), the bytes of a URL
//

public class lurlHelper
{
    // internal variable
    private static TypeCode _type = null;

    // IDL type: an alias of the unbounded sequence of octet
    public static TypeCode type()
    {
        // The alias typecode is created on the first call and cached in _type. Later calls return
        // the same object.
        if (_type == null)
            _type = ORB.init().create_alias_tc(id(), "lurl", OctetSequenceHelper.type());
        return _type;
    }

    // repository id
    public static String id()
    {
        return "IDL:lurl:1.0";
    }

    // On the wire a lurl is exactly an octet sequence: length, then the bytes.
    public static byte[] read(InputStream istream)
    {
        return OctetSequenceHelper.read(istream);
    }

    public static void write(OutputStream ostream, byte[] val)
    {
        // write delegates to the same helper as read, so a value written here reads back
        // unchanged.
        OctetSequenceHelper.write(ostream, val);
    }
}
