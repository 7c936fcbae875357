/*
 * Marshals the VaultInfo struct field by field in a fixed order: document, extension, vault id,
 * transaction. The type code lists the same four members under the struct's repository id and is
 * built once, then cached. read creates an empty VaultInfo and fills each field from the stream
 * with the matching helper. write sends the fields in the same order, and that order must stay
 * aligned with the member list in type().
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

public class VaultInfoHelper
{
private static org.omg.CORBA.TypeCode _type = null;
public static void insert(org.omg.CORBA.Any any, VaultInfo s)
{
any.insert_Streamable(new VaultInfoHolder(s));
}
public static VaultInfo extract(org.omg.CORBA.Any any)
{
if ( !any.type().equal(type()) )
throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
return read(any.create_input_stream());
}
public static org.omg.CORBA.TypeCode type()
{
// Member order here must match the order used by read and write. Reordering one without the others
// breaks decoding.
if (_type == null) { 
org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[4 ];
// document is described by UUIDHelper's type code, which is the same octet-sequence type code the
// vault id and transaction members use.
m[ 0 ] = new org.omg.CORBA.StructMember("document", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.type(), null);
m[ 1 ] = new org.omg.CORBA.StructMember("extension", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
m[ 2 ] = new org.omg.CORBA.StructMember("vaultid", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultIdHelper.type(), null);
m[ 3 ] = new org.omg.CORBA.StructMember("transaction", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.TransactionIdHelper.type(), null);
_type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "VaultInfo", m);
}
return _type;
}
static public org.omg.CORBA.ORB _orb()
{
return org.omg.CORBA.ORB.init();
}
static public String id()
{
return "IDL:VPM_PluginHandler/VaultInfo:1.0";
}
static public VaultInfo read(org.omg.CORBA.portable.InputStream _is)
{
// All fields start null and are filled in stream order.
VaultInfo s = new VaultInfo();
s.document = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.read(_is);
s.extension = _is.read_string();
s.vaultid = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultIdHelper.read(_is);
s.transaction = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.TransactionIdHelper.read(_is);
return s;
}
static public void write(org.omg.CORBA.portable.OutputStream _os,VaultInfo s)
{
com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.write(_os,s.document);
// The extension goes out as a bare string with no array header, between the document bytes and the
// vault id.
_os.write_string(s.extension);
com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultIdHelper.write(_os,s.vaultid);
com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.TransactionIdHelper.write(_os,s.transaction);
}
}
