/*
 * Marshals a sequence of UUIDs, each stored as a byte array, by nesting UUIDHelper's format inside
 * an outer sequence. write sends the outer header with the element count, then each UUID with its
 * own header, bytes and close, then closes the outer array. read takes the same steps in the same
 * order, so the two sides must agree on that nesting.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class UUIDSeqHelper
{
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, byte[][] b)
{
any.insert_Streamable(new UUIDSeqHolder(b));
}
public static byte[][] extract(org.omg.CORBA.Any any)
{
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
if (_type == null)
{
org.omg.CORBA.TypeCode tmp = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.type();
// The element type code is UUIDHelper's, and bound 0 makes the outer sequence unbounded.
_type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tmp);
}
return _type;
}
static public org.omg.CORBA.ORB _orb()
{
return org.omg.CORBA.ORB.init();
}
static public String id()
{
return "IDL:VPM_PluginHandler/UUIDSeq:1.0";
}
static public byte[][] read(org.omg.CORBA.portable.InputStream _is)
{
// Only the outer dimension is allocated here. Each inner array is created by UUIDHelper.read at
// its own length, so entries may differ in size.
byte[][] b = new byte[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())][];
for ( int i=0; i<b.length; i++ )
{
b[i] = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.read(_is);
}
_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
return b;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,final byte[][] b)
{
_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),b.length);
for ( int i=0; i<b.length; i++ )
{
com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.write(_os,b[i]);
}
// The outer array closes only after every inner array has closed.
_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
}
}
