/*
 * Wraps one SubscriptionDetails for streaming or Any insertion, handing _read, _write and _type to
 * SubscriptionDetailsHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class SubscriptionDetailsHolder implements org.omg.CORBA.portable.Streamable
{
    public SubscriptionDetails value;

    public SubscriptionDetailsHolder()
    {
        // Starts with an empty record, so value is non-null until reassigned; _read replaces it
        // with a new object rather than filling this one in.
        this.value = new SubscriptionDetails();
    }

    public SubscriptionDetailsHolder(SubscriptionDetails initialValue)
    {
        this.value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = SubscriptionDetailsHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        SubscriptionDetailsHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SubscriptionDetailsHelper.type();
    }
}
