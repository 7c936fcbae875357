/*
 * Marshals PolygonORB as a CORBA struct with ten members: a lines sequence handled by
 * LinesORBHelper, followed by the nine doubles ox, oy, oz, ux, uy, uz, vx, vy, vz. write emits the
 * members in that order, and read creates a new PolygonORB and fills it in the same order, so the
 * two methods must stay aligned. insert and extract go through PolygonORBHolder, and extract
 * refuses an Any whose TypeCode does not equal this struct's TypeCode. The struct TypeCode is
 * built on first use and cached, and building it also calls LinesORBHelper.type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PolygonORBHelper
{
  private static TypeCode _type;

  public static void insert( org.omg.CORBA.Any a, PolygonORB s )
  {
    a.insert_Streamable( new PolygonORBHolder(s) );
  }

  public static PolygonORB extract( org.omg.CORBA.Any a )
  {
    // The comparison covers the whole struct TypeCode, including the nested lines member type,
    // before anything is read.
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
      // Ten members: index 0 is the lines sequence, and indices 1 through 9 are the doubles in
      // field order.
      StructMember[] _members = new StructMember[10];
      // The lines member takes its TypeCode from LinesORBHelper, so any change to that type
      // changes this struct's TypeCode as well.
      _members[0] = new StructMember( "lines", LinesORBHelper.type(), null);
      _members[1] = new StructMember( "ox", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[2] = new StructMember( "oy", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[3] = new StructMember( "oz", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[4] = new StructMember( "ux", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[5] = new StructMember( "uy", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[6] = new StructMember( "uz", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[7] = new StructMember( "vx", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[8] = new StructMember( "vy", ORB.init().get_primitive_tc(TCKind.tk_double), null );
      _members[9] = new StructMember( "vz", ORB.init().get_primitive_tc(TCKind.tk_double), null );

      _type = ORB.init().create_struct_tc( id(),"PolygonORB", _members );
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); }
  public static String id(){ return "IDL:PolygonORB:1.0"; }

  public static PolygonORB read( final InputStream _input )
  {
    PolygonORB _s = new PolygonORB();
    // The lines come first on the stream; the helper consumes them completely before the first
    // double is read.
    _s.lines = LinesORBHelper.read(_input);
    // Each read_double consumes the next double, so the order ox, oy, oz, ux, uy, uz, vx, vy, vz
    // must match write exactly.
    _s.ox = _input.read_double();
    _s.oy = _input.read_double();
    _s.oz = _input.read_double();
    _s.ux = _input.read_double();
    _s.uy = _input.read_double();
    _s.uz = _input.read_double();
    _s.vx = _input.read_double();
    _s.vy = _input.read_double();
    _s.vz = _input.read_double();
    return _s;
  }

  public static void write( final OutputStream _output, final PolygonORB _s )
  {
    // Writing the lines first matches read; for example, a polygon with two lines puts the lines
    // encoding on the stream followed by nine doubles.
    LinesORBHelper.write(_output,_s.lines);
    _output.write_double(_s.ox);
    _output.write_double(_s.oy);
    _output.write_double(_s.oz);
    _output.write_double(_s.ux);
    _output.write_double(_s.uy);
    _output.write_double(_s.uz);
    _output.write_double(_s.vx);
    _output.write_double(_s.vy);
    _output.write_double(_s.vz);
  }
}
