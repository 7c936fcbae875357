/*
 * Marshals PrinterIDLNls to and from CORBA streams and Any values. The two NlsString fields go
 * through NlsStringHelper and the type field goes as a CORBA string. read, write and the struct
 * TypeCode from type() all use the order name, description, type, and the TypeCode is built once
 * and then cached. insert wraps the value in a PrinterIDLNlsHolder, and extract reads only after
 * the Any's TypeCode matches.
 */
package com.lanvebex.catweb.catlet2D.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PrinterIDLNlsHelper {
   private static TypeCode _type;

   public static void insert(Any any, PrinterIDLNls that) {
      any.insert_Streamable(new PrinterIDLNlsHolder(that));
   }

   public static PrinterIDLNls extract(Any any) {
      // A mismatch throws BAD_TYPECODE before anything is read from the Any.
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if(_type == null) {
         StructMember[] _members;
         _members = new StructMember[3];
         // The member TypeCodes come from NlsStringHelper, so this struct's TypeCode embeds
         // whatever layout that helper declares for NlsString.
         _members[0] = new StructMember("name", NlsStringHelper.type(), null);
         _members[1] = new StructMember("description", NlsStringHelper.type(), null);
         _members[2] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
         _type = ORB.init().create_struct_tc(PrinterIDLNlsHelper.id(), "PrinterIDLNls", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:PrinterIDLNls:1.0";
   }

   public static PrinterIDLNls read(InputStream _is) {
      PrinterIDLNls _res = new PrinterIDLNls();
      _res.name = NlsStringHelper.read(_is);
      _res.description = NlsStringHelper.read(_is);
      _res.type = _is.read_string();
      return _res;
   }

   public static void write(OutputStream _os, PrinterIDLNls _val) {
      NlsStringHelper.write(_os, _val.name);
      NlsStringHelper.write(_os, _val.description);
      _os.write_string(_val.type);
   }
}
