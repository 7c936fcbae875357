/*
 * Marshals ExceptionReasonORB as a CORBA enum, which goes on the wire as a long ordinal. type()
 * builds the enum TypeCode once, with its labels in ordinal order, and caches it. read maps the
 * long back through from_int. insert and extract go through a holder and a TypeCode check.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ExceptionReasonORBHelper
{
  private static TypeCode _type = null;
  public static void insert(Any a, ExceptionReasonORB that)
  {
    a.insert_Streamable(
		new ExceptionReasonORBHolder(that)
	);
	}
  public static ExceptionReasonORB extract(Any a)
  {
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return ExceptionReasonORBHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      // A label's position must equal its ordinal in ExceptionReasonORB, or the TypeCode names the
      // wrong values.
      String[] _labels = new String[3];
      _labels[0] = "ConnectionWaitTimeoutException";
      _labels[1] = "StaleConnectionException";
      _labels[2] = "UnknownReason";
      _type = ORB.init().create_enum_tc(id(),"ExceptionReasonORB",_labels);
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:ExceptionReasonORB:1.0";
  }
  public static ExceptionReasonORB read(InputStream istream)
  {
    // An ordinal outside 0 to 2 gives IT_ENUM_MAX rather than an error.
    return ExceptionReasonORB.from_int(istream.read_long());
  }
  public static void write(OutputStream ostream, ExceptionReasonORB that)
  {
    // that must not be null, because value() is called on it.
    ostream.write_long(that.value());
	}
}
