/*
 * Marshals vault identifiers as octet sequences, using the octet-sequence type code. The wire form
 * is a length header, the raw bytes in one block, then an array close. read and write keep that
 * order, and extract refuses an Any whose type code differs.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class VaultIdHelper
{
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, byte[] b)
{
any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder(b));
}
public static byte[] extract(org.omg.CORBA.Any any)
{
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
if (_type == null)
{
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
return "IDL:VPM_PluginHandler/VaultId:1.0";
}
static public byte[] read(org.omg.CORBA.portable.InputStream _is)
{
// The byte count comes from the header; a count of zero gives an empty array.
byte[] b = new byte[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
_is.read_octet_array(b,0,b.length);
_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
return b;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,final byte[] b)
{
_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),b.length);
// Sends all bytes in one call after the header that announces their count.
_os.write_octet_array(b,0,b.length);
_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
}
}
