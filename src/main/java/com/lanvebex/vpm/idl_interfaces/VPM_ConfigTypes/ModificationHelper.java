/*
 * Converts Modification structs to and from CORBA streams and Any values, and builds the TypeCode
 * that describes them. read and write handle the fields in the same order as the members declared
 * in type(): tag, plusIndicator, then proposedEffectivity, which is passed to
 * OptionalORExpressionHelper. ModificationHolder calls back into read, write and type, so
 * reordering a field in one place breaks the wire format for all of them.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ModificationHelper {

   /**
    * Left null until the first type() call builds it, then reused by every later call, including
    * the check in extract.
    */
   private static TypeCode _type;

   public static void insert(Any any, Modification value) {
      // The holder supplies both the TypeCode and the write logic, so the Any is typed as
      // Modification without a separate type() call here.
      any.insert_Streamable(new ModificationHolder(value));
   }

   public static Modification extract( Any any ) {
      // An Any holding any other type is rejected with BAD_TYPECODE before its stream is read, so
      // read never parses bytes laid out for a different struct.
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         StructMember _members[] = new StructMember[3];
         _members[0] = new StructMember("tag", ORB.init().get_primitive_tc(TCKind.tk_string), null);
         _members[1] = new StructMember("plusIndicator", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
         _members[2] = new StructMember("proposedEffectivity", OptionalORExpressionHelper.type(), null);
         // ORB.init() with no arguments returns the process-wide singleton ORB, so this TypeCode
         // is shared across the program.
         _type = ORB.init().create_struct_tc(ModificationHelper.id(), "Modification", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/Modification:1.0";
   }

   public static Modification read (InputStream is) {
      Modification value = new Modification();
      value.tag = is.read_string();
      value.plusIndicator = is.read_boolean();
      value.proposedEffectivity = OptionalORExpressionHelper.read(is);
      return value;
   }

   public static void write (OutputStream os, Modification value) {
      // A null value, or a null tag if the stream refuses null strings, fails here before anything
      // after it is written.
      os.write_string(value.tag);
      os.write_boolean(value.plusIndicator);
      OptionalORExpressionHelper.write(os, value.proposedEffectivity);
   }
}
