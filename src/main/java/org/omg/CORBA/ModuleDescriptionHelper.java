/*
 * Marshals ModuleDescription structs as four strings in field order: name, id, defined_in,
 * version. type() builds a struct TypeCode with the same four members on first use and caches it.
 * extract checks an Any against that TypeCode before reading, and insert wraps the value in a
 * ModuleDescriptionHolder so the Any carries the TypeCode together with the streamable value.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for struct ModuleDescription */
/***************************************************/
public class ModuleDescriptionHelper
{
  public static void		insert(Any any, ModuleDescription val) {
      any.insert_Streamable(new ModuleDescriptionHolder(val));
  }

  public static ModuleDescription	extract(Any any) {
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      if (_type == null) {
          // Member order here must match read and write, because the stream is positional and
          // carries no field names.
          StructMember	sm[] = new StructMember[4];
          int	i = 0;
          sm[i] = new StructMember( "name", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "id", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "defined_in", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "version", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          _type = _orb().create_struct_tc(id(),"ModuleDescription",sm);
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:ModuleDescription:1.0"; }

  public static ModuleDescription read(InputStream str) {
      ModuleDescription	result = new ModuleDescription();
      // Strings are read in the same order write emits them; reordering either side would swap
      // field values without any error.
      result.name = str.read_string();
      result.id = str.read_string();
      result.defined_in = str.read_string();
      result.version = str.read_string();
      return result;
  }

  public static void write(OutputStream out, ModuleDescription s) {
      out.write_string(s.name);
      out.write_string(s.id);
      out.write_string(s.defined_in);
      out.write_string(s.version);
  }

}
