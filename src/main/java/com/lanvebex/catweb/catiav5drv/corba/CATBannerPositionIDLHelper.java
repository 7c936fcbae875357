/*
 * Converts CATBannerPositionIDL to and from a CORBA long on the wire and to and from Any values.
 * read maps the long through from_int, so an unknown code comes back as IT_ENUM_MAX instead of
 * failing. write sends value() unchanged.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATBannerPositionIDLHelper {

   /**
    * Enum type code cached by the first call to type().
    */
   private static TypeCode _type = null;

   public static void insert(Any a, CATBannerPositionIDL that) {
    CATBannerPositionIDLHolder extra = new CATBannerPositionIDLHolder(that);
    a.insert_Streamable(extra);

    }

   public static CATBannerPositionIDL extract(Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return CATBannerPositionIDLHelper.read(a.create_input_stream());

    }

   public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Names must stay in the order of the int codes, because a CORBA enum type code numbers its
      // members by position.
      String members[] = {
        "CATPRINT_NONE_IDL",
        "CATPRINT_TOP_IDL",
        "CATPRINT_BOTTOM_IDL",
        "CATPRINT_LEFT_IDL",
        "CATPRINT_RIGHT_IDL"
        };
      _type = ORB.init().create_enum_tc(id(), "CATBannerPositionIDL", members);
      }
    return _type;
    }

   public static org.omg.CORBA.ORB _orb() {
    return ORB.init();
    }

   public static String id() {
    return "IDL:CATBannerPositionIDL:1.0";
    }

   public static CATBannerPositionIDL read(InputStream _in) {
    return CATBannerPositionIDL.from_int(_in.read_long());
    }

  public static void write(OutputStream _out, CATBannerPositionIDL _s) {
    // Writing IT_ENUM_MAX sends Integer.MAX_VALUE.
    _out.write_long(_s.value());
    }

}
