/*
 * Wraps one ObjSubscription as a Streamable, passing reading, writing and type lookup to
 * ObjSubscriptionHelper; the no-argument constructor starts from an empty record whose object
 * fields are null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

final public class ObjSubscriptionHolder implements org.omg.CORBA.portable.Streamable
{
    public ObjSubscription value;

    public ObjSubscriptionHolder()
    {
        this.value = new ObjSubscription();
    }

    public ObjSubscriptionHolder(final ObjSubscription initial)
    {
        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream incdr)
    {
        this.value = ObjSubscriptionHelper.read(incdr);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream outcdr)
    {
        ObjSubscriptionHelper.write(outcdr, this.value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ObjSubscriptionHelper.type();
    }
}
