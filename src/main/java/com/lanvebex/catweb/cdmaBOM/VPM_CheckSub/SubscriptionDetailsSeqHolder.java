/*
 * Wraps a SubscriptionDetails array for streaming or Any insertion, passing _read, _write and
 * _type on to SubscriptionDetailsSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class SubscriptionDetailsSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public SubscriptionDetails[] value;

    /**
     * value stays null until assigned or filled by _read, unlike SubscriptionDetailsHolder, which
     * starts with an empty record.
     */
    public SubscriptionDetailsSeqHolder()
    {
    }

    public SubscriptionDetailsSeqHolder(SubscriptionDetails[] initialValue)
    {
        this.value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = SubscriptionDetailsSeqHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        SubscriptionDetailsSeqHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SubscriptionDetailsSeqHelper.type();
    }
}
