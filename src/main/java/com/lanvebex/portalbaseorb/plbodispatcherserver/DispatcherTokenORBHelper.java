/*
 * Marshals DispatcherTokenORB as a CORBA struct. read and write handle the members in a fixed
 * order: the id as an octet sequence through ByteArrayHelper, then creationDate as a string, then
 * timeoutLength as a long. type() builds the struct TypeCode in that same member order and caches
 * it. insert wraps the value in a holder. extract checks the TypeCode and then reads.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DispatcherTokenORBHelper
{
  private static TypeCode _type = null;
  public static void insert(Any a, DispatcherTokenORB that)
  {
    a.insert_Streamable(
		new DispatcherTokenORBHolder(that)
	);
	}
  public static DispatcherTokenORB extract(Any a)
  {
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return DispatcherTokenORBHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      StructMember[] _members0 = new StructMember[3];
      TypeCode _tc0 = null;
      // Reuses the cached octet sequence TypeCode, so both helpers describe the id field the same
      // way.
      _tc0 = ByteArrayHelper.type();
      _members0[0] = new StructMember("dispatcherTokenId",_tc0,null);
      _tc0 = ORB.init().get_primitive_tc(TCKind.tk_string);
      _members0[1] = new StructMember("creationDate",_tc0,null);
      // A CORBA long is 32 bits, which matches the Java int field.
      _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
      _members0[2] = new StructMember("timeoutLength",_tc0,null);
      _type = ORB.init().create_struct_tc(id(),"DispatcherTokenORB",_members0);
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:DispatcherTokenORB:1.0";
  }
  public static DispatcherTokenORB read(InputStream istream)
  {
		DispatcherTokenORB that = new DispatcherTokenORB();
    // The read order must match write and the member order in type(); reordering any of them
    // corrupts every field that follows.
    that.dispatcherTokenId = ByteArrayHelper.read(istream);
    that.creationDate = istream.read_string();
    that.timeoutLength = istream.read_long();
    return that;
  }
  public static void write(OutputStream ostream, DispatcherTokenORB that)
  {
    ByteArrayHelper.write(ostream,that.dispatcherTokenId);
    ostream.write_string(that.creationDate);
    ostream.write_long(that.timeoutLength);
	}
}
