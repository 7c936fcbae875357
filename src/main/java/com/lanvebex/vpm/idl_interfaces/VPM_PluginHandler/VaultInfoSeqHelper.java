/*
 * Marshals a sequence of VaultInfo structs. write sends an array header with the element count,
 * then each struct in field order through VaultInfoHelper, then closes the array. read reverses
 * those steps. The sequence type code is unbounded and built once from the struct's type code.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class VaultInfoSeqHelper
{
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, VaultInfo[] s)
{
any.insert_Streamable(new VaultInfoSeqHolder(s));
}
public static VaultInfo[] extract(org.omg.CORBA.Any any)
{
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
if (_type == null)
{
org.omg.CORBA.TypeCode tmp = VaultInfoHelper.type();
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
return "IDL:VPM_PluginHandler/VaultInfoSeq:1.0";
}
static public VaultInfo[] read(org.omg.CORBA.portable.InputStream _is)
{
// A count of zero gives an empty array, and the loop reads no structs.
VaultInfo[] s = new VaultInfo[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
for ( int i=0; i<s.length; i++ )
{
s[i] = VaultInfoHelper.read(_is);
}
_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
return s;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,final VaultInfo[] s)
{
_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),s.length);
for ( int i=0; i<s.length; i++ )
{
// Each element goes through VaultInfoHelper.write, which reads the element's fields directly.
VaultInfoHelper.write(_os,s[i]);
}
// Closes the array after all elements, mirroring the close at the end of read.
_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
}
}
