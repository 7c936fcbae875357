/*
 * Obtains and converts references to remote PlugInCommunication objects. Each bind overload asks
 * the runtime for a reference, using either a fixed string or a server name with an optional
 * marker, and optionally a given ORB. Every result passes through narrow. narrow returns local
 * stubs and implementations as they are; otherwise it checks the interface's repository id with
 * _is_a and wraps the object's delegate in a new _PlugInCommunicationStub. read, write, insert and
 * extract move references through streams and Any values, and read also narrows.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public class PlugInCommunicationHelper
{
   /**
    * Interface TypeCode, created on the first use of type() and then cached.
    */
   private static org.omg.CORBA.TypeCode   _type = null;

   public static void insert (
      org.omg.CORBA.Any a,
      PlugInCommunication that
      )
   {
      // Unlike the struct helpers, this puts the reference into the Any through insert_Object with
      // this TypeCode rather than through a holder.
      a.insert_Object(that, type());
   }

   public static PlugInCommunication extract (org.omg.CORBA.Any a)
   {
   if (!a.type().equal(type()))
     throw new org.omg.CORBA.BAD_TYPECODE
    ("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }

   public static org.omg.CORBA.TypeCode type ()
   {
      if (_type == null)
      {
         _type = org.omg.CORBA.ORB.init().create_interface_tc(
            id(),
            "PlugInCommunication");
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static String id()
   {
      return _id;
   }

   private static final String _id = "IDL:ENOVIA_PlugInCommunication/PlugInCommunication:1.0";

   public static PlugInCommunication read (
      org.omg.CORBA.portable.InputStream istream
      )
   {
      // A null reference from the stream comes back as null, because narrow passes null through.
      return narrow(istream.read_Object());
   }

   public static void write (
      org.omg.CORBA.portable.OutputStream ostream,
      PlugInCommunication value
      )
   {
      ostream.write_Object(value);
   }

   public static final PlugInCommunication bind (
   )
   {
      // With no arguments the target is described only by this fixed string, and the result is
      // narrowed like that of every other overload.
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         ":\\:ENOVIA_PlugInCommunication_PlugInCommunication:::IR:ENOVIA_PlugInCommunication_PlugInCommunication",
         _PlugInCommunicationStub._interfaces));
   }

   public static final PlugInCommunication bind (
      org.omg.CORBA.ORB orb
      )
   {
      // Same as the no-argument bind, except that the given ORB is also handed to __bind.
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         ":\\:ENOVIA_PlugInCommunication_PlugInCommunication:::IR:ENOVIA_PlugInCommunication_PlugInCommunication",
         _PlugInCommunicationStub._interfaces,
         orb));
   }

   public static final PlugInCommunication bind (
      String server
      )
   {
      // objref_from_markerserver builds the reference from the server name. The marker argument is
      // null here, while the two-string overloads pass the caller's marker in the same position.
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            server,
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            null),
         _PlugInCommunicationStub._interfaces));
   }

   public static final PlugInCommunication bind (
      String server,
      org.omg.CORBA.ORB orb
      )
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            server,
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            null),
         _PlugInCommunicationStub._interfaces,
         orb));
   }

   public static final PlugInCommunication bind (
      String server,
      String marker
      )
   {
      // Same server lookup as bind(server), now with the caller's marker; passing null gives the
      // same call as bind(server).
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            server,
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            marker),
         _PlugInCommunicationStub._interfaces));
   }

   public static final PlugInCommunication bind (
      String server,
      String marker,
      org.omg.CORBA.ORB orb
      )
   {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            server,
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            "ENOVIA_PlugInCommunication_PlugInCommunication",
            marker),
         _PlugInCommunicationStub._interfaces,
         orb));
   }

   /**
    * Safe typecast; returns this object cast to PlugInCommunication.
    */
   public static PlugInCommunication narrow (org.omg.CORBA.Object obj)
       throws
       org.omg.CORBA.BAD_PARAM
   {
   // Checks run in order: null, then an existing stub, then any local implementation of the
   // interface, and last a query to the object itself through _is_a.
   if (obj == null)
      return null;
   else
    if (obj instanceof _PlugInCommunicationStub)
      return (_PlugInCommunicationStub) obj;
   else
    if (obj instanceof PlugInCommunication)
      return (PlugInCommunication) obj;
   else
    if ( obj._is_a( id() ))
      {
      _PlugInCommunicationStub stub;
         stub = new _PlugInCommunicationStub();
         // The new stub shares the original reference's delegate, so both forward calls through
         // the same delegate.
         stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate()
      );
         return stub;
      }
   else
     throw new org.omg.CORBA.BAD_PARAM();
   }

}
