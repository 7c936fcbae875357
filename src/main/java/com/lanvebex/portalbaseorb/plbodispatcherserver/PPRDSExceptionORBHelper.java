/*
 * Marshals PPRDSExceptionORB. write puts the repository id string on the stream and then the
 * reason as an enum long. read expects the stream to start at that id string, discards it and then
 * reads the reason. type() caches an exception TypeCode with the single reason member. insert and
 * extract go through a holder and a TypeCode check, so an Any carries the id as well.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PPRDSExceptionORBHelper
{
  private static TypeCode _type = null;
  public static void insert(Any a, PPRDSExceptionORB that)
  {
    a.insert_Streamable(
		new PPRDSExceptionORBHolder(that)
	);
	}
  public static PPRDSExceptionORB extract(Any a)
  {
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return PPRDSExceptionORBHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      StructMember[] _members0 = new StructMember[1];
      TypeCode _tc0 = null;
      _tc0 = ExceptionReasonORBHelper.type();
      _members0[0] = new StructMember("reason",_tc0,null);
      _type = ORB.init().create_exception_tc(id(),"PPRDSExceptionORB",_members0);
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:PPRDSExceptionORB:1.0";
  }
  public static PPRDSExceptionORB read(InputStream istream)
  {
      // skip exception id
      istream.read_string();
		// A new exception is built and only reason is filled from the stream.
		PPRDSExceptionORB that = new PPRDSExceptionORB();
    that.reason = ExceptionReasonORBHelper.read(istream);
    return that;
  }
  public static void write(OutputStream ostream, PPRDSExceptionORB that)
  {
      // The id is written first so that read can skip it; read and write must stay in step, or the
      // reason is read from the wrong position.
      ostream.write_string(id());
    ExceptionReasonORBHelper.write(ostream,that.reason);
	}
}
