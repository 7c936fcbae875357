/*
 * Marshals an unbounded sequence of strings to and from CORBA streams and Any values. write sends
 * an array header holding the element count, then each string, then closes array marshalling on
 * the OrbixWeb buffer. read follows the same order. insert and extract go through the holder and
 * the cached type code.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class StringSeqHelper
{
/**
 * Sequence type code, built on the first call to type() and reused afterwards.
 */
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, String[] s)
{
any.insert_Streamable(new StringSeqHolder(s));
}
public static String[] extract(org.omg.CORBA.Any any)
{
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
if (_type == null)
{
org.omg.CORBA.TypeCode tmp = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
// Bound 0 makes the sequence unbounded.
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
return "IDL:VPM_PluginHandler/StringSeq:1.0";
}
static public String[] read(org.omg.CORBA.portable.InputStream _is)
{
// The array length is the count taken from the header, so a count of zero gives an empty array and
// the loop reads nothing.
String[] s = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
for ( int i=0; i<s.length; i++ )
{
s[i] = _is.read_string();
}
// Closes the array after the last element, matching the close that write performs.
_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
return s;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,final String[] s)
{
_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(),s.length);
for ( int i=0; i<s.length; i++ )
{
_os.write_string(s[i]);
}
_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
}
}
