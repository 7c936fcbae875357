/*
 * Marshals Scene2DFormat as a CORBA enum whose wire form is its ordinal written as a long. type()
 * builds and caches an enum TypeCode listing compressed2D and cgm. insert and extract move values
 * in and out of an Any through Scene2DFormatHolder and read.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Scene2DFormatHelper {
   private static TypeCode _type;

   public static void insert(Any any, Scene2DFormat that) {
      any.insert_Streamable(new Scene2DFormatHolder(that));
   }

   public static Scene2DFormat extract(Any any) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if(_type == null) {
         java.lang.String[] _members;
         _members = new java.lang.String[2];
         // Member order must match the ordinals in Scene2DFormat, since the value written is the
         // index into this list.
         _members[0] = "compressed2D";
         _members[1] = "cgm";
         _type = ORB.init().create_enum_tc(Scene2DFormatHelper.id(), "Scene2DFormat", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:Scene2DFormat:1.0";
   }

   public static Scene2DFormat read(InputStream _is) {
      // An incoming 1 yields cgm, and any value other than 0 or 1 yields IT_ENUM_MAX.
      return Scene2DFormat.from_int(_is.read_long());
   }

   public static void write(OutputStream _os, Scene2DFormat _val) {
      _os.write_long(_val.value());
   }
}
