/*
 * Marshals transaction identifiers as plain octet sequences, reusing the type code from
 * OctetSeqHelper. write sends an array header with the byte count, all bytes in one block, then
 * closes the array. read takes the same three steps in the same order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class TransactionIdHelper
{
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, byte[] b)
{
any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder(b));
}
public static byte[] extract(org.omg.CORBA.Any any)
{
// A type code mismatch throws BAD_TYPECODE before anything is read from the Any.
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
if (_type == null)
{
// Caches the octet-sequence type code, so extract accepts any Any whose type code equals it.
_type = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type();
}
return _type;
}
static public org.omg.CORBA.ORB _orb()
{
return org.omg.CORBA.ORB.init();
}
static public String id()
{
return "IDL:VPM_PluginHandler/TransactionId:1.0";
}
static public byte[] read(org.omg.CORBA.portable.InputStream _is)
{
byte[] b = new byte[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
// Reads exactly the header count of bytes in one call; a count of zero reads nothing.
_is.read_octet_array(b,0,b.length);
_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
return b;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,final byte[] b)
{
_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),b.length);
_os.write_octet_array(b,0,b.length);
_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
}
}
