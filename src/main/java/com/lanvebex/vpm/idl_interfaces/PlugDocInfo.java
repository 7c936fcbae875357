/*
 * Plain value struct for a document record whose eight fields match, in order, the members
 * PlugDocInfoHelper marshals; clone yields a copy that shares no mutable data with the source.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class PlugDocInfo
implements Cloneable
{

    public PlugDocInfo()
    {
    }

    public PlugDocInfo(String _t, String _n, int _l, String _lb, boolean _b,
            String _p, byte _tran[], byte _v[])
    {
        Type = _t;
        Name = _n;
        Lock = _l;
        LockedBy = _lb;
        IsBlob = _b;
        Path = _p;
        TransactionId = _tran;
        VaultId = _v;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies Lock and IsBlob and every reference; the lines below then give
            // the copy its own strings and byte arrays, so changing a clone's TransactionId or
            // VaultId bytes leaves the original untouched.
            PlugDocInfo _copy = (PlugDocInfo)super.clone();
            if(Type != null)
                _copy.Type = new String(Type);
            if(Name != null)
                _copy.Name = new String(Name);
            if(LockedBy != null)
                _copy.LockedBy = new String(LockedBy);
            if(Path != null)
                _copy.Path = new String(Path);
            if(TransactionId != null)
                _copy.TransactionId = TransactionId.clone();
            if(VaultId != null)
                _copy.VaultId = VaultId.clone();
            return _copy;
        }
        catch(CloneNotSupportedException _e)
        {
            // Cannot occur because the class implements Cloneable; it is rethrown as an Error so
            // clone needs no checked throws clause.
            throw new Error(_e.getMessage());
        }
    }

    public String Type;
    public String Name;
    public int Lock;
    public String LockedBy;
    public boolean IsBlob;
    public String Path;
    public byte TransactionId[];
    public byte VaultId[];
}
