/*
 * Marshals PointORB as a CORBA struct of three doubles. write sends x, y and z in that order, and
 * read builds a new PointORB by reading them back in the same order. insert and extract route
 * through PointORBHolder, and extract checks the TypeCode. The struct TypeCode is assembled once
 * and cached.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PointORBHelper
{
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any a, PointORB s )
  {
    a.insert_Streamable( new PointORBHolder(s) );
  }

  public static PointORB extract( org.omg.CORBA.Any a )
  {
    if ( !a.type().equal( type() ) )
        throw new org.omg.CORBA.BAD_TYPECODE(
          "Error inserting/extracting value from typecode."
        );
    return read( a.create_input_stream() );
  }

  public static TypeCode type()
  {
    if ( _type == null )
    {
      // Member order must match the read and write order below, since the wire format has no field
      // names.
      StructMember[] _members = new StructMember[3];
      _members[0] = new StructMember( "x", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[1] = new StructMember( "y", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[2] = new StructMember( "z", ORB.init().get_primitive_tc(TCKind.tk_double), null );

      // The repository id from id() and the name "PointORB" identify the struct, so a TypeCode
      // comparison in extract depends on both.
      _type = ORB.init().create_struct_tc( id(),"PointORB", _members );
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }
  public static String id(){ return "IDL:PointORB:1.0"; }

  public static PointORB read( final InputStream _input )
  {
    // A new point is created on every call, and its fields are filled in the order x, y, z.
    PointORB _s = new PointORB();
    _s.x = _input.read_double();
    _s.y = _input.read_double();
    _s.z = _input.read_double();
    return _s;
  }

  /**
   * Writes no header or count; the struct is exactly three doubles on the stream.
   */
  public static void write( final OutputStream _output, final PointORB _s )
  {
    _output.write_double(_s.x);
    _output.write_double(_s.y);
    _output.write_double(_s.z);
  }
}
