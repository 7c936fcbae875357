/*
 * Holds a document byte array, an extension string, a vault id and a transaction id. clone copies
 * each non-null array and string, so the copy shares no arrays with the original.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

final public class VaultInfo
implements Cloneable
{
public VaultInfo(){
}
public VaultInfo(byte[] _document, String _extension, byte[] _vaultid, byte[] _transaction)
{
document = _document;
extension = _extension;
vaultid = _vaultid;
transaction = _transaction;
}
public Object clone()
{
try { 
VaultInfo o = (VaultInfo) super.clone();
if ( o.document != null )
o.document = document.clone();
if ( o.extension != null )
o.extension = new String(extension);
if ( o.vaultid != null )
o.vaultid = vaultid.clone();
if ( o.transaction != null )
o.transaction = transaction.clone();
return o;
} catch (CloneNotSupportedException e) {
// super.clone cannot fail because the class implements Cloneable, so the checked exception is
// rethrown as an Error.
throw new Error(e.getMessage());
}
}
public byte[] document;
public String extension;
public byte[] vaultid;
public byte[] transaction;
}
