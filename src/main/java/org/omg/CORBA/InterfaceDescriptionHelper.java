/*
 * Marshals InterfaceDescription structs field by field in declaration order: four strings, then a
 * RepositoryId sequence. type() builds a matching struct TypeCode once and caches it. insert and
 * extract route values through an Any, and extract refuses any Any whose TypeCode differs. read
 * and write must keep the same member order as the TypeCode, because the stream carries no field
 * names.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for struct InterfaceDescription */
/***************************************************/
public class InterfaceDescriptionHelper
{
  public static void		insert(Any any, InterfaceDescription val) {
      any.insert_Streamable(new InterfaceDescriptionHolder(val));
  }

  public static InterfaceDescription	extract(Any any) {
      // An Any holding any other TypeCode throws BAD_TYPECODE before a single byte is read.
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      if (_type == null) {
          // Five members, one per struct field, in the order read and write use; base_interfaces
          // reuses RepositoryIdSeqHelper's TypeCode.
          StructMember	sm[] = new StructMember[5];
          int	i = 0;
          sm[i] = new StructMember( "name", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "id", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "defined_in", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "version", _orb().get_primitive_tc(TCKind.tk_string), null);
          i++;
          sm[i] = new StructMember( "base_interfaces", RepositoryIdSeqHelper.type(), null);
          i++;
          _type = _orb().create_struct_tc(id(),"InterfaceDescription",sm);
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:InterfaceDescription:1.0"; }

  public static InterfaceDescription read(InputStream str) {
      InterfaceDescription	result = new InterfaceDescription();
      result.name = str.read_string();
      result.id = str.read_string();
      result.defined_in = str.read_string();
      result.version = str.read_string();
      result.base_interfaces = RepositoryIdSeqHelper.read(str);
      return result;
  }

  public static void write(OutputStream out, InterfaceDescription s) {
      out.write_string(s.name);
      out.write_string(s.id);
      out.write_string(s.defined_in);
      out.write_string(s.version);
      RepositoryIdSeqHelper.write(out, s.base_interfaces);
  }

}
