/*
 * Wraps one ObjSubscription array as a Streamable, passing reading, writing and type lookup to
 * ObjSubscriptionSeqHelper; the no-argument constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

final public class ObjSubscriptionSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public ObjSubscription[] value;

    public ObjSubscriptionSeqHolder()
    {}

    public ObjSubscriptionSeqHolder(ObjSubscription[] initial)
    {
        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream incdr)
    {
        this.value = ObjSubscriptionSeqHelper.read(incdr);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream outcdr)
    {
        ObjSubscriptionSeqHelper.write(outcdr, this.value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ObjSubscriptionSeqHelper.type();
    }
}
