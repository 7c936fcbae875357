/*
 * Marshals a PrinterIDL struct of three strings (name, description and type) to and from CORBA
 * streams and Any values. read and write handle the fields in one fixed order, which matches the
 * members of the struct TypeCode that type() builds lazily. insert wraps the value in a
 * PrinterIDLHolder, while extract checks the Any's TypeCode before reading.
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

public class PrinterIDLHelper {
   /**
    * Built on the first type() call and reused after that.
    */
   private static TypeCode _type;

   public static void insert(Any any, PrinterIDL that) {
      any.insert_Streamable(new PrinterIDLHolder(that));
   }

   public static PrinterIDL extract(Any any) {
      // An Any holding any other type throws BAD_TYPECODE here rather than being misread as three
      // strings.
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if(_type == null) {
         StructMember[] _members;
         _members = new StructMember[3];
         _members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
         _members[1] = new StructMember("description", ORB.init().get_primitive_tc(TCKind.tk_string), null);
         _members[2] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
         _type = ORB.init().create_struct_tc(PrinterIDLHelper.id(), "PrinterIDL", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:PrinterIDL:1.0";
   }

   public static PrinterIDL read(InputStream _is) {
      PrinterIDL _res = new PrinterIDL();
      // Fields come back in the order write sends them, so reordering either method alone would
      // put each string into the wrong field.
      _res.name = _is.read_string();
      _res.description = _is.read_string();
      _res.type = _is.read_string();
      return _res;
   }

   public static void write(OutputStream _os, PrinterIDL _val) {
      _os.write_string(_val.name);
      _os.write_string(_val.description);
      _os.write_string(_val.type);
   }
}
