/*
 * Moves CATIAMeasureV5ORB object references into and out of CORBA Anys and streams, and obtains
 * typed references. Each path that yields a reference, read and every bind overload, ends in
 * narrow. Narrow returns an existing stub or implementation as it is. Otherwise it wraps the
 * remote delegate in a new stub once an _is_a check against id() succeeds.
 */
package com.lanvebex.catweb.measureV5;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;

public class CATIAMeasureV5ORBHelper
{
   public static void insert(Any a, CATIAMeasureV5ORB s)
   {
      a.insert_Object(s,type());
   }
   public static CATIAMeasureV5ORB extract(Any a)
   {
      // Type codes are compared with equal, so an Any holding any other type fails here before
      // anything is read from it.
      if( ! a.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }
   /**
    * Built on the first type() call and reused afterwards.
    */
   private static TypeCode _type = null;
   public static TypeCode type()
   {
      if( _type == null )
         _type = _orb().create_interface_tc(id(),"CATIAMeasureV5ORB");
      return _type;
   }
   public static org.omg.CORBA.ORB _orb()
   {
      // The no-argument init returns the process-wide singleton ORB, so repeated calls do not
      // create new ORBs.
      return org.omg.CORBA.ORB.init();
   }
   public static String id()
   {
      return "IDL:CATIAMeasureV5ORB:1.0";
   }
   public static CATIAMeasureV5ORB read(org.omg.CORBA.portable.InputStream _in)
   {
      return narrow(_in.read_Object());
   }
   public static void write(org.omg.CORBA.portable.OutputStream _out,CATIAMeasureV5ORB _s)
   {
      _out.write_Object(_s);
   }
   /**
    * Locates the server object by marker through the ORB runtime, with no host and the default
    * ORB; the other overloads add a host, an explicit ORB, or both.
    */
   public static final CATIAMeasureV5ORB bind(String marker)
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker,"CATIAMeasureV5ORB","CATIAMeasureV5ORB",null),com.lanvebex.catweb.measureV5._CATIAMeasureV5ORBStub._interfaces));
   }
   public static final CATIAMeasureV5ORB bind(String marker, org.omg.CORBA.ORB orb)
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker,"CATIAMeasureV5ORB","CATIAMeasureV5ORB",null),com.lanvebex.catweb.measureV5._CATIAMeasureV5ORBStub._interfaces,orb));
   }
   public static final CATIAMeasureV5ORB bind(String marker, String host)
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker,"CATIAMeasureV5ORB","CATIAMeasureV5ORB",host),com.lanvebex.catweb.measureV5._CATIAMeasureV5ORBStub._interfaces));
   }
   public static final CATIAMeasureV5ORB bind(String marker, String host, org.omg.CORBA.ORB orb)
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker,"CATIAMeasureV5ORB","CATIAMeasureV5ORB",host),com.lanvebex.catweb.measureV5._CATIAMeasureV5ORBStub._interfaces,orb));
   }
   public static CATIAMeasureV5ORB narrow(org.omg.CORBA.Object obj)
   throws org.omg.CORBA.BAD_PARAM
   {
      // A null reference passes through as null instead of raising BAD_PARAM.
      if (obj == null)
         return null;
      if (obj instanceof _CATIAMeasureV5ORBStub)
         return (_CATIAMeasureV5ORBStub) obj;
      else if (obj instanceof CATIAMeasureV5ORB)
         return (CATIAMeasureV5ORB) obj;
      else
         if( obj._is_a(id()) )
         {
         _CATIAMeasureV5ORBStub stub;
                  stub = new _CATIAMeasureV5ORBStub();
                  stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                  return stub;
         }
         throw new org.omg.CORBA.BAD_PARAM();
   }
}
