/*
 * Marshals RasterInfo as a five-member CORBA struct: the format as an enum through
 * RasterFormatHelper, then width and height as longs, then pixelWidth and pixelHeight as floats.
 * read, write and the TypeCode from type() all follow this order, and the TypeCode is built once
 * and cached in _type. insert and extract connect RasterInfo to an Any through RasterInfoHolder.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RasterInfoHelper {
   private static TypeCode _type;

   public static void insert(Any any, RasterInfo that) {
      any.insert_Streamable(new RasterInfoHolder(that));
   }

   public static RasterInfo extract(Any any) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if(_type == null) {
         StructMember[] _members;
         _members = new StructMember[5];
         // Nesting RasterFormatHelper.type() here builds that enum TypeCode on first use if it
         // does not exist yet.
         _members[0] = new StructMember("format", RasterFormatHelper.type(), null);
         // A CORBA long is 32 bits, which matches the Java int fields.
         _members[1] = new StructMember("width", ORB.init().get_primitive_tc(TCKind.tk_long), null);
         _members[2] = new StructMember("height", ORB.init().get_primitive_tc(TCKind.tk_long), null);
         _members[3] = new StructMember("pixelWidth", ORB.init().get_primitive_tc(TCKind.tk_float), null);
         _members[4] = new StructMember("pixelHeight", ORB.init().get_primitive_tc(TCKind.tk_float), null);
         _type = ORB.init().create_struct_tc(RasterInfoHelper.id(), "RasterInfo", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:RasterInfo:1.0";
   }

   public static RasterInfo read(InputStream _is) {
      RasterInfo _res = new RasterInfo();
      // The format comes first as a long ordinal, so a stream of 0, 640, 480, 0.5f, 0.5f reads as
      // BILEVELORB, width 640, height 480 and pixel sizes of 0.5f.
      _res.format = RasterFormatHelper.read(_is);
      _res.width = _is.read_long();
      _res.height = _is.read_long();
      _res.pixelWidth = _is.read_float();
      _res.pixelHeight = _is.read_float();
      return _res;
   }

   public static void write(OutputStream _os, RasterInfo _val) {
      RasterFormatHelper.write(_os, _val.format);
      _os.write_long(_val.width);
      _os.write_long(_val.height);
      _os.write_float(_val.pixelWidth);
      _os.write_float(_val.pixelHeight);
   }
}
